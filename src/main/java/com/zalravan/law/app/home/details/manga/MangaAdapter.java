/*
 * Binds content items to rows showing an image and the relation name, plus a share button and a
 * row click that checks the network. The adapter owns its item list: updateRes replaces it, addRes
 * appends to it, and both ignore null or empty input. The ShareUtil is passed in by the fragment
 * and released through release().
 */
package com.zalravan.law.app.home.details.manga;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravan.law.R;
import com.zalravan.law.app.home.details.ContentDetailInfo;
import com.zalravan.law.base.BaseViewHolder;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.ToastUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.utils.share.ShareUtil;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 漫说法律
 */
public class MangaAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private LayoutInflater inflater;

    private Context context;
    /**
     * Never null: the constructor puts in an empty list, or keeps the caller's list itself when
     * one is given.
     */
    private List<ContentDetailInfo.DataBean> data;
    private ShareUtil mShareUtil;

    public List<ContentDetailInfo.DataBean> getData() {
        return data;
    }

    public MangaAdapter(Context context, List<ContentDetailInfo.DataBean> data, ShareUtil shareUtil) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
        mShareUtil = shareUtil;
    }

    public void updateRes(List<ContentDetailInfo.DataBean> res) {
        // A null or empty result keeps the current items instead of clearing them.
        // notifyDataSetChanged rebinds every row.
        if(res!=null&&res.size()!= 0){
            data.clear();
            data.addAll(res);
            notifyDataSetChanged();
        }
    }

    public void addRes(List<ContentDetailInfo.DataBean> res) {
        if (res!=null&&res.size()!= 0){
            data.addAll(res);
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        BaseViewHolder baseViewHolder = new BaseViewHolder(inflater.inflate(R.layout.item_manga, parent, false));
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_manga);
        TextView titleTV = (TextView) holder.getView(R.id.tv_manga_title);
        ImageView shareIV = (ImageView) holder.getView(R.id.iv_manga_share);
        // A new click subscription is made on each bind. throttleFirst keeps the first click and
        // drops the rest within one second.
        RxView.clicks(holder.itemView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //判断网络状态
                    if(NetWorkUtil.isNetConnected(context)){
                        //判断wifi状态
                        boolean wifiConnected = NetWorkUtil.isWifiConnected(context);
                        // Only when connected but not on Wi-Fi does a two-button dialog warn about
                        // carrier charges.
                        if(!wifiConnected){
                            // The context must be an Activity; both fragments pass their
                            // getContext(), which is the host activity.
                            DialogUtils.doubleBtnConfirm((Activity) context,
                                    "当前是非WIFI环境，继续播放可能会被运营商收取网络费用",
                                    "继续播放",
                                    "取消",
                                    ()-> {
                                    },null);
                        }
                    }else{
                        ToastUtil.show(context.getString(R.string.net_work_err_toast));
                    }
                });
        ImageUtil.getImage(context,data.get(position).getImgPath(),imageView);
        titleTV.setText(data.get(position).getRelationName());
        // position is captured at bind time. Nothing happens when no ShareUtil was given.
        shareIV.setOnClickListener(v -> {
            if (mShareUtil != null) {
                mShareUtil.share(null, ShareUtil.HORIZONTAL, data.get(position).getRelationName(), data.get(position).getSharePath());
            }

        });
    }

    @Override
    public int getItemCount() {
        // Equals data.size(), which is 0 when the list is empty.
        return data.size() > 0 ? data.size() : 0;
    }

    public void release() {
        // The ShareUtil may be null if the adapter was built without one.
        if(mShareUtil!=null){
            mShareUtil.release();
        }
    }

}
