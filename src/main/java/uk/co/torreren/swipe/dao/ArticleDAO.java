/*
 * Fetches the news feed JSON and turns its posts into Article objects, reporting to the
 * ArticleInteractions given at construction. loadArticles(url) runs download() on an AsyncTask and
 * maps failures to exception types in the background. Back on the main thread, it either hands the
 * JSON to loadArticles(JSONObject) or reports the failure. That overload runs parseArticles and
 * calls onArticlesParsed with the list and raw data, or with null articles and the error.
 * lastException is shared by both paths and is only written on failure.
 */
package uk.co.torreren.swipe.dao;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.interfaces.ArticleInteractions;
import uk.co.torreren.swipe.util.DownloadTimeoutException;
import uk.co.torreren.swipe.util.MetroNetworkException;
import uk.co.torreren.swipe.util.NetworkSignOnException;

/**
 * Data access entity for the news feed. This class downloads a page of the feed over http in the
 * background, parses its posts into articles and reports them to its {@link ArticleInteractions}
 * on the main thread.
 *
 */
public class ArticleDAO {
    /**
     * Key of the array in the feed's top-level object; if the key is missing, getJSONArray throws,
     * which is reported as a sign-on failure.
     */
    private static final String POSTS = "posts";

    private final ArticleInteractions articleInteractions;

    /**
     * 3 seconds to connect and 15 seconds of read inactivity, as for images.
     */
    private final int timeoutConnection = 3000;
    private final int timeoutSocket = 15000;
    private Throwable lastException = null;

    public ArticleDAO(ArticleInteractions articleInteractions) {
        this.articleInteractions = articleInteractions;
    }

    /**
     * Holds the last failure of a load. It is never reset, so it may come from an earlier call.
     */
    public Throwable getLastException() {
        return lastException;
    }

    /**
     * Downloads the feed at url in the background. A timeout ends in onFeedTimeout(); any other
     * failure is passed to onArticlesParsed as caught, with no articles.
     */
    public void loadArticles(final String url) {
        new AsyncTask<Void, Void, JSONObject>() {
            // Set in doInBackground and read in onPostExecute; AsyncTask runs these in order and
            // makes the worker's writes visible to the main thread.
            private Exception caught = null;

            @Override
            protected JSONObject doInBackground(Void... params) {
                try {
                    // A body that is not a JSON object, such as an HTML page, makes the JSONObject
                    // constructor throw JSONException.
                    return new JSONObject(download(url));
                } catch (DownloadTimeoutException e) {
                    caught = e;
                } catch (JSONException e) {
                    // what a Wi-Fi sign-on page returns instead of the feed
                    caught = new NetworkSignOnException("Not the news feed: " + url, e);
                } catch (IOException e) {
                    // Covers connection errors and the IOException that download throws for a
                    // status of 400 or above.
                    caught = new MetroNetworkException(e.getMessage(), e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(JSONObject data) {
                // caught is null only when doInBackground returned a parsed object, because every
                // catch sets it, so data is non-null here.
                if (caught == null) {
                    // Calls the JSONObject overload, which parses on the main thread and reports
                    // success or a parse failure itself.
                    loadArticles(data);
                    return;
                }
                lastException = caught;
                if (caught instanceof DownloadTimeoutException) {
                    articleInteractions.onFeedTimeout();
                } else {
                    // Null articles and null data mark a failed download, so receivers must check
                    // caught before using the list.
                    articleInteractions.onArticlesParsed(null, null, caught);
                }
            }
        }.execute();
    }

    /**
     * Parses a feed already fetched and reports its articles.
     */
    public void loadArticles(JSONObject data) {
        List<Article> articles;
        try {
            articles = parseArticles(data);
        } catch (JSONException e) {
            // A feed without posts, a post missing a required field, or a bad date all land here;
            // the raw data is still passed along.
            lastException = new NetworkSignOnException("Not the news feed", e);
            articleInteractions.onArticlesParsed(null, data, lastException);
            return;
        }
        articleInteractions.onArticlesParsed(articles, data, null);
    }

    /**
     * Builds a new client for each call with its own timeouts; the finally block shuts down its
     * connection manager on every path, including error statuses and timeouts.
     */
    private String download(String url) throws IOException, DownloadTimeoutException {
        HttpGet httpGet = new HttpGet(url);
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, this.timeoutConnection);
        HttpConnectionParams.setSoTimeout(httpParameters, this.timeoutSocket);
        HttpClient httpClient = new DefaultHttpClient(httpParameters);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            final StatusLine status = response.getStatusLine();
            // Any status of 400 or above, such as a 404, becomes an IOException carrying the code,
            // reason and URL.
            if (status.getStatusCode() >= 400) {
                throw new IOException("Error " + status.getStatusCode() + " | " + status.getReasonPhrase() + " | "
                    + url);
            }
            // EntityUtils uses the charset named by the response if there is one, and UTF-8
            // otherwise.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (ConnectTimeoutException te) {
            // Both a 3 s connect timeout and a read gap longer than 15 s end as
            // DownloadTimeoutException, which loadArticles reports through onFeedTimeout.
            throw new DownloadTimeoutException(url);
        } catch (SocketTimeoutException toe) {
            throw new DownloadTimeoutException(url);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    private static List<Article> parseArticles(JSONObject data) throws JSONException {
        final JSONArray posts = data.getJSONArray(POSTS);
        // A new formatter for each parse call, because SimpleDateFormat is not thread-safe and
        // this local one is never shared.
        final SimpleDateFormat sdf = new SimpleDateFormat(Article.DATE_FORMAT, Locale.UK);
        final List<Article> articles = new ArrayList<Article>();
        for (int i = 0; i < posts.length(); i++) {
            final JSONObject post = posts.getJSONObject(i);
            // Read outside the try so that the bad value can go into the error message.
            final String date = post.getString(Article.PUBLISHDATE);
            try {
                // Title, image URL, URL, ID, date and category are required, and getString or
                // getInt throws if one is absent; the portrait image and subcategory fall back to
                // empty strings through optString.
                articles.add(new Article.Builder(post.getString(Article.TITLE), post.getString(Article.IMAGE_URL),
                    post.optString(Article.PORTRAIT_IMAGE_URL), post.getString(Article.URL), post.getInt(Article.ID),
                    sdf.parse(date)).category(post.getString(Article.CATEGORY))
                    .subcategory(post.optString(Article.SUBCATEGORY)).build());
            } catch (ParseException e) {
                // Turning a ParseException into a JSONException makes one bad date fail the whole
                // feed, reported like any other malformed feed.
                throw new JSONException("Bad date: " + date);
            }
        }
        return articles;
    }
}
