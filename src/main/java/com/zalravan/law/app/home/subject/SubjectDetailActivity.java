/*
 * Loads one subject content item by the "id" extra. It fills the title, the source with the source
 * label in front, the date and the HTML body. The action bar shows the "title" extra.
 */
package com.zalravan.law.app.home.subject;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.ContentDetailMode;
import com.zalravan.law.utils.helper.ActionBarHelper;

/**
 * 专题内容的详情：标题、来源、时间、正文
 */
public class SubjectDetailActivity extends BaseActivity {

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
        // If the "id" extra is missing, it is read as 0.
        ApiFactory.doGetContentDetail(getIntent().getLongExtra("id", 0))
                .subscribe(bean -> {
                    dismissLoadingDialog();
                    ContentDetailMode detail = bean.getData();
                    // A code other than 200, or no data, shows error view type 4 and none of the
                    // text views are filled.
                    if (bean.getCode() != 200 || detail == null) {
                        showErr(4);
                        return;
                    }
                    ((TextView) findViewById(R.id.tv_title)).setText(detail.getTitle());
                    ((TextView) findViewById(R.id.tv_source)).setText(getString(R.string.source) + detail.getSource());
                    ((TextView) findViewById(R.id.tv_time)).setText(detail.getDateTime());
                    ((TextView) findViewById(R.id.content)).setText(Html.fromHtml(detail.getContent()));
                }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
    }
}
