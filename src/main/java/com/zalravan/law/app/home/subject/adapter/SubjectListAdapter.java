/*
 * Binds content rows in two layouts, image with text for type 0 and text only for type 2, starting
 * with no data. Only type 0 loads an image, while title, source line and time are set for every
 * row, so both layouts must contain those views.
 */
package com.zalravan.law.app.home.subject.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.ContentListMode;
import com.zalravan.law.utils.image.ImageUtil;

public class SubjectListAdapter extends BaseMultiItemQuickAdapter<ContentListMode,BaseViewHolder> {


    public SubjectListAdapter() {
        // Passing null starts the adapter with no rows; data is supplied later through the
        // adapter's setters.
        super(null);
        addItemType(0,R.layout.item_img_txt2);
        addItemType(2,R.layout.item_txt2);

    }


    @Override
    protected void convert(BaseViewHolder helper, ContentListMode item) {
        switch (helper.getItemViewType()){
            case 0:
                ImageUtil.getRoundCornerImage(getContext(),item.getImagerUrl(),helper.getView(R.id.icon),10);
                break;
            case 2:
                break;
            default:
                break;
        }
        helper.setText(R.id.tv_title,item.getTitle());
        String source = item.getSource();
        // A null or empty source falls back to the "original" string after the source label.
        if(TextUtils.isEmpty(source)){
            helper.setText(R.id.tv_source,getContext().getResources().getString(R.string.source)
                    + getContext().getResources().getString(R.string.original));
        }else {
            helper.setText(R.id.tv_source,getContext().getResources().getString(R.string.source) + source);

        }
        helper.setText(R.id.tv_time,item.getDateTime());
    }
}
