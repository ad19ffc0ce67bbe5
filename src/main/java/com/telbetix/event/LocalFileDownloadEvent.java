package com.telbetix.event;

import java.nio.file.Path;

/**
 * A local file to download.
 */
public class LocalFileDownloadEvent {

	private final Path path;

	public LocalFileDownloadEvent(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}
}
