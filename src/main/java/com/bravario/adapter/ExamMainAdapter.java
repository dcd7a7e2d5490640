/*
 * Shows the option rows of one exam question and, when checkable, lets the user pick options by
 * tapping rows. The stored answer at index what in AppStore.answerList is parsed into DanXuan, a
 * single row index, or DuoXuan, one flag per option, by the constructor or setData, and getView
 * marks rows from that state. Taps change the state, copy it into the hosting ExamMainActivity and
 * redraw. Row text order comes from AppStore.ExamInfo at the same index. When not checkable, a
 * selected row turns red if AppStore.DaTiKaJieGuo holds 2 for that index.
 */
package com.bravario.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.activity.ExamMainActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.SaveHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamMainAdapter extends BaseAdapter {
    private Context context;
    public ExamQuestionMode mData;
    private List<TextView> mViewList;
    /**
     * Checkbox letters by row position. A thirteenth row would index past the end of this array.
     */
    private String[] str = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L"};
    private String[] panduan = new String[]{"正确", "错误"};
    private String[] panduanflag = new String[]{"√", "×"};
    /**
     * Selected row for any type other than "2". A value of -1 means nothing is selected.
     */
    public int DanXuan = -1;
    /**
     * One flag per option for type "2". It is null for other types once setData has run.
     */
    public boolean[] DuoXuan;
    /**
     * True lets taps change the selection. False leaves the rows read-only and enables the red
     * marking in getView.
     */
    public boolean checkable;
    private int what;


    /**
     * Switches to another question and its index. Both selection fields are cleared and then
     * reloaded from the stored answer, as in the constructor, before the list is redrawn.
     */
    public void setData(ExamQuestionMode mdata, int what) {
        mData = mdata;
        this.what = what;
        DanXuan = -1;
        DuoXuan = null;
        if (mData.type.trim().equals("2")) {
            // Sized from the semicolon-separated option string, so "x;y;z" gives three flags.
            DuoXuan = new boolean[mData.options.split(";").length];
            if (AppStore.answerList.get(what).selectId != null && !AppStore.answerList.get(what).selectId.equals("")) {
                // The stored answer is a comma-separated list of option indices: "0,2" sets flags
                // 0 and 2. An index at or above the option count throws.
                String[] selctid = AppStore.answerList.get(what).selectId.split(",");
                for (int i = 0; i < selctid.length; i++) {
                    DuoXuan[Integer.parseInt(selctid[i])] = true;
                }
            }
        } else {
            if (AppStore.answerList.get(what).selectId != null && !AppStore.answerList.get(what).selectId.equals("")) {
                // For non-"2" types the stored answer is a single index, so "1" selects row 1.
                DanXuan = Integer.parseInt(AppStore.answerList.get(what).selectId);
            }
        }
        notifyDataSetChanged();

    }


    /**
     * Loads the initial selection in the same way as setData, but does not call
     * notifyDataSetChanged.
     */
    public ExamMainAdapter(Context context, ExamQuestionMode mData, int what, boolean checkable) {
        this.context = context;
        this.mData = mData;
        this.checkable = checkable;
        this.what = what;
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
    }

    @Override
    public int getCount() {
        // The TextView list is rebuilt on every count. Afterwards it holds only the TextViews of
        // rows created by later getView calls.
        mViewList = new ArrayList<>();
        // Type "3" always has two rows with fixed labels, whatever the options string holds.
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
        // A new row is inflated on every call and convertView is never reused, so each row gets
        // fresh listeners and a fresh tag.
        View v = LayoutInflater.from(context).inflate(R.layout.item_select, null);
        ViewHolder holder = new ViewHolder();
        holder.mCheckBox = v.findViewById(R.id.exam_main_item_cb);
        holder.mTextView = v.findViewById(R.id.exam_main_item_tv);
        mViewList.add(holder.mTextView);
        // Text size is stored per user under the user id plus a fixed suffix, and falls back to 16
        // sp.
        int textSize = SaveHelper.getInt(context, MyApplication.getUserInfo().userid + "SettingPopup_TextSize", 16);
        holder.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

        holder.mView = v.findViewById(R.id.exam_main_item_view);
        // Default letter label. For type "3" it is replaced below with one of the two fixed flag
        // symbols.
        holder.mCheckBox.setText(str[position]);

        if (mData.type.trim().equals("3")) {
            holder.mCheckBox.setText(panduanflag[position]);
            holder.mTextView.setText(panduan[position]);
        } else {
            // The letter at this row in the comma-separated itemNo chooses which option text
            // appears, so the display order follows itemNo rather than options. For example,
            // itemNo "C,A,B" puts option 2 in row 0. A letter outside A to H leaves the text
            // unset.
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

        // The checkbox ignores touches; only the row view handles clicks, and the checked state
        // comes from DanXuan or DuoXuan.
        holder.mCheckBox.setEnabled(false);
        holder.mCheckBox.setClickable(false);
        // The click handlers read the row position back from this tag.
        v.setTag(position);
        if (!mData.type.trim().equals("2")) {
            if (DanXuan == position) {
                holder.mCheckBox.setChecked(true);
                holder.mView.setVisibility(View.VISIBLE);
                if (!checkable) {
                    // In read-only mode, a selected row is drawn red when the result stored for
                    // this question is 2.
                    if (AppStore.DaTiKaJieGuo.get(what) == 2) {
                        holder.mCheckBox.setBackgroundResource(R.drawable.red_circle_shape);
                        holder.mView.setBackgroundResource(R.color.red);
                        holder.mTextView.setTextColor(context.getResources().getColor(R.color.red));
                    }

                }

            }
            if (checkable) {
                // The handler casts the context to ExamMainActivity, so the adapter must be hosted
                // by that activity. The new selection is copied there before redrawing.
                v.setOnClickListener(v1 -> {
                    // Tapping the selected row again clears it to -1. Tapping another row moves
                    // the selection there.
                    if (DanXuan != (Integer) v1.getTag()) {
                        DanXuan = (Integer) v1.getTag();
                    } else {
                        DanXuan = -1;
                    }
                    ((ExamMainActivity) context).DanXuan = DanXuan;
                    notifyDataSetChanged();
                    ((ExamMainActivity) context).hidSeekBar();
                });
            } else {
                // Read-only rows still forward taps to hidSeekBar.
                v.setOnClickListener(v1 -> ((ExamMainActivity) context).hidSeekBar());
            }
        } else {
            // Type "2" reads the flag for this row, so DuoXuan must have an entry for every row.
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
                    // Flips the tapped row's flag. The activity receives the same array object, so
                    // it sees later flips as well.
                    DuoXuan[(Integer) v1.getTag()] = !DuoXuan[(Integer) v1.getTag()];
                    ((ExamMainActivity) context).DuoXuan = DuoXuan;
                    notifyDataSetChanged();
                    ((ExamMainActivity) context).hidSeekBar();
                });
            } else {
                v.setOnClickListener(v1 -> ((ExamMainActivity) context).hidSeekBar());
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
     * Returns the TextViews collected since the last getCount, in creation order. It is null
     * before the first count.
     */
    public List<TextView> getmViewList() {
        return mViewList;
    }
}
