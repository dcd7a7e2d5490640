/*
 * Shows a list of cartoon pictures full screen in a ViewPager, with a footer holding the page
 * number, the total and each picture's description, plus close and share buttons. Callers open it
 * through start, which puts the list, title and share URL into the Intent. doBeforeSetContentView
 * reads them back before initView builds the pager adapter from the list. initData fills the
 * footer for the first page, and each later page selection refreshes it through setChange. Tapping
 * the pager toggles the footer, and ShareUtil receives activity results and is released on
 * destroy.
 */
package com.zalravan.law.app.home.details.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.LawInitialize;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.animation.AnimationUtils;
import com.zalravan.law.utils.share.ShareUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CartoonDetailActivity extends BaseActivity {
    @BindView(R.id.iv_close)
    ImageView mClose;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.iv_share_cartoon)
    ImageView mShare;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.framelayout)
    FrameLayout frameLayout;

    private List<CartoonInfo.DataBean> list;
    private String shareUrl;
    private String title;
    private Boolean isHidden = false;
    private ShareUtil mShareUtil = new ShareUtil(this);

    /**
     * The list is sent as a Serializable extra, so the cast throws ClassCastException for a List
     * implementation that is not Serializable. AnimationUtils.jumpActivity runs on the calling
     * activity after startActivity.
     */
    public static void start(Activity activity, List<CartoonInfo.DataBean> list,
                             String title, String shareUrl) {
        Intent intent = new Intent(activity, CartoonDetailActivity.class);
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("title", title);
        intent.putExtra("shareUrl", (Serializable) shareUrl);
        activity.startActivity(intent);
        AnimationUtils.jumpActivity(activity);
    }

    @Override
    protected void doBeforeSetContentView() {
        super.doBeforeSetContentView();
        // This must run before initView, because the adapter is built from this list. The
        // unchecked cast relies on the extra holding CartoonInfo.DataBean items.
        list = (List<CartoonInfo.DataBean>) getIntent().getSerializableExtra("list");
        shareUrl = getIntent().getStringExtra("shareUrl");
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cartoon_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        CartoonPagerAdapter adapter = new CartoonPagerAdapter(this, list);
        mViewpager.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        if (!NetWorkUtil.isNetConnected(LawInitialize.getContext())) {
            showNetErr();
            return;
        }
        // An empty list hides the footer and shows an error state instead of calling setChange,
        // which would fail on list.get(0).
        if (list.size() == 0) {
            showErr(4);
            bottom.setVisibility(View.GONE);
        } else {
            setChange(0);
        }
    }

    @Override
    protected void addListener() {
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // throttleFirst passes the first click and ignores further clicks for one second, so a
        // double tap neither closes twice nor opens two share panels.
        RxView.clicks(mClose).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> onBackPressed());
        RxView.clicks(mShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            if (mShareUtil != null) mShareUtil.share(null, ShareUtil.HORIZONTAL, title, shareUrl);
        });

        // Toggles the footer. INVISIBLE keeps its space in the layout, unlike the GONE used for an
        // empty list.
        RxView.clicks(mViewpager).throttleFirst(1, TimeUnit.SECONDS).subscribe(obj -> {
            if (isHidden) {
                bottom.setVisibility(View.VISIBLE);
                isHidden = false;
            } else {
                bottom.setVisibility(View.INVISIBLE);
                isHidden = true;
            }
        });
    }

    /**
     * 刷新页脚数据
     *
     * @param position
     */
    private void setChange(int position) {
        // Positions are zero-based, so selecting position 2 in a list of 5 shows "3" and "5". The
        // description row is hidden when the picture's description is null or empty.
        tvCurrent.setText(Integer.toString(position + 1));
        tvTotal.setText(Integer.toString(list.size()));
        if (TextUtils.isEmpty(list.get(position).getPicDiscription())) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(list.get(position).getPicDiscription());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed on to ShareUtil.
        if (mShareUtil != null) mShareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareUtil != null) mShareUtil.release();
    }
}
