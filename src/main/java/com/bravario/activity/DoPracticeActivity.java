/*
 * Lists practice papers and, on a tap, fetches the chosen paper's questions and opens the exam
 * screen. The click handler reads AppStore.mLianXiList by the tapped position, so that list must
 * be in the same order as the adapter's rows. A successful response is stored in AppStore.ExamInfo
 * along with a comma-joined string of question ids before ExamMainActivity starts.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.PraticeListAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamInfoMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*
 * 做练习
 * */
public class DoPracticeActivity extends TitleBarActivity {
    private ListView mListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_practice_list);
        setTitle("做练习");
        setLeftDrawable(R.drawable.ic_back);
        initView();

    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.practice_list_listview);
        PraticeListAdapter mAdapter = new PraticeListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long index) {

                // The loading overlay is removed in both the success and the error callback.
                showLoadingdialog();

                // Papers of type "1" ask for a random series from 0 to 49; all others use series
                // 0.
                if (AppStore.mLianXiList.get(pos).type.trim().equals("1")) {
                    getRandomSize();
                } else {
                    AppStore.randomSize = 0;
                }
                String path = "http://mobile.lawportal.example/ess/service/getpapernew?paperId=" + AppStore.mLianXiList.get(pos).id
                        + "&series=" + AppStore.randomSize + "&userAccount=" + MyApplication.getUserInfo().userid;
                Log.e("\uD83C\uDF08", "\uD83C\uDF08" + path);
                // The session id is appended after the URL is logged.
                path = path + "&ssid=" + SpUtil.getData("sid");
                HttpTools.requestByGet(DoPracticeActivity.this, new CharsetStringRequeset(path, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        Log.i("CYX", response);
                        Gson mGson = new Gson();
                        List<ExamInfoMode> mList_Renmian = null;
                        try {
                            mList_Renmian = mGson.fromJson(response, new TypeToken<ArrayList<ExamInfoMode>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            Log.e("CYX", "parse paper failed", e);
                        }
                        // An empty or unparseable response only removes the overlay, and nothing
                        // opens.
                        if (mList_Renmian != null && mList_Renmian.size() != 0) {

                            AppStore.ExamInfo = mList_Renmian;
                            AppStore.questionId = "";
                            // Joins the ids in order without a trailing comma, e.g. 11, 12, 13
                            // becomes "11,12,13".
                            for (int i = 0; i < AppStore.ExamInfo.size(); i++) {
                                if (i == 0) {
                                    AppStore.questionId = AppStore.questionId + AppStore.ExamInfo.get(i).questionId;

                                } else {
                                    AppStore.questionId = AppStore.questionId + "," + AppStore.ExamInfo.get(i).questionId;
                                }
                            }
                            Intent mExamIntent = new Intent(DoPracticeActivity.this, ExamMainActivity.class);
                            // ExamMainActivity receives the source flag "0" and the tapped
                            // position.
                            mExamIntent.putExtra("From", "0");
                            mExamIntent.putExtra("position", pos);
                            startActivity(mExamIntent);
                        }
                    }
                }, error -> {
                    VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                    dismissLoadingDialog();
                }));
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * nextInt(50) gives 0 to 49 inclusive, which is stored in AppStore.randomSize and sent as the
     * series parameter.
     */
    private void getRandomSize() {
        Random mRandom = new Random();
        int index = mRandom.nextInt(50);
        AppStore.randomSize = index;
    }

}
