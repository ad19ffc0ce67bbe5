package it.zenviro.comp.iml;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.tree.TelbetixTreeNode;

import java.util.List;

/**
 * A list of images: the nodes loaded from the service and the {@link Image}s built from them.
 */
public class ImageList extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private List<TelbetixTreeNode> nodes;
	private List<Image> images;

	@Override
	public ComponentType getComponentType() {
		return ComponentType.IML;
	}

	public List<TelbetixTreeNode> getNodes() {
		return nodes;
	}

	public void setNodes(List<TelbetixTreeNode> nodes) {
		this.nodes = nodes;
	}

	public List<Image> getImages() {
		return images;
	}

	public void setImages(List<Image> images) {
		this.images = images;
	}

}
