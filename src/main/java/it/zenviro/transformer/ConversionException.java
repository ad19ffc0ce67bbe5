package it.zenviro.transformer;

/**
 * A FUN reply could not be converted.
 */
public class ConversionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ConversionException(String message, Throwable cause) {
		super(message, cause);
	}
}
