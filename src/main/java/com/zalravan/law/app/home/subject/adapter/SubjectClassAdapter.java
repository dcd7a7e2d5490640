/*
 * Renders the entries of one subject class. Each entry's item type picks its layout: 0 for image
 * and text, 1 for video, 2 for text only and -1 for exam. convert then fills only the views that
 * layout holds, and any other type gets just its title.
 */
package com.zalravan.law.app.home.subject.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.SubjectClassContentMode;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

public class SubjectClassAdapter extends BaseMultiItemQuickAdapter<SubjectClassContentMode.Data.Content,
        BaseViewHolder> {



    public SubjectClassAdapter(List<SubjectClassContentMode.Data.Content> list) {
        super(list);
        // BaseMultiItemQuickAdapter takes the view type from each entry's getItemType, so these
        // four values are the types that have a layout.
        addItemType(0,R.layout.item_img_txt);
        addItemType(1,R.layout.item_video);
        addItemType(2,R.layout.item_txt);
        addItemType(-1,R.layout.item_exam);

    }


    @Override
    protected void convert(BaseViewHolder holder, SubjectClassContentMode.Data.Content item) {
        switch (holder.getItemViewType()){
            case 0:
                holder.setText(R.id.tv_title,item.getTitle());
                ImageUtil.getRoundCornerImage(getContext(),item.getImagerUrl(),holder.getView(R.id.icon),10);
                String source = item.getSource();
                // A null or empty source shows the source label followed by the "original" string;
                // otherwise the label is followed by the source text.
                if(TextUtils.isEmpty(source)){
                    holder.setText(R.id.tv_source,getContext().getResources().getString(R.string.source)
                            + getContext().getResources().getString(R.string.original));
                }else {
                    holder.setText(R.id.tv_source,getContext().getResources().getString(R.string.source) + source);

                }
                holder.setText(R.id.tv_time,item.getDateTime());
                break;
            case 1:
                holder.setText(R.id.tv_title,item.getTitle());
                ImageUtil.getRoundCornerImage(getContext(),item.getImagerUrl(),holder.getView(R.id.icon),10);
                break;
            case 2:
                holder.setText(R.id.tv_title,item.getTitle());
                holder.setText(R.id.tv_time,item.getDateTime());
                //最后item底部的下划线
                if(holder.getLayoutPosition() == getItemCount()-1){
                    holder.setGone(R.id.line,false);
                }
                break;
            case -1:
                holder.setText(R.id.tv_title,item.getTitle());
                //最后item底部的下划线
                if(holder.getLayoutPosition() == getItemCount()-1){
                    holder.setGone(R.id.line,false);
                }
                break;
            default:
                holder.setText(R.id.tv_title,item.getTitle());
                break;
        }


    }
}
