/*
 * Covers ImageService: resize URLs built for the CDN at three qualities, importing an article's
 * portrait once from a local TestServer and reusing the saved file, a 404 and a timeout, and
 * deleting cached images. Each server test stops its server in finally so a failing assert can't
 * leave it running.
 */
package uk.co.torreren.swipe.service;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import uk.co.torreren.swipe.AppTest;
import uk.co.torreren.swipe.TestServer;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.service.ImageService.ImageQuality;
import uk.co.torreren.swipe.util.DownloadTimeoutException;
import uk.co.torreren.swipe.util.UiException;

public class ImageServiceTest extends AppTest {

	@Test
	public void resizeUrlDividesByQualityAndAddsTheCdnPrefixOnce() {
		String cdn = "http://i0.wp.com/img.example/a.jpg?resize=";
		assertEquals(cdn + "100,200", ImageService.getResizeImageUrl("http://img.example/a.jpg?w=9", 400, 800));
		assertEquals(cdn + "200,400",
				ImageService.getResizeImageUrl("http://i2.wp.com/img.example/a.jpg", 400, 800, ImageQuality.Medium));
		assertEquals(cdn + "400,800",
				ImageService.getResizeImageUrl("http://img.example/a.jpg", 400, 800, ImageQuality.High));
		assertEquals(cdn + "100,200&crop=0,0,5,5", ImageService.getResizeImageUrlWithCrop(
				"http://img.example/a.jpg?crop=0,0,5,5", 400, 800, ImageQuality.Low));
		assertEquals(cdn + "100,200", ImageService.getResizeImageUrlWithCrop(
				"http://img.example/a.jpg?crop=1", 400, 800, ImageQuality.Low));
	}

	@Test
	public void importDownloadsThePortraitOnceThenReadsTheSavedFile() throws Exception {
		TestServer server = new TestServer();
		ImageService images = new ImageService(320, 480, app.getCacheDir());
		Article article = new Article.Builder("t", "http://img.example/7.jpg", server.url("/img/7.png"), "u", 7,
				new Date()).build();
		// The second import makes no request, so it reads 7.bmp saved by the first; the width of
		// 30 is the server's PNG.
		images.importArticleBitmap(article);
		images.importArticleBitmap(article);
		assertEquals(Arrays.asList("/img/7.png"), server.requests);
		assertTrue(new File(app.getCacheDir(), "7.bmp").exists());
		assertEquals(30, images.loadBitmapFromDevice(article).getWidth());
		try {
			images.importArticleBitmap(new Article.Builder("t", "i", server.url("/missing/8.png"), "u", 8,
					new Date()).build());
			fail();
		} catch (UiException e) {
			// A 404 surfaces as a UiException whose cause's message starts with Error 404.
			assertTrue(e.getCause().getMessage().startsWith("Error 404"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aDownloadThatTimesOutIsReturnedAsTheResult() throws Exception {
		TestServer server = new TestServer();
		server.delay = 16000;
		try {
			BitmapResult result = new ImageService(320, 480, app.getCacheDir()).importArticleBitmap(
					new Article.Builder("t", "i", server.url("/img/9.png"), "u", 9, new Date()).build());
			assertTrue(result.getEx() instanceof DownloadTimeoutException);
		} finally {
			server.stop();
		}
	}

	@Test
	public void cleanupAndOrphanDeletionRemoveOnlyWhatTheyShould() throws Exception {
		File dir = new File(app.getCacheDir(), "images");
		dir.mkdirs();
		for (String name : new String[] {"1.bmp", "2.bmp", "3.bmp", "notes.txt"}) {
			new File(dir, name).createNewFile();
		}
		// Only 2.bmp belongs to no listed article; it is removed off this thread, so the test
		// polls up to five seconds for it to go and then waits a little more.
		ImageService.deleteAllOrphanImages(Arrays.asList(article(1, "", false, 0), article(3, "", false, 0)), dir);
		for (int i = 0; i < 100 && new File(dir, "2.bmp").exists(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		assertEquals(Arrays.asList("1.bmp", "3.bmp", "notes.txt"), Arrays.asList(sorted(dir)));
		// cleanupOldData removes the remaining .bmp files and leaves other files alone.
		new ImageService(320, 480, dir).cleanupOldData();
		assertEquals(Arrays.asList("notes.txt"), Arrays.asList(sorted(dir)));
	}

	/**
	 * File.list gives no set order, so names are sorted before comparing.
	 */
	private static String[] sorted(File dir) {
		String[] names = dir.list();
		Arrays.sort(names);
		return names;
	}
}
