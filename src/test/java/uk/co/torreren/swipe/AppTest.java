package uk.co.torreren.swipe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.parse.ParseReset;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.main.GlobalApplication;

/**
 * The app as the manifest starts it, with its AsyncTasks run only when settle() is called.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected GlobalApplication app;
	protected final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startApp() {
		app = (GlobalApplication) RuntimeEnvironment.getApplication();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void resetParse() {
		background.shutdownNow();
		ParseReset.reset();
	}

	/** Runs the background tasks and the main looper until neither has work left. */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	/** The image view of pager page i, after swiping to it. */
	protected View page(ViewPager pager, int i) {
		pager.setCurrentItem(i);
		settle();
		return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView()
				.findViewById(R.id.relativelayout_pager_fragment);
	}

	protected static Article article(int id, String category, boolean read, long date) {
		return new Article.Builder("Title " + id, "http://img.example/" + id + ".jpg", "",
				"http://news.example/" + id, id, new Date(date)).category(category).read(read).build();
	}
}
