/*
 * Shows a list of practice papers and, when one is tapped, fetches that paper's questions from the
 * server and opens the exam screen. setupTitleBar, called from onCreate after the layout is shown,
 * attaches the adapter and the item-click handler. A tap first sets the shared AppStore.series,
 * which goes into the request URL. A non-empty response is stored in AppStore.questionList, its
 * ids are joined into AppStore.questionIds, and ExamMainActivity is started with From "0" and the
 * tapped position. The click handler reads the tapped item from AppStore.practiceList, so that
 * list must hold an entry at every index the list view shows.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.ExamInfoMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.AppStringRequest;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.utils.RequestHelper;

import app.core.ui.adapter.PracticeAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DoPracticeActivity extends TitleBarActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_practice_list);
        setTitleText("做练习");
        setReturnIcon(R.drawable.ic_back);
        setupTitleBar();
    }

    @Override
    protected void loadData() {

    }

    // 随机数
    private void randomizeSeries() {
        Random random = new Random();
        // nextInt(50) gives a value from 0 to 49 inclusive. It is stored in AppStore rather than
        // locally because the request URL below reads it back from there.
        AppStore.series = random.nextInt(50);
    }

    private void setupTitleBar() {
        listView = findViewById(R.id.practice_list_listview);
        listView.setAdapter(new PracticeAdapter2(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                showLoadingDialog();
                // Only items whose trimmed type is "1" get a random series; every other type fixes
                // series 0, so those papers always request the same question set.
                if (AppStore.practiceList.get(i).type.trim().equals("1")) {
                    randomizeSeries();
                } else {
                    AppStore.series = 0;
                }
                String url = "http://mobile.exam-app.example/ess/service/getpapernew?paperId=" + AppStore.practiceList.get(i).id + "&series=" + AppStore.series;
                RequestHelper.addRequest(DoPracticeActivity.this, new AppStringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The loading view is removed before parsing, so it closes even when the
                        // list comes back empty.
                        removeLoadingView();

                        Gson gson = new Gson();
                        List<ExamInfoMode> list = gson.fromJson(s, new TypeToken<ArrayList<ExamInfoMode>>() {
                        }.getType());
                        // An empty list changes no shared state and opens nothing, so the user
                        // stays on this list.
                        if (list.size() != 0) {
                            AppStore.questionList = list;
                            AppStore.questionIds = "";
                            // Joins the ids with commas and no leading comma, e.g. ids 7, 9, 12
                            // give "7,9,12"; index 0 is appended alone for that reason.
                            for (int index = 0; index < AppStore.questionList.size(); index++) {
                                if (index == 0) {
                                    AppStore.questionIds += AppStore.questionList.get(index).questionId;
                                } else {
                                    AppStore.questionIds += ("," + AppStore.questionList.get(index).questionId);
                                }
                            }
                            Intent intent = new Intent(DoPracticeActivity.this, ExamMainActivity.class);
                            intent.putExtra("From", "0");
                            // The tapped index is forwarded as "position" next to From "0".
                            intent.putExtra("position", i);
                            startActivity(intent);
                        }
                    }
                }, e -> showError(e)));
            }

            // The error path reports through the application context and closes the loading view,
            // mirroring the success path.
            private void showError(VolleyError e) {
                ErrorUtils.handleError(MyApplication.getAppContext(), e);
                removeLoadingView();
            }
        });
    }

}
