/*
 * Binds CommentInfo rows into item_comment with avatar, star rating, name, content and date.
 * updateRes appends through addData rather than replacing, so calling it on a refresh without
 * clearRes first would duplicate rows. clearRes empties the list by passing null to setList.
 */
package com.zalravan.law.app.lawyer.details.comm;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.CommentInfo;
import com.zalravan.law.utils.image.ImageUtil;
import com.zalravan.law.widget.RatingBar;

import java.util.List;

/**
 * 律师的评价：评价人、星级、内容、时间；每页接在后面，刷新前先清空
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    private final Context context;

    public CommentListAdapter(Context context, List<CommentInfo> data) {
        super(R.layout.item_comment, data);
        this.context = context;
    }

    public void clearRes() {
        setList(null);
    }

    public void updateRes(List<CommentInfo> data) {
        addData(data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommentInfo item) {
        ImageUtil.getImage(context, item.getImageUrl(), holder.getView(R.id.icon));
        ((RatingBar) holder.getView(R.id.ratingBar)).setStar(item.getScores());
        holder.setText(R.id.name, item.getNickName())
                .setText(R.id.content, item.getContent())
                .setText(R.id.date, item.getCreateTime());
    }
}
