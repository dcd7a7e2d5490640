/*
 * Supplies a list widget with one row per courseware entry from the given list. getView inflates
 * kejian_item only when no recycled view is offered and caches the row's child views in a
 * ViewHolder stored as the view's tag. On every call it rewrites the row from the entry: a
 * media-type label, a title colored by selection, status and theme, and the lecturer, period and
 * date lines. The completion status picks the progress bar, the percent text and the action
 * button.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.mode.KeJianListMode;
import com.bravario.utils.PreferenceHelper;

import java.util.List;

public class KeJianListAdapter extends BaseAdapter {
	private List<KeJianListMode> list;
	private Context context;
	public KeJianListAdapter(List<KeJianListMode> list, Context context) {
		super();
		this.list = list;
		this.context=context;
	}

	/**
	 * Holds the row's child views so that recycled rows skip findViewById. It is filled once when
	 * the row is inflated and read back through getTag.
	 */
	public class ViewHolder {
		private TextView mImageButton;
        private TextView mTitleTv;
        private TextView mProgressTv;
        private TextView tv_lecturer;
        private TextView tv_course_period;
        private TextView tv_time;
        private TextView tv_status;//课程状态
        private ProgressBar mProgressBar;
        private LinearLayout mTitleLayout;
        private ImageView iv_end;

    }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id stays with its entry only while the list order
		// stays the same.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		View viewChild = null;
		// A null convertView means there is no row to reuse, so a new one is inflated with its
		// holder attached as the tag. Otherwise the tag must be the ViewHolder set here.
		if (convertView == null) {
			hold = new ViewHolder();
			viewChild = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.kejian_item, null);
			hold.mTitleTv = (TextView) viewChild.findViewById(R.id.curse_item_title);
			hold.mTitleLayout = (LinearLayout) viewChild.findViewById(R.id.curse_item_title_layout);
			hold.mProgressTv = (TextView) viewChild.findViewById(R.id.curse_item_progress_tv);
			hold.mProgressBar = (ProgressBar) viewChild.findViewById(R.id.curse_item_progress);
			hold.mImageButton = (TextView) viewChild.findViewById(R.id.curse_item_image);
			hold.tv_lecturer = (TextView) viewChild.findViewById(R.id.tv_lecturer);
			hold.tv_course_period = (TextView) viewChild.findViewById(R.id.tv_course_period);
			hold.tv_time = (TextView) viewChild.findViewById(R.id.tv_time);
			hold.tv_status = (TextView) viewChild.findViewById(R.id.tv_status);
			hold.iv_end = (ImageView) viewChild.findViewById(R.id.iv_end);
			viewChild.setTag(hold);
		} else {
			viewChild = convertView;
			hold = (ViewHolder) viewChild.getTag();
		}

		KeJianListMode mode = list.get(position);
		
		// Maps the type code to a label, so type must be non-null. For a code outside 1 to 5 the
		// label is not set, so a reused row keeps its earlier text.
		if(mode.type.equals("1")){
			hold.mImageButton.setText("图文");
		}else if(mode.type.equals("5")){
			hold.mImageButton.setText("音频");
		}else if(mode.type.equals("3")){
			hold.mImageButton.setText("视频");
		}else if(mode.type.equals("2")){
			hold.mImageButton.setText("图片");
		}else if(mode.type.equals("4")){
			hold.mImageButton.setText("PDF");
		}


		hold.mTitleTv.setText(mode.title);
		// The entry whose kejian_id equals clickId gets the accent color first, and kejian_id must
		// be non-null. Otherwise status 1 uses text_8_color, and any other status uses white under
		// the dark theme and black under any other theme.
		if (mode.kejian_id.equals(mode.clickId)) {
			hold.mTitleTv.setTextColor(context.getResources().getColor(R.color.colorAccent));
		} else {
			//课件完成状态：0未完成，1进行中，2已完成
			if (mode.CourseWareStuts==1) {
				hold.mTitleTv.setTextColor(context.getResources().getColor(R.color.text_8_color));
			} else {
				//夜间模式
				if (PreferenceHelper.getTheme(context) == R.style.AppTheme_Dark){
					hold.mTitleTv.setTextColor(context.getResources().getColor(R.color.white));
				}else {
					hold.mTitleTv.setTextColor(context.getResources().getColor(R.color.text_black));
				}

			}
		}


		hold.tv_lecturer.setText("讲师："+mode.lecturer);
		// The period line is prefixed with the text SpUtil returns for fx_setContent, the same
		// label the home list adds after its figures.
		hold.tv_course_period.setText(SpUtil.getData("fx_setContent")+"："+mode.courseWarePeroid);
		hold.tv_time.setText(mode.publishDate);
		//课件状态：0未完成，1进行中，2已完成

		//未读状态
		 if (mode.CourseWareStuts==0){
			hold.iv_end.setVisibility(View.GONE);
			hold.mProgressBar.setMax(100);//设置进度条最大值
			hold.mProgressBar.setProgress(0);//已完成进度
			 hold.mProgressTv.setText("0%");
			hold.tv_status.setText("开始学习");
			hold.tv_status.setBackground(context.getResources().getDrawable(R.drawable.blue_kejian_shape));
		}else if (mode.CourseWareStuts==1){
			hold.iv_end.setVisibility(View.GONE);

			 hold.mProgressBar.setMax(100);
			 hold.mProgressBar.setProgress(mode.progress_persent);
			 hold.mProgressTv.setText(new StringBuilder().append(mode.progress_persent).append("%").toString());
		    hold.tv_status.setText("继续学习");
			hold.tv_status.setBackground(context.getResources().getDrawable(R.drawable.green_kejian_shape));
		}else {


			hold.iv_end.setVisibility(View.VISIBLE);
			hold.mProgressBar.setMax(1);
			hold.mProgressBar.setProgress(1);
			hold.mProgressTv.setText(new StringBuilder().append(100).append("%").toString());
			hold.tv_status.setText("复习");
			hold.tv_status.setBackground(context.getResources().getDrawable(R.drawable.yellow_kejian_shape));
		}

		return viewChild;
	}

}
