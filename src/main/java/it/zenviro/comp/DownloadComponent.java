package it.zenviro.comp;

/**
 * Non-visual component that downloads a file: the link is the path returned by the service (kept as is, may hold
 * variables), data is the name of the file to download.
 */
public abstract class DownloadComponent extends BasicTelbetixUIComponent {

	private static final long serialVersionUID = 1L;

	private String data;
	private String link;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
