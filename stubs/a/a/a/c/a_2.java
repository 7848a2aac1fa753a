/*
 * Stand-in for the zip library's exception (zip4j's ZipException under a shortened name).
 * It carries the message and cause of net.lingala.zip4j.exception.ZipException, to which the
 * stand-in zip file hands on.
 */
package a.a.a.c;

public class a_2 extends Exception {

	private static final long serialVersionUID = 1L;

	public a_2(String message) {
		super(message);
	}

	public a_2(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
