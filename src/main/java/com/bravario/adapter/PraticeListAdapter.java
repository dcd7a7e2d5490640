/*
 * A ListView adapter for the practice list kept in AppStore.mLianXiList. Each row shows a
 * practice's title and, for type "1", a random marker. The count comes from the list reference
 * captured in the constructor, while getView reads AppStore.mLianXiList on every call, so the two
 * agree only while AppStore still holds that same list.
 */
package com.bravario.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.mode.KeJianListRequestMode;
import com.bravario.overal.AppStore;

import java.util.List;

public class PraticeListAdapter extends BaseAdapter {

	private Context context;

	private List<KeJianListRequestMode> mLianXiList;

	public PraticeListAdapter(Context context){
		this.context = context;
		mLianXiList = AppStore.mLianXiList;
	}

	@Override
	public int getCount() {
		return mLianXiList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is created once per inflated view and kept in its tag; recycled views reuse it.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_pratice_list, null);
			ViewHolder holder = new ViewHolder();
			holder.mTitleView = (TextView)convertView.findViewById(R.id.pratice_list_item_title);
			holder.mRandomType = (TextView)convertView.findViewById(R.id.pratice_list_item_random);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder)convertView.getTag();

		holder.mTitleView.setText(AppStore.mLianXiList.get(position).title);

		// The type is trimmed before comparing with "1", matching the check used when the list is
		// built.
		if (AppStore.mLianXiList.get(position).type.trim().equals("1")){
			holder.mRandomType.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE rather than GONE, so the marker keeps its space in the layout.
			holder.mRandomType.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		public TextView mTitleView;
		public TextView mRandomType;
	}

}
