/*
 * Shows a graded answer card after an exam has been submitted, with one numbered round button for
 * each entry of the CommitExamBean data, coloured by that entry's result. The row count and
 * colours come from the bean given to the constructor, not from shared state. Tapping a cell
 * stores its index in AppStore.answerCardSelect and asks the hosting VIewAnalysisActivity to close
 * its dialog and show that question, passing the position directly, so the context must be that
 * activity.
 */
package com.bravario.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravario.R;
import com.bravario.activity.VIewAnalysisActivity;
import com.bravario.overal.AppStore;
import com.bravario.wangkai.bean.CommitExamBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class AnswerCardAdapter2 extends BaseAdapter {
    /**
     * Source of both the row count and each cell's result; it is read on every getCount and
     * getView call.
     */
    private CommitExamBean commitExamBean;
    private Context context;

    public AnswerCardAdapter2(Context context , CommitExamBean bean) {
        this.context = context;
        commitExamBean = bean;
    }



    @Override
    public int getCount() {
        return commitExamBean.getData().size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // Inflates and caches the button only for new views; a recycled view already carries its
        // holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_answer2,
                    null);
            ViewHolder holderView = new ViewHolder();
            holderView.mCheckBox = (QMUIRoundButton) convertView.findViewById(R.id.answercard_item_checkbox);
            convertView.setTag(holderView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mCheckBox.setText(""+(position+1));
        // A result of 0 gets the error colours and 2 gets the unknown colours; any other value,
        // such as 1, falls through to the correct colours. Background, text and stroke are all set
        // on every bind, so a recycled cell never keeps colours from its previous position.
        if (commitExamBean.getData().get(position).getResult()==0){
            holder.mCheckBox.setBackgroundColor(context.getResources().getColor(R.color.answer_error_bg_color));
            holder.mCheckBox.setTextColor(context.getResources().getColor(R.color.answer_error_color));
            holder.mCheckBox.setStrokeColors(ColorStateList.valueOf(context.getResources().getColor(R.color.answer_error_color)));
        }else if (commitExamBean.getData().get(position).getResult()==2){
            holder.mCheckBox.setBackgroundColor(context.getResources().getColor(R.color.answer_unknown_bg_color));
            holder.mCheckBox.setTextColor(context.getResources().getColor(R.color.answer_unknown_color));
            holder.mCheckBox.setStrokeColors(ColorStateList.valueOf(context.getResources().getColor(R.color.answer_unknown_color)));
        }else{
            holder.mCheckBox.setBackgroundColor(context.getResources().getColor(R.color.answer_correct_bg_color));
            holder.mCheckBox.setTextColor(context.getResources().getColor(R.color.answer_correct_color));
            holder.mCheckBox.setStrokeColors(ColorStateList.valueOf(context.getResources().getColor(R.color.answer_correct_color)));
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is both written to shared state and passed to changeQusetion.
                AppStore.answerCardSelect = position;
                ((VIewAnalysisActivity)context).closeDialog();
                ((VIewAnalysisActivity)context).changeQusetion(position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public QMUIRoundButton mCheckBox;
    }
}
