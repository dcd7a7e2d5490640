/*
 * Shows the user's notes as a paged list with pull-to-refresh and load-more. getNotes requests one
 * page: it replaces the adapter contents for page 1 and appends them for later pages. Once the
 * reported total is below 15, it turns off further loading. When page 1 reports no notes, the list
 * gives way to an empty message, which showNoRes can also show from a static context.
 */
package com.bravario.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.toolbox.StringRequest;
import com.bravario.R;
import com.bravario.adapter.MyNoteAdapter;
import com.bravario.mode.BaseMode;
import com.bravario.mode.MyNote;
import com.bravario.overal.AppStore;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class MyNoteActivity extends TitleBarActivity {

    /**
     * Static so that showNoRes can reach them without an instance; each onCreate overwrites them
     * with the newest activity's views.
     */
    private static XRecyclerView recycler;
    private static TextView mEmpty;
    private int page=1;
    private MyNoteAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_my_note);
        setTitle("我的笔记");
        setLeftDrawable(R.drawable.ic_back);

        recycler = (XRecyclerView) findViewById(R.id.recycler_note);
        mEmpty=(TextView) findViewById(R.id.my_note_empty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setLoadingMoreProgressStyle(-1);
        mAdapter = new MyNoteAdapter(null, this);
        recycler.setAdapter(mAdapter);

        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched back on because a small total on an earlier load may have
                // turned it off.
                page = 1;
                recycler.setLoadingMoreEnabled(true);
                getNotes(page);
                recycler.reset();
            }

            @Override
            public void onLoadMore() {
                // The field is increased before the request, and the new value is passed in, so
                // the response handler knows which page it is answering.
                page++;
                getNotes(page);
            }
        });
        showLoadingdialog();
        getNotes(page);
    }

    private void getNotes(final int page) {
        HttpTools.getTimePianYi(this);
        String url = "http://apps.lawstudy.example/appbss/service/appNoteService!getUserNotes.do?userAccount=" + AppStore.getUserAccount()+"&page="+page
                +"&domainCode="+ AppStore.user.data.domainCode+"&rankId="+AppStore.user.data.rankId;

        Log.e("111", "getNotes: "+url);
        StringRequest stringRequest = new StringRequest(url, response -> {
            Log.e("111", "onResponse: "+response);
            dismissLoadingDialog();
            Gson gson = new Gson();
            BaseMode baseMode = gson.fromJson(response, BaseMode.class);
            // The same response is parsed twice: as BaseMode for the total and as MyNote for the
            // note list.
            Integer total = Integer.valueOf(baseMode.getTotal());

            MyNote myNotes = gson.fromJson(response, MyNote.class);
            List data = myNotes.getData();
            Log.e("111", "onResponse: "+total );
            Log.e("111", "onResponse: "+data.toString() );

            //第一页 且 total = 0 代表无数据
            if (page == 1 && total == 0) {
                // Returning here skips loadMoreComplete and leaves the adapter contents unchanged.
                recycler.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                return;
            }
            recycler.loadMoreComplete();
            // Example: a total of 9 turns load-more off, so no further page request follows; a
            // total of 15 or more leaves it on.
            if (total < 15) {
                recycler.setLoadingMoreEnabled(false);
                recycler.noMoreLoading();
                if (page == 1) {
                    mAdapter.updateRes(data);
                } else {
                    mAdapter.addRes(data);
                }
            } else {
                if (page == 1) {
                    mAdapter.updateRes(data);
                } else {
                    mAdapter.addRes(data);
                }
            }
        }, volleyError -> {
            VolleyErrorUtils.showToast(this, volleyError);
            dismissLoadingDialog();
        });
        HttpTools.requestByGet(this, stringRequest);
    }

    @Override
    protected void initData() {

    }
    /**
     * Uses the views from the most recent onCreate; before any instance has been created, these
     * static fields are still null.
     */
    public static void showNoRes(){
        recycler.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
    }
}
