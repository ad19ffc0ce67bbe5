package it.zenviro.transformer;

/**
 * The reply to a FUN that returns a link or a document.
 */
public abstract class TelbetixLinkOrDocument extends TelbetixContent {

	private boolean link;
	private boolean document;

	public boolean isLink() {
		return link;
	}

	public void setLink(boolean link) {
		this.link = link;
	}

	public boolean isDocument() {
		return document;
	}

	public void setDocument(boolean document) {
		this.document = document;
	}

}
