/*
 * Binds each ContentListMode row into the item_videodetails layout for a BaseQuickAdapter list,
 * filling the title, a source line, the time and a rounded thumbnail; the constructor passes no
 * data, so rows come from data set on the adapter afterwards.
 */
package com.zalravan.law.app.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.ContentListMode;
import com.zalravan.law.utils.image.ImageUtil;

public class LectureHallAdapter extends BaseQuickAdapter<ContentListMode,BaseViewHolder> {
    public LectureHallAdapter() {
        super(R.layout.item_videodetails);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentListMode item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // A null or empty source falls back to the original string resource, so the line reads the
        // source label followed by that text; otherwise the label is followed by the item's own
        // source.
        if (TextUtils.isEmpty(item.getSource())) {
            helper.setText(R.id.tv_source, getContext().getResources().getString(R.string.source)+getContext().getResources().getString(R.string.original));
            helper.setText(R.id.tv_time, item.getDateTime());
        } else{
            helper.setText(R.id.tv_source, getContext().getResources().getString(R.string.source)+item.getSource());
            helper.setText(R.id.tv_time, item.getDateTime());
        }
        ImageUtil.getRoundCornerImage(getContext(), item.getImagerUrl(),
                (ImageView) helper.getView(R.id.image_name), 10);
    }
}
