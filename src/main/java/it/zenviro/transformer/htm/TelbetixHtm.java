package it.zenviro.transformer.htm;

/**
 * The reply to an HTM (or JSO) FUN: a link (URL, may hold variables) or a document.
 */
public class TelbetixHtm {

	private boolean link;
	private boolean document;
	private String data;
	private String debugInfo;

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

	/**
	 * @return the URL of a link or the text of a document
	 */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDebugInfo() {
		return debugInfo;
	}

	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}

}
