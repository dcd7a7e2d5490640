/*
 * Shows the lawyer's avatar and name while a paid consultation waits to be accepted. Both come
 * from the "lawyerIcon" and "lawyerName" intent extras, and the button moves on to the
 * consultation list.
 */
package com.zalravan.law.rongcloud;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravan.law.R;
import com.zalravan.law.app.mine.consult.consults.ConsultListActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import butterknife.BindView;

/**
 * 付款后等律师接受咨询：律师的头像与姓名；“查看会话”打开我的咨询的会话页签
 */
public class UserWaitActivity extends BaseActivity {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.btn)
    TextView btn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_wait;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getString(R.string.wait_lawyer), false, null);
        ImageUtil.getImage(this, getIntent().getStringExtra("lawyerIcon"), icon);
        // A missing extra yields null, and setText(null) leaves the name empty.
        name.setText(getIntent().getStringExtra("lawyerName"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        // ConsultListActivity receives isFromWait=true, and this page finishes, so pressing back
        // from the list does not return to the waiting screen.
        btn.setOnClickListener(v -> {
            startActivity(new Intent(this, ConsultListActivity.class).putExtra("isFromWait", true));
            finish();
        });
    }
}
