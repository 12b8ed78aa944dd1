/*
 * Checked exception for zip format problems; each constructor hands Exception a message, a cause
 * or both.
 */
package app.zip;

public final class ZipFormatException extends Exception
{
	
	/**
	 * Set explicitly, so serialization does not derive one from the class's shape.
	 */
	private static final long serialVersionUID = 1L;
	
	public ZipFormatException(final String msg) {
		super(msg);
	}
	
	public ZipFormatException(final String msg, final Throwable e) {
		super(msg, e);
	}
	
	public ZipFormatException(final String msg, final int dummy) {
		super(msg);
	}
	
	public ZipFormatException(final String msg, final Throwable e, final int dummy) {
		super("Probably not a zip file or a corrupted zip file", e);
	}
	
	public ZipFormatException(final Throwable e) {
		super(e);
	}
	
}
