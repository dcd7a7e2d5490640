/*
 * Lists point-mall items, each with an image, a title and the points it needs, from one request
 * made in initData. The screen does no paging and handles no taps. A null or empty result shows
 * the no-data view. Any other result replaces the whole adapter list. The action bar title comes
 * from the "title" extra.
 */
package com.zalravan.law.app.home.pointmall;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.ScoreActiveMode;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

/**
 * 积分商城：可用积分兑换的项目与所需积分
 */
public class PointMallActivity extends BaseActivity {
    /**
     * Each row reuses item_img_txt2. The tv_source view shows the points label instead of a
     * source.
     */
    private final BaseQuickAdapter<ScoreActiveMode, BaseViewHolder> mAdapter =
            new BaseQuickAdapter<ScoreActiveMode, BaseViewHolder>(R.layout.item_img_txt2) {
                @Override
                protected void convert(BaseViewHolder holder, ScoreActiveMode item) {
                    ImageUtil.getRoundCornerImage(getContext(), item.getImageUrl(), holder.getView(R.id.icon), 10);
                    // The point_need format string receives the item's score as its argument.
                    holder.setText(R.id.tv_title, item.getTitle())
                            .setText(R.id.tv_source, getString(R.string.point_need, item.getScore()));
                }
            };

    @Override
    protected int getLayoutResId() {
        // This layout is shared with the paged list screens, but only its recycler is looked up
        // here.
        return R.layout.activity_subject_class_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBarHelper.setupBar(this, getIntent().getStringExtra("title"), false, null);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        ApiFactory.doGetList().subscribe(bean -> {
            dismissLoadingDialog();
            // Data is checked for null before isEmpty, so a response without a data list shows
            // no-data instead of throwing.
            if (bean.getData() == null || bean.getData().isEmpty()) {
                showNodata();
            } else {
                mAdapter.setList(bean.getData());
            }
        }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
    }
}
