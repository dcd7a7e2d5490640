/*
 * Displays a swipeable pager of images from a list of URL strings. ImageCycleAdapter creates or
 * reuses an ImageView for each page and leaves the actual loading to
 * ImageCycleViewListener.displayImage. GuidePageChangeListener updates the "current/total" counter
 * and forwards the selected index. setImageResources must be called with a non-null listener
 * before pages appear, because both the adapter and the page callback call it without a null
 * check.
 */
package com.bravario.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravario.R;

import java.util.ArrayList;

public class ImageMultipleView extends LinearLayout {

	private ViewPager mAdvPager = null;
	private ImageCycleAdapter mAdvAdapter;
	private ImageView mImageView = null;
	private ImageCycleViewListener mImageCycleViewListener;
	private Context mContext;
	private LinearLayout pagenum_ll;
	private TextView pagenum;
	private float mScale;
	private int imageCount;
	public ImageMultipleView(Context context) {
		this(context, null);
	}

	public ImageMultipleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mScale = context.getResources().getDisplayMetrics().density;

		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mAdvPager = (ViewPager) findViewById(R.id.adv_pager);
		pagenum_ll = (LinearLayout) findViewById(R.id.pagenum_ll);
		pagenum=(TextView) findViewById(R.id.pagenum);
		mAdvPager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	/**
	 * 装填图片数据
	 * 
	 * @param imageUrlList
	 * @param imageCycleViewListener
	 */
	public void setImageResources(
			ArrayList<String> imageUrlList,
			ImageCycleViewListener imageCycleViewListener) {
		// For more than one image the counter is shown and starts at "1/3" for three images. With
		// zero or one image the counter keeps whatever visibility the layout gave it.
		imageCount = imageUrlList.size();
		if(imageCount > 1){
			pagenum_ll.setVisibility(View.VISIBLE);
			pagenum.setText("1"+"/"+imageCount);
		}
		mImageCycleViewListener = imageCycleViewListener;
		// The adapter ignores its listener argument; instantiateItem uses the outer
		// mImageCycleViewListener field that is set just above.
		mAdvAdapter = new ImageCycleAdapter(mContext, imageUrlList, imageCycleViewListener);
		mAdvPager.setAdapter(mAdvAdapter);
	}

	public void setCurrentItem(int position) {
		mAdvPager.setCurrentItem(position);
	}

	private class ImageCycleAdapter extends PagerAdapter {

		private ArrayList<String> mImageList = new ArrayList<String>();
		private ArrayList<ImageView> mImageViewCacheList;

		private Context mContext;

		public ImageCycleAdapter(Context context,
								 ArrayList<String> imageList,
								 ImageCycleViewListener imageCycleViewListener) {
			mContext = context;
			mImageList = imageList;
			mImageViewCacheList = new ArrayList<ImageView>();

		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final String imagePath = mImageList.get(position);

			ImageView imageView = null;
			// Views that destroyItem removed from the pager are reused first. Only when the cache
			// is empty is a new FIT_XY ImageView with WRAP_CONTENT size created.
			if (mImageViewCacheList.isEmpty()) {
				imageView = new ImageView(mContext);
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageView = mImageViewCacheList.remove(0);
			}

			imageView.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							}
					});
			//设置图片Tag
			imageView.setTag(imagePath);
			container.addView(imageView);

			mImageCycleViewListener.displayImage(imagePath, imageView);
			// Returning the view itself as the page key is what lets isViewFromObject compare by
			// identity and lets destroyItem cast the object back to ImageView.
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The removed view goes back into the cache, so the number of ImageViews stays around
			// the number of pages the pager keeps alive.
			ImageView imageView = (ImageView) object;
			container.removeView(imageView);
			mImageViewCacheList.add(imageView);
		}

	}

	/**
	 * CALLBACK INTERFACE
	 */
	public interface ImageCycleViewListener {

		/**
		 * 显示图片Bitmap
		 *
		 * @param imageURL
		 * @param imageView
		 */
		public void displayImage(String imageURL, ImageView imageView);
		
		/**
		 * Receives the zero-based index of the selected page.
		 */
		public void pageChangeListener(int index);

	}

	/**
	 * 轮播图片状态监听
	 */
	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {


		}

		@Override
		public void onPageSelected(int pos) {
			// pos + 1 is added as an int before the string concatenation, so page index 2 of 5
			// shows "3/5".
			pagenum.setText(pos+1+"/"+imageCount);
			mImageCycleViewListener.pageChangeListener(pos);

		}

	}
}
