/*
 * Hosts VideoTypeDetailsListFragment for one video column, titled from the "className" extra. When
 * the fragment reports an error through CallBackListener, this screen shows the matching error
 * view. onDestroy posts the same banner event as the other subject screens.
 */
package com.zalravan.law.app.home.subject;

import android.os.Bundle;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.eventbus.SubjectBannerEvent;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.helper.ActionBarHelper;

/**
 * 专题的视频栏目：内容列表在 VideoTypeDetailsListFragment 里，无内容或出错时由本页显示
 */
public class VideoTypeDetailsActivity extends BaseActivity implements VideoTypeDetailsListFragment.CallBackListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_type_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getIntent().getStringExtra("className"), false, null);
        // The fragment is added only on the first creation. After a recreation the fragment
        // manager restores it, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            String classCode = getIntent().getStringExtra("classCode");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, VideoTypeDetailsListFragment.newInstance(classCode, 1, 2, classCode))
                    .commit();
        }
    }

    @Override
    public void callback(int errorType) {
        // The error type from the fragment goes straight to showErr.
        showErr(errorType);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getIntanceBus().post(new SubjectBannerEvent(true, false));
    }
}
