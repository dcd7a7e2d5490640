/*
 * Shows the notice before an exam starts: question counts and points per type, attempt counts,
 * best score and exam settings, plus a button that asks the server to admit the user. onCreate
 * reads the best-score extra, sets AppStore.series from the RandomType and From extras, shows a
 * loading view and requests the paper's questions. A non-empty response goes into
 * AppStore.questionList, and a message to the Handler triggers tallying by type, building
 * AppStore.questionIds, inflating the real layout and filling it. The views exist only after that
 * layout is inflated, so setupTitleBar must run before any text is set. The start button posts to
 * doComeExam; a code of 200 opens ExamMainActivity, and any other code shows the server message in
 * a toast.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.CanExamMode;
import bravario.com.bravario.mode.ExamInfoMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.AppStringRequest;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 考试提醒
 */
public class ExamNotifyActivity extends TitleBarActivity {

    private final String logTag = "ExamNotifyActivity";

    private TextView examNameTv;//考试名称
    private TextView examTypeTv;//考试类型
    private TextView examPointTv;//考试积分
    private TextView passScoreTv;//及格分数
    private TextView timeTv;//考试时间
    private TextView pointTv;//积分
    private Button startButton;
    private ImageView iconImg;
    private TextView judgeNumTv;
    private TextView judgeScoreTv;
    private TextView singleNumTv;
    private TextView singleScoreTv;
    private TextView multiNumTv;
    private TextView multiScoreTv;
    private TextView nameTv;
    private TextView maxScoreTv;//最高成绩
    private TextView doneTv;//已考
    private TextView remainingTv;// 剩余
    /**
     * Taken from the "examResultScore" extra, defaulting to 0; it is shown when the views are
     * bound.
     */
    private double examMaxScore = 0.0;
    /**
     * These totals and counts are reset at the start of each Handler message, so a repeated
     * message does not add twice.
     */
    private double singleScore = 0.0;
    private double multiScore = 0.0;
    private double judgeScore = 0.0;
    private int singleCount = 0;
    private int multiCount = 0;
    private int judgeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("考试提醒");
        // This is read before loadData because setupTitleBar later shows it.
        examMaxScore = getIntent().getDoubleExtra("examResultScore", 0);
        setReturnIcon(R.drawable.ic_back);
        initRandomSeries();
        // Only a loading view is shown here; showExamInfo inflates the real layout once data
        // arrives.
        showLoadingView();
        loadData();
    }

    private void initRandomSeries() {
        // The intent must carry RandomType, and also From when RandomType is "1". From "1" (a
        // retake from the result screen) draws 0 to 49; any other From draws 0 to 499; any type
        // other than "1" fixes the series at 0.
        if (getIntent().getStringExtra("RandomType").trim().equals("1")) {
            Random random = new Random();
            if (getIntent().getStringExtra("From").equals("1")) {
                AppStore.series = random.nextInt(50);
            } else {
                AppStore.series = random.nextInt(500);
            }
        } else {
            AppStore.series = 0;
        }
    }

    @Override
    protected void loadData() {
        // Uses the series chosen by initRandomSeries, which onCreate runs first.
        String url = "http://mobile.exam-app.example/ess/service/getpapernew?paperId=" +
                AppStore.currentExam.examPaperId + "&series=" + AppStore.series;
        RequestHelper.addRequest(ExamNotifyActivity.this, new AppStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                List list = new Gson().fromJson(s, new TypeToken<ArrayList<ExamInfoMode>>() {
                }.getType());
                // An empty list leaves the loading view up, and nothing more happens.
                if (list.size() != 0) {
                    AppStore.questionList = list;
                    // handleMessage ignores msg.what, so this message simply triggers the tally
                    // and the display.
                    handler.sendEmptyMessage(-2);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorView(volleyError);
            }
        }));
    }

    /**
     * Created during field initialization with the no-argument constructor, so it binds to the
     * looper of the thread building the activity, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            singleScore = multiScore = judgeScore = 0;
            singleCount = multiCount = judgeCount = 0;
            for (int index = 0; index < AppStore.questionList.size(); index++) {
                // Types "1", "2" and "3" go to the single, multi and judge fields; any other type
                // is left out of the totals but still appears in questionIds.
                if (AppStore.questionList.get(index).type.trim().equals("1")) {
                    singleCount++;
                    // The score is a string; a non-numeric value makes parseDouble throw.
                    singleScore += Double.parseDouble(AppStore.questionList.get(index).score);
                }
                if (AppStore.questionList.get(index).type.trim().equals("2")) {
                    multiCount++;
                    multiScore += Double.parseDouble(AppStore.questionList.get(index).score);
                }
                if (AppStore.questionList.get(index).type.trim().equals("3")) {
                    judgeCount++;
                    judgeScore += Double.parseDouble(AppStore.questionList.get(index).score);
                }
            }
            // The same comma join as the practice screen, e.g. 7, 9, 12 give "7,9,12".
            AppStore.questionIds = "";
            for (int i = 0; i < AppStore.questionList.size(); i++) {
                if (i == 0) {
                    AppStore.questionIds += AppStore.questionList.get(i).questionId;
                } else {
                    AppStore.questionIds += (("," + AppStore.questionList.get(i).questionId));
                }
            }
            showExamInfo();
        }
    };

    /**
     * Right-aligns a score in three characters, using spaces for leading zeros. For example, 85
     * gives " 85", 7 gives "  7" and 105 gives "105". A value of 1000 or more makes the hundreds
     * part two or more digits, so 1234 gives "1234".
     */
    private String formatScore(int score) {
        StringBuilder formatScore = new StringBuilder();
        int hundredInt = score / 100;
        formatScore.append(hundredInt == 0 ? " " : hundredInt);
        int tenInt = (score % 100) / 10;
        // A zero tens digit becomes a space only when the hundreds digit is also zero; otherwise
        // it stays "0", so 105 keeps its middle zero.
        formatScore.append(tenInt == 0 ? hundredInt == 0 ? " " : "0" : tenInt);
        formatScore.append(score % 10);
        return formatScore.toString();
    }

    private void showExamInfo() {
        // The layout is inflated only now, so setupTitleBar must bind the views before any setText
        // below.
        showLayout(R.layout.activity_exam_notify);
        setupTitleBar();
        singleNumTv.setText(singleCount + "题");
        // The int cast truncates, e.g. 2.5 points shows as "2分".
        singleScoreTv.setText((int) singleScore + "分");
        multiNumTv.setText(multiCount + "题");
        multiScoreTv.setText((int) multiScore + "分");
        judgeScoreTv.setText((int) judgeScore + "分");
        judgeNumTv.setText(judgeCount + "题");
        nameTv.setText(AppStore.userInfo.get("userName"));
        examNameTv.setText(AppStore.currentExam.examName);
        doneTv.setText(AppStore.currentExam.examJoinNum + "");
        // No minus one here, because this screen comes before the attempt; 3 allowed and 1
        // recorded shows 2.
        remainingTv.setText((AppStore.currentExam.examCommitNum - AppStore.currentExam.examJoinNum) + "");
        examPointTv.setText(AppStore.currentExam.examScore + "分");
        timeTv.setText(AppStore.currentExam.examTime + "分钟");
        pointTv.setText(AppStore.userInfo.get("tpoint"));
        passScoreTv.setText(AppStore.currentExam.examPassScore + "分");
    }

    private void setupTitleBar() {
        nameTv = findView(R.id.exam_notify_name_tv);
        maxScoreTv = findView(R.id.maxcode);
        // The best score is set during binding, from the extra read in onCreate.
        maxScoreTv.setText("当前最高成绩为" + examMaxScore + "分");
        doneTv = findView(R.id.exam_notify_yikao_tv);
        remainingTv = findView(R.id.exam_notify_shengyu_tv);
        examNameTv = findView(R.id.exam_notify_examname_tv);
        examTypeTv = findView(R.id.exam_notify_examtype_tv);
        pointTv = findView(R.id.exam_notify_point_tv);
        examPointTv = findView(R.id.exam_notify_exampoint_tv);
        timeTv = findView(R.id.exam_notify_time_tv);
        passScoreTv = findView(R.id.exam_notify_jigepoint_tv);
        startButton = findView(R.id.exma_notify_startexam_btn);
        iconImg = findViewById(R.id.exam_notify_icon_img);
        judgeNumTv = findViewById(R.id.exam_notify_examtype_panduan_num);
        judgeScoreTv = findViewById(R.id.exam_notify_examtype_panduan_sorce);
        singleNumTv = findViewById(R.id.exam_notify_examtype_danxuan_num);
        singleScoreTv = findViewById(R.id.exam_notify_examtype_danxuan_sorce);
        multiNumTv = findViewById(R.id.exam_notify_examtype_duoxuan_num);
        multiScoreTv = findViewById(R.id.exam_notify_examtype_duoxuan_sorce);

        // The avatar is loaded only when a non-empty image URL exists; the key query parameter
        // comes from TimeUtils.getImageKey.
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            ImageUtils.loadImage(this, AppStore.userInfo.get("imageUrl") + "?key="
                    + TimeUtils.getImageKey(), iconImg);
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
                String url = "http://mobile.exam-app.example/ess/service/myexam/myExamAo!doComeExam.do";
                // Method 1 is Volley's POST, and the form body comes from getParams below.
                RequestHelper.addRequest(ExamNotifyActivity.this, new AppStringRequest(1, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String res = "response: " + response;
                        CanExamMode mode;
                        Gson gson = new Gson();
                        mode = gson.fromJson(response, CanExamMode.class);
                        if (mode.code == 200) {
                            Intent intent = new Intent(ExamNotifyActivity.this, ExamMainActivity.class);
                            intent.putExtra("ExamId", AppStore.currentExam.id + "");
                            intent.putExtra("examPaperId", AppStore.currentExam.examPaperId + "");
                            intent.putExtra("RandomType", getIntent().getStringExtra("RandomType") + "");
                            intent.putExtra("From", getIntent().getStringExtra("From"));
                            // The exam time is converted from minutes to seconds, e.g. 90 gives
                            // 5400.
                            intent.putExtra("Time", AppStore.currentExam.examTime * 60);
                            startActivity(intent);
                            // Finishing means back from the exam does not return to this notice.
                            finish();
                        } else {
                            // Every "积分" in the server message is replaced with the text stored
                            // under "fx_setContent" before it is shown.
                            String s = PreferenceUtils2.getString("fx_setContent");
                            String textShow = mode.message.replace("积分", s);
                            Toast.makeText(ExamNotifyActivity.this, textShow, Toast.LENGTH_SHORT).show();
                            // The loading view is removed only on this path; the success path
                            // finishes the activity instead.
                            removeLoadingView();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        ErrorUtils.handleError(MyApplication.getAppContext(), e);
                        removeLoadingView();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("examId", AppStore.currentExam.id + "");
                        String userid = MyApplication.getUserInfo().userid;
                        map.put("userAccount", MyApplication.getUserInfo().userid);
                        String myPoint = AppStore.userInfo.get("tpoint");
                        // A missing or empty point value is sent as "0".
                        if (TextUtils.isEmpty(myPoint)) {
                            myPoint = "0";
                        }
                        map.put("myPoint", myPoint);
                        return map;
                    }
                });
            }
        });
    }

}
