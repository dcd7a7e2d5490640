/*
 * Lists the user's exam records. onCreate sets up a vertical RecyclerView with an adapter that has
 * no data yet, shows a loading view and calls loadExamRecords. When a connection exists, that
 * method issues a GET for the user's exam list; otherwise it shows a toast. parseRecords converts
 * the JSON array into ExamRecordMode objects for the adapter. An empty array or any parse failure
 * shows the empty view and hides the list.
 */
package bravario.com.bravario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bravario.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import bravario.com.bravario.mode.ExamRecordMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.utils.NetworkUtils;
import bravario.com.bravario.utils.RequestHelper;

import app.core.ui.adapter.ExamRecordAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试档案
 */
public class ExamRecordActivity extends TitleBarActivity {
    private RecyclerView recordList;
    private ExamRecordAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_exam_record);
        setReturnIcon(R.drawable.ic_back);
        setTitleText("考试档案");
        emptyView = findViewById(R.id.my_exam_empty);
        recordList = findViewById(R.id.recycler_record);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recordList.setLayoutManager(layoutManager);
        // The adapter starts with null data; parseRecords supplies the list through setData.
        adapter = new ExamRecordAdapter(this, null);
        recordList.setAdapter(adapter);
        showLoadingDialog();
        loadExamRecords();
    }

    @Override
    protected void loadData() {

    }

    // 加载档案记录
    private void loadExamRecords() {
        if (NetworkUtils.isConnected(this)) {
            String url = "http://apps.exam-app.example/appbss/service/appUserExamService!getUserExamList.do?userAccount="
                    + AppStore.getUserAccount();
            String res = "getExamRecord: " + url;
            // The request runs asynchronously; parseRecords and showLoadError are the success and
            // error callbacks.
            RequestHelper.addRequest(this, new StringRequest(url, this::parseRecords, e -> showLoadError(e)));
            // The loading view is removed right after queueing, before any response arrives.
            removeLoadingView();
        } else {
            showToast("网络连接错误，请检查网络设置");
            removeLoadingView();
        }
    }

    // 解析档案表
    private void parseRecords(String response) {
        String res = "onResponse: " + response;
        try {
            // Malformed JSON, or JSON that is not an array, throws here and ends in the catch
            // below, which shows the empty view.
            JsonArray jsonArray = new JsonParser().parse(response).getAsJsonArray();
            Gson mGson = new Gson();
            List<ExamRecordMode> data = new ArrayList<>();
            // A zero-length array shows the empty view, and the adapter is left untouched.
            if (jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    ExamRecordMode object = mGson.fromJson(jsonArray.get(i), ExamRecordMode.class);
                    data.add(object);
                }
                adapter.setData(data);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            emptyView.setVisibility(View.VISIBLE);
            recordList.setVisibility(View.GONE);
        }
    }

    // 显示错误信息
    private void showLoadError(VolleyError error) {
        // Errors are reported with this activity as the context, and the loading view is closed.
        ErrorUtils.handleError(this, error);
        removeLoadingView();
    }

}
