/*
 * Horizontal image pager with a "current/total" page counter. The two-argument constructor
 * inflates the layout, finds the pager and counter views, and installs a page-change listener.
 * setImages must be called before any paging, because it supplies the URL list, the counter total
 * and the listener. That listener loads each image into its ImageView and is told of every
 * selected page. The inner adapter reuses ImageViews released by destroyItem for new pages, and
 * the page listener rewrites the counter text from the shared pageCount.
 */
package bravario.com.bravario.view.widget;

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
    private Context context;
    private ViewPager viewPager = null;

    private ImageView imageView = null;
    private ImageCycleViewListener imageCycleViewListener;
    private TextView pageNumText;
    /**
     * Total shown after the slash in the counter text, taken from the last setImages call.
     */
    private int pageCount;
    private LinearLayout pageNumLayout;

    private ImageAdapter adapter;
    private float density;

    public ImageMultipleView(Context context) {
        this(context, null);
    }

    public void setImages(ArrayList<String> imageUrlList, ImageCycleViewListener imageCycleViewListener) {

        pageCount = imageUrlList.size();

        // The counter row is made visible only for two or more images; with one or none it keeps
        // the visibility given by the layout.
        if (pageCount > 1) {
            pageNumLayout.setVisibility(View.VISIBLE);
            pageNumText.setText("1/" + pageCount);
        }

        // Stored before the adapter is attached because instantiateItem and onPageSelected both
        // call this outer field, so the listener must not be null.
        this.imageCycleViewListener = imageCycleViewListener;

        adapter = new ImageAdapter(context, imageUrlList, imageCycleViewListener);
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public ImageMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        // Inflates the pager layout into this view itself; the three findViewById lookups below
        // need those ids to exist in it.
        LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        viewPager = (ViewPager) findViewById(R.id.adv_pager);
        pageNumLayout = (LinearLayout)findViewById(R.id.pagenum_ll);
        pageNumText = (TextView)findViewById(R.id.pagenum);
        // Installed once here; the listener reads pageCount and imageCycleViewListener, which stay
        // unset until setImages runs.
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private class ImageAdapter extends PagerAdapter {
        private Context context;

        private ArrayList<String> urls = new ArrayList<>();
        /**
         * Pool of ImageViews removed by destroyItem, which instantiateItem hands out again before
         * it creates any new one.
         */
        private ArrayList<ImageView> recycledViews;

        public ImageAdapter(Context context, ArrayList<String> adList, ImageCycleViewListener imageCycleViewListener) {
            this.context = context;

            this.urls = adList;


            recycledViews = new ArrayList<>();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, so the cast matches; the
            // view is detached and then pooled for reuse.
            ImageView view = (ImageView) object;
            container.removeView(view);
            recycledViews.add(view);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String url = urls.get(position);

            ImageView view;

            // Reuse a pooled view when one exists; otherwise create one with FIT_XY so the image
            // stretches to the view bounds.
            if(recycledViews.isEmpty()){
                view = new ImageView(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            }else{
                view = recycledViews.remove(0);
            }

            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

            // Records the URL on the view, replacing any tag left from the page the view showed
            // before.
            view.setTag(url);

            container.addView(view);

            // Loading is handed to the caller after the view is attached; the adapter never
            // fetches the image itself.
            imageCycleViewListener.loadImage(url, view);


            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are keyed by the ImageView itself, so an identity comparison is enough.
            return arg0 == arg1;
        }
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int pos) {
            // Positions are zero-based, so page index 2 of 5 shows "3/5".
            pageNumText.setText((pos + 1) + "/" + pageCount);
            imageCycleViewListener.onImageSelected(pos);
        }
    }

    public static interface ImageCycleViewListener {

        public void loadImage(String url, ImageView imageView);

        public void onImageSelected(int position);
    }
}
