/*
 * Supplies a ViewPager with one ImageView per cartoon frame: each page is built on demand from the
 * list entry at its position, loaded from that entry's picture path, and removed again when the
 * pager discards it.
 */
package com.zalravan.law.app.home.details.cartoon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 漫画的各幅画面，一页一幅
 */
public class CartoonPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Positions index straight into this list, so the pager must be notified whenever its size or
     * order changes.
     */
    private final List<CartoonInfo.DataBean> list;

    public CartoonPagerAdapter(Context context, List<CartoonInfo.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object that instantiateItem returns is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        ImageUtil.getImage(context, list.get(position).getPicPath(), image);
        // The pager never reports clicks itself, so a tap on the picture is passed on as its click
        image.setOnClickListener(v -> container.performClick());
        // The page must be added to the container here, because the pager only shows views that
        // the adapter has added.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
