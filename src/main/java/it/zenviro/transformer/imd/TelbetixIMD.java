package it.zenviro.transformer.imd;

/**
 * The reply to an IMD FUN: the path of the file to download (null when there is none).
 */
public class TelbetixIMD {

	private String data;
	private String debugInfo;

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
