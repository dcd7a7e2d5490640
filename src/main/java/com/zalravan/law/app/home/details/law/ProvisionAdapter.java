package com.zalravan.law.app.home.details.law;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.base.BaseViewHolder;
import com.zalravan.law.utils.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关法律：每行一部法律的名称，点击打开法律详情
 */
public class ProvisionAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private final List<ContentDetailInfo.DataBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public ProvisionAdapter(Context context, List<ContentDetailInfo.DataBean> data) {
        this.context = context;
        if (data != null) this.data.addAll(data);
    }

    public void updateRes(List<ContentDetailInfo.DataBean> res) {
        data.clear();
        data.addAll(res);
        notifyDataSetChanged();
    }

    public ContentDetailInfo.DataBean getItem(int position) {
        return data.get(position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_relation, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_relation_name)).setText(data.get(position).getRelationName());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAdapterPosition(), v);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
