/*
 * Shows the results screen after a practice run. It first grades every question in the AppStore
 * lists that other screens fill, and shows counts, score and time taken from the launching intent.
 * It then chains Handler messages: message 1 fetches the point rules, message 2 picks the points
 * for the score and fetches the user's point record, and message 100 shows the points text. The
 * three buttons reopen ExamMainActivity in one of three ways: with a newly fetched paper, with the
 * full list for review, or with only wrong and unanswered questions. The wrong-only mode swaps
 * filtered lists into AppStore after saving the full ones so restoreAppStore can put them back.
 * onCreate must bind views before loadData writes to them, and must read the attendance flag
 * before deciding whether to save the record.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bravario.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.dbmode.PracticeDBMode;
import bravario.com.bravario.mode.ExamAnswerMode;
import bravario.com.bravario.mode.ExamInfoMode;
import bravario.com.bravario.mode.ExamQuestionMode;
import bravario.com.bravario.mode.LianXiAnswerMode;
import bravario.com.bravario.mode.LianXiDaAnMode;
import bravario.com.bravario.mode.StudyMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.RequestHelper;
import bravario.com.bravario.utils.PreferenceUtils2;
import bravario.com.bravario.utils.StringGetRequest;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.utils.VersionUtils;
import bravario.com.bravario.utils.ErrorUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Reads and writes the static lists in AppStore directly, so every method here assumes those lists
 * share one index per question.
 */
public class PracticeCjActivity extends TitleBarActivity {
    private TextView userNameView;
    private TextView pointView;
    private TextView scoreView;
    private TextView thisPointView;
    private TextView timeView;
    private TextView correctCountView;
    private TextView wrongCountView;
    private TextView unansweredView;
    private ImageView iconImage;
    private LinearLayout reviewWrongLayout;
    private LinearLayout retryLayout;
    private LinearLayout reviewPracticeLayout;
    private ImageView pointImage;
    private TextView descriptionView;
    /**
     * Score from the "defen" extra; message 2 compares it against the tier thresholds and the
     * point post truncates it to an int.
     */
    private double score = 0;
    private int rightCount = 0;
    private int wrongCount = 0;
    private int unansweredCount = 0;
    /**
     * Points for this run, taken from the highest tier whose threshold the score reaches; 0 means
     * the score is below every threshold, or no tier has been checked yet.
     */
    private double expPoint = 0;
    /**
     * Concatenated with pointCode into the rules query; each retry drops three characters here and
     * adds "000" there, so the combined code keeps its length, e.g. "110101" + "" becomes "110" +
     * "000".
     */
    private String domainCode = "";
    private String pointCode = "";
    /**
     * Filled from the rules response: "exevald" holds the score tiers and "exevalb" the daily
     * point cap that message 2 reads.
     */
    private Map<String, String> pointMap = new HashMap<String, String>();
    private Spannable scoreText;
    /**
     * "threshold,points" pairs from "exevald", sorted by ascending threshold in message 2.
     */
    private String[] scoreItems;
    /**
     * Set while a new paper is being fetched so repeated taps on retry send only one request.
     */
    private boolean isFetching = false;
    boolean isAttendance;

    /**
     * Copies of the full AppStore lists, kept while filterWrongQuestions has replaced them with
     * filtered ones; all stay null until the first wrong-question review.
     */
    private String itemIds = null;
    private List<LianXiDaAnMode> savedAnswers;
    private List<LianXiAnswerMode> savedResults;
    private List<ExamQuestionMode> savedQuestions;
    private List<ExamAnswerMode> savedUserAnswers;
    private List<Integer> savedResultFlags;
    public List<ExamInfoMode> savedItems;

    // 1: load the base point rules, 2: compute the points of this practice, 100: show them
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Queries rules for the combined domain and point code; errors go to ErrorUtils
                // and end the chain without a points text.
                RequestHelper.addRequest(PracticeCjActivity.this, new StringGetRequest("http://mobile.service.example/pss/service/getBasepoint?targetDomainCode=" + domainCode + pointCode, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A single-line response means no rules exist for this code, so the else
                        // branch retries one level up.
                        if (response.split("\n").length > 1) {
                            String[] split = response.split("\n");
                            for (int i = 0; split.length > (4 * i) + 4; i++) {
                                String str1 = split[(4 * i) + 2];
                                String str2 = split[(4 * i) + 4];
                                pointMap.put(split[(4 * i) + 2].trim(), split[(4 * i) + 4].trim());
                            }
                            messageHandler.sendEmptyMessage(2);
                        } else if (domainCode.length() >= 3) {
                            // no rules for this domain, retry with the parent domain
                            domainCode = domainCode.substring(0, domainCode.length() - 3);
                            pointCode += "000";
                            // Once domainCode is shorter than three characters and still has no
                            // rules, no further message is sent and the points text is never set.
                            messageHandler.sendEmptyMessage(1);
                        }
                    }
                }, error -> ErrorUtils.handle(MyApplication.getAppContext(), error)));

            } else if (msg.what == 2) {
                // Requires "exevald" in the map; its value is a semicolon-separated list of
                // "threshold,points" pairs.
                scoreItems = pointMap.get("exevald").split(";");
                int length = scoreItems.length;
                // Exchange sort by integer threshold, e.g. "60,2;0,0;80,5" becomes
                // "0,0;60,2;80,5", so the next loop can overwrite on each reached tier.
                for (int i = 0; i < length; i++) {
                    for (int j = i + 1; j < length; j++) {
                        if (Integer.parseInt(scoreItems[i].split(",")[0]) - Integer.parseInt(scoreItems[j].split(",")[0]) > 0) {
                            String temp = scoreItems[i];
                            scoreItems[i] = scoreItems[j];
                            scoreItems[j] = temp;
                        }
                    }
                }
                // Because thresholds ascend, the last one the score reaches wins: with the tiers
                // above, a score of 75 gives expPoint 2 and a score of 50 gives 0.
                for (int i = 0; i < length; i++) {
                    if (score >= Double.parseDouble("" + scoreItems[i].split(",")[0])) {
                        expPoint = Double.parseDouble("" + scoreItems[i].split(",")[1]);
                    }
                }
                // Fetches the user's point record, a CRLF-separated list whose entry 10 is read as
                // points already earned today.
                RequestHelper.addRequest(PracticeCjActivity.this, new StringGetRequest("http://mobile.service.example/pss/service/getpoint?type=mypoint&userAccount=" + MyApplication.getUser().userid, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String trimmed = response.trim();
                        String[] split = trimmed.split("\r\n");
                        // Each line containing "-1" gets an extra "0" entry after it, which shifts
                        // all later entries down one index before entry 10 is read.
                        if (trimmed.contains("-1")) {
                            List<String> list = new ArrayList<String>();
                            for (String str : split) {
                                list.add(str);
                                if (str.contains("-1")) {
                                    list.add("0");
                                }
                            }
                            split = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                split[i] = list.get(i);
                            }
                        }
                        String value = split[10];
                        String points = pointMap.get("exevalb");
                        // When earned plus new points reach the cap "exevalb", the text shows only
                        // what was left under the cap, e.g. cap 10, earned 8.7, new 5 gives 1.3.
                        if (Double.parseDouble(split[10]) + expPoint >= Double.parseDouble(pointMap.get("exevalb")) && expPoint != 0) {
                            String fx_setContent = PreferenceUtils2.getString("fx_setContent");
                            String text = "您本次练习所获" + fx_setContent + "为" + subtractScores(Double.parseDouble(pointMap.get("exevalb")), Double.parseDouble(split[10])) + ",已达到每日练习" + PreferenceUtils2.getString("fx_setContent") + "上限";
                            scoreText = new SpannableStringBuilder(text);
                            // The blue span starts at the fixed offset 10, which lands on the
                            // number only when the fx_setContent preference is two characters long
                            // (7 + 2 + 1).
                            scoreText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.curse_text_blue)), 10, text.indexOf(",已达到每日练习" + PreferenceUtils2.getString("fx_setContent") + "上限"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        } else if (expPoint == 0) {
                            // When the lowest tier's threshold is "0", no text is built for zero
                            // points and scoreText keeps its earlier value.
                            if(!scoreItems[0].split(",")[0].equals("0")){
                                String fx_setContent = PreferenceUtils2.getString("fx_setContent");
                                scoreText = new SpannableStringBuilder("您本次练习所获" + fx_setContent + "0,练习成绩未满" + scoreItems[0].split(",")[0] + "分");
                                // Colours the threshold digits between "未满" and the final
                                // character, and separately the single character at offset 9.
                                scoreText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.curse_text_blue)), scoreText.toString().indexOf("未满") + 2, scoreText.toString().length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                scoreText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.curse_text_blue)), 9, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                               }
                        } else {
                            String fx_setContent = PreferenceUtils2.getString("fx_setContent");
                            scoreText = new SpannableStringBuilder("您本次练习所获" + fx_setContent + "为" + expPoint);
                            scoreText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.curse_text_blue)), 10, ("您本次练习所获" + fx_setContent + "为" + expPoint).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Posted only from this response, so the text is shown after both requests
                        // have finished.
                        messageHandler.sendEmptyMessage(100);
                    }
                }, error -> ErrorUtils.handle(MyApplication.getAppContext(), error)));
                buildPointPostUrl();
            }
            // Checked as a separate if rather than an else branch, but no message carries more
            // than one value, so only one branch runs per message.
            if (msg.what == 100) {
                thisPointView.setText(scoreText);
                // A global switch that hides all point views even outside attendance mode.
                if (AppStore.hidePoint) {
                    thisPointView.setVisibility(View.INVISIBLE);
                    pointView.setVisibility(View.INVISIBLE);
                    pointImage.setVisibility(View.INVISIBLE);
                }
            }
        };
    };

    /**
     * Opened in onCreate from the application's DaoConfig and used only by savePracticeRecord.
     */
    DbManager dbManager;


    /**
     * Subtracts through BigDecimal.valueOf, which uses each double's shortest decimal form, so
     * 10.0 − 8.7 gives 1.3 instead of the plain double result 1.3000000000000007.
     */
    public double subtractScores(double a, double b) {
        BigDecimal c = BigDecimal.valueOf(a), d = BigDecimal.valueOf(b), dec = c.subtract(d);
        double f = dec.doubleValue();
        return f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_practice_jieguo);
        setTitleText("练习成绩");
        setReturnIcon(R.drawable.ic_back);
        domainCode = AppStore.userInfo.get("domainCode");
        MyApplication application = (MyApplication) getApplicationContext();
        dbManager = x.getDb(application.getDaoConfig());
        // Reset here; loadData then adds one false entry per question.
        AppStore.questionFlags = new ArrayList<Boolean>();
        setupTitleBar();
        loadData();
        if (!isAttendance)
            savePracticeRecord();
    }

    /**
     * Binds every view and click handler, loads the avatar when an image URL exists, and ends with
     * applyAttendanceMode.
     */
    private void setupTitleBar() {
        userNameView = (TextView) findViewById(R.id.practive_cj_name_tv);
        pointView = (TextView) findViewById(R.id.practive_cj_point_tv);
        scoreView = (TextView) findViewById(R.id.practive_cj_fenshu_Tv);
        thisPointView = (TextView) findViewById(R.id.practive_point_benci);
        timeView = (TextView) findViewById(R.id.practive_cj_shichang_Tv);
        correctCountView = (TextView) findViewById(R.id.practive_cj_zhengque_Tv);
        wrongCountView = (TextView) findViewById(R.id.practive_cj_cuowu_Tv);
        unansweredView = (TextView) findViewById(R.id.practive_cj_weida_Tv);
        reviewWrongLayout = (LinearLayout) findViewById(R.id.parctice_cj_chakancuoti);
        retryLayout = (LinearLayout) findViewById(R.id.parctice_cj_zailianyici);
        reviewPracticeLayout = (LinearLayout) findViewById(R.id.parctice_cj_chakanlianxi);
        iconImage = (ImageView) findViewById(R.id.practive_cj_icon_img);
        pointImage = (ImageView) findViewById(R.id.practive_cj_point_img);
        descriptionView = (TextView) findViewById(R.id.exam_cj_miaoshu);
        thisPointView.setOnClickListener(this::openMyPoint);
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            Glide.with(this).load(AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.cacheKey()).into(iconImage);
        }
        setReturnListener(this::onBackClick);
        applyAttendanceMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadData() {
        loadExamDescription();
        AppStore.answerStates = new ArrayList<Integer>();

        // answer state per question: 1 right, 2 wrong, 3 unanswered
        for (int k = 0; k < AppStore.daAnList.size(); k++) {
            AppStore.questionFlags.add(false);
            // A null selectId counts as unanswered for every type; an empty string is graded as an
            // answer.
            if (AppStore.examAnswerList.get(k).selectId == null)
                AppStore.answerStates.add(3);
            else if (AppStore.questionList.get(k).type.trim().equals("3")) {
                // For true/false questions a selectId of "0" becomes answer "1" and anything else
                // becomes "0"; buildAnswerRecords maps the values the same way.
                String selectAnswer = AppStore.examAnswerList.get(k).selectId.equals("0") ? "1" : "0";
                if (selectAnswer.equals(AppStore.daAnList.get(k).answerNo))
                    AppStore.answerStates.add(1);
                else
                    AppStore.answerStates.add(2);
            } else if (AppStore.questionList.get(k).type.trim().equals("1")) {
                // For single choice, selectId is an index into the item number list, e.g. itemNo
                // "11,12,13" with selectId "1" gives "12", which is compared with answerNo.
                int userSelectNo = Integer.parseInt(AppStore.examAnswerList.get(k).selectId);
                String[] itemNos = AppStore.examInfoList.get(k).itemNo.split(",");
                String userAnswerNo = itemNos[userSelectNo];
                if (userAnswerNo.equals(AppStore.daAnList.get(k).answerNo))
                    AppStore.answerStates.add(1);
                else
                    AppStore.answerStates.add(2);
            } else if (AppStore.questionList.get(k).type.trim().equals("2")) {
                // For multiple choice, commas are removed and each index digit is replaced by the
                // item number at that index, e.g. selectId "0,2" with itemNo "A,B,C" gives "02",
                // then "A2", then "AC".
                String realAnser = AppStore.daAnList.get(k).answerNo;
                String userAnswerNo = AppStore.examAnswerList.get(k).selectId;
                String[] itemNos = AppStore.examInfoList.get(k).itemNo.split(",");
                userAnswerNo = userAnswerNo.replace(",", "");
                if (itemNos.length > 0)
                    userAnswerNo = userAnswerNo.replace("0", itemNos[0]);
                if (itemNos.length > 1)
                    userAnswerNo = userAnswerNo.replace("1", itemNos[1]);
                if (itemNos.length > 2)
                    userAnswerNo = userAnswerNo.replace("2", itemNos[2]);
                if (itemNos.length > 3)
                    userAnswerNo = userAnswerNo.replace("3", itemNos[3]);
                if (itemNos.length > 4)
                    userAnswerNo = userAnswerNo.replace("4", itemNos[4]);
                if (itemNos.length > 5)
                    userAnswerNo = userAnswerNo.replace("5", itemNos[5]);
                if (itemNos.length > 6)
                    userAnswerNo = userAnswerNo.replace("6", itemNos[6]);
                if (itemNos.length > 7)
                    userAnswerNo = userAnswerNo.replace("7", itemNos[7]);
                String editText1Str = userAnswerNo;
                // Order is ignored: the answer is right when both strings are the same length and
                // every character of the real answer appears in the user's, so "AC" matches "CA".
                if (editText1Str.length() == realAnser.length()) {
                    int flag = 0;
                    for (char c : realAnser.toCharArray()) {
                        if (editText1Str.indexOf(c) != -1) {
                            flag++;
                        }
                    }
                    if (flag == realAnser.length()) {
                        AppStore.answerStates.add(1);
                    } else {
                        AppStore.answerStates.add(2);
                    }
                } else {
                    AppStore.answerStates.add(2);
                }
            }
        }
        Intent intent = getIntent();
        // Each count comes from its own extra; wrongCountView then shows unansweredCount and
        // unansweredView shows wrongCount, so the extra-to-view pairing must be kept when these
        // change.
        unansweredCount = intent.getIntExtra("dacuo", 0);
        rightCount = intent.getIntExtra("dadui", 0);
        wrongCount = intent.getIntExtra("weida", 0);
        score = intent.getDoubleExtra("defen", 0);

        // Only posts message 1, which is handled after loadData returns, so score is already set
        // when message 2 reads it.
        requestBasePoint();
        wrongCountView.setText(buildScoreSpan("" + unansweredCount, "/题"));
        correctCountView.setText(buildScoreSpan("" + rightCount, "/题"));
        unansweredView.setText(buildScoreSpan("" + wrongCount, "/题"));
        userNameView.setText(AppStore.userInfo.get("userName"));
        pointView.setText(AppStore.userInfo.get("tpoint"));
        scoreView.setText("" + (int) score);
        // The "Time" extra is divided by 60 and rounded down, and 0 is raised to 1, so 59 shows 1
        // and 150 shows 2.
        int displayTime = (getIntent().getIntExtra("Time", 0)) / 60;
        if (displayTime == 0)
            displayTime = 1;
        timeView.setText(buildScoreSpan("" + displayTime, "/分"));
        retryLayout.setOnClickListener(this::fetchPaperAndStart);
        reviewPracticeLayout.setOnClickListener(this::startExam);
        reviewWrongLayout.setOnClickListener(this::startWrongReview);
    }

    private void buildPointPostUrl() {
        int intScore = (int) score;
        String postUrl = "http://mobile.service.example/pss/service/postPoint?operateType=epoint&userAccount=" + MyApplication.getUser().userid
                + "&domainCode=" + AppStore.loginInfo.data.domainCode + "&exerScore=" + intScore + "&expointValue=" + expPoint
                + "&version=" + VersionUtils.getVersion(PracticeCjActivity.this);
    }

    /**
     * Reads isAttendance, which onCreate also uses to skip saving the record, and swaps the point
     * views for the description text.
     */
    private void applyAttendanceMode() {
        isAttendance = getIntent().getBooleanExtra("Attendance", false);
        if (isAttendance) {
            thisPointView.setVisibility(View.INVISIBLE);
            pointImage.setVisibility(View.GONE);
            pointView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    private void requestBasePoint() {
        messageHandler.sendEmptyMessage(1);
    }

    private void loadExamDescription() {
        // Fetches the description text; errors are ignored and the layout's own text stays.
        RequestHelper.addRequest(this, new StringRequest(StringRequest.Method.GET,
                "http://mobile.service.example/bss/service/appService!doGetExamDescription.do?", response -> {
            showExamDescription(response);
        }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                return hashMap;
            }
        });
    }

    private void showExamDescription(String resultBean) {
        // An empty response leaves the existing description unchanged.
        if (!TextUtils.isEmpty(resultBean.toString()))
            descriptionView.setText(resultBean);
    }

    /**
     * Cleared only on a non-empty paper or on an error, so an empty paper list leaves isFetching
     * set and later taps do nothing.
     */
    private void fetchPaperAndStart(View view) {
        if (isFetching)
            return;
        isFetching = true;
        // Practices of type "1" get a random series from 0 to 49; every other type uses series 0.
        if (AppStore.practiceList.get(getIntent().getIntExtra("position", 0)).type.trim().equals("1"))
            AppStore.series = new Random().nextInt(50);
        else
            AppStore.series = 0;
        String examUrl = "http://mobile.service.example/ess/service/getpapernew?paperId="
                + AppStore.practiceList.get(getIntent().getIntExtra("position", 0)).id + "&series=" + AppStore.series;
        RequestHelper.addRequest(this, new StringGetRequest(examUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replaces AppStore.examInfoList with the new paper and rebuilds questionIds as a
                // comma-joined id list in the same order.
                List<ExamInfoMode> baseBean = new Gson().fromJson(response, new TypeToken<ArrayList<ExamInfoMode>>() {
                }.getType());
                if (baseBean.size() != 0) {
                    AppStore.examInfoList = baseBean;
                    AppStore.questionIds = "";
                    for (int index = 0; index < AppStore.examInfoList.size(); index++) {
                        if (index == 0) {
                            AppStore.questionIds = AppStore.questionIds + AppStore.examInfoList.get(index).questionId;
                        } else {
                            AppStore.questionIds = AppStore.questionIds + "," + AppStore.examInfoList.get(index).questionId;
                        }
                    }
                    Intent intent = new Intent(PracticeCjActivity.this, ExamMainActivity.class);
                    intent.putExtra("From", "0");
                    intent.putExtra("position", getIntent().getIntExtra("position", 0));
                    intent.putExtra("Attendance", getIntent().getBooleanExtra("Attendance", false));
                    intent.putExtra("lianXiData", getIntent().getBooleanExtra("lianXiData", false));
                    startActivity(intent);
                    isFetching = false;
                    // Finishes this screen so back from the new run doesn't return to stale
                    // results.
                    finish();
                }
            }
        }, error -> onLoadError(error)));
    }

    private void openMyPoint(View view) {
        Intent intent = new Intent(this, MyPointActivity.class);
        startActivity(intent);
    }

    private void startWrongReview(View view) {
        // Builds the answer records first so filterWrongQuestions copies a complete
        // answerResultList.
        buildAnswerRecords();
        // Checks the counts from the intent, so a run with none wrong or unanswered returns before
        // filterWrongQuestions.
        if (wrongCount + unansweredCount == 0) {
            Toast.makeText(this, "本次练习没有错题", Toast.LENGTH_SHORT).show();
            return;
        }
        filterWrongQuestions();
        Intent intent = new Intent(this, ExamMainActivity.class);
        intent.putExtra("From", "0");
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("showView", true);
        intent.putExtra("isCuoTi", true);
        startActivity(intent);
    }

    private void startExam(View view) {
        // restoreAppStore replaces the records just built with the full set saved by an earlier
        // wrong-question review, if there was one, so the review always sees every question.
        buildAnswerRecords();
        restoreAppStore();
        Intent intent = new Intent(this, ExamMainActivity.class);
        intent.putExtra("From", "0");
        intent.putExtra("position", getIntent().getIntExtra("position", 0));
        intent.putExtra("showView", true);
        intent.putExtra("isCuoTi", false);
        startActivity(intent);
    }

    private void onBackClick(View view) {
        handleBack();
    }

    private void handleBack() {
        // When lianXiData is set, back leads to the course list; if the stored course data is
        // empty, openCourseList does nothing and the screen stays open.
        if (getIntent().getBooleanExtra("lianXiData", false)) {
            openCourseList();
        } else {
            finish();
        }
    }

    private void onLoadError(VolleyError error) {
        ErrorUtils.handle(MyApplication.getAppContext(), error);
        isFetching = false;
    }

    private void openCourseList() {
        String info = PreferenceUtils2.getString("lianXiData");
        if (!TextUtils.isEmpty(info)) {
            // Rebuilds the course from JSON in the "lianXiData" preference to pass its fields to
            // the course list.
            StudyMode entity = new Gson().fromJson(info, StudyMode.class);
            Intent intent = new Intent();
            intent.setClass(this, CurseListActivity.class);
            intent.putExtra("courseId", entity.courseId);
            intent.putExtra("courseName", entity.getCourseName());
            intent.putExtra("courseWareCount", entity.getCourseWareCount());
            intent.putExtra("courseDiscription", entity.courseDiscription);
            intent.putExtra("industryName", entity.getIndustryName());
            startActivity(intent);
            finish();
        }
    }

    // keeps only the wrong and unanswered questions in AppStore, saving the full lists
    private void filterWrongQuestions() {
        // Restoring first means the saved copies are always the full lists, even on a second tap,
        // when AppStore would otherwise still hold the filtered ones.
        restoreAppStore();
        savedAnswers = AppStore.daAnList;
        savedResults = AppStore.answerResultList;
        savedQuestions = AppStore.questionList;
        savedUserAnswers = AppStore.examAnswerList;
        savedResultFlags = AppStore.answerStates;
        savedItems = AppStore.examInfoList;
        itemIds = AppStore.questionIds;
        AppStore.daAnList = new ArrayList<>();
        AppStore.answerResultList = new ArrayList<>();
        AppStore.questionList = new ArrayList<>();
        AppStore.examAnswerList = new ArrayList<>();
        AppStore.answerStates = new ArrayList<>();
        AppStore.examInfoList = new ArrayList<>();
        // Assumes questionIds holds one id per question in the same order as the lists, so index k
        // picks the matching id.
        String[] itemArray = itemIds.split(",");
        String joinedIds = "";
        for (int k = 0; k < savedResultFlags.size(); k++) {
            if (savedResultFlags.get(k) == 2 || savedResultFlags.get(k) == 3) {
                AppStore.daAnList.add(savedAnswers.get(k));
                AppStore.answerResultList.add(savedResults.get(k));
                AppStore.questionList.add(savedQuestions.get(k));
                AppStore.examAnswerList.add(savedUserAnswers.get(k));
                AppStore.answerStates.add(savedResultFlags.get(k));
                AppStore.examInfoList.add(savedItems.get(k));
                joinedIds += itemArray[k] + ",";
            }
        }
        // Drops the trailing comma; startWrongReview's early return is what keeps this from
        // running on an empty list.
        AppStore.questionIds = joinedIds.substring(0, joinedIds.length() - 1);
    }

    /**
     * Sizes the prefix at 70 px and the suffix from its second character at 30 px, e.g. "12/题":
     * offsets 0–2 at 70, 3–4 at 30, and the "/" at offset 2 keeps the default size.
     */
    private Spannable buildScoreSpan(String prefix, String suffix) {
        SpannableString ss = new SpannableString(prefix + suffix);
        ss.setSpan(new AbsoluteSizeSpan(70), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(30), prefix.length() + 1, prefix.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    // maps the answer item numbers to option letters, sorted
    private String getRealAnswer(int position) {
        String answerNo = AppStore.daAnList.get(position).answerNo;
        String[] itemNos = AppStore.examInfoList.get(position).itemNo.split(",");
        String realAnswer = "";
        for (int k = 0; k < answerNo.length(); k++) {
            for (int i = 0; i < itemNos.length; i++) {
                String str = answerNo.charAt(k) + "++++++++++" + itemNos[i];
                if ((answerNo.charAt(k) + "").equals(itemNos[i])) {
                    String answer = answerNo.charAt(k) + "++++++++++" + itemNos[i];
                    if (i == 0) {
                        realAnswer += "A";
                    } else if (i == 1) {
                        realAnswer += "B";
                    } else if (i == 2) {
                        realAnswer += "C";
                    } else if (i == 3) {
                        realAnswer += "D";
                    } else if (i == 4) {
                        realAnswer += "E";
                    } else if (i == 5) {
                        realAnswer += "F";
                    }
                    if (i == 6) {
                        realAnswer += "G";
                    } else if (i == 7) {
                        realAnswer += "H";
                    }
                }
            }
        }
        char[] chars = realAnswer.toCharArray();
        String s = new String(chars);
        Arrays.sort(chars);
        s = chars.toString();
        s = new String(chars);
        return s;
    }

    /**
     * Replaces any stored record for the same practice id and course id when the course name
     * matches, then saves a new one stamped with the current time; any exception is printed and
     * the save is skipped.
     */
    private void savePracticeRecord() {
        try {
            PracticeDBMode mode = dbManager.selector(PracticeDBMode.class)
                    .where("id", "=", AppStore.practiceList.get(getIntent().getIntExtra("position", 0)).id)
                    .and("curseId", "=", AppStore.practiceList.get(getIntent().getIntExtra("position", 0)).curseId).findFirst();
            if (mode != null && mode.curseName.equals(AppStore.curseName)) {
                dbManager.delete(mode);
            }
            PracticeDBMode dbMode = new PracticeDBMode();
            dbMode.time = TimeUtils.format(TimeUtils.now());
            dbMode.id = AppStore.practiceList.get(getIntent().getIntExtra("position", 0)).id;
            dbMode.curseName = AppStore.curseName;
            dbMode.curseId = AppStore.curseId;
            dbMode.practiceName = AppStore.practiceList.get(getIntent().getIntExtra("position", 0)).title;
            dbMode.type = AppStore.practiceList.get(getIntent().getIntExtra("position", 0)).type;
            String message = "储存了一个练习:" + dbMode.toString();
            dbManager.saveOrUpdate(dbMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one LianXiAnswerMode per question with the user's and the real answer as option
     * letters, or as the true/false labels. Unanswered means a null or empty selectId. The list
     * replaces AppStore.answerResultList, which the review screen receives.
     */
    private void buildAnswerRecords() {
        List<LianXiAnswerMode> resultList = new ArrayList();
        for (int k = 0; k < AppStore.questionList.size(); k++) {
            LianXiAnswerMode resultItem = new LianXiAnswerMode();
            ExamQuestionMode question = AppStore.questionList.get(k);
            String resultText = "错误";
            boolean answered = AppStore.examAnswerList.get(k).selectId != null && !AppStore.examAnswerList.get(k).selectId.equals("");
            if (answered) {
                if (question.type.trim().equals("1")) {
                    String[] options = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
                    // A single-choice selectId is an option index, so "2" becomes "C".
                    resultItem.yourAnswer = options[Integer.parseInt(AppStore.examAnswerList.get(k).selectId)];
                    resultItem.realAnswer = getRealAnswer(k);
                } else if (question.type.trim().equals("2")) {
                    String[] options = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
                    String selectedId = AppStore.examAnswerList.get(k).selectId;
                    String[] selectIds = selectedId.split(",");
                    String answerText = "";
                    for (int i = 0; i < selectIds.length; i++) {
                        // Each comma-separated index maps to a letter in the order selected, e.g.
                        // "2,0" becomes "CA", while the real answer comes back sorted.
                        answerText = answerText + options[Integer.parseInt(selectIds[i])];
                    }
                    resultText = "正确答案：" + getRealAnswer(k) + "，您的答案：" + answerText;
                    resultItem.yourAnswer = answerText;
                    resultItem.realAnswer = getRealAnswer(k);
                } else if (question.type.trim().equals("3")) {
                    // An answerNo of "0" gives the "错误" label and anything else gives "正确"; a
                    // selectId of "0" is shown as "正确", matching how loadData grades it.
                    resultText = AppStore.daAnList.get(k).answerNo.equals("0") ? "错误" : "正确";
                    if (AppStore.examAnswerList.get(k).selectId.equals("0")) {
                        String summary = "正确答案：" + resultText + "，您的答案：" + "正确";
                        resultItem.yourAnswer = "正确";
                        resultItem.realAnswer = resultText;
                    } else {
                        String summary = "正确答案：" + resultText + "，您的答案：" + "错误";
                        resultItem.yourAnswer = "错误";
                        resultItem.realAnswer = resultText;
                    }
                }
            } else {
                if (question.type.trim().equals("3")) {
                    resultText = AppStore.daAnList.get(k).answerNo.equals("0") ? "错误" : "正确";
                    resultItem.yourAnswer = "未选";
                    resultItem.realAnswer = resultText;
                } else {
                    resultItem.yourAnswer = "未选";
                    resultItem.realAnswer = getRealAnswer(k);
                }
            }
            resultList.add(resultItem);
        }
        AppStore.answerResultList = resultList;
    }

    /**
     * Puts back each saved list only if it was saved, so before any wrong-question review this
     * changes nothing.
     */
    private void restoreAppStore() {
        if (savedAnswers != null) {
            AppStore.daAnList = savedAnswers;
        }
        if (savedResults != null) {
            AppStore.answerResultList = savedResults;
        }
        if (savedQuestions != null) {
            AppStore.questionList = savedQuestions;
        }
        if (savedUserAnswers != null) {
            AppStore.examAnswerList = savedUserAnswers;
        }
        if (savedResultFlags != null) {
            AppStore.answerStates = savedResultFlags;
        }
        if (savedItems != null) {
            AppStore.examInfoList = savedItems;
        }
        if (itemIds != null) {
            AppStore.questionIds = itemIds;
        }
    }
}
