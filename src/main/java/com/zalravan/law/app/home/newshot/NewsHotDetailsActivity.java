/*
 * Loads one hot news item by the "id" extra and shows its title, push time and HTML body. The
 * action bar title comes from the "title" extra that the list screen sends.
 */
package com.zalravan.law.app.home.newshot;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.NewsHotInfo;
import com.zalravan.law.utils.helper.ActionBarHelper;

/**
 * 一条法治热点：标题、发布时间、正文
 */
public class NewsHotDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getIntent().getStringExtra("title"), false, null);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        // If the "id" extra is missing, it is read as 0 and that value is still sent to the
        // server.
        ApiFactory.newsHotDetail(getIntent().getLongExtra("id", 0))
                .subscribe(bean -> {
                    dismissLoadingDialog();
                    NewsHotInfo info = bean.getData();
                    // A response with a code other than 200, or with no data, shows error view
                    // type 4 and leaves the text views unfilled.
                    if (bean.getCode() != 200 || info == null) {
                        showErr(4);
                        return;
                    }
                    ((TextView) findViewById(R.id.tv_title)).setText(info.getNewsTitle());
                    ((TextView) findViewById(R.id.tv_time)).setText(info.getPushTime());
                    ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(info.getNewsContent()));
                }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
    }
}
