/*
 * Runs a first-launch walkthrough that pages through four full-screen images and ends on a button
 * that leads into MainActivity. initView inflates the same page layout four times into mViewList,
 * and the anonymous PagerAdapter serves those views by position, choosing each page's image when
 * the page is instantiated. Tapping the button on the last page stores "not_first" as true, which
 * WelcomeActivity checks to decide whether to show this walkthrough again. The getResources
 * override pins the font scale at 1.0, so text size ignores the system setting.
 */
package com.zalravan.law.app.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalravan.law.R;
import com.zalravan.law.app.MainActivity;
import com.zalravan.law.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次运行引导界面
 *
 */

public class GuideActivity extends Activity {

    private ViewPager mViewPager;
    private List<View> mViewList = new ArrayList<>();

    /**
     * Whenever the current configuration has a font scale other than 1.0, it is reset to 1.0 and
     * written back before returning. Every resource lookup goes through this method, so system
     * text-size changes never reach this screen.
     */
    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration() != null
                && resources.getConfiguration().fontScale != 1.0f) {
            android.content.res.Configuration configuration = resources.getConfiguration();
            configuration.fontScale = (float) 1.0;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        }
        return resources;
    }

    /**
     * 隐藏状态栏
     **/

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Full-screen is set before setContentView so the layout is measured without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        setContentView(R.layout.activity_guide);
        initView();
    }

    /**
     * 给ViewPager配置数据
     **/

    private void initView() {

        // Each page is a separate inflation of R.layout.view_homepage, so each has its own
        // ImageView and button. The page count comes from mViewList.size(), which is 4 here.
        mViewPager = (ViewPager) findViewById(R.id.homepage_viewpager);

        mViewList.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        mViewList.add(LayoutInflater.from(this).inflate(R.layout.view_homepage, null));
        //添加引导页的图片
        mViewPager.setOffscreenPageLimit(5);
        // The offscreen limit of 5 set just above is more than the four pages, so the pager keeps
        // all pages attached once they are created.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view returned below is the same object that is added here, which is what
                // isViewFromObject relies on.
                container.addView(mViewList.get(position), 0);
                ImageView imageView = ((ImageView) mViewList.get(position).
                        findViewById(R.id.homepage_imageView));
                // The position picks the image: 0, 1, 2 and 3 map to guide1, guide3, guide4 and
                // guide5.
                if (position == 0) {
                    imageView.setImageResource(R.mipmap.guide1);
                } else if (position == 1) {
                    imageView.setImageResource(R.mipmap.guide3);
                } else if (position == 2) {
                    imageView.setImageResource(R.mipmap.guide4);
                } else if (position == 3) {
                    imageView.setImageResource(R.mipmap.guide5);
                    // Only the page at position 3 makes its try button visible and gives it a
                    // click handler. On the other pages the button keeps the visibility set in the
                    // layout.
                    Button mButton = mViewList.get(position).findViewById(R.id.homepage_try_btn);
                    mButton.setVisibility(View.VISIBLE);
                    mButton.setOnClickListener(v -> {
                        //标记已完成首次启动
                        SpUtil.setData("not_first", true);
                        // The flag is written before MainActivity starts. finish() then removes
                        // the guide from the back stack, so Back from the main screen does not
                        // return here.
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    });
                }

                return mViewList.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // A page matches its key object only by identity, because instantiateItem returns
                // the page view itself.
                return arg0 == arg1;
            }

        });

    }
}
