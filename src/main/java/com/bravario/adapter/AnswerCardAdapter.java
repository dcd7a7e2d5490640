/*
 * Shows the exam answer card as a grid of numbered check boxes, one for each entry in the shared
 * AppStore.answerList, and a box is checked once its question has a selection. Tapping a cell
 * records its index in AppStore.answerCardSelect and then asks the hosting ExamMainActivity to
 * close its dialog and switch question, so the context passed in must be that activity.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.bravario.R;
import com.bravario.activity.ExamMainActivity;
import com.bravario.overal.AppStore;

public class AnswerCardAdapter extends BaseAdapter {
    private Context context;

    public AnswerCardAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return AppStore.answerList.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_card_answer,
                    null);
            ViewHolder holderView = new ViewHolder();
            holderView.mCheckBox = (CheckBox) convertView.findViewById(R.id.answercard_item_checkbox);
            convertView.setTag(holderView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mCheckBox.setText(""+(position+1));
        if (AppStore.answerList.get(position).selectId==null){
            holder.mCheckBox.setChecked(false);
        }else {
            holder.mCheckBox.setChecked(true);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before the two activity calls, so the index is already in place when
                // they run.
                AppStore.answerCardSelect = position;
                ((ExamMainActivity)context).closeDialog();
                ((ExamMainActivity)context).changeQusetion();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public CheckBox mCheckBox;
    }
}
