/*
 * Builds one pager page from an offset stored in its arguments bundle. onCreateView reads the
 * offset and looks up the article at that position in GlobalApplication. It then sets the layout's
 * background to the article's image loaded from the device, or to the failure drawable when that
 * load returns null.
 */
package uk.co.torreren.swipe.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.torreren.swipe.R;
import uk.co.torreren.swipe.domain.Article;
import uk.co.torreren.swipe.service.ImageService;

/**
 * One pager page: the cached image of the article at its offset, which opens the article when
 * tapped.
 */
public class PagerFragmentImage extends Fragment {
	private static final String OFFSET = "offset";

	/**
	 * These fields are filled in onCreateView, not at construction.
	 */
	Article article;
	GlobalApplication global;
	Context context;
	int offset;

	/**
	 * Passing the offset through the arguments rather than a constructor lets the system recreate
	 * the fragment for the same page.
	 */
	public static PagerFragmentImage newInstance(int offset) {
		PagerFragmentImage fragment = new PagerFragmentImage();
		Bundle args = new Bundle();
		args.putInt(OFFSET, offset);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		global = (GlobalApplication) getActivity().getApplication();
		offset = getArguments().getInt(OFFSET);
		article = global.getArticleFromOffset(offset);

		View layout = inflater.inflate(R.layout.fragment_imagepager, container, false);
		ImageService imageService = global.getImageService();
		Bitmap bmp = imageService.loadBitmapFromDevice(article);
		if (bmp == null) {
			bmp = imageService.loadBitmapFromDrawable(getResources(), R.drawable.image_fail);
		}
		layout.setBackgroundDrawable(new BitmapDrawable(getResources(), bmp));
		layout.setOnClickListener(new PagerFragmentImage$1(this));
		return layout;
	}
}
