/*
 * Tests HistoryService on its own, with a fresh instance per test and the app's preferences only
 * where storage is needed. The add helper builds an article dated by its id with the given
 * subcategory, read and discard flags, so expected orders and counts can be read off the ids.
 */
package uk.co.torreren.swipe.service;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;

import uk.co.torreren.swipe.AppTest;
import uk.co.torreren.swipe.domain.Article;

public class HistoryServiceTest extends AppTest {
	private final HistoryService history = new HistoryService();

	private void add(int id, String category, String sub, boolean read, boolean discard) throws Exception {
		history.add(new Article.Builder(article(id, category, read, id)).subcategory(sub).read(read)
				.discard(discard).build());
	}

	/**
	 * Joins the ids with single spaces, in list order.
	 */
	private static String ids(List<Article> articles) {
		String ids = "";
		for (Article a : articles) {
			ids += a.getId() + " ";
		}
		return ids.trim();
	}

	@Test
	public void addIgnoresDuplicatesDropsTheEldestPastThirtyAndRemoves() throws Exception {
		add(0, "news", "", false, false);
		add(1, "news", "", false, false);
		add(1, "news", "", true, false);
		assertEquals(2, history.size());
		assertFalse(history.get(1).isRead());
		for (int id = 2; id <= 30; id++) {
			add(id, "news", "", false, false);
		}
		assertEquals(30, history.size());
		assertFalse(history.contains(article(0, "", false, 0)));
		assertEquals(1, history.get(0).getId());
		history.remove(article(30, "", false, 0));
		assertEquals(29, history.size());
		assertFalse(history.contains(article(30, "", false, 0)));
		try {
			history.add(null);
			fail();
		} catch (InvalidArticleException expected) {
		}
	}

	@Test
	public void topCategoriesCountReadOnlyOverTheThresholdMostReadFirst() throws Exception {
		add(1, "a", "x", true, false);
		add(2, "a", "y", true, false);
		add(3, "b", "y", true, false);
		add(4, "c", "y", true, false);
		add(5, "c", "z", true, false);
		add(6, "c", "z", true, false);
		add(7, "b", "x", false, false);
		add(8, "b", "x", false, false);
		assertEquals(Arrays.asList("c", "a", "b"), history.getTopCategories(5));
		assertEquals(Arrays.asList("c", "a"), history.getTopCategories(5, 2));
		assertEquals(Arrays.asList("c"), history.getTopCategories(1));
		assertEquals(Arrays.asList("y", "z"), history.getTopSubcategories(2));
	}

	@Test
	public void recentAndDiscardedLists() throws Exception {
		for (int id = 0; id < 10; id++) {
			add(id, "news", "", id % 3 != 1, id % 3 != 2);
		}
		// Recent means the last added; asking for more than ten returns all ten, and zero returns
		// none.
		assertEquals("7 8 9", ids(history.getRecentArticles(3)));
		assertEquals(10, history.getRecentArticles(15).size());
		assertEquals(0, history.getRecentArticles(0).size());
		assertEquals("0 3 6 9", ids(history.getReadAndDiscardedArticles()));
		assertEquals("1 4 7", ids(history.getUnreadAndDiscardedArticles()));
	}

	@Test
	public void restoreWaitsForAPersistInProgress() throws Exception {
		add(1, "news", "", true, false);
		final int[] sizeDuringPersist = new int[1];
		history.setSharedPreferencesService(new SharedPreferencesService() {
			@Override
			public String getString(String key, String defaultValue) {
				return "{\"posts\":[]}";
			}

			@Override
			public void setString(String key, String value) {
				// persist holds the history's read lock while it stores
				Thread restore = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							history.restore();
						} catch (JSONException e) {
							throw new RuntimeException(e);
						}
					}
				});
				restore.start();
				try {
					restore.join(500);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				sizeDuringPersist[0] = history.size();
			}
		});
		history.persist();
		assertEquals(1, sizeDuringPersist[0]);
	}

	@Test
	public void restoreDatesAnEntryWithNoDateOrABadOneNow() throws Exception {
		String entry = "{\"title\":\"t\",\"featured_image\":\"i\",\"URL\":\"u\",\"category\":\"c\","
				+ "\"read\":true,\"discard\":false,\"ID\":";
		app.getPrefs().setString("history", "{\"posts\":[" + entry + "1}," + entry + "2,\"date\":\"soon\"}]}");
		history.setSharedPreferencesService(app.getPrefs());
		long before = System.currentTimeMillis();
		history.restore();
		assertEquals(2, history.size());
		for (int i = 0; i < 2; i++) {
			assertTrue(history.get(i).getPublishDate().getTime() >= before);
			assertTrue(history.get(i).isRead());
		}
	}
}
