/*
 * Holds the state of a PDF viewer component: the tree node that names the document, the root node,
 * and the width and height. Height starts at "500" and width starts unset. The Width, Height and
 * HideToolbar setup attributes are read on each call and are not stored in these fields.
 */
package it.zenviro.comp.pdf;

import it.zenviro.comp.BasicTelbetixUIComponent;
import it.zenviro.comp.ComponentType;
import it.zenviro.transformer.tree.TelbetixTreeNode;

public class PDF extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L; // NOSONAR

	public static final String DEFAULT_HEIGHT = "500";
	
	private String width;
	private String height = DEFAULT_HEIGHT;
	
	/**
	 * Joins the node's type and parameter and compares the result with "J1URL" ignoring case, so
	 * type "J1" with parameter "URL" counts as a file. Without a PDF node the answer is false.
	 */
	public boolean isFile() {
		if (getPdfNode() != null) {
			String t = getPdfNode().getUserObject().getTipo();
			String p = getPdfNode().getUserObject().getParametro();
			return "J1URL".equalsIgnoreCase(t+p);
		}
		return false;
	}
	
	public String getWidthFromSetup() {
		return getResolvedAttributeValue("Width");
	}
	
	public String getHeightFromSetup() {
		return getResolvedAttributeValue("Height");
	}
	
	public boolean isHideToolbar() {
		// Only "Yes", in any case, hides the toolbar; a missing or other value keeps it shown.
		return "Yes".equalsIgnoreCase(getResolvedAttributeValue("HideToolbar"));
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.PDF;
	}

	
	private TelbetixTreeNode root;
	private TelbetixTreeNode pdfNode;

	public TelbetixTreeNode getPdfNode() {
		return pdfNode;
	}

	public void setPdfNode(TelbetixTreeNode pdfNode) {
		this.pdfNode = pdfNode;
	}

	public TelbetixTreeNode getRoot() {
		return root;
	}

	public void setRoot(TelbetixTreeNode root) {
		this.root = root;
	}
}
