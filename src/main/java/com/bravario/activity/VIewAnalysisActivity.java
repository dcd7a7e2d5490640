/*
 * Shows the analysis of each exam question on its own ViewPager2 page, loaded from the server for
 * AppStore.questionId, with previous, next and answer-card buttons and a text-size bar. The page
 * callback keeps position current, and position drives the navigation buttons and the answer card.
 * commitExamBean comes from the launching intent and is shared by the page adapter and the
 * answer-card adapter. isProgressShow records whether the text-size bar is showing in place of the
 * bottom bar; page changes and item clicks switch back to the bottom bar.
 */
package com.bravario.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.AnswerCardAdapter2;
import com.bravario.adapter.ViewParsingAdapter;
import com.bravario.common.MyApplication;
import com.bravario.overal.AppStore;
import com.bravario.utils.SaveHelper;
import com.bravario.utils.WindowHeightUtils;
import com.bravario.view.widget.TextSizeBar2;
import com.bravario.wangkai.api.ApiClient;
import com.bravario.wangkai.base.BaseObserver;
import com.bravario.wangkai.bean.CommitExamBean;
import com.bravario.wangkai.bean.ExerInfoBean;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VIewAnalysisActivity extends TitleBarActivity implements OnItemClickListener {
    private ViewPager2 viewPager2;
    private ViewParsingAdapter viewParsingAdapter;
    /**
     * Current page index, updated by the page callback, so swipes and button jumps both keep it in
     * sync.
     */
    private int position = 0;
    private int mPageIndex = 0;
    private LinearLayout bottomLayout;
    private boolean isProgressShow = false;
    private TextSizeBar2 textsize_bar;
    private AlertDialog mDialog;
    private ArrayList<View> mViewPagerList;
    public boolean[] DuoXuan;
    public int DanXuan = -1;
    private CommitExamBean commitExamBean = new CommitExamBean();
    private ArrayList<ExerInfoBean> exerInfoBeans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_view_analysis);
        setTitle("查看解析");
        setLeftDrawable(R.drawable.ic_back);
        setRightDrawable(R.drawable.change_text_size);
        // Order matters: views must exist before initView sets the adapter, and initTextSize needs
        // the adapter created in initView.
        initFindViewById();
        initView();
        initTextSize();
        setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's right button swaps the bottom bar and the text-size bar each time it
                // is pressed.
                if (isProgressShow) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    textsize_bar.setVisibility(View.GONE);
                    isProgressShow = false;
                } else {
                    bottomLayout.setVisibility(View.GONE);
                    textsize_bar.setVisibility(View.VISIBLE);
                    isProgressShow = true;
                }
            }
        });

    }


    private void initFindViewById() {
        viewPager2 = (ViewPager2) findView(R.id.view_pager2);
        bottomLayout = (LinearLayout) findView(R.id.bottom_layout);
        textsize_bar = findViewById(R.id.textsize_bar);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                VIewAnalysisActivity.this.position = position;
                hidSeekBar();

            }
        });
    }

    private void initView() {

        Intent intent = getIntent();
        commitExamBean = (CommitExamBean) intent.getSerializableExtra("bean");
        // This same list instance is handed to the adapter, so onSuccess only appends to it and
        // notifies.
        exerInfoBeans=new ArrayList<>();
        viewParsingAdapter = new ViewParsingAdapter(R.layout.adapter_view_parsing, exerInfoBeans, commitExamBean);
        viewParsingAdapter.setOnItemClickListener(this);
        viewPager2.setAdapter(viewParsingAdapter);
        String url = "http://mobile.lawstudy.example/ess/service/getexerinfo?questionId=" + AppStore.questionId + "&userAccount=" +
                MyApplication.getUserInfo().userid + "&ssid=" + SpUtil.getData("sid");
        // the session id is left out of the log
        Log.e("🌈","🌈"+url.substring(0, url.indexOf("&ssid=")));
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the adapter is updated on the UI thread.
        ApiClient.getApi().getExerInfo(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    public void onSuccess(List<String> strings) {
                        for(String string:strings){
                            // Every backslash is stripped before parsing, e.g. {\"a\":1} becomes
                            // {"a":1}; each string becomes one page.
                            ExerInfoBean exerInfoBean = new Gson().fromJson(string.replace("\\", ""), ExerInfoBean.class);
                            exerInfoBeans.add(exerInfoBean);
                        }
                        viewParsingAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initTextSize() {
        // The size is stored per user id with a default of 16.
        int mTextSize = SaveHelper.getInt(this, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 16);
        viewParsingAdapter.setTextSize(mTextSize);
        viewParsingAdapter.notifyDataSetChanged();
        // The bar gets the adapter so it can apply new sizes to the pages directly.
        textsize_bar.setAdapterList(viewParsingAdapter);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_last:
                // Previous is ignored on the first page and next on the last; with no pages,
                // size()-1 is -1, so next is ignored too.
                if (position <= 0) {
                    return;
                }
                viewPager2.setCurrentItem(position - 1);
                break;
            case R.id.ll_end:
                if (position >= exerInfoBeans.size()-1) {
                    return;
                }
                viewPager2.setCurrentItem(position + 1);
                break;
            case R.id.ll_card:
                // The current page is stored in AppStore.answerCardSelect before the card opens.
                AppStore.answerCardSelect = position;
                openDialog();
                break;

        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        hidSeekBar();
    }

    public void hidSeekBar() {
        if(isProgressShow) {
            bottomLayout.setVisibility(View.VISIBLE);
            textsize_bar.setVisibility(View.GONE);
            isProgressShow = false;
        }
    }
    /**
     * Opens the answer card as a full-width dialog at the bottom, 70% of the display height, e.g.
     * 1400 px on a 2000 px display, raised by WindowHeightUtils.getBottomStatusHeight. Its content
     * is set after show().
     */
    private void openDialog() {
        mDialog = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
        mDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        mDialog.getWindow().setAttributes(layoutParams);
        mDialog.show();
        mDialog.setContentView(R.layout.activity_answercard2);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
        wl.y = WindowHeightUtils.getBottomStatusHeight(this);
        window.setAttributes(wl);

        // 显示内容
        GridView gridView = mDialog.findViewById(R.id.answercard_gridview);
        gridView.setAdapter(new AnswerCardAdapter2(this, commitExamBean));
    }

    public void changeQusetion(int mPageIndex) {
        // Passing false jumps straight to the page without the scroll animation.
        viewPager2.setCurrentItem(mPageIndex, false);
    }

    /**
     * Must run only after openDialog has created mDialog.
     */
    public void closeDialog() {
        mDialog.dismiss();
    }
}
