/*
 * Hosts a ViewPager with one PagerFragmentImage per article held in GlobalApplication. The page
 * count and the starting page come from the application's article list and current index. Each
 * selection writes the index back and records a summary view numbered from 1. onResume checks the
 * session, and onPause records the last active time and saves the reading history.
 */
package uk.co.torreren.swipe.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import org.json.JSONException;

import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.service.HistoryService;

/**
 * Shows one page per article, each with the article's cached image.
 */
public class PagerActivity extends FragmentActivity {
	private GlobalApplication global;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pager);
		global = (GlobalApplication) getApplication();

		ViewPager pager = (ViewPager) findViewById(R.id.viewpager_pager);
		// FragmentStatePagerAdapter destroys fragments that move out of range and saves their
		// state, so pages are rebuilt from their offset through newInstance.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return PagerFragmentImage.newInstance(position);
			}

			@Override
			public int getCount() {
				return global.getArticlesSize();
			}
		});
		// Must come after setAdapter, because the pager needs the adapter's count to accept the
		// index.
		pager.setCurrentItem(global.getCurrentArticleIndex());
		ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				global.setCurrentArticleIndex(position);
				global.getTrackerService().trackSummaryView(position + 1);
			}
		};
		pager.setOnPageChangeListener(listener);
		// the page shown first counts as shown too
		listener.onPageSelected(pager.getCurrentItem());
	}

	@Override
	protected void onResume() {
		super.onResume();
		global.validSession();
	}

	@Override
	protected void onPause() {
		super.onPause();
		global.setLastActiveValue();
		try {
			global.getHistoryService().persist();
		} catch (JSONException e) {
			Log.e(HistoryService.LOG_CATEGORY, "Failed to persist history!", e);
		}
	}
}
