/*
 * Fetches the second-level consult categories for the class code passed in the "classCode" extra
 * and lists them. initView reads the extras, and initData checks the network and then requests
 * level 2 for that code. The response becomes both the list and a new adapter. A click opens the
 * entry's class URL in OPQuestionActivity, or shows a toast when the entry has no URL.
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
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.model.Consult1Mode;
import com.zalravan.law.utils.NetWorkUtil;
import com.zalravan.law.utils.helper.ActionBarHelper;
import com.zalravan.law.utils.image.ImageUtil;

import java.util.List;

/**
 * 咨询二级分类列表
 */

public class QASecondListActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;
    /**
     * Null until the request succeeds; the adapter and the click handler both read it.
     */
    private List<Consult1Mode> list;
    private ListAdapter adapter;
    private String classCode;

    @Override
    protected int getLayoutResId() {
        // Reuses the calculator list layout, which has to provide R.id.listview as a ListView.
        return R.layout.activity_calculator_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String toolbarTitle = getIntent().getStringExtra("title");
        classCode = getIntent().getStringExtra("classCode");
        ActionBarHelper.setupBar(this, toolbarTitle, false, null);
    }

    @Override
    protected void initData() {
        // The dialog is shown before the network check, so the offline branch closes it again.
        showLoadingdialog();
        if (!NetWorkUtil.isNetConnected(getContext())) {
            showErr(1);
            dismissLoadingDialog();
            return;
        }
        // Requests level 2 under the parent class code from the intent.
        ApiFactory.doGetConsultList(2, classCode)
                .subscribe(data -> {
                    dismissLoadingDialog();
                    // The response code is not checked here: whatever data the response carries
                    // becomes the list, and a new adapter is built on every response.
                    list = data.getData();
                    adapter = new MyListAdapter();
                    listview.setAdapter(adapter);
                }, e -> {
                    dismissLoadingDialog();
                    showUnknowErr(e);
                });

    }

    @Override
    protected void addListener() {
        // The listener is set before any data arrives; the list has no rows to click until the
        // adapter is set.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            Consult1Mode mode = list.get(position);
            if (!TextUtils.isEmpty(mode.getClassUrl())) {
                Intent intent = new Intent(QASecondListActivity.this, OPQuestionActivity.class);
                intent.putExtra("url", mode.getClassUrl());
                intent.putExtra("title", mode.getClassName());
                startActivity(intent);
            } else {
                showShortToast("该咨询正在建设中！");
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
            // A fresh row is inflated for every position; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.calculator_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.title);
            Consult1Mode mode = list.get(position);
            // Shows the category's icon and class name from the Consult1Mode, not a CalculatorMode
            // as the parent list does.
            ImageUtil.getImage(getContext(), mode.getClassIconUrl(), icon);
            title.setText(mode.getClassName());
            return view;
        }
    }
}
