/*
 * Checked exception that carries only a message and no cause.
 */
package uk.co.torreren.swipe.util;

public class DownloadTimeoutException extends Exception {
	private static final long serialVersionUID = 1;

	public DownloadTimeoutException(String msg) {
		super(msg);
	}

}
