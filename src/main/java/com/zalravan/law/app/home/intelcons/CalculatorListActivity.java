/*
 * Shows the calculator entries handed in through the launching intent's "data" extra as a list,
 * under the title from its "title" extra. initView stores the list, and both initData and the item
 * click handler read it, so initView has to run first. initData attaches an adapter over the list
 * only when it has entries and otherwise shows the empty state. A click opens the entry's URL in
 * InteractionWebJsActivity, or shows a toast when the entry has no URL.
 */
package com.zalravan.law.app.home.intelcons;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalravan.law.R;
import com.zalravan.law.app.webViewJs.InteractionWebJsActivity;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.CalculatorMode;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 计算器列表
 */

public class CalculatorListActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Entries from the intent; null when the extra is absent, and then initData sets no adapter.
     */
    private List<CalculatorMode> list;
    private ListAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_calculator_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String toolbarTitle = getIntent().getStringExtra("title");
        list = getIntent().getParcelableArrayListExtra("data");
        ActionBarHelper.setupBar(this, toolbarTitle, false, null);
    }

    @Override
    protected void initData() {
        // A missing or empty list shows the no-data view and leaves the ListView without an
        // adapter, so no row exists to click.
        if (list != null && list.size() > 0) {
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
            // order and uses the position as the item id.
            CalculatorMode mode = list.get(position);
            if (!TextUtils.isEmpty(mode.getUrl())) {
                Intent intent = new Intent(CalculatorListActivity.this, InteractionWebJsActivity.class);
                intent.putExtra("url", mode.getUrl());
                intent.putExtra("title", mode.getName());
                startActivity(intent);
            } else {
                showShortToast("该咨询正在建设中！");
            }
        });
    }

    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the list size, which is at least one because initData creates
            // this adapter only for a non-empty list.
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
            // A fresh row is inflated for every position; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.calculator_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            CalculatorMode mode = list.get(position);
            // ImageUtil loads the entry's icon URL into the row's ImageView.
            ImageUtil.getImage(CalculatorListActivity.this, list.get(position).getIconUrl(), icon);
            title.setText(mode.getName());
            return view;
        }
    }
}
