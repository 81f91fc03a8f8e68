package uk.co.torreren.swipe.service;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.interfaces.ArticleInteractions;
import uk.co.torreren.swipe.util.DownloadTimeoutException;
import uk.co.torreren.swipe.util.UiException;

/**
 * Imports an article's image in the background, then tells the {@link ArticleInteractions}, if
 * any, that it has finished or timed out. A failed import is logged and still reported as
 * finished, so nothing waits for it forever.
 */
public class ImageLoadTask extends AsyncTask<String, Void, BitmapResult> {

  private static final String LOG_TAG = "Images";

  private final ImageService imageService;
  private final Article article;
  private final ArticleInteractions articleInteractions;

  public ImageLoadTask(ImageService imageService, Article article) {
    this(imageService, article, null);
  }

  public ImageLoadTask(ImageService imageService, Article article, ArticleInteractions articleInteractions) {
    this.imageService = imageService;
    this.article = article;
    this.articleInteractions = articleInteractions;
  }

  @Override
  protected BitmapResult doInBackground(String... params) {
    try {
      return imageService.importArticleBitmap(article);
    } catch (UiException e) {
      Log.e(LOG_TAG, "Image import failed for article " + article.getIdString(), e);
    } catch (IOException e) {
      Log.e(LOG_TAG, "Image import failed for article " + article.getIdString(), e);
    } catch (NullPointerException e) {
      Log.e(LOG_TAG, "No image for article " + article.getIdString(), e);
    }
    return new BitmapResult(null);
  }

  @Override
  protected void onPostExecute(BitmapResult result) {
    if (articleInteractions == null) {
      return;
    }
    if (result.getEx() instanceof DownloadTimeoutException) {
      articleInteractions.onImageTimeout();
    } else {
      articleInteractions.onImageDownloaded();
    }
  }
}
