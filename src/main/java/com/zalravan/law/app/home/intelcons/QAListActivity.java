/*
 * Shows the first-level consult categories handed in through the "data" extra as a grid. A click
 * on a category that has a class URL opens that page in OPQuestionActivity, titled by the text
 * after "&name=" in the URL. A category without one opens QASecondListActivity with its class code
 * and name. initView stores the list that initData and the click handler later read.
 */
package com.zalravan.law.app.home.intelcons;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.CalculatorMode;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * QA列表
 */

public class QAListActivity extends BaseActivity {

    @BindView(R.id.listview)
    GridView listview;
    private List<CalculatorMode> list;
    private ListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_qa_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String toolbarTitle = getIntent().getStringExtra("title");
        // Null when the extra is absent; initData then shows the no-data view and sets no adapter.
        list = getIntent().getParcelableArrayListExtra("data");
        ActionBarHelper.setupBar(this, toolbarTitle, false, null);

    }

    @Override
    protected void initData() {
        // Only null is checked here, so an empty list gets an adapter with zero cells instead of
        // the no-data view.
        if (list != null) {
            adapter = new MyListAdapter();
            listview.setAdapter(adapter);
        } else {
            showNodata();
        }

    }

    @Override
    protected void addListener() {
        listview.setOnItemClickListener((parent, view, position, id) -> {
            // The click position indexes the list directly, because the adapter serves the list in
            // order.
            CalculatorMode mode = list.get(position);
            if (!TextUtils.isEmpty(mode.getClassUrl())) {
                String url = mode.getClassUrl();
                Intent intent = new Intent(QAListActivity.this, OPQuestionActivity.class);
                // The title is the text after the first "&name=" in the class URL:
                // "...?id=3&name=Labor" gives "Labor". Without that marker indexOf gives -1, so
                // the substring starts at index 5.
                intent.putExtra("title", url.substring(url.indexOf("&name=") + 6));
                intent.putExtra("url", mode.getClassUrl());
                startActivity(intent);
            } else {
                // A category without a URL opens its sub-list, and QASecondListActivity uses the
                // class code as the key for its request.
                Intent intent = new Intent(QAListActivity.this, QASecondListActivity.class);
                intent.putExtra("classCode", mode.getClassCode());
                intent.putExtra("title", mode.getName());
                startActivity(intent);
            }
        });
    }

    class MyListAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh cell is inflated for every position; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.qa_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            CalculatorMode mode = list.get(position);
            // Loads the category icon URL into the cell.
            ImageUtil.getImage(getContext(), mode.getIconUrl(), icon);
            title.setText(mode.getName());
            return view;
        }
    }
}
