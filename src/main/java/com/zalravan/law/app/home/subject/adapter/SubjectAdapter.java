/*
 * Binds one row per subject class, each row holding a nested list of that class's contents.
 * convert picks a layout manager and item decoration from the class's display mode, or gives the
 * exam class a fixed icon, title and header image. It then attaches a fresh SubjectClassAdapter to
 * the nested list. A click in that list opens the exam screen for a logged-in user, or the login
 * screen otherwise, or the subject detail screen for content types 0 and 2.
 */
package com.zalravan.law.app.home.subject.adapter;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.app.examination.ExamDetailsActivity;
import com.zalravan.law.app.home.subject.SubjectDetailActivity;
import com.zalravan.law.app.home.subject.itemdecoration.ImgTxtItemDecoration;
import com.zalravan.law.app.home.subject.itemdecoration.VideoItemDecoration;
import com.zalravan.law.app.login.Login.LoginLawActivity;
import com.zalravan.law.model.SubjectClassContentMode;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<SubjectClassContentMode.Data, BaseViewHolder> {


    public SubjectAdapter(List<SubjectClassContentMode.Data> items) {
        super(R.layout.item_law_subject_container, items);
    }


    @Override
    protected void convert(BaseViewHolder holder, SubjectClassContentMode.Data item) {
        // Makes each row's more view report clicks to this adapter's child click listener.
        addChildClickViewIds(R.id.more);
        RecyclerView recyclerView = holder.getView(R.id.recycler_classify);
        List<SubjectClassContentMode.Data.Content> list = item.getContents();
        // A row adds at most one decoration, and only when none is present, so a reused view
        // carries at most one; this loop removes it, and the count checks below then see zero.
        if (recyclerView.getItemDecorationCount() > 0) {
            for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        // A new nested adapter is made on each bind, so the click listener below captures this
        // row's item and content list.
        SubjectClassAdapter adapter = new SubjectClassAdapter(list);
        if (!item.isExam()) {
            holder.setText(R.id.tv_name, item.getClassName());
            ImageUtil.getCircleImage(getContext(), item.getTopIconUrl(), holder.getView(R.id.icon));
            int displayMode = item.getDisplayMode();
            // Mode 0 gives a one-column list and mode 1 a two-column grid, each decorated with the
            // content count. Mode 2 gives a plain list. Any other value sets no layout manager
            // here.
            if (displayMode == 0) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new ImgTxtItemDecoration(list.size(), getContext()));
                }
            } else if (displayMode == 1) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new VideoItemDecoration(list.size(), getContext()));
                }
            } else if (displayMode == 2) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            }
        } else {
            ImageUtil.getImage(getContext(), R.mipmap.ic_exam, holder.getView(R.id.icon));
            holder.setText(R.id.tv_name, getContext().getString(R.string.self_test));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.mipmap.iv_exam);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The exam image becomes a header above the exam entries in the nested list.
            adapter.setHeaderView(imageView);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            boolean exam = item.isExam();
            Intent intent = new Intent();
            ComponentName componentName;
            if (exam) {
                // Both the login flag and a stored user are needed; otherwise only the login
                // screen opens, with no exam id.
                if (SpUtil.isLogin() && (SpUtil.getUser() != null)) {
                    componentName = new ComponentName(getContext(), ExamDetailsActivity.class);
                    intent.setComponent(componentName);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("className", item.getClassName());
                } else {
                    componentName = new ComponentName(getContext(), LoginLawActivity.class);
                    intent.setComponent(componentName);
                }

            } else {
                // Only content types 0 and 2 set a target; for others the extras are still filled,
                // but the component check before startActivity skips the launch.
                int contentType = list.get(position).getContentType();
                if (contentType == 0 || contentType == 2) {
                    componentName = new ComponentName(getContext(), SubjectDetailActivity.class);
                    intent.setComponent(componentName);
                }
                intent.putExtra("classCode", item.getClassCode());
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("title", list.get(position).getTitle());
                // The "contentType" extra carries the class's display mode, not the clicked item's
                // content type.
                intent.putExtra("contentType", item.getDisplayMode());

            }


            if (intent.getComponent() != null) {
                getContext().startActivity(intent);
            }
        });
    }
}
