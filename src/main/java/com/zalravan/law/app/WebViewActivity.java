/*
 * Web page screen that reuses BaseWebViewActivity and can add a second button that opens another
 * page in a new WebViewActivity.
 */
package com.zalravan.law.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseWebViewActivity;

/**
 * 网页："title"、"url"、"shareUrl" 同 BaseWebViewActivity，"isShare" 时可分享；有 "secondUrl" 时底部按钮（"secondBtn"）打开该页
 */
public class WebViewActivity extends BaseWebViewActivity {

    @Override
    protected void doBeforeSetContentView() {
        // Maps "isShare" onto the "share" extra before super.doBeforeSetContentView runs, so the
        // base call sees it; a missing "isShare" gives false.
        getIntent().putExtra("share", getIntent().getBooleanExtra("isShare", false));
        super.doBeforeSetContentView();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String secondUrl = getIntent().getStringExtra("secondUrl");
        // The button stays hidden unless secondUrl is non-null and non-empty; its label comes from
        // "secondBtn".
        if (!TextUtils.isEmpty(secondUrl)) {
            Button second = findViewById(R.id.btn_second);
            second.setText(getIntent().getStringExtra("secondBtn"));
            second.setVisibility(View.VISIBLE);
            // The new page keeps the current title and gets secondUrl as its url, but no secondUrl
            // of its own, so it shows no second button.
            second.setOnClickListener(v -> startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("title", getIntent().getStringExtra("title")).putExtra("url", secondUrl)));
        }
    }
}
