/*
 * Does the same row binding as the lecture hall list, but the data list is handed in at
 * construction: each ContentListMode fills the title, a source line, the time and a rounded
 * thumbnail in item_videodetails.
 */
package com.zalravan.law.app.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.ContentListMode;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

public class VideoDetailsAdapter extends BaseQuickAdapter<ContentListMode,BaseViewHolder> {
    public VideoDetailsAdapter(List<ContentListMode> data) {
        super(R.layout.item_videodetails,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentListMode item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // A null or empty source shows the label plus the original string; the time is set the
        // same way in both branches.
        if (TextUtils.isEmpty(item.getSource())) {
            helper.setText(R.id.tv_source, getContext().getResources().getString(R.string.source) + getContext().getResources().getString(R.string.original));
            helper.setText(R.id.tv_time, item.getDateTime());
        } else{
            helper.setText(R.id.tv_source, getContext().getResources().getString(R.string.source) + item.getSource());
            helper.setText(R.id.tv_time, item.getDateTime());
        }
        // The image from getImagerUrl is loaded into image_name, with the rounding argument 10
        // passed straight through to ImageUtil.
        ImageUtil.getRoundCornerImage(getContext(),item.getImagerUrl(),(ImageView) helper.getView(R.id.image_name),10);
    }
}
