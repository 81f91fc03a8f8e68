/*
 * Checked exception for network failures, offering the four usual Exception constructors so
 * callers can pass a message, a cause, both or neither.
 */
package uk.co.torreren.swipe.util;

public class MetroNetworkException extends Exception {
	private static final long serialVersionUID = 1;

	public MetroNetworkException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MetroNetworkException(String detailMessage) {
		super(detailMessage);
	}

	public MetroNetworkException(Throwable throwable) {
		super(throwable);
	}

	public MetroNetworkException() {
		super();
	}

}
