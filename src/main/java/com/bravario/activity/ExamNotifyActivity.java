/*
 * Prepares the pre-exam notice screen. onCreate picks a paper series number, shows a loading
 * layout and requests the paper. When the response parses into a non-empty list, the questions go
 * into AppStore.ExamInfo and a message is posted to the handler. The handler totals the count and
 * score for each question type, builds AppStore.questionId, and calls setData, which inflates the
 * real layout and fills it. The start button then posts an eligibility request; on code 200 it
 * opens ExamMainActivity, and otherwise it shows the server message. All exam and user state is
 * read from AppStore static fields shared with the other exam screens.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.mode.CanExamMode;
import com.bravario.mode.ExamInfoMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.utils.image.ImageUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ExamNotifyActivity extends TitleBarActivity {
    private final String TAG = "ExamNotifyActivity";
    private TextView mNameTv;
    private TextView mYiKaoTv;
    private TextView mWeiKaoTv;
    private TextView mExamNametv;
    private TextView mExamTypeTv;
    private TextView mPointTv;
    private TextView mExamPointTv;
    private TextView mTimeTv;
    private TextView mJiGePointTv;
    private TextView mPanDuanNumTv;
    private TextView mPanDuanTv;
    private TextView mDanXuanNumTv;
    private TextView mDanXuanTv;
    private TextView mDuoXuanNumTv;
    private TextView mDuoXuanTv;
    private ImageView mIconImg;
    private Button mExamButton;
    /**
     * These are per-type score totals and question counts. The handler fills them, and setData
     * reads them.
     */
    private double DanXuan = 0;
    private double DuoXuan = 0;
    private double PanDuan = 0;
    private int DanXuanNum = 0;
    private int DuoXuanNum = 0;
    private int PanDuanNum = 0;
    private double examResultScore = 0;
    private TextView maxcode;
    /**
     * It is built with the no-argument constructor while the activity is created, so it runs on
     * the main thread, where setData may touch views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // The totals are cleared first so that a second message does not add on top of an
            // earlier paper.
            DanXuan = 0;
            DuoXuan = 0;
            PanDuan = 0;
            DanXuanNum = 0;
            DuoXuanNum = 0;
            PanDuanNum = 0;
            // For example, two type "1" questions worth 2.0 each plus one type "3" question worth
            // 1.0 give DanXuanNum 2, DanXuan 4.0, PanDuanNum 1 and PanDuan 1.0. Other type codes
            // are not counted. A score that is not numeric makes parseDouble throw.
            for (int i = 0; i < AppStore.ExamInfo.size(); i++) {
                //题目类型  “1”代表单选题  “2”代表多选题，“3”代表判断题
                if (AppStore.ExamInfo.get(i).type.trim().equals("1")) {
                    DanXuanNum++;
                    DanXuan += Double.parseDouble(AppStore.ExamInfo.get(i).score);
                }
                if (AppStore.ExamInfo.get(i).type.trim().equals("2")) {
                    DuoXuanNum++;
                    DuoXuan += Double.parseDouble(AppStore.ExamInfo.get(i).score);
                }
                if (AppStore.ExamInfo.get(i).type.trim().equals("3")) {
                    PanDuanNum++;
                    PanDuan += Double.parseDouble(AppStore.ExamInfo.get(i).score);
                }
            }
            // This rebuilds the shared id list from scratch, with a comma before every id except
            // the first. For example, ids 11, 12 and 13 give "11,12,13".
            AppStore.questionId = "";
            for (int i = 0; i < AppStore.ExamInfo.size(); i++) {
                if (i == 0) {
                    AppStore.questionId = AppStore.questionId + AppStore.ExamInfo.get(i).questionId;
                } else {
                    AppStore.questionId = AppStore.questionId + "," + AppStore.ExamInfo.get(i).questionId;
                }
            }
            setData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("考试提醒");
        // The value is 0.0 when the extra is absent. initView later shows it as the current best
        // score.
        examResultScore = getIntent().getDoubleExtra("examResultScore", 0.0);
        setLeftDrawable(R.drawable.ic_back);
        // This must run before initData, because the paper URL reads AppStore.randomSize.
        getRandomSize();
        // The loading layout stays until setData swaps in the real content view.
        setLoadingLayout();
        initData();
    }

    private void initView() {

        mNameTv = (TextView) findView(R.id.exam_notify_name_tv);
        maxcode = (TextView) findView(R.id.maxcode);
        maxcode.setText("当前最高成绩为" + examResultScore + "分");
        mYiKaoTv = (TextView) findView(R.id.exam_notify_yikao_tv);
        mWeiKaoTv = (TextView) findView(R.id.exam_notify_shengyu_tv);
        mExamNametv = (TextView) findView(R.id.exam_notify_examname_tv);
        mExamTypeTv = (TextView) findView(R.id.exam_notify_examtype_tv);
        mPointTv = (TextView) findView(R.id.exam_notify_point_tv);
        mExamPointTv = (TextView) findView(R.id.exam_notify_exampoint_tv);
        mTimeTv = (TextView) findView(R.id.exam_notify_time_tv);
        mJiGePointTv = (TextView) findView(R.id.exam_notify_jigepoint_tv);
        mExamButton = (Button) findView(R.id.exma_notify_startexam_btn);
        mIconImg = (ImageView) findViewById(R.id.exam_notify_icon_img);
        mPanDuanNumTv = (TextView) findViewById(R.id.exam_notify_examtype_panduan_num);
        mPanDuanTv = (TextView) findViewById(R.id.exam_notify_examtype_panduan_sorce);
        mDanXuanNumTv = (TextView) findViewById(R.id.exam_notify_examtype_danxuan_num);
        mDanXuanTv = (TextView) findViewById(R.id.exam_notify_examtype_danxuan_sorce);
        mDuoXuanNumTv = (TextView) findViewById(R.id.exam_notify_examtype_duoxuan_num);
        mDuoXuanTv = (TextView) findViewById(R.id.exam_notify_examtype_duoxuan_sorce);
        // The time query string gives the image loader a new URL on each visit.
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            ImageUtil.getImage(this, AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.getStrNowTime(), mIconImg);
        }
        mExamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingdialog();
                // The request is passed to requestByGet but built with Request.Method.POST, so
                // Volley sends the map from getParams as the form body.
                HttpTools.requestByGet(ExamNotifyActivity.this, new CharsetStringRequeset(Request.Method.POST,
                        "http://mobile.lawstudy.example/ess/service/myexam/myExamAo!doComeExam.do",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e(TAG, "response: " + response);
                                CanExamMode canExamMode = new Gson().fromJson(response, CanExamMode.class);
                                if (canExamMode.code == 200) {
                                    Intent intent = new Intent(ExamNotifyActivity.this, ExamMainActivity.class);
                                    intent.putExtra("ExamId", "" + AppStore.mExamMode.id);
                                    intent.putExtra("examPaperId", "" + AppStore.mExamMode.examPaperId);
                                    // RandomType and From are forwarded unchanged from this
                                    // screen's own intent.
                                    intent.putExtra("RandomType", "" + getIntent().getStringExtra("RandomType"));
                                    intent.putExtra("From",getIntent().getStringExtra("From"));
                                    // examTime is in minutes, and the exam screen receives
                                    // seconds; for example, 90 becomes 5400.
                                    intent.putExtra("Time", AppStore.mExamMode.examTime * 60);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Every "积分" in the server message is replaced with the text
                                    // stored under "fx_setContent" before the toast is shown.
                                    String content = canExamMode.message.replace("积分", SpUtil.getData("fx_setContent"));
                                    Toast.makeText(ExamNotifyActivity.this, content, Toast.LENGTH_SHORT).show();
                                    // The loading dialog is dismissed only on refusal. On success
                                    // the activity finishes instead.
                                    dismissLoadingDialog();
                                }

                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyErrorUtils.showToast(MyApplication.getContext(),error);
                        dismissLoadingDialog();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("examId",""+AppStore.mExamMode.id);
                        String userid =MyApplication.getUserInfo().userid;
                        String points = AppStore.userInfo.get("tpoint");
                        map.put("userAccount", MyApplication.getUserInfo().userid);
                        // TextUtils.isEmpty treats null and "" the same way, so either one is sent
                        // as "0".
                        if (TextUtils.isEmpty(points)) {
                            points = "0";
                        }
                        map.put("myPoint", points);
                        map.put("ssid", SpUtil.getData("sid"));
                        return map;
                    }
                });

            }
        });
    }

    private void setData() {
        // The content view is inflated here, not in onCreate, so the views exist only after the
        // first handler message. initView must follow.
        setMyContentView(R.layout.activity_exam_notify);
        initView();
        mDanXuanNumTv.setText(DanXuanNum + "题");
        // The int cast truncates; for example, 12.5 is shown as "12分".
        mDanXuanTv.setText((int) DanXuan + "分");
        mDuoXuanNumTv.setText(DuoXuanNum + "题");
        mDuoXuanTv.setText((int) DuoXuan + "分");
        mPanDuanTv.setText((int) PanDuan + "分");
        mPanDuanNumTv.setText(PanDuanNum + "题");

        mNameTv.setText(((String) AppStore.userInfo.get("userName")));
        mExamNametv.setText(AppStore.mExamMode.examName);
        mYiKaoTv.setText(AppStore.mExamMode.examJoinNum + "");
        // No −1 is needed here, because a retake has already raised examJoinNum. For example, 3
        // allowed with 2 joined shows 1.
        mWeiKaoTv.setText((AppStore.mExamMode.examCommitNum - AppStore.mExamMode.examJoinNum) + "");
        mExamPointTv.setText(AppStore.mExamMode.examScore + "分");
        mTimeTv.setText(AppStore.mExamMode.examTime + "分钟");
        mPointTv.setText(AppStore.userInfo.get("tpoint"));
        mJiGePointTv.setText(AppStore.mExamMode.examPassScore + "分");
        Log.i("CYX", "setData");
    }

    @Override
    protected void initData() {
        // series carries AppStore.randomSize, which is 0 when the paper is not random.
        String url = "http://mobile.lawstudy.example/ess/service/getpapernew" + "?paperId=" + AppStore.mExamMode.examPaperId + "&series=" + AppStore.randomSize;

        HttpTools.requestByGet(this, new CharsetStringRequeset(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("CYX", response);
                        Gson gson = new Gson();
                        List<ExamInfoMode> list = null;
                        try {
                            // A parse failure is logged and leaves list null. Like an empty list,
                            // this posts nothing, so the loading layout stays.
                            list = gson.fromJson(response, new TypeToken<ArrayList<ExamInfoMode>>() {
                            }.getType());
                        } catch (JsonSyntaxException e) {
                            Log.e("CYX", "parse paper failed", e);
                        }
                        if (list != null && list.size() != 0) {
                            AppStore.ExamInfo = list;
                            // The handler does not inspect the message's what value; any message
                            // triggers the recount.
                            handler.sendEmptyMessage(-002);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onError(error);
            }
        }));
    }


    private void getRandomSize() {
        // RandomType "1" means a random paper. Any other value fixes the series at 0.
        if (getIntent().getStringExtra("RandomType").trim().equals("1")) {
            Random random = new Random();
            // 随机试卷：从成绩页重考时随机序号取较小范围
            if (getIntent().getStringExtra("From").equals("1")){
                // nextInt(50) gives 0–49 for a retake coming from the result screen, and
                // nextInt(500) gives 0–499 otherwise.
                AppStore.randomSize = random.nextInt(50);
            }else {
                AppStore.randomSize = random.nextInt(500);
            }

        } else {
            AppStore.randomSize = 0;
        }
    }

    /**
     * Formats a number as digits, with leading zero places shown as spaces. For example, 7 gives "
     * 7", 42 gives " 42", 100 gives "100", and 105 gives "105". A value of 1000 or more keeps
     * every digit of the hundreds part; for example, 1234 gives "1234".
     */
    private String getTypeString(int type) {
        String result = "";
        int hundreds = (type / 100);
        if (hundreds == 0) {
            result = " ";
        } else {
            result = "" + hundreds;
        }
        // A zero tens digit becomes a space only when the hundreds part is also zero, so 105 keeps
        // its inner "0".
        int deca = (type % 100) / 10;
        if (deca == 0) {
            if (hundreds == 0) {
                result = result + " ";
            } else {
                result = result + "0";
            }
        } else {
            result = result + deca;
        }

        int units = (type % 10);
        result = result + units;

        return result;

    }

}
