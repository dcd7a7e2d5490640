/*
 * Draws one header entry per subject class: the exam class gets the fixed exam title and icon, and
 * any other class gets its name and top icon drawn as a circle.
 */
package com.zalravan.law.app.home.subject.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.SubjectClassContentMode;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

public class SubjectHeaderAdapter extends BaseQuickAdapter<SubjectClassContentMode.Data,
        BaseViewHolder> {

    public SubjectHeaderAdapter(List<SubjectClassContentMode.Data> headerData) {
        super(R.layout.item_subject_header,headerData);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubjectClassContentMode.Data item) {
        if(item.isExam()){
            holder.setText(R.id.tv_name,getContext().getString(R.string.exam));
            ImageUtil.getImage(getContext(),R.mipmap.ic_exam_header,holder.getView(R.id.icon));
        }else {
            holder.setText(R.id.tv_name,item.getClassName());
            // The default_icon resource is passed together with the class's icon URL to the circle
            // image loader.
            ImageUtil.getCircleImage(getContext(),R.mipmap.default_icon,item.getTopIconUrl(),holder.getView(R.id.icon));
        }

    }
}
