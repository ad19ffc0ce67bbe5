package it.zenviro.transformer.rep;

/**
 * The reply to a REP FUN: a link (the path of a file, may hold variables) or a document
 * (written into a temporary file).
 */
public class TelbetixREP {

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
	 * @return the path of the file to download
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
