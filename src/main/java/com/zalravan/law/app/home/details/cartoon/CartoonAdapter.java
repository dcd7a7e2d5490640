/*
 * RecyclerView adapter over relation entries shown as cartoon cards, each with a cover image, a
 * name and a share button that uses the ShareUtil passed in. Tapping a card requests that
 * cartoon's pictures by relationId. On success it opens CartoonDetailActivity with the pictures,
 * the name and the share link; on failure it shows a network toast. The adapter owns its own list,
 * which updateRes replaces and addRes extends.
 */
package com.zalravan.law.app.home.details.cartoon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.base.BaseViewHolder;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.utils.share.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关漫画：封面、名称与分享；点击取该漫画的各幅画面，在 CartoonDetailActivity 中翻看
 */
public class CartoonAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    /**
     * Filled by copying, so the caller's list is never changed here. A null initial list gives an
     * empty adapter.
     */
    private final List<ContentDetailInfo.DataBean> data = new ArrayList<>();
    private final ShareUtil mShareUtil;

    public CartoonAdapter(Context context, List<ContentDetailInfo.DataBean> data, ShareUtil shareUtil) {
        this.context = context;
        if (data != null) this.data.addAll(data);
        mShareUtil = shareUtil;
    }

    public void updateRes(List<ContentDetailInfo.DataBean> res) {
        data.clear();
        // res must not be null. Both updates redraw every row with notifyDataSetChanged because no
        // changed positions are tracked.
        data.addAll(res);
        notifyDataSetChanged();
    }

    public void addRes(List<ContentDetailInfo.DataBean> res) {
        data.addAll(res);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_manga, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        ContentDetailInfo.DataBean item = data.get(position);
        ImageUtil.getImage(context, item.getImgPath(), (ImageView) holder.getView(R.id.iv_manga));
        ((TextView) holder.getView(R.id.tv_manga_title)).setText(item.getRelationName());
        holder.getView(R.id.iv_manga_share).setOnClickListener(v ->
                mShareUtil.share(null, ShareUtil.HORIZONTAL, item.getRelationName(), item.getSharePath()));
        // context must be an Activity, since it is cast to one to start CartoonDetailActivity. The
        // request is made fresh on every tap.
        holder.itemView.setOnClickListener(v -> ApiFactory.doGetCartoonList(item.getRelationId()).subscribe(response ->
                        CartoonDetailActivity.start((Activity) context, response.getData(), item.getRelationName(), item.getSharePath()),
                e -> ToastUtil.show(R.string.net_work_err_toast)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Releases the ShareUtil given to the constructor, which the caller may also hold.
     */
    public void release() {
        mShareUtil.release();
    }
}
