/*
 * Lists the practice records stored as PracticeDBMode rows in the local database, handing them to
 * MyPracticeAdapter and showing an empty-state text when there are none. The data is read once
 * from onCreate, so records added while this screen stays open show up only when it is opened
 * again.
 */
package com.bravario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravario.R;
import com.bravario.adapter.MyPracticeAdapter;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.PracticeDBMode;

import org.xutils.DbManager;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的练习：做过的练习（PracticeCjActivity 存入的 PracticeDBMode），按日期从新到旧
 */
public class MyPracticeActivity extends TitleBarActivity {
    private RecyclerView mRecyclerView;
    private TextView mNullTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_my_practice);
        setTitle("我的练习");
        setLeftDrawable(R.drawable.ic_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_practice_recyclerview);
        mNullTv = (TextView) findViewById(R.id.my_practice_no_tv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initData();
    }

    @Override
    protected void initData() {
        List<PracticeDBMode> list = new ArrayList<>();
        try {
            DbManager db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
            // A true second argument sorts descending, so the latest time comes first and table_id
            // breaks ties; findAll may return null on an empty table, and any failure leaves the
            // list empty so the empty text shows.
            List<PracticeDBMode> all = db.selector(PracticeDBMode.class).orderBy("time", true).orderBy("table_id", true).findAll();
            if (all != null) {
                list = all;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNullTv.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        mRecyclerView.setAdapter(new MyPracticeAdapter(this, list));
    }
}
