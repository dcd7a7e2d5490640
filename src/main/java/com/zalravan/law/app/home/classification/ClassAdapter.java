/*
 * Renders one group per sub-category. Each group shows its name, a "more" link that opens
 * QuestionListActivity for that class code and the stored area code, and one row per content that
 * opens QuestionDetailActivity. Rows are inflated into the contents container on every bind.
 */
package com.zalravan.law.app.home.classification;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.home.details.QuestionDetailActivity;
import com.zalravan.law.utils.SpUtil;

import java.util.List;

/**
 * 一个分类下的各子分类：名称、前几条内容（点开详情）和“更多”（该子分类的内容列表）
 */
public class ClassAdapter extends BaseQuickAdapter<ContentInfo, BaseViewHolder> {
    private final Activity activity;

    public ClassAdapter(Activity activity, List<ContentInfo> data) {
        super(R.layout.item_class_group, data);
        this.activity = activity;
    }

    public void updateRes(List<ContentInfo> data) {
        setList(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContentInfo item) {
        holder.setText(R.id.tv_name, item.getClassName());
        // The listener is set again on each bind, so a recycled holder opens the class it is
        // currently bound to.
        holder.getView(R.id.more).setOnClickListener(v -> {
            Intent intent = new Intent(activity, QuestionListActivity.class);
            intent.putExtra("classCode", item.getClassCode());
            intent.putExtra("title", item.getClassName());
            intent.putExtra("areaCode", SpUtil.getAdCode());
            activity.startActivity(intent);
        });
        ViewGroup contents = holder.getView(R.id.contents);
        // Holders are recycled, so the container is cleared first; otherwise rows from a
        // previously bound group would remain.
        contents.removeAllViews();
        for (ContentInfo.ContentsEntity content : item.getContents()) {
            // Inflating with attachToRoot false and then calling addView attaches each row exactly
            // once.
            TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_class_name, contents, false);
            row.setText(content.getContentName());
            row.setOnClickListener(v -> QuestionDetailActivity.start(activity, content.getContentName(), content.getContentId()));
            contents.addView(row);
        }
    }
}
