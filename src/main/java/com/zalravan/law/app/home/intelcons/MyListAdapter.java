/*
 * RecyclerView adapter for consult categories. Each row shows a GameMode's name and its children's
 * names joined by "、". A tap opens QAListActivity or CalculatorListActivity when the mode has
 * children, its link in InteractionWebJsActivity when it has none, and BuildingActivity when there
 * is no link either.
 */
package com.zalravan.law.app.home.intelcons;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.app.BuildingActivity;
import com.zalravan.law.app.webViewJs.InteractionWebJsActivity;
import com.zalravan.law.base.BaseViewHolder;
import com.zalravan.law.model.CalculatorMode;
import com.zalravan.law.model.GameMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能咨询的分类：名称与其下各项；智能问答打开 QAListActivity，其余有子项的打开 CalculatorListActivity，
 * 没有子项的打开其网页，都没有时打开“建设中”
 */
public class MyListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<GameMode> list;

    public MyListAdapter(Context context, List<GameMode> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_intel_cons, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        GameMode mode = list.get(position);
        List<CalculatorMode> children = mode.getChildData();
        // Built on each bind and captured by the click lambda, so a click sees the same children
        // the row shows. For example, children A and B give the text A、B.
        List<String> names = new ArrayList<>();
        if (children != null) {
            for (CalculatorMode child : children) names.add(child.getName());
        }
        ((TextView) holder.getView(R.id.tv_intel_name)).setText(mode.getGameName());
        ((TextView) holder.getView(R.id.tv_intel_items)).setText(TextUtils.join("、", names));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra("title", mode.getGameName());
            // names is empty exactly when children is null or empty, so this check stands in for a
            // test on children.
            if (!names.isEmpty()) {
                // Only a mode whose name equals the ai_qa string opens QAListActivity; every other
                // mode with children opens CalculatorListActivity.
                intent.setClass(context, context.getString(R.string.ai_qa).equals(mode.getGameName())
                        ? QAListActivity.class : CalculatorListActivity.class);
                // Copied into an ArrayList because the extra needs that type; CalculatorMode must
                // be Parcelable for this to compile.
                intent.putParcelableArrayListExtra("data", new ArrayList<>(children));
            } else if (!TextUtils.isEmpty(mode.getLinkUrl())) {
                intent.setClass(context, InteractionWebJsActivity.class);
                intent.putExtra("url", mode.getLinkUrl());
            } else {
                intent.setClass(context, BuildingActivity.class);
            }
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty.
        return list == null ? 0 : list.size();
    }
}
