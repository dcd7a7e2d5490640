/*
 * Backs the answer-option list for one exam question and remembers which options the user has
 * picked. Type "3" questions always show two fixed choices. Type "2" questions keep a true/false
 * flag per option in DuoXuan, and every other type keeps one picked index in DanXuan. The
 * constructor restores earlier picks from the AppStore.answerList entry at index what. getView
 * builds every row fresh, and a row click flips the stored pick and calls notifyDataSetChanged so
 * all rows redraw from that state.
 */
package com.bravario.module.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.overall.AppStore;

public class ExamMainAdapter extends BaseAdapter {

	private Context context;
	public ExamQuestionMode mData;
	/**
	 * Checkbox captions go by row position, whatever option text the row ends up showing.
	 */
	private String letters[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L" };
	private String panduan[] = { "正确", "错误" };
	public boolean checkable;
	
	/**
	 * One flag per option, sized from the ";"-separated options in the constructor and filled only
	 * for type "2".
	 */
	public boolean[] DuoXuan;//多选数据
	/**
	 * -1 means no option is picked.
	 */
	public int DanXuan = -1;//单选数据
	
	/**
	 * Index used for both AppStore.answerList and AppStore.ExamInfo.
	 */
	private int what;
	
	public ExamMainAdapter(Context context, ExamQuestionMode mData, int what, boolean checkable) {
		this.context = context;
		this.mData = mData;
		this.checkable = checkable;
		this.what = what;
		
		// For multi-select, a stored selectId such as "0,2" sets DuoXuan[0] and DuoXuan[2]. With
		// options "a;b;c", the array has length 3.
		if (mData.type.trim().equals("2")) {
			DuoXuan = new boolean[mData.options.split(";").length];
			if (AppStore.answerList.get(what).selectId != null && !AppStore.answerList.get(what).selectId.equals("")) {
				String str[] = AppStore.answerList.get(what).selectId.split(",");
				for (int i = 0; i < str.length; i++) {
					DuoXuan[Integer.parseInt(str[i])] = true;
				}
			}
		}
		else{
			// For single choice, selectId holds one index, so "1" restores DanXuan to 1.
			if (AppStore.answerList.get(what).selectId!=null && !AppStore.answerList.get(what).selectId.equals("")) {
				DanXuan=Integer.parseInt(AppStore.answerList.get(what).selectId);
			}
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		// True/false questions always have two rows; other types have one row per ";"-separated
		// option.
		if (mData.type.trim().equals("3")) {
			count = 2;
		} else {
			count = mData.options.split(";").length;
		}
		return count;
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
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		// Rows are inflated fresh on every call rather than recycled, so the holder is never
		// cached on the view.
		View view = LayoutInflater.from(context).inflate(R.layout.item_select, null);
		ViewHolder vh = new ViewHolder();
		vh.mCheckBox = (CheckBox) view.findViewById(R.id.exam_main_item_cb);
		vh.mTextView = (TextView) view.findViewById(R.id.exam_main_item_tv);
		vh.mCheckBox.setText(letters[arg0]);
		if (mData.type.trim().equals("3")) {
			vh.mTextView.setText(panduan[arg0]);
		} else {
			// itemNo lists one letter per row, and row arg0 shows the option at that letter's
			// index. With itemNo "C,A,B", row 0 shows option 2. Only letters A to H are mapped.
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("A")) {
				vh.mTextView.setText(mData.options.split(";")[0]);
			}
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("B")) {
				vh.mTextView.setText(mData.options.split(";")[1]);
			}
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("C")) {
				vh.mTextView.setText(mData.options.split(";")[2]);
			}
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("D")) {
				vh.mTextView.setText(mData.options.split(";")[3]);
			}
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("E")) {
				vh.mTextView.setText(mData.options.split(";")[4]);
			}
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("F")) {
				vh.mTextView.setText(mData.options.split(";")[5]);
			}
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("G")) {
				vh.mTextView.setText(mData.options.split(";")[6]);
			}
			if (AppStore.ExamInfo.get(what).itemNo.split(",")[arg0].equals("H")) {
				vh.mTextView.setText(mData.options.split(";")[7]);
			}
		}
		// The checkbox itself never takes input; its state changes only through the row click
		// handler below.
		vh.mCheckBox.setEnabled(false);
		vh.mCheckBox.setClickable(false);
		
		// The position is stored on the view so the shared click handler can read back which row
		// was tapped.
		view.setTag(arg0);
		
		if (mData.type.trim().equals("2")) {//多选
			if (DuoXuan[arg0]) {
				vh.mCheckBox.setChecked(true);
			}
			if (checkable) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DuoXuan[(Integer)v.getTag()]=!DuoXuan[(Integer)v.getTag()];
						notifyDataSetChanged();
					}
				});
			}
		}else{//单选
			if (DanXuan==arg0) {
				vh.mCheckBox.setChecked(true);
			}
			if (checkable) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the row that is already picked clears the choice back to -1.
						if (DanXuan!=(Integer)v.getTag()) {
							DanXuan = (Integer) v.getTag();
						}else{
							DanXuan = -1;
						}
						notifyDataSetChanged();
					}
				});
			}
		}
		
		
		return view;
	}

	public class ViewHolder {
		public CheckBox mCheckBox;
		public TextView mTextView;
	}

}
