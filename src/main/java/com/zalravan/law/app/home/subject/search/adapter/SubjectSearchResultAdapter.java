/*
 * Binds subject search results to three row layouts keyed by item type 0, 1 and 2, starting with
 * no data. convert fills the title and time shared by every type, then adds a rounded thumbnail
 * for types 0 and 1.
 */
package com.zalravan.law.app.home.subject.search.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.SubjectSearchResultMode;
import com.zalravan.law.utils.image.ImageUtil;

public class SubjectSearchResultAdapter extends BaseMultiItemQuickAdapter<SubjectSearchResultMode, BaseViewHolder> {

    public SubjectSearchResultAdapter() {
        super(null);
        addItemType(0, R.layout.item_img_txt3);
        addItemType(1, R.layout.item_video3);
        addItemType(2, R.layout.item_txt3);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectSearchResultMode dataBean) {
        // The title is parsed as HTML, so any markup in it is rendered as styled text rather than
        // shown raw.
        helper.setText(R.id.tv_title, Html.fromHtml(dataBean.getTitle()));
        helper.setText(R.id.tv_time, dataBean.getDateTime());
        switch (helper.getItemViewType()) {
            case 0:
                ImageUtil.getRoundCornerImage(getContext(),dataBean.getImagerUrl(), (ImageView) helper.getView(R.id.icon), 10);
                // Only type 0 rows hide the source field. Both image types load the thumbnail with
                // a corner radius of 10.
                helper.setGone(R.id.tv_source, false);
                break;
            case 1:
                // Type 1 loads the thumbnail and then falls through into case 2, which adds
                // nothing more.
                ImageUtil.getRoundCornerImage(getContext(),dataBean.getImagerUrl(), (ImageView) helper.getView(R.id.icon), 10);
            case 2:
                break;
        }
    }
}
