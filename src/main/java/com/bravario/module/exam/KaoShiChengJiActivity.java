/*
 * Result screen shown after an exam: on opening it POSTs the answers held in AppStore to the
 * commit service and shows the returned score, along with time used, question count and remaining
 * attempts taken from intent extras. getAnswerString turns AppStore.answerList and
 * AppStore.ExamInfo, which are read in parallel by the same index, into the answer payload. The
 * commit callback stores the parsed reply in mMode before posting to handler, which formats the
 * score from it. The retake button POSTs to a second service and, on code 200, restarts
 * ExamMainActivity with this screen's extras forwarded and the attempt count reduced by one.
 */
package com.bravario.module.exam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.common.BaseActivity;
import com.bravario.listener.TitleBarListener;
import com.bravario.mode.CanExamMode;
import com.bravario.mode.JiaoJuanMode;
import com.bravario.overall.AppStore;
import com.bravario.tools.CharsetStringRequeset;
import com.bravario.tools.HttpTools;
import com.bravario.tools.MyApplication;
import com.bravario.tools.VolleyErrorUtils;
import com.bravario.view.TitleBarUI;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class KaoShiChengJiActivity extends BaseActivity {

    /**
     * Parsed commit reply; its message field carries the score text that handler formats.
     */
    private JiaoJuanMode mMode;

    private TextView mTiMuZongShu, mTimeView, mChengJi, mShengYuCiShu, mTitleTv;
    private Button mJieShuKaoShi, mChongXinKaoShi;
    private TitleBarUI mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaoshichengji);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBarUI) findViewById(R.id.kaoshichengji_titlebar);
        mTimeView = (TextView) findViewById(R.id.kaoshichengji_time_tv);
        mTiMuZongShu = (TextView) findViewById(R.id.kaoshichengji_timuzongshu_tv);
        mChengJi = (TextView) findViewById(R.id.kaoshichengji_chengji_tv);
        mShengYuCiShu = (TextView) findViewById(R.id.kaoshichengji_shengyucishu_tv);
        mChongXinKaoShi = (Button) findViewById(R.id.kaoshichengji_chongxinkaoshi);
        mJieShuKaoShi = (Button) findViewById(R.id.kaoshichengji_jieshukaoshi);
        mTitleTv = (TextView) findViewById(R.id.kaoshichengji_title_tv);
        mTitleBar.setLeftImageResources(R.drawable.left);
        mTitleBar.setZhongjianText("考试结果");
        // "SpandTime" is in seconds. For example, 3725 gives 1 hour 2 minutes 5 seconds, 125 gives
        // 2 minutes 5 seconds, and 45 gives 45 seconds.
        int time = getIntent().getIntExtra("SpandTime", 0);
        String timeStr = "";
        if (time >= 3600) {
            timeStr += time / 3600 + "小时";
            timeStr += (time % 3600) / 60 + "分";
            timeStr += (time) % 60 + "秒";
        } else {
            if (time >= 60) {
                timeStr += time / 60 + "分";
                timeStr += (time) % 60 + "秒";
            } else {
                timeStr += time + "秒";
            }
        }
        mTimeView.setText("使用时间" + timeStr);
        mTitleTv.setText(getIntent().getStringExtra("Title"));
        // The total is the size of AppStore.answerList, so that list must already hold this exam's
        // answers.
        mTiMuZongShu.setText("题目总数" + AppStore.answerList.size());
        if (getIntent().getStringExtra("KaoShiCiShu") != null) {
            int kaoshicishu = Integer.parseInt(getIntent().getStringExtra("KaoShiCiShu"));
            // Shows one less than the passed count, counting the attempt just finished: "3"
            // displays 2. When the extra is absent, the text is left unchanged.
            mShengYuCiShu.setText("剩余考试次数" + (kaoshicishu - 1) + "次");
        }


        mChongXinKaoShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog("加载中");
                // The request is built as a POST, so its body comes from getParams below even
                // though it is sent through requestByGet.
                HttpTools.requestByGet(KaoShiChengJiActivity.this, new CharsetStringRequeset(Request.Method.POST, "http://mobile.exam-portal.example/ess/service/myexam/myExamAo!doComeExam.do", new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("CYX", response);
                        Gson mGson = new Gson();
                        CanExamMode mmode = mGson.fromJson(response, CanExamMode.class);
                        // Only code 200 starts a new attempt; any other code shows the server
                        // message as a toast and stays here.
                        if (mmode.code == 200) {
                            Intent examIntent = new Intent(KaoShiChengJiActivity.this, ExamMainActivity.class);
                            examIntent.putExtra("ExamId", getIntent().getStringExtra("ExamId"));
                            examIntent.putExtra("id", getIntent().getStringExtra("id"));
                            if (getIntent().getStringExtra("KaoShiCiShu") != null) {
                                // The reduced count is forwarded, so the next result screen
                                // subtracts again: "3" here becomes "2" there and displays 1.
                                int num = Integer.parseInt(getIntent().getStringExtra("KaoShiCiShu")) - 1;
                                examIntent.putExtra("KaoShiCiShu", num + "");
                            }
                            examIntent.putExtra("RandomType", getIntent().getStringExtra("RandomType"));
                            examIntent.putExtra("From", getIntent().getStringExtra("From"));
                            examIntent.putExtra("Title", getIntent().getStringExtra("Title"));
                            examIntent.putExtra("Time", getIntent().getIntExtra("Time", 0));
                            dismissDialog();
                            startActivity(examIntent);
                            // This screen is finished so going back from the new exam does not
                            // return to the old result.
                            finish();
                        } else {
                            Toast.makeText(KaoShiChengJiActivity.this, mmode.message, Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                        dismissDialog();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Retake parameters: the exam id extra, the account from MyApplication's
                        // user info and the "tpoint" value from AppStore.userInfo.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("examId", getIntent().getStringExtra("ExamId"));
                        map.put("userAccount", MyApplication.getUserInfo().userid);
                        map.put("myPoint", AppStore.userInfo.get("tpoint"));
                        return map;
                    }
                });
            }
        });


        mTitleBar.setListener(new TitleBarListener() {
            @Override
            public void zuobian() {
                finish();
            }

            @Override
            public void zhongjian() {

            }

            @Override
            public void youbian() {

            }
        });

        mJieShuKaoShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(KaoShiChengJiActivity.this);
                builder.setMessage("确定要退出考试吗?");
                builder.setTitle("提示");
                // Confirming opens ExamActivity without finishing this screen, while cancelling
                // only closes the dialog.
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(KaoShiChengJiActivity.this, ExamActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

            }
        });

    }


    private void initData() {
        // The loading dialog is dismissed on success, on a non-200 code and on a network error
        // alike.
        showDialog("数据加载中");
        Log.i("CYX", "http://mobile.exam-portal.example/ess/service/myexam/myExamAo!doCommitExam.do" + " ");
        HttpTools.requestByGet(KaoShiChengJiActivity.this, new CharsetStringRequeset(Request.Method.POST, "http://mobile.exam-portal.example/ess/service/myexam/myExamAo!doCommitExam.do", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("CYX", response);
                Gson mGson = new Gson();
                mMode = mGson.fromJson(response, JiaoJuanMode.class);
                // Only code 200 shows the score and the success toast; other codes just close the
                // dialog.
                if (mMode.code == 200) {
                    handler.sendEmptyMessage(0);
                    Toast.makeText(KaoShiChengJiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                dismissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Commit parameters: the answer payload is built by getAnswerString, and "series"
                // is AppStore.randomSize sent as text.
                Map<String, String> map = new HashMap<String, String>();
                map.put("domainCode", AppStore.userInfo.get("domainCode"));
                map.put("examId", getIntent().getStringExtra("ExamId"));
                map.put("myExamAnswer", getAnswerString());
                map.put("paperId", getIntent().getStringExtra("id"));
                map.put("series", AppStore.randomSize + "");
                map.put("userAccount", AppStore.user.data.userAccount);

                Log.i("domainCode", AppStore.userInfo.get("domainCode"));
                Log.i("examId", getIntent().getStringExtra("ExamId"));
                // getAnswerString is called again here, rebuilding the same string from AppStore
                // for the log.
                Log.i("myExamAnswer", getAnswerString());
                Log.i("paperId", getIntent().getStringExtra("id"));
                Log.i("series", AppStore.randomSize + "");
                Log.i("userAccount", AppStore.user.data.userAccount);

                Log.i("CYX", "走了");
                return map;
            }
        });


    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 得到分数 分 检查小数点
            if (mMode.message.indexOf(".") == -1) {
                mChengJi.setText(mMode.message);
            } else {
                String str = mMode.message;
                // Trailing zeros are dropped and then a bare trailing point: "85.50" becomes
                // "85.5" and "90.00" becomes "90".
                while (str.charAt(str.length() - 1) == '0') {
                    str = str.substring(0, str.length() - 1);
                }
                if (str.charAt(str.length() - 1) == '.') {
                    str = str.substring(0, str.length() - 1);
                }
                mChengJi.setText(str);
            }
            Log.i("CYX", mMode.message);
        }
    };

    /**
     * 获取回答的字符串
     */
    private String getAnswerString() {
        // Builds the answer text by hand from AppStore.answerList, with one {"questionId":...,
        // "answerNo":"..."} object per question. The questionId goes in unquoted, and
        // AppStore.ExamInfo is read at the same index i.
        String answer = "[";
        for (int i = 0; i < AppStore.answerList.size(); i++) {
            // An unanswered question, where selectId is null or empty, is sent with an empty
            // answerNo.
            if (AppStore.answerList.get(i).selectId == null || AppStore.answerList.get(i).selectId.equals("")) {
                answer = answer + "{\"questionId\":" + AppStore.answerList.get(i).questionId + ",\"answerNo\":\"" + "\"}";

            } else {
                String str = "";
                if (AppStore.ExamInfo.get(i).type.trim().equals("1")) {
                    // For type "1", selectId is a position in the comma-separated itemNo: with
                    // itemNo "A,B,C,D", selectId "2" gives "C".
                    str = AppStore.ExamInfo.get(i).itemNo.split(",")[Integer.parseInt(AppStore.answerList.get(i).selectId)];
                }
                if (AppStore.ExamInfo.get(i).type.trim().equals("2")) {
                    // For type "2", selectId is a comma list of positions mapped through itemNo
                    // and joined with commas: "0,2" over "A,B,C,D" gives "A,C".
                    String[] duoxuanStr = AppStore.answerList.get(i).selectId.split(",");
                    for (int j = 0; j < duoxuanStr.length; j++) {
                        if (j == 0) {
                            str = AppStore.ExamInfo.get(i).itemNo.split(",")[Integer.parseInt(duoxuanStr[j])];
                        } else {
                            str = str + "," + AppStore.ExamInfo.get(i).itemNo.split(",")[Integer.parseInt(duoxuanStr[j])];
                        }
                    }
                }
                if (AppStore.ExamInfo.get(i).type.trim().equals("3")) {
                    // For type "3", choice 0 is sent as "1" and any other choice as "0"; a type
                    // matching none of the three branches sends an empty answerNo.
                    if (Integer.parseInt(AppStore.answerList.get(i).selectId) == 0) {
                        str = "1";
                    } else {
                        str = "0";
                    }

                }
                answer = answer + "{\"questionId\":" + AppStore.answerList.get(i).questionId + ",\"answerNo\":\"" + str + "\"}";
            }
        }
        answer = answer + "]";
        return answer;
    }

}
