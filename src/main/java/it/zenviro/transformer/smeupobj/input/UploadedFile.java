package it.zenviro.transformer.smeupobj.input;

import java.io.Serializable;

/**
 * A file uploaded through a file upload field ({@link GraphComp#FUP}).
 */
public class UploadedFile implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String contentType;
	private final byte[] content;

	public UploadedFile(String name, String contentType, byte[] content) {
		this.name = name;
		this.contentType = contentType;
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getContent() {
		return content;
	}
}
