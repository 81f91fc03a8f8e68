/*
 * Subclass of MetroNetworkException with the same four constructors, so any catch of the parent
 * type also catches it.
 */
package uk.co.torreren.swipe.util;

public class NetworkSignOnException extends MetroNetworkException {
	private static final long serialVersionUID = 1;

	public NetworkSignOnException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public NetworkSignOnException(String detailMessage) {
		super(detailMessage);
	}

	public NetworkSignOnException(Throwable throwable) {
		super(throwable);
	}

	public NetworkSignOnException() {
		super();
	}

}
