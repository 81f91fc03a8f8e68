/*
 * Checked exception thrown by HistoryService.add and remove when given a null article.
 */
package uk.co.torreren.swipe.service;

public class InvalidArticleException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidArticleException() {
    }

    public InvalidArticleException(String detailMessage) {
        super(detailMessage);
    }

}
