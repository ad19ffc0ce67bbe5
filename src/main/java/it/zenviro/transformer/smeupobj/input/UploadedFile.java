package it.zenviro.transformer.smeupobj.input;

import java.io.Serializable;

/**
 * A file uploaded through a file upload field ({@link GraphComp#FUP}).
 */
public class UploadedFile implements Serializable {

	private static final long serialVersionUID = 1L;
}
