/*
 * Placeholder component whose content is another component set as its delegate; setting one links
 * it back to this slot, and tree walks yield the slot first, then the delegate's nodes.
 */
package it.zenviro.comp.dyn;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.comp.TelbetixUIComponent;
import it.zenviro.data.IdentifiableComponent;

import java.util.stream.Stream;

/**
 * A dynamic slot: the component it loads (its delegate) is shown in its place.
 */
public class Dyn extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private TelbetixUIComponent delegate;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.DYN;
	}

	@Override
	public TelbetixUIComponent getDelegate() {
		return delegate;
	}

	@Override
	public void setDelegate(TelbetixUIComponent delegate) {
		this.delegate = delegate;
		// A null delegate empties the slot without touching the previous delegate's back-link.
		if (delegate != null) {
			delegate.setDelegator(this);
		}
	}

	@Override
	public Stream<IdentifiableComponent> descendantsStream() {
		return delegate == null ? Stream.of(this) : Stream.concat(Stream.of(this), delegate.descendantsStream());
	}
}
