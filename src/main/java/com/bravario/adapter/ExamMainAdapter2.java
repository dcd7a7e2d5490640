/*
 * Builds the option rows of one exam question inside a VIewAnalysisActivity, marking the answer
 * saved in AppStore.answerList at index what. The constructor and setData turn that saved answer
 * into DanXuan, one chosen row, or DuoXuan, a flag per option, and getView draws checks from it.
 * When checkable, tapping rows edits that state, pushes it into the activity and triggers a
 * redraw. Option order per row is taken from AppStore.ExamInfo, and in read-only mode chosen rows
 * are painted red when AppStore.DaTiKaJieGuo stores 2 for the question.
 */
package com.bravario.adapter;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.activity.VIewAnalysisActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.SaveHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析专用题型adapter
 */
public class ExamMainAdapter2 extends BaseAdapter {
    private Context context;
    public ExamQuestionMode mData;
    private List<TextView> mViewList;
    /**
     * Letters used as checkbox text by row index. Only twelve exist, so row 12 or beyond would
     * throw.
     */
    private String[] str = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
    private String[] panduan = new String[]{"正确", "错误"};
    private String[] panduanflag = new String[]{"√", "×"};
    /**
     * Chosen row when the type is not "2". A value of -1 stands for no choice.
     */
    public int DanXuan = -1;
    /**
     * Per-option flags used only for type "2". setData sets it to null for every other type.
     */
    public boolean[] DuoXuan;
    /**
     * Controls whether taps edit the selection. When false, chosen rows can be painted red
     * instead.
     */
    public boolean checkable;
    private int what;

    /**
     * Parses the saved answer without calling notifyDataSetChanged, unlike setData.
     */
    public ExamMainAdapter2(Context context, ExamQuestionMode mData, int what, boolean checkable) {
        this.context = context;
        this.mData = mData;
        this.checkable = checkable;
        this.what = what;
        if (mData.type.trim().equals("2")) {
            // One flag per semicolon-separated option, so "a;b;c;d" yields four.
            DuoXuan = new boolean[mData.options.split(";").length];
            if (AppStore.answerList.get(what).selectId != null && !AppStore.answerList.get(what).selectId.equals("")) {
                // The saved answer holds option indices joined by commas, so "1,3" marks flags 1
                // and 3. Any index beyond the flag array throws.
                String[] selctid = AppStore.answerList.get(what).selectId.split(",");
                for (int i = 0; i < selctid.length; i++) {
                    DuoXuan[Integer.parseInt(selctid[i])] = true;
                }
            }
        } else {
            if (AppStore.answerList.get(what).selectId != null && !AppStore.answerList.get(what).selectId.equals("")) {
                // A single saved index such as "0" marks row 0 as chosen.
                DanXuan = Integer.parseInt(AppStore.answerList.get(what).selectId);
            }
        }
    }

    /**
     * Loads another question and its index. Both selections are reset before being parsed again
     * from the saved answer, and then the list is refreshed.
     */
    public void setData(ExamQuestionMode mdata, int what) {
        mData = mdata;
        this.what = what;
        DanXuan = -1;
        DuoXuan = null;
        if (mData.type.trim().equals("2")) {
            DuoXuan = new boolean[mData.options.split(";").length];
            if (AppStore.answerList.get(what).selectId != null && !AppStore.answerList.get(what).selectId.equals("")) {
                String[] selctid = AppStore.answerList.get(what).selectId.split(",");
                for (int i = 0; i < selctid.length; i++) {
                    DuoXuan[Integer.parseInt(selctid[i])] = true;
                }
            }
        } else {
            if (AppStore.answerList.get(what).selectId != null && !AppStore.answerList.get(what).selectId.equals("")) {
                DanXuan = Integer.parseInt(AppStore.answerList.get(what).selectId);
            }
        }
        notifyDataSetChanged();

    }


    @Override
    public int getCount() {
        Log.i("CYX", "getCount");
        // A fresh list is created on every count, so TextViews from earlier passes are dropped.
        mViewList = new ArrayList<TextView>();
        // Type "3" is fixed at two rows with preset labels, and the options string is not used for
        // its row count.
        if (mData.type.trim().equals("3")) {
            return 2;
        }
        return mData.options.split(";").length;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i("CYX", "getView");
        // Inflates a new row on every call and ignores convertView, so listeners and tags never
        // carry over between rows.
        View v = LayoutInflater.from(context).inflate(R.layout.item_select, null);
        ViewHolder holder = new ViewHolder();
        holder.mCheckBox = (CheckBox) v.findViewById(R.id.exam_main_item_cb);
        holder.mTextView = (TextView) v.findViewById(R.id.exam_main_item_tv);
        mViewList.add(holder.mTextView);
        // The per-user text size key is the user id followed by a fixed suffix, with 16 sp used
        // when nothing is saved.
        int textSize = SaveHelper.getInt(context, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 16);
        holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        holder.mView = (View) v.findViewById(R.id.exam_main_item_view);
        // Letter from str by row position. Type "3" overwrites it below with a flag symbol.
        holder.mCheckBox.setText(str[position]);

        if (mData.type.trim().equals("3")) {
            holder.mCheckBox.setText(panduanflag[position]);
            holder.mTextView.setText(panduan[position]);
        } else {
            // The itemNo entry at this row names which option goes here: with itemNo "B,D,A,C",
            // row 0 shows option 1 and row 1 shows option 3. Letters other than A to H leave the
            // row text as inflated.
            if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("A")) {
                holder.mTextView.setText(mData.options.split(";")[0]);
            } else if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("B")) {
                holder.mTextView.setText(mData.options.split(";")[1]);
            } else if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("C")) {
                holder.mTextView.setText(mData.options.split(";")[2]);
            } else if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("D")) {
                holder.mTextView.setText(mData.options.split(";")[3]);
            } else if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("E")) {
                holder.mTextView.setText(mData.options.split(";")[4]);
            } else if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("F")) {
                holder.mTextView.setText(mData.options.split(";")[5]);
            } else if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("G")) {
                holder.mTextView.setText(mData.options.split(";")[6]);
            } else if (AppStore.ExamInfo.get(what).itemNo.split(",")[position].equals("H")) {
                holder.mTextView.setText(mData.options.split(";")[7]);
            }
        }

        // The checkbox does not respond to touches itself; row clicks drive the selection, and the
        // checked state is set from the fields.
        holder.mCheckBox.setEnabled(false);
        holder.mCheckBox.setClickable(false);
        // The position stored as the tag tells the click handlers which row was tapped.
        v.setTag(position);
        if (!mData.type.trim().equals("2")) {
            if (DanXuan == position) {
                holder.mCheckBox.setChecked(true);
                holder.mView.setVisibility(View.VISIBLE);
                if (!checkable) {
                    // Only a chosen row in read-only mode is painted red, and only when the saved
                    // result for this question equals 2.
                    if (AppStore.DaTiKaJieGuo.get(what) == 2) {
                        holder.mCheckBox.setBackgroundResource(R.drawable.red_circle_shape);
                        holder.mView.setBackgroundResource(R.color.red);
                        holder.mTextView.setTextColor(context.getResources().getColor(R.color.red));
                    }

                }

            }
            if (checkable) {
                // The context is cast to VIewAnalysisActivity here, so any other host throws on
                // tap.
                v.setOnClickListener(v1 -> {
                    // Tapping the chosen row deselects it (-1); tapping any other row selects that
                    // row instead.
                    if (DanXuan != (Integer) v1.getTag()) {
                        DanXuan = (Integer) v1.getTag();
                    } else {
                        DanXuan = -1;
                    }
                    ((VIewAnalysisActivity) context).DanXuan = DanXuan;
                    notifyDataSetChanged();
                    ((VIewAnalysisActivity) context).hidSeekBar();
                });
            } else {
                // Even without editing, a tap still calls hidSeekBar on the activity.
                v.setOnClickListener(v1 -> ((VIewAnalysisActivity) context).hidSeekBar());
            }
        } else {
            // For type "2" each row reads its own flag, which relies on DuoXuan covering every
            // row.
            if (DuoXuan[position]) {
                holder.mCheckBox.setChecked(true);
                holder.mView.setVisibility(View.VISIBLE);
                if (!checkable) {
                    if (AppStore.DaTiKaJieGuo.get(what) == 2) {
                        holder.mCheckBox.setBackgroundResource(R.drawable.red_circle_shape);
                        holder.mView.setBackgroundResource(R.color.red);
                        holder.mTextView.setTextColor(context.getResources().getColor(R.color.red));
                    }

                }

            }
            if (checkable) {
                v.setOnClickListener(v1 -> {
                    // Toggles the flag of the tapped row. The activity holds the same array
                    // reference, so later toggles reach it too.
                    DuoXuan[(Integer) v1.getTag()] = !DuoXuan[(Integer) v1.getTag()];
                    ((VIewAnalysisActivity) context).DuoXuan = DuoXuan;
                    notifyDataSetChanged();
                    ((VIewAnalysisActivity) context).hidSeekBar();
                });
            } else {
                v.setOnClickListener(v1 -> ((VIewAnalysisActivity) context).hidSeekBar());
            }
        }

        return v;
    }

    public class ViewHolder {
        public CheckBox mCheckBox;
        public TextView mTextView;
        public View mView;
    }

    /**
     * Exposes the TextViews created since the most recent getCount, in creation order. It is null
     * until getCount first runs.
     */
    public List<TextView> getmViewList() {
        return mViewList;
    }
}
