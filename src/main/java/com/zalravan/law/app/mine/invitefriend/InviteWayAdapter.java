/*
 * Lists four share targets in a fixed order and greys out those whose app is not installed.
 * Display names are chosen by list position, so the list order and the names array must stay
 * aligned. A tap reports that same position to the listener.
 */
package com.zalravan.law.app.mine.invitefriend;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalravan.law.R;
import com.zalravan.law.utils.callback.OnItemClickListener;
import com.zalravan.law.utils.share.ShareUtil;

import java.util.Arrays;

/**
 * 邀请方式：微信、QQ、朋友圈、QQ空间（与点击位置 0-3 对应）；未安装的应用显示为灰色
 */
public class InviteWayAdapter extends BaseQuickAdapter<SHARE_MEDIA, BaseViewHolder> {
    private final ShareUtil shareUtil;

    public InviteWayAdapter(Activity activity, RecyclerView recyclerView, ShareUtil shareUtil) {
        super(R.layout.item_law_mine_row, Arrays.asList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE));
        this.shareUtil = shareUtil;
    }

    /**
     * 重新检查各应用是否安装
     */
    public void updateRes() {
        // Rebinding every row runs convert again, which asks shareUtil for the install state
        // afresh.
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        setOnItemClickListener((adapter, view, position) -> listener.onItemClick(position, view));
    }

    @Override
    protected void convert(BaseViewHolder holder, SHARE_MEDIA item) {
        String[] names = {"微信", "QQ", "朋友圈", "QQ空间"};
        // The circle entry is checked as WEIXIN and QZONE as QQ, since each is served by that app.
        boolean installed = shareUtil.isInstall(item == SHARE_MEDIA.WEIXIN_CIRCLE ? SHARE_MEDIA.WEIXIN : item == SHARE_MEDIA.QZONE ? SHARE_MEDIA.QQ : item);
        holder.setText(R.id.tv_title, names[getItemPosition(item)])
                .setTextColor(R.id.tv_title, getContext().getResources().getColor(installed ? R.color.black : R.color.color_999999));
    }
}
