/*
 * Unchecked exception built from a cause, with an optional message, so it can be thrown without
 * being declared.
 */
package uk.co.torreren.swipe.util;

public class UiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UiException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UiException(Throwable throwable) {
        super(throwable);
    }
}
