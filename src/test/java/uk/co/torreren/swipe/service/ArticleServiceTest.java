/*
 * Exercises ArticleService's API page counter and URL builders, and its filter that picks feed
 * articles against the reading history. The service taken from the app starts on page 1 of its
 * default feed URL.
 */
package uk.co.torreren.swipe.service;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import uk.co.torreren.swipe.AppTest;
import uk.co.torreren.swipe.domain.Article;

public class ArticleServiceTest extends AppTest {

	@Test
	public void pagedUrlMovesUpAndDownNeverBelowOneAndResets() {
		ArticleService articles = app.getArticleService();
		String page = "http://api.newsfeed.example/news-feed/?number=10&page=";
		assertEquals(page + "1", articles.getAPIPagedUrl());
		articles.setIncreaseAPIPage();
		articles.setIncreaseAPIPage();
		assertEquals(page + "3", articles.getAPIPagedUrl());
		assertTrue(articles.getHasPaged());
		for (int i = 0; i < 3; i++) {
			articles.setDecreaseAPIPage();
		}
		assertEquals(page + "1", articles.getAPIPagedUrl());
		articles.setIncreaseAPIPage();
		articles.setDefaultAPIPage();
		assertFalse(articles.getHasPaged());
	}

	@Test
	public void boostsAndQueryPairsJoinWithTheRightSeparator() {
		assertEquals("u?page=1&boost-categories=a,b",
				ArticleService.appendBoostFromCategories("u?page=1", Arrays.asList("a", "b")));
		assertEquals("u?boost-categories=a", ArticleService.appendBoostFromCategories("u", Arrays.asList("a")));
		assertEquals("u", ArticleService.appendBoostFromCategories("u", new ArrayList<String>()));
		assertEquals("u?k=v&x=y", ArticleService.appendQueryStringToUrl("u?k=v", "x=y"));
		assertEquals("u", ArticleService.appendQueryStringToUrl("u", ""));
	}

	@Test
	public void filterTakesUnreadFirstPadsWithReadNewestFirstAndStopsAtMax() throws Exception {
		ArticleService articles = app.getArticleService();
		articles.setHistoryService(app.getHistoryService());
		List<Article> feed = new ArrayList<Article>();
		for (int id = 1; id <= 5; id++) {
			feed.add(article(id, "news", false, id * 1000L));
		}
		app.getHistoryService().add(feed.get(1));
		app.getHistoryService().add(feed.get(3));
		assertEquals(3, articles.getNumUnread(feed));
		assertEquals(Arrays.asList(feed.get(0), feed.get(2)), articles.filterByHistory(feed, 2));
		assertEquals(Arrays.asList(feed.get(4), feed.get(2), feed.get(1), feed.get(0)),
				articles.filterByHistory(feed, 4));
	}

	@Test(expected = IllegalStateException.class)
	public void historyIsRequired() {
		new ArticleService(10).filterByHistory(new ArrayList<Article>(), 10);
	}
}
