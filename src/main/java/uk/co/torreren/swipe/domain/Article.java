/*
 * Holds one article's data in an immutable object whose fields are all final and are set through
 * the nested Builder. The Builder's constructor takes title, URLs, id and publish date, while
 * category, subcategory, read and discard are optional chained settings. toJson writes each field
 * under the key constants, with the date rendered through DATE_FORMAT. Equality and hashing use
 * only the id, but ordering uses the publish date, so compareTo can return 0 for two articles that
 * are not equal.
 */
package uk.co.torreren.swipe.domain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.torreren.swipe.annotations.NotThreadSafe;

/**
 * Represents a published article with its title, image URLs, category, publish date and read/discard flags.
 *
 */
public class Article implements Comparable<Article> {

    /**
     * These names are the JSON keys toJson writes each field under.
     */
    public static final String TITLE = "title";
    public static final String URL = "URL";
    public static final String IMAGE_URL = "featured_image";
    public static final String PORTRAIT_IMAGE_URL = "portrait";
    public static final String ID = "ID";
    public static final String PUBLISHDATE = "date";
    public static final String CATEGORY = "category";
    public static final String SUBCATEGORY = "sub_category";
    public static final String READ = "read";
    public static final String DISCARD = "discard";
    /**
     * Pattern used by both date formatters: four-digit year, then month, day, 24-hour time and
     * seconds.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private final String title;
    private final String featuredImageUrl;
    private final String portraitImageUrl;
    private final String url;
    private final int articleId;
    private final String category;
    private final String subcategory;
    private final Date publishDate;
    private final boolean read;
    private final boolean discard;

    private Article(String title, String imageUrl, String portraitImageUrl, String url, int id, String category, String subcategory,
            Date publishDate, boolean read, boolean discard) {
        this.title = title;
        this.featuredImageUrl = imageUrl;
        this.portraitImageUrl = portraitImageUrl;
        this.url = url;
        this.articleId = id;
        this.category = category;
        this.subcategory = subcategory;
        this.publishDate = publishDate;
        this.read = read;
        this.discard = discard;
    }

    private Article(Builder builder) {
        title = builder.title;
        featuredImageUrl = builder.imageUrl;
        portraitImageUrl = builder.portraitImageUrl;
        url = builder.url;
        articleId = builder.id;
        category = builder.category;
        subcategory = builder.subcategory;
        publishDate = builder.publishDate;
        read = builder.read;
        discard = builder.discard;
    }

    public final String getTitle() {
        return title;
    }

    public final String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public final String getPortraitImageUrl() {
        return portraitImageUrl;
    }

    public final String getUrl() {
        return url;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSubcategory() {
        return subcategory;
    }

    public final Date getPublishDate() {
        return publishDate;
    }

    /**
     * A new SimpleDateFormat is built per call because instances are not safe to share between
     * threads; formatting needs a non-null publishDate.
     */
    public final String getPublishDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.UK);
        return sdf.format(publishDate);
    }

    /**
     * Same format as getPublishDateString, for dates that do not belong to an article.
     */
    public static final String getFormattedDateString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.UK);
        return sdf.format(date);
    }

    public final int getId() {
        return articleId;
    }

    public String getIdString() {
        return String.valueOf(articleId);
    }

    /**
     * split takes a regex, so the question mark is escaped; element 0 is everything before the
     * first '?', or the whole URL if there is none, e.g. "a.jpg?w=10" gives "a.jpg".
     */
    public String getImageUrlWithoutParams() {
        return getFeaturedImageUrl().split("\\?")[0];
    }

    /**
     * Integer division rounds each dimension down to a quarter, e.g. a 1080x1920 window gives
     * "?resize=270,480"; any query already on the URL is dropped first.
     */
    public String getResizeImageUrl(int windowWidth, int windowHeight) {
        return getImageUrlWithoutParams() + "?resize=" + (windowWidth / 4) + "," + (windowHeight / 4);
    }

    public boolean isRead() {
        return read;
    }

    public boolean isDiscard() {
        return discard;
    }

    @Override
    public String toString() {
        final String idPart = "id=" + articleId;
        final String titlePart = "title='" + title + "'";
        return "[" + idPart + "," + titlePart + "]";
    }

    /**
     * Only the id is compared; the exact getClass check means a subclass instance is never equal
     * to a plain Article.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if (obj != null && obj instanceof Article && getClass() == obj.getClass()) {
            final Article other = (Article) obj;
            if (getId() == other.getId()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returning the id keeps hashing consistent with equals, since equal articles share an id.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Orders ascending by publish date; if either date is null the two are treated as tied and 0
     * is returned.
     */
    @Override
    public int compareTo(final Article article) {
        return (getPublishDate() != null && article.getPublishDate() != null) ? getPublishDate().compareTo(
            article.publishDate) : 0;
    }

    /**
     * The date goes through getPublishDateString, so a null publishDate fails here rather than
     * being written as JSON null.
     */
    @NotThreadSafe
    public JSONObject toJson() throws JSONException {
        final JSONObject obj = new JSONObject();
        obj.put(TITLE, title);
        obj.put(URL, url);
        obj.put(IMAGE_URL, featuredImageUrl);
        obj.put(PORTRAIT_IMAGE_URL, portraitImageUrl);
        obj.put(ID, articleId);
        obj.put(CATEGORY, category);
        obj.put(SUBCATEGORY, subcategory);
        obj.put(PUBLISHDATE, this.getPublishDateString());
        obj.put(READ, read);
        obj.put(DISCARD, discard);
        return obj;
    }

    /**
     * Required fields are final and set once in a constructor; optional fields start as empty
     * strings and false.
     */
    public static class Builder {
        private final String title;
        private final String imageUrl;
        private final String portraitImageUrl;
        private final String url;
        private final int id;
        private final Date publishDate;
        private String category = "";
        private String subcategory = "";
        private boolean read = false;
        private boolean discard = false;

        public Builder(String title, String imageUrl, String portraitImageUrl, String url, int id, Date publishDate) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.portraitImageUrl = portraitImageUrl;
            this.url = url;
            this.id = id;
            this.publishDate = publishDate;
        }

        /**
         * Copies every field except read and discard, which start false again unless set on this
         * builder.
         */
        public Builder(Article article) {
            title = article.title;
            imageUrl = article.featuredImageUrl;
            portraitImageUrl = article.portraitImageUrl;
            url = article.url;
            id = article.articleId;
            category = article.category;
            subcategory = article.subcategory;
            publishDate = article.publishDate;
        }

        public Builder category(String channel) {
            category = channel;
            return this;
        }

        public Builder subcategory(String subChannel) {
            subcategory = subChannel;
            return this;
        }

        public Builder read(boolean read) {
            this.read = read;
            return this;
        }

        public Builder discard(boolean discard) {
            this.discard = discard;
            return this;
        }

        /**
         * The Article copies the builder's current values, so later changes to the builder do not
         * affect articles already built.
         */
        public Article build() {
            return new Article(this);
        }
    }
}
