/*
 * Pager adapter over a list of drawables: each page is a new centered ImageView added to the
 * container, then removed when the pager discards it. The list is kept as given, so items the
 * caller appends show up after notifyDataSetChanged.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

	private Context context;
	private List<Drawable> images;

	public ImagePagerAdapter(Context context, List<Drawable> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(this.context);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageDrawable(images.get(position));

		// The view is returned as the page key, which isViewFromObject matches by identity.
		container.addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
