package it.zenviro.comp.scheda.layout;

import it.zenviro.transformer.layout.NodeLayout;

/**
 * A container laid out by a layout tree of its parts.
 */
public interface Representable<T> {

	NodeLayout<T> getLayout();

	void setLayout(NodeLayout<T> layout);
}
