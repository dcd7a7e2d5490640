/*
 * Shows the public legal service hotline page and opens the phone dialer with the hotline number
 * when the button is tapped.
 */
package com.zalravan.law.app.online.four;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;

import butterknife.BindView;

/**
 * 热线咨询：公共法律服务热线，点“拨打”打开拨号
 */
public class HotLineActivity extends BaseActivity {
    @BindView(R.id.btn)
    TextView btn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_hot_line;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.hotline), false, null);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        // ACTION_DIAL only fills in the number in the dialer and leaves placing the call to the
        // user, so no call permission is needed.
        btn.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.hotline_number)))));
    }
}
