package it.zenviro.transformer;

/**
 * The reply to a FUN read by a {@link FUNToContent}: its data and the raw reply.
 */
public abstract class TelbetixContent {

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
