package uk.co.torreren.swipe.service;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.torreren.swipe.dao.ImageDao;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.interfaces.ArticleInteractions;
import uk.co.torreren.swipe.util.DownloadTimeoutException;

/**
 * A Service class for dealing with
 * images attached to objects. At present, this class
 * can be used to download images from a remote source
 * and convert them into bitmaps for displaying on the UI
 * Thread.
 * <p/>
 * This class uses an intermediary {@link uk.co.torreren.swipe.dao.ImageDao} Service
 * class to handle all load/save operations.
 *
 * @see uk.co.torreren.swipe.dao.ImageDao
 * @see uk.co.torreren.swipe.domain.Article
 */
public class ImageService {

  /**
   * Quality sets the divisor applied to the window size in resize URLs: Low 4, Medium 2, High 1.
   */
  public static enum ImageQuality {High, Medium, Low}

  private static final String LOG_TAG = "Images";

  private final int windowWidth;
  private final int windowHeight;
  private final ImageQuality imageQuality;

  private File importDir = null;

  private ImageDao imageDao = null;

  /**
   * Constructs the ImageService with the given window size,
   * image directory and low image quality.
   *
   * @param windowWidth         set image width
   * @param windowHeight        set image height
   * @param importDir storage directory for images
   */
  public ImageService(final int windowWidth, final int windowHeight, final File importDir) {
    this.windowWidth = windowWidth;
    this.windowHeight = windowHeight;
    this.importDir = importDir;
    this.imageQuality = ImageQuality.Low;
    imageDao = new ImageDao(this.importDir);
  }

  /**
   * Constructs the ImageService with the given window size,
   * image directory and image quality.
   *
   * @param windowWidth         set image width
   * @param windowHeight        set image height
   * @param importDir storage directory for images
   * @param imageQuality quality used when requesting resized images
   */
  public ImageService(final int windowWidth, final int windowHeight, final File importDir, final ImageQuality imageQuality) {
    this.windowWidth = windowWidth;
    this.windowHeight = windowHeight;
    this.importDir = importDir;
    this.imageQuality = imageQuality;
    imageDao = new ImageDao(this.importDir);
  }

  public int getWindowWidth() {
    return windowWidth;
  }

  public int getWindowHeight() {
    return windowHeight;
  }

  /**
   * Use the {@link ImageDao} to delete old images.
   */
  public void cleanupOldData() {
    imageDao.cleanupOldData();
  }

  /**
   * Loads the image of the given article in a background task.
   *
   * @param article the article to be loaded
   *
   */
  public void loadArticleImageInBackground(Article article) {

    new ImageLoadTask(this, article).execute();
  }

  public void loadArticleImageInBackground(Article article,
                                           ArticleInteractions articleInteractions) {
    new ImageLoadTask(this, article, articleInteractions).execute();
  }

  /**
   * Loads the bitmap for the given article, if the bitmap is already downloaded, use the file, otherwise
   * download from url and save the file to the import directory <code>importDir</code>
   * file for local usage.
   * <p/>
   *
   * @param article the article object which has a valid image url.
   * @return the result of the import, holding any download timeout that occurred
   * @see uk.co.torreren.swipe.domain.Article
   */
  public BitmapResult importArticleBitmap(final Article article) throws IOException {
    if (importDir == null) {
      throw new IllegalStateException("importDir is null ");
    }
    return importBitmap(article, importDir);
  }

  /**
   * A non-empty portrait URL is used unchanged; otherwise the featured image URL is rewritten into
   * a resize request for the window size.
   */
  private String getValidImageUrl(Article article) {
    String imageUrl;
    if (article.getPortraitImageUrl() != null && !article.getPortraitImageUrl().isEmpty()) {
      imageUrl = article.getPortraitImageUrl();
    } else {
      imageUrl = getResizeImageUrl(article.getFeaturedImageUrl(), windowWidth, windowHeight, imageQuality);
    }

    if (imageUrl.isEmpty()) {
      throw new IllegalArgumentException("imageUrl is or empty");
    }
    return imageUrl;
  }

  public BitmapResult importBitmap(final Article article, final File importDir) throws IOException {
    if (this.importDir == null) {
      throw new IllegalStateException("importDir = " + this.importDir);
    }
    final String imageUrl = getValidImageUrl(article);
    Bitmap bmp = null;
    Exception lastException = null;
    try {
      // The file name <id>.bmp must match the name loadBitmapFromDevice reads and
      // deleteAllOrphanImages parses back to an id.
      File imageFile = new File(this.importDir + File.separator + article.getIdString() + ".bmp");
      if (imageFile.exists()) {
        bmp = loadBitmapFromDevice(article);
        Log.d("DATAFLOW", "Image file exist for article " + article.getIdString());
      } else {
        Log.i(LOG_TAG, "Loap bmp from URL: " + imageUrl);
        bmp = imageDao.loadBitmapFromUrl(imageUrl);
        if (bmp != null) {
          imageDao.save(bmp, article.getIdString());
          Log.d("DATAFLOW", "Image file downloaded for article " + article.getIdString());
        }
      }
    } catch (DownloadTimeoutException e) {
      lastException = e;
    }
    // Whether loaded or downloaded, the bitmap is recycled here, so only the cached file outlives
    // this call. A null bitmap without a timeout raises NullPointerException naming the URL.
    if (bmp != null) {
      bmp.recycle();
    } else if (lastException == null) {
      throw new NullPointerException("null result for " + imageUrl);
    }
    return new BitmapResult(lastException);
  }

  /**
   * Returns at once; the scan runs on a new thread. Every .bmp name in cacheDir must be an integer
   * id, or parseInt throws on that thread.
   */
  public static void deleteAllOrphanImages(final List<Article> articles, final File cacheDir) {

    new Thread(new Runnable() {
      @Override
      public void run() {
        String[] imageFileNames = cacheDir.list(new FilenameFilter() {
          @Override
          public boolean accept(File dir, String name) {
            return name.endsWith(".bmp");
          }
        });

        List<Integer> ids = new ArrayList<Integer>();
        for (Article article : articles) {
          ids.add(article.getId());

        }
        for (String imageFileName : imageFileNames) {
          File imageFile = new File(cacheDir, imageFileName);
          int id = Integer.parseInt(imageFile.getName().replace(".bmp", ""));
          if (!ids.contains(id)) {
            if (imageFile.exists()) {
              if (imageFile.delete()) {
                Log.d("DATAFLOW", "Deleted image for orphan article " + id);
              } else {
                Log.d("DATAFLOW", "Failed to delete image for orphan article " + id + " " + imageFile.getAbsolutePath());
              }
            }
          }
        }
      }
    }).start();
  }

  /**
   * Uses the ImageDao Imagedao class to load a Keyed {@link android.graphics.Bitmap}}
   * image from a remote source
   *
   * @param urlStr
   * @return
   */
  public Bitmap loadBitmapFromUrl(String urlStr) throws DownloadTimeoutException {
    // The URL is rewritten into a resize request before download, just as for featured images.
    final String imageUrl = getResizeImageUrl(urlStr, windowWidth, windowHeight, imageQuality);
    return imageDao.loadBitmapFromUrl(imageUrl);
  }

  public Bitmap loadBitmapFromDevice(Article article) {
    Bitmap bmp;
    if (article == null) {
      Log.w(LOG_TAG, "article is null");
      return null;
    } else {
      File file = new File(importDir, article.getIdString() + ".bmp");
      Log.i(LOG_TAG, "Load bmp from device: " + file.toString());
      bmp = imageDao.loadBitmapFromFile(file);
    }
    return bmp;
  }

  public Bitmap loadBitmapFromDrawable(Resources resources, int resId) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 uses 2 bytes per pixel and drops alpha, halving memory against ARGB_8888.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    return BitmapFactory.decodeResource(resources, resId, options);
  }

  /**
   * Writes <saveFileName>.jpg at JPEG quality 100 to the external storage root. Failures are
   * logged, not thrown.
   */
  public static void writeBitmapToExternalSystem(String saveFileName, Bitmap finalBitmap) {
    String root = Environment.getExternalStorageDirectory().toString();
    File file = new File(root, saveFileName + ".jpg");
    OutputStream out = null;
    try {
      out = new FileOutputStream(file);

      finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
      out.flush();
    } catch (Exception ex) {
      handleError(ex);
    } finally {
      if (out != null) {
        try {
          out.close();
        } catch (IOException ioe) {
          Log.d(ImageService.class.getName(), ioe.getMessage());
        }
      }
    }
  }

  private static void handleError(Throwable ex) {
    ex.printStackTrace();
    Log.e("ImageService", ex.getMessage(), ex);
  }

  /**
   * Return the aspect of
   * a given integer width and an integer height.
   *
   * @param width
   * @param height
   * @return Double the image aspect ratio
   */
  static double getAspectRatio(final int width, final int height) {
    // This is height divided by width, so 1080 wide by 1920 high gives about 1.78. A zero width
    // gives infinity.
    return (double) height / (double) width;
  }

  /**
   * Calculate the expected width from a given aspect ratio and an
   * image height.
   *
   * @param aspectRatio
   * @param height
   * @return calculated image width
   */
  static int getWidthFromAspectRatio(final double aspectRatio, final int height) {
    // Inverse of getAspectRatio, rounded up: ratio 2.0 with height 1001 gives ceil(500.5) = 501.
    return (int) Math.ceil(height / aspectRatio);
  }

  /**
   * Returns the raw image url without a query string and i#.wp.com prefix.
   *
   * @param urlStr
   */
  static String getRawUrlWithoutParams(String urlStr) {
    // Removing any existing i<digit>.wp.com/ prefix stops getResizeImageUrl from adding a second
    // one.
    return urlStr.split("\\?")[0].replaceAll("i\\d\\.wp\\.com/", "");
  }

  static String getResizeImageUrl(String urlStr, int windowWidth, int windowHeight) {
    return getResizeImageUrl(urlStr, windowWidth, windowHeight, ImageQuality.Low);
  }

  static String getResizeImageUrl(String urlStr, int windowWidth, int windowHeight, final ImageQuality imageQuality) {
    int reduceBy = 4;
    if (imageQuality == ImageQuality.Medium) {
      reduceBy = 2;
    } else if (imageQuality == ImageQuality.High) {
      reduceBy = 1;
    }

    String imageUrl = getRawUrlWithoutParams(urlStr).replaceAll("http://", "http://i0.wp.com/");

    // Integer division truncates: a 1081 by 1920 window at Low gives resize=270,480.
    return imageUrl + "?resize=" + windowWidth / reduceBy + "," + windowHeight / reduceBy;
  }

  static String getResizeImageUrlWithCrop(String urlStr, int windowWidth, int windowHeight, final ImageQuality imageQuality) {


    String imageUrlWithResize = getResizeImageUrl(urlStr, windowWidth, windowHeight, imageQuality);

    String[] parts = urlStr.split("\\?");
    if (parts.length > 1) {
      String crop = parseParam(parts[1], "crop");
      // The crop value from the source query is carried over unless it is "1".
      if (crop != null && !("1".equals(crop))) {
        imageUrlWithResize += "&crop=" + crop;
      }
    }


    return imageUrlWithResize;

  }
  /**
   * Return the value of a parameter from a query string (e.g. "param1=value1&..." ),
   * or null if it is absent.
   */
  private static String parseParam(final String query, final String param) {
    final Map<String, String> queryParams = parseQueryStringParams(query);
    return (queryParams != null && queryParams.containsKey(param)) ?
        queryParams.get(param) : null;
  }

  /**
   * Given a string containing parameters ( e.g. "param1=value1&..." )
   * parse the parameters into a map.
   *
   */
  private static Map<String, String> parseQueryStringParams(final String query) {
    final Map<String, String> query_pairs = new LinkedHashMap<String, String>();

    final String[] pairs = query.split("&");
    for (String pair : pairs) {
      final int idx = pair.indexOf("=");
      if (idx < 0) {
        continue;
      }
      // The value is everything after the first '='; a pair without one is skipped and a repeated
      // key keeps its last value.
      query_pairs.put(pair.substring(0, idx), pair.substring(idx + 1));
    }
    return query_pairs;
  }

}
