package it.zenviro.transformer.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One section of a layout ({@code <Sez Nam Pos Dim Sty Style Top|Left>}): its attributes, its sub-sections laid out
 * side by side (horizontal) or one under the other, and, on a section without sub-sections, its content.
 *
 * @param <T> the content of a section
 */
public class NodeLayout<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<NodeLayout<T>> children = new ArrayList<>();
	private final Map<String, String> attributes = new LinkedHashMap<>();
	private T content;
	private boolean horizontal;
	private int columns;
	private String dim;

	public List<NodeLayout<T>> getChildren() {
		return children;
	}

	public boolean getHasChildren() {
		return !children.isEmpty();
	}

	/**
	 * @return the sections without sub-sections under this one (this one itself when it has none), in order
	 */
	public List<NodeLayout<T>> getLeaves() {
		List<NodeLayout<T>> leaves = new ArrayList<>();
		if (children.isEmpty()) {
			leaves.add(this);
		} else {
			children.forEach(c -> leaves.addAll(c.getLeaves()));
		}
		return leaves;
	}

	public T getContent() {
		return content;
	}

	public void setContent(T content) {
		this.content = content;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public String getDim() {
		return dim;
	}

	public void setDim(String dim) {
		this.dim = dim;
	}
}
