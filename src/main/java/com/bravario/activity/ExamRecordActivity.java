/*
 * Lists the user's past exams. onCreate sets up a vertical RecyclerView with an adapter that has
 * no data yet, shows the loading dialog, and requests the exam list for AppStore.getUserAccount().
 * Each element of the returned JSON array is parsed by Gson into an ExamRecordMode and passed to
 * the adapter. An empty array or any parsing error hides the list and shows the empty label
 * instead. Without a network connection, only a toast is shown.
 */
package com.bravario.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravario.R;
import com.bravario.adapter.ExamRecordAdapter;
import com.bravario.mode.ExamRecordMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.HttpTools;
import com.bravario.utils.NetworkUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ExamRecordActivity extends TitleBarActivity {
    private RecyclerView mRecycler;
    private TextView empty;
    private ExamRecordAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_exam_record);
        setLeftDrawable(R.drawable.ic_back);
        setTitle("考试档案");
        empty = (TextView) findViewById(R.id.my_exam_empty);
        mRecycler = (RecyclerView)findViewById(R.id.recycler_record);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycler.setLayoutManager(linearLayoutManager);
        // The adapter starts with no data; updateRes supplies the records once the response
        // arrives.
        mAdapter = new ExamRecordAdapter(this, null);
        mRecycler.setAdapter(mAdapter);
        showLoadingdialog();
        getExamRecord();
    }

    private void getExamRecord() {
        // The network check runs first, so no request is queued while offline.
        if (NetworkUtils.isConnected(this)) {
            String url = "http://apps.lawstudy.example/appbss/service/appUserExamService!getUserExamList.do?userAccount=" + AppStore.getUserAccount();
            Log.e("111", "getExamRecord: " + url);
            HttpTools.requestByGet(this, new StringRequest(url, response -> {
                Log.e("111", "onResponse: " + response);
                try {
                    // A response that is not a JSON array throws here, and the catch below
                    // switches to the empty label.
                    JsonArray array = new JsonParser().parse(response).getAsJsonArray();
                    Gson gson = new Gson();
                    List<ExamRecordMode> list = new ArrayList<>();
                    if (array.size() > 0) {
                        for (int i = 0;i< array.size();i++){
                            list.add(gson.fromJson(array.get(i),ExamRecordMode.class));
                        }
                        // The adapter is updated only when at least one record was parsed.
                        mAdapter.updateRes(list);
                    }else {
                        empty.setVisibility(View.VISIBLE);
                        mRecycler.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    empty.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                }


            }, error -> {
                VolleyErrorUtils.showToast(this, error);
                dismissLoadingDialog();
            }));
            // This runs right after the request is handed to HttpTools, so the dialog closes
            // without waiting for the response. The error listener dismisses it again.
            dismissLoadingDialog();
        } else {
            showToast("网络连接错误，请检查网络设置");
            dismissLoadingDialog();
        }
    }


    @Override
    protected void initData() {

    }
}
