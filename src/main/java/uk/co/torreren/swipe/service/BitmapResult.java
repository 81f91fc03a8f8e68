/*
 * Carries one exception, which may be null, passed in at construction.
 */
package uk.co.torreren.swipe.service;

public class BitmapResult {
	private Exception ex = null;
	
	public BitmapResult(Exception ex) {
		this.ex = ex;
	}

	public Exception getEx() {
		return ex;
	}
	
	

}
