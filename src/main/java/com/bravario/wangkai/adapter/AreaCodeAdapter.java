/*
 * An ArrayAdapter for AreaPullDownBean items lets the base class build or reuse each row view. It
 * then sets the row's TextView with id text to that item's area name.
 */
package com.bravario.wangkai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravario.R;
import com.bravario.wangkai.bean.AreaPullDownBean;
import com.orhanobut.logger.Logger;

import java.util.List;

public class AreaCodeAdapter extends ArrayAdapter<AreaPullDownBean> {

    private List<AreaPullDownBean> areaPullDownBeans;
    public AreaCodeAdapter(Context context, int textViewResourceId, List<AreaPullDownBean> objects) {
        super(context, textViewResourceId, objects);
        // getView indexes this list by position, so it must stay in step with the adapter's items.
        areaPullDownBeans=objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = super.getView(position, convertView, parent);
        Logger.t("1111111111").d(areaPullDownBeans.get(position).getAreaName());
        TextView textView= view.findViewById(R.id.text);
        // The row layout given as textViewResourceId must contain a view with id text.
        textView.setText(areaPullDownBeans.get(position).getAreaName());

        return view;
    }
}
