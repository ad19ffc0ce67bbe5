package com.telbetix.event;

/**
 * A document to download: its link or path.
 */
public class FileDownloaderEvent {

	private String fileName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
