package uk.co.torreren.swipe.service;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.torreren.swipe.annotations.ThreadSafe;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.util.LogWrapper;

/**
 * Maintains a History stack for the application using
 * an ArrayList as the main store.
 * <p/>
 * The history is have a maximum capacity of {@value #READ_ARTICLE_THRESHOLD},
 * the goal of the stack is to maintain a list of the
 * articles that were seen by the user.
 * <p/>
 * The service will only allow {@link uk.co.torreren.swipe.domain.Article}
 * objects to be added to it.
 *
 * @see uk.co.torreren.swipe.service.SharedPreferencesService
 */
@ThreadSafe
public final class HistoryService {

  public static final String LOG_CATEGORY = HistoryService.class.getName();

  public static final int READ_ARTICLE_THRESHOLD = 30;
  private final LogWrapper log = new LogWrapper();
  private static final String HISTORY = "history";
  private SharedPreferencesService prefs;
  /**
   * Ordered oldest first: index 0 is evicted first and getRecentArticles takes the tail. Every
   * access goes through lock.
   */
  private final List<Article> history = new ArrayList<Article>();
  private final ReadWriteLock lock = new ReentrantReadWriteLock();



  /**
   * prefs must be set with setSharedPreferencesService before restore or persist are called.
   */
  public HistoryService() {

  }

  /**
   * Set the {@link uk.co.torreren.swipe.service.SharedPreferencesService}.
   *
   * @param prefs
   */
  public void setSharedPreferencesService(SharedPreferencesService prefs) {
    this.prefs = prefs;
  }

  /**
   * Return an {@link uk.co.torreren.swipe.domain.Article} object that is
   * stored at @param location.
   *
   * @param location
   * @return
   */
  public Article get(int location) {
    lock.readLock().lock();
    try {
      return this.history.get(location);
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Adds an article {@link uk.co.torreren.swipe.domain.Article} to the history.
   * When the history is full the eldest article is removed first.
   *
   * @param article
   * @throws InvalidArticleException
   */
  public void add(Article article) throws InvalidArticleException {
    // Disallows other Objects to
    // be added. Should also catch null objects
    if (!(article instanceof Article) || article == null){
      // A null argument fails the instanceof test, so null is rejected here too.
      throw new InvalidArticleException("Not an article");
    }

    lock.writeLock().lock();
    try {
      log.i(LOG_CATEGORY, "About to add article: " + article.getId());
      // An article already held (by Article.equals) is ignored and keeps its current position, so
      // it is not moved to the newest end.
      if (history.contains(article)) {
        return;
      }

      if (this.history.size() < READ_ARTICLE_THRESHOLD) {
        this.history.add(article);
      } else {
        // Size never grows past READ_ARTICLE_THRESHOLD: at 30 entries the oldest is dropped before
        // the new one is appended.
        final Article eldest = this.history.get(0);
        // remove takes the write lock again; this works because ReentrantReadWriteLock lets the
        // thread holding the write lock re-enter it.
        remove(eldest);
        this.history.add(article);
      }

    } finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * Attempt to remove the article {@link uk.co.torreren.swipe.domain.Article}
   *
   * @param article
   * @throws InvalidArticleException
   */
  public void remove(Article article) throws InvalidArticleException {
    if (!(article instanceof Article) || article == null){
      throw new InvalidArticleException("Not an article");
    }

    lock.writeLock().lock();
    try {
      this.history.remove(article);

      log.d("DATAFLOW", "Article deleted "+ article.getIdString());
    } finally {
      lock.writeLock().unlock();
    }

  }

  /**
   * Return true if the article is already part of the history.
   *
   * @param article {@link uk.co.torreren.swipe.domain.Article}
   * @return true if a duplicate of article is already in history
   */
  public boolean contains(Article article) {
    lock.readLock().lock();
    try {
      return history.contains(article);
    } finally {
      lock.readLock().unlock();
    }

  }


  /**
   * Restore the history from the {@link uk.co.torreren.swipe.service.SharedPreferencesService} object.
   *
   * @throws org.json.JSONException if the stored history cannot be parsed
   */
  public void restore() throws JSONException {
    // obtain the json history from shared preferences
    // and restore the existing history


    final String content = prefs.getString(HISTORY, "");
    // An empty or missing stored value leaves the in-memory history as it is.
    if (!content.isEmpty()) {
      lock.writeLock().lock();
      try {
      history.clear();

      // Convert the data to a json history object
      final JSONArray history = new JSONObject(content).getJSONArray("posts");
      // The local JSONArray named history shadows the field, so the list is reached through
      // this.history from here on.

        // loop through each article in the history and add it
        for (int i = 0; i < history.length(); i++) {
            final JSONObject entry = history.getJSONObject(i); // article json object
            String subCategory = "";
            if (!entry.isNull("sub_category")) {
              subCategory = entry.getString("sub_category");
            }
            // Falls back to the current time when the date is absent or cannot be parsed.
            Date publishDate = new Date();
            if (!entry.isNull("date")) {
              final String dateString = entry.getString("date");
              final SimpleDateFormat sdf = new SimpleDateFormat(Article.DATE_FORMAT, Locale.UK);
              try {
                publishDate = sdf.parse(dateString);
              }catch (ParseException e){
                Log.i("Old Date format",dateString);
              }
            }
            String portraitUrl = "";
            if(entry.has("portrait")){
              portraitUrl = entry.getString("portrait");
            }
            // These fields are required: a missing one throws JSONException out of restore, and
            // entries added before it stay in the history.
            final String title = entry.getString("title");
            final String imageUrl = entry.getString("featured_image");
            final String link = entry.getString("URL");
            final int id = entry.getInt("ID");
            final String category = entry.getString("category");
            final boolean read = entry.getBoolean("read");
            final boolean discard = entry.getBoolean("discard");
            // Builder pattern
            final Article article =
              new Article.Builder(title, imageUrl, portraitUrl, link, id, publishDate).category(category).subcategory(subCategory)
                  .read(read).discard(discard).build();

          // Add to current history
          this.history.add(article);
        }
      } finally {
        lock.writeLock().unlock();
      }

    }
  }

  /**
   * Commit the history store to {@link uk.co.torreren.swipe.service.SharedPreferencesService}
   *
   * @throws org.json.JSONException if an article cannot be serialised
   */
  public void persist() throws JSONException {
    log.i(LOG_CATEGORY, "About to persist history");
    // A read lock is enough for serialising, and writers wait until the stored value is written.
    lock.readLock().lock();
    try {

        final JSONArray history = new JSONArray();
        for (Article article : this.history) {
          history.put(article.toJson());
        }
        final JSONObject theTotal = new JSONObject();
        theTotal.put("posts", history);

        prefs.setString(HISTORY, theTotal.toString());
      } finally {
        lock.readLock().unlock();
      }

  }

  /**
   * Return the number of articles in the history
   *
   * @return the number of articles in the history.
   */
  public int size() {
    lock.readLock().lock();
    try {
      return this.history.size();
    } finally {
      lock.readLock().unlock();
    }

  }

  @Override
  public String toString() {
    lock.readLock().lock();
    try {
      return this.history.toString();
    } finally {
      lock.readLock().unlock();
    }

  }

  /**
   * Clear all {@link uk.co.torreren.swipe.domain.Article} objects from history.
   *
   */
  public void clear() {
    lock.writeLock().lock();
    try {
      log.i(LOG_CATEGORY,"About to clear history...");
      this.history.clear();
    } finally {
      lock.writeLock().unlock();
    }
  }

  public boolean isEmpty() {
    lock.readLock().lock();
    try {
      return (this.history.size() == 0);
    } finally {
      lock.readLock().unlock();
    }

  }



  public List<String> getTopCategories() {
    return getTopCategories(5);
  }

  public List<String> getTopCategories(int maxNumCats) {
    return getTopCategories(maxNumCats, 1);
  }

  /**
   * Counts only read articles per category and keeps those with at least threshold hits, most
   * frequent first. Read categories A, A, B, C, C, C with n = 2 and threshold = 2 give [C, A].
   * Equal counts keep HashMap iteration order.
   */
  public List<String> getTopCategories(int n, int threshold) {
    final List<Article> articles;
    lock.readLock().lock();
    try {
      // Works on a snapshot so the counting and sorting run without holding the lock.
      articles = new ArrayList<Article>(history);
    } finally {
      lock.readLock().unlock();
    }
    final Map<String, Integer> map = new HashMap<String, Integer>();
    for (Article article : articles) {
      if (article.isRead()) {
        if (map.containsKey(article.getCategory())) {
          int val = map.get(article.getCategory());
          val++;
          map.put(article.getCategory(), val);
        } else {
          map.put(article.getCategory(), 1);
        }
      }
    }
    final List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
    Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
      @Override
      public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
        return rhs.getValue().compareTo(lhs.getValue());
      }
    });
    final List<String> list = new ArrayList<String>();
    for (Map.Entry<String, Integer> entry : entries) {
      final int count = entry.getValue();
      if (count >= threshold) {
        list.add(entry.getKey());
      }
    }
    // Returns a subList view of a fresh list; an n above the number of categories is capped at
    // that number.
    return list.subList(0, (n > list.size()) ? list.size() : n);
  }

  public List<String> getTopSubcategories() {
    return getTopSubcategories(5);
  }

  /**
   * Same ranking as getTopCategories but by subcategory and with no minimum count.
   */
  public List<String> getTopSubcategories(int n) {
    final List<Article> articles;
    lock.readLock().lock();
    try {
      articles = new ArrayList<Article>(history);
    } finally {
      lock.readLock().unlock();
    }

    final Map<String, Integer> map = new HashMap<String, Integer>();
    for (Article article : articles) {
      if (article.isRead()) {
        if (map.containsKey(article.getSubcategory())) {
          int val = map.get(article.getSubcategory());
          val++;
          map.put(article.getSubcategory(), val);
        } else {
          map.put(article.getSubcategory(), 1);
        }
      }
    }
    final List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(map.entrySet());
    Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
      @Override
      public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
        return rhs.getValue().compareTo(lhs.getValue());
      }
    });
    final List<String> list = new ArrayList<String>();
    for (Map.Entry<String, Integer> entry : entries) {
      list.add(entry.getKey());
    }
    return list.subList(0, (n > list.size()) ? list.size() : n);
  }

  public List<Article> getReadAndDiscardedArticles() {
    final List<Article> articles;
    lock.readLock().lock();
    try {
      articles = new ArrayList<Article>(history);
    } finally {
      lock.readLock().unlock();
    }
    final List<Article> result = new ArrayList<Article>();
    for (Article article : articles) {
      if (article.isRead() && article.isDiscard()) {
        result.add(article);
      }
    }
    return result;
  }

  public List<Article> getUnreadAndDiscardedArticles() {
    final List<Article> articles;
    lock.readLock().lock();
    try {
      articles = new ArrayList<Article>(history);
    } finally {
      lock.readLock().unlock();
    }
    final List<Article> result = new ArrayList<Article>();
    for (Article article : articles) {
      if (!article.isRead() && article.isDiscard()) {
        result.add(article);
      }
    }
    return result;
  }

  /**
   * Returns the newest n articles, oldest first. With 10 stored, n = 3 gives indices 7 to 9 and n
   * = 15 gives all 10; n of 0 or less gives an empty list.
   */
  public List<Article> getRecentArticles(final int n) {
    final List<Article> result = new ArrayList<Article>();
    lock.readLock().lock();
    try {
      final int size = history.size();
      if ((n > 0) && (n - 1 < size)) {
        result.addAll(history.subList(size - n, size));
      } else if (n >= size) {
        result.addAll(history);
      }
    } finally {
      lock.readLock().unlock();
    }
    return result;
  }

}
