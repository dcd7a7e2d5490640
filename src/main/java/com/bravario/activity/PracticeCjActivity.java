/*
 * Shows the score screen after a practice session and sets up its follow-up actions. It grades
 * each question by comparing the user's selections with the correct answers. All of these are
 * index-aligned static lists in AppStore, and the grade for each question goes into DaTiKaJieGuo.
 * Counts, score and time come from the launching intent. The point rules and current totals come
 * from a chain of handler messages: message 1 fetches the rule table, message 2 picks the points
 * earned and fetches totals, and message 100 shows the text. The buttons start a new paper, review
 * every answer, or review only wrong and unanswered ones. The wrong-only review temporarily swaps
 * AppStore's lists for filtered copies and keeps the full lists in fields so they can be put back.
 */
package com.bravario.activity;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.PracticeDBMode;
import com.bravario.mode.ExamAnswerMode;
import com.bravario.mode.ExamInfoMode;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.mode.LianXiAnswerMode;
import com.bravario.mode.LianXiDaAnMode;
import com.bravario.mode.StudyMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.VersionUtils;
import com.bravario.utils.VolleyErrorUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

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
 * 练习成绩
 */
public class PracticeCjActivity extends TitleBarActivity {
    private TextView mNameTv;
    private TextView mPointTv;
    private TextView mDeFenTv;
    private TextView mShiChangTv;
    private TextView mZhengQueTv;
    private TextView mCuoWuTv;
    private TextView mWeiDaTv;
    private LinearLayout mCuoTiLayout;
    private LinearLayout mZaiCiLayout;
    private LinearLayout mChaKanLayout;

    /**
     * Order matters here. initView must run before initData because initData writes into the
     * views, and initView ends by calling isAttendcance, which sets attendance before it is tested
     * below. mShouChangList is emptied here so initData can add one false entry per question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setMyContentView(R.layout.activity_practice_jieguo);
        setTitle("练习成绩");
        setLeftDrawable(R.drawable.ic_back);

        // This value is later shortened three characters at a time by handler message 1 when the
        // point-rule lookup finds nothing for it.
        domainCode = AppStore.userInfo.get("domainCode");
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        AppStore.mShouChangList = new ArrayList<>();
        initView();
        initData();
        // The practice record is stored locally only when the screen was not opened with the
        // Attendance flag.
        if (!attendance) {
            insertOrUpdataThis();
        }
    }

    /**
     * Holds the full per-question result list saved by setCuoTiInfo. It stays null until the
     * wrong-only review is first opened.
     */
    private List<Integer> DaTiKaJieGuo;

    /**
     * Reads the Attendance extra from the launching intent. When it is true, the point line, point
     * icon and point count are hidden and the exam description is shown instead. The point line
     * uses INVISIBLE, so it keeps its space in the layout, while the other two use GONE and
     * collapse.
     */
    private void isAttendcance(){
        attendance = getIntent().getBooleanExtra("Attendance", false);
        if(attendance){
//            练习成绩隐藏获得的成绩和小图标   考试说明显示
            mJiFenTv.setVisibility(View.INVISIBLE);
            mPointImg.setVisibility(View.GONE);
            mPointTv.setVisibility(View.GONE);
            mExamMiaoshu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Grades every question into AppStore.DaTiKaJieGuo using 1 for correct, 2 for wrong and 3 for
     * unanswered. It also fills the summary views and wires the three buttons. The loop runs over
     * LianXiAnswer.size() but reads answerList, TiMuXinXi and ExamInfo at the same index, so those
     * lists must be at least as long and in the same question order.
     */
    @Override
    protected void initData() {

        // Fired first and asynchronously. Its response only fills the description view, so it does
        // not hold up the grading below.
        doGetExamDescription();


        // A new list replaces any result from an earlier session, so indexes start from question
        // 0.
        AppStore.DaTiKaJieGuo = new ArrayList<>();

        for (int i = 0; i < AppStore.LianXiAnswer.size(); i++) {
            AppStore.mShouChangList.add(false);
            // A null selection counts as unanswered.
            if (AppStore.answerList.get(i).selectId == null) {
                AppStore.DaTiKaJieGuo.add(3);
            } else {
                /**
                 * 判断对错
                 */
                if (AppStore.TiMuXinXi.get(i).type.trim().equals("3")) {
                    // For true/false questions, selection "0" is turned into the code "1" and any
                    // other selection into "0" before comparing with answerNo. For example,
                    // selection "0" with answerNo "1" is graded 1 (correct).
                    String panduan;
                    if (AppStore.answerList.get(i).selectId.equals("0")) {
                        panduan = "1";
                    } else {
                        panduan = "0";
                    }
                    if (panduan.equals(AppStore.LianXiAnswer.get(i).answerNo)) {
                        AppStore.DaTiKaJieGuo.add(1);
                    } else {
                        AppStore.DaTiKaJieGuo.add(2);
                    }
                } else if (AppStore.TiMuXinXi.get(i).type.trim().equals("1")) {
                    // For single choice, the selection is an index into the comma-separated option
                    // codes in itemNo. For example, with itemNo "a,b,c,d" and selection "2", the
                    // code "c" is compared with answerNo.
                    int panduan = Integer.parseInt(AppStore.answerList.get(i).selectId);
                    if (AppStore.ExamInfo.get(i).itemNo.split(",")[panduan].equals(AppStore.LianXiAnswer.get(i).answerNo)) {
                        AppStore.DaTiKaJieGuo.add(1);
                    } else {
                        AppStore.DaTiKaJieGuo.add(2);
                    }
                } else if (AppStore.TiMuXinXi.get(i).type.trim().equals("2")) {
                    // For multiple choice, the selected indexes are turned into option codes and
                    // compared with answerNo as a set. Up to eight options, indexes 0 to 7, are
                    // translated.
                    String daan = AppStore.LianXiAnswer.get(i).answerNo;
                    String daan2 = AppStore.answerList.get(i).selectId;

                    String[] da = AppStore.ExamInfo.get(i).itemNo.split(",");

                    // Commas are removed first, then each digit is replaced by the code at that
                    // index. For example, selection "0,2" with itemNo "a,b,c" becomes "02", then
                    // "a2", then "ac".
                    daan2 = daan2.replace(",", "");
                    if (da.length > 0) {
                        daan2 = daan2.replace("0", da[0]);
                    }
                    if (da.length > 1) {
                        daan2 = daan2.replace("1", da[1]);
                    }
                    if (da.length > 2) {
                        daan2 = daan2.replace("2", da[2]);
                    }
                    if (da.length > 3) {
                        daan2 = daan2.replace("3", da[3]);
                    }
                    if (da.length > 4) {
                        daan2 = daan2.replace("4", da[4]);
                    }
                    if (da.length > 5) {
                        daan2 = daan2.replace("5", da[5]);
                    }
                    if (da.length > 6) {
                        daan2 = daan2.replace("6", da[6]);
                    }
                    if (da.length > 7) {
                        daan2 = daan2.replace("7", da[7]);
                    }

                    // The answer is correct only when the lengths match and every character of
                    // answerNo occurs in the translated selection, so order does not matter. For
                    // example, answerNo "ca" against "ac" is graded 1, while "ac" against "a"
                    // fails the length check and is graded 2.
                    if (daan2.length() == daan.length()) {
                        int panduan = 0;
                        for (int j = 0; j < daan.length(); j++) {
                            if (daan2.indexOf(daan.charAt(j)) != -1) {
                                panduan++;
                            }
                        }
                        if (panduan == daan.length()) {
                            AppStore.DaTiKaJieGuo.add(1);
                        } else {
                            AppStore.DaTiKaJieGuo.add(2);
                        }
                    } else {
                        AppStore.DaTiKaJieGuo.add(2);
                    }
                }
            }
        }

        // The displayed counts and score come from the intent extras, not from the grades just
        // computed above.
        Intent intent = getIntent();
        dacuo = intent.getIntExtra("dacuo", 0);
        dadui = intent.getIntExtra("dadui", 0);
        weida = intent.getIntExtra("weida", 0);
        defen = intent.getDoubleExtra("defen", 0);

        // Starts the handler chain that looks up the point rules and then shows the points earned.
        getPointRule();

        mCuoWuTv.setText(getBigString(dacuo + "", "/题"));
        mZhengQueTv.setText(getBigString(dadui + "", "/题"));
        mWeiDaTv.setText(getBigString(weida + "", "/题"));
        mNameTv.setText(AppStore.userInfo.get("userName"));
        mPointTv.setText(AppStore.userInfo.get("tpoint"));
        // The cast drops the fraction, so a score of 87.5 shows as 87.
        mDeFenTv.setText((int) defen + "");
        // The Time extra is divided by 60 with integer division to get the "/分" (minutes) figure.
        // Any value under 60, for example 45, gives 0 and is shown as 1.
        int time = getIntent().getIntExtra("Time", 0);
        time = time / 60;
        if (time == 0) {
            time = 1;
        }
        mShiChangTv.setText(getBigString(time + "", "/分"));


        /**
         * 再次练习
         */
        mZaiCiLayout.setOnClickListener(v -> {
            // isClick blocks repeated taps while the paper request is in flight. It is cleared
            // when a non-empty paper arrives or when the request fails.
            if (isClick) {
                return;
            }
            isClick = true;
            Random random;
            // For practice items of type "1", a random series between 0 and 49 is sent with the
            // request. All other types send series 0. The value is also kept in
            // AppStore.randomSize.
            if (AppStore.mLianXiList.get(getIntent().getIntExtra
                    ("position", 0))
                    .type.trim().equals("1")) {
                random = new Random();
                int i = random.nextInt(50);
                AppStore.randomSize = i;
            } else {
                AppStore.randomSize = 0;
            }
            Log.i("PracticeLog", "http://app-server.example/ess/service/getpapernew?paperId=" +
                    AppStore.mLianXiList.get(getIntent().getIntExtra
                            ("position", 0))
                            .id + "&series=" + AppStore.randomSize);
            //根据类型传递不同链接
            StringRequest settingsRequest
                    = new CharsetStringRequeset("http://app-server.example/ess/service/getpapernew?paperId=" +
                    AppStore.mLianXiList.get(getIntent().getIntExtra
                            ("position", 0))
                            .id +
                    "&series=" + AppStore.randomSize, response -> {
                Log.i("PracticeLog", response);
                // If parsing throws, the error is logged and settingModes stays null, so the
                // branch below is skipped and nothing navigates.
                List<ExamInfoMode> settingModes = null;
                try {
                    settingModes = new Gson().fromJson(response, new
                            TypeToken<ArrayList<ExamInfoMode>>() {
                            }.getType());
                } catch (JsonSyntaxException e) {
                    Log.e("PracticeLog", "parse paper failed", e);
                }
                // The new paper replaces AppStore.ExamInfo. questionId is rebuilt as the paper's
                // question ids joined by commas in paper order, so ids 11, 12 and 13 give
                // "11,12,13".
                if (settingModes != null && settingModes.size() != 0) {
                    AppStore.ExamInfo = settingModes;
                    AppStore.questionId = "";
                    for (int i = 0; i < AppStore.ExamInfo.size(); i++) {
                        if (i == 0) {
                            AppStore.questionId = AppStore.questionId + AppStore
                                    .ExamInfo.get(i).questionId;
                        } else {
                            AppStore.questionId = AppStore.questionId + "," + AppStore
                                    .ExamInfo.get(i).questionId;
                        }
                    }
                    // The exam screen is reopened with the same position, Attendance and
                    // lianXiData extras, and this screen finishes so it is not left on the back
                    // stack.
                    Intent intent1 = new Intent(PracticeCjActivity.this, ExamMainActivity.class);
                    intent1.putExtra("From", "0");
                    intent1.putExtra("position", getIntent().getIntExtra("position", 0));
                    intent1.putExtra("Attendance", getIntent().getBooleanExtra("Attendance", false));
                    intent1.putExtra("lianXiData", getIntent().getBooleanExtra("lianXiData", false));
                    startActivity(intent1);
                    isClick = false;
                    finish();
                }
            }, error -> {
                VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                isClick = false;
            });
            HttpTools.requestByGet(this, settingsRequest);
        });

        /**
         * 查看解析
         */
        mChaKanLayout.setOnClickListener(v -> {

            // Builds the answer text first, then puts back any full lists that a previous
            // wrong-only review replaced. This lets the review show every question.
            getDaAnStringList();

            getRealData();

            Intent intent1 = new Intent(PracticeCjActivity.this, ExamMainActivity.class);
            intent1.putExtra("From", "0");
            intent1.putExtra("position", getIntent().getIntExtra("position", 0));
            // showView true with isCuoTi false opens the exam screen in review mode over all
            // questions.
            intent1.putExtra("showView", true);
            intent1.putExtra("isCuoTi", false);
            startActivity(intent1);
        });

        /**
         * 查看错题
         */
        mCuoTiLayout.setOnClickListener(v -> {

            // The answer text must exist for every index before setCuoTiInfo copies it per
            // question.
            getDaAnStringList();

            /**
             * 如果没答错题 跳出提示
             */
            if (dacuo + weida == 0) {
                Toast.makeText(PracticeCjActivity.this, "本次练习没有错题", Toast.LENGTH_SHORT).show();
                return;
            }

            // Replaces the AppStore lists with only the wrong and unanswered questions before the
            // review screen opens.
            setCuoTiInfo();

            Intent intent1 = new Intent(PracticeCjActivity.this, ExamMainActivity.class);
            intent1.putExtra("From", "0");
            intent1.putExtra("position", getIntent().getIntExtra("position", 0));
            intent1.putExtra("showView", true);
            intent1.putExtra("isCuoTi", true);
            startActivity(intent1);
        });

    }

    /**
     * Looks up every view this screen uses. It must finish before isAttendcance runs at the end,
     * because that method changes the visibility of these views.
     */
    private void initView() {
        mNameTv = (TextView) findViewById(R.id.practive_cj_name_tv);
        mPointTv = (TextView) findViewById(R.id.practive_cj_point_tv);
        mDeFenTv = (TextView) findViewById(R.id.practive_cj_fenshu_Tv);
        mJiFenTv = (TextView) findViewById(R.id.practive_point_benci);
        mShiChangTv = (TextView) findViewById(R.id.practive_cj_shichang_Tv);
        mZhengQueTv = (TextView) findViewById(R.id.practive_cj_zhengque_Tv);
        mCuoWuTv = (TextView) findViewById(R.id.practive_cj_cuowu_Tv);
        mWeiDaTv = (TextView) findViewById(R.id.practive_cj_weida_Tv);
        mCuoTiLayout = (LinearLayout) findViewById(R.id.parctice_cj_chakancuoti);
        mZaiCiLayout = (LinearLayout) findViewById(R.id.parctice_cj_zailianyici);
        mChaKanLayout = (LinearLayout) findViewById(R.id.parctice_cj_chakanlianxi);
        mIcon = (ImageView) findViewById(R.id.practive_cj_icon_img);
        mPointImg = (ImageView) findViewById(R.id.practive_cj_point_img);
        /**
         * 如果是考试显示考试描述
         */
        mExamMiaoshu = (TextView) findViewById(R.id.exam_cj_miaoshu);
        /**
         * 积分点击
         */
        mJiFenTv.setOnClickListener(v -> {
            Intent jiFenIntent = new Intent(this, MyPointActivity.class);
            startActivity(jiFenIntent);
        });

        // The current time is appended as a query value, so the avatar URL changes on each load
        // and Glide, which caches by URL, fetches it again.
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            Glide.with(this).load(AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.getStrNowTime()).into(mIcon);
        }

        /**
         * 设置导航栏按钮点击事件
         */
        setLeftButtonClick(view -> {
            exit();
        });
        isAttendcance();
    }

    /**
     * When the screen was reached from course study (lianXiData extra is true), back returns to
     * that course's list. Otherwise it just closes.
     */
    private void exit() {
        if (getIntent().getBooleanExtra("lianXiData", false)) {
            isLianxiData();
        } else {
            finish();
        }
    }

    /**
     * Reads the saved course as JSON from SpUtil under "lianXiData" and reopens its course list
     * with id, name, courseware count, description and industry. When nothing is stored, it
     * returns without navigating or finishing.
     */
    private void isLianxiData() {
        String studyData = SpUtil.getData("lianXiData");
        if (!TextUtils.isEmpty(studyData)) {
            StudyMode studyMode = new Gson().fromJson(studyData, StudyMode.class);
            Intent intent = new Intent();
            intent.setClass(this, CurseListActivity.class);
            intent.putExtra("courseId", studyMode.courseId);
            intent.putExtra("courseName", studyMode.getCourseName());
            intent.putExtra("courseWareCount", studyMode.getCourseWareCount());
            intent.putExtra("courseDiscription", studyMode.courseDiscription);
            intent.putExtra("industryName", studyMode.getIndustryName());
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * 判断 成绩获取积分
     */
    private void getPointRule() {

        handler.sendEmptyMessage(1);

    }

    /**
     * Reports the practice points to the server using the user id, the domain code from
     * AppStore.user and the app version. This domain code is a separate value from the field that
     * message 1 shortens.
     */
    private void addPoint() {
        String userId = MyApplication.getUserInfo().userid;
        String domainCode = AppStore.user.data.domainCode;
        HttpTools.addPoint("http://app-server.example/pss/service/postPoint?operateType=epoint&userAccount=" + userId
                + "&domainCode=" + domainCode + "&version=" + VersionUtils.getVersion(this), this);
    }

    /**
     * 修改 得分 时长 等 字体大小
     */
    private Spannable getBigString(String ss, String s2) {
        SpannableString spannableString = new SpannableString(ss + s2);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(70);
        spannableString.setSpan(absoluteSizeSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(30);
        spannableString.setSpan(absoluteSizeSpan1, ss.length() + 1, ss.length() + s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 生成每题的作答与正确答案文字
     */
    private void getDaAnStringList() {
        List<LianXiAnswerMode> modes = new ArrayList<>();
        for (int i = 0; i < AppStore.TiMuXinXi.size(); i++) {
            LianXiAnswerMode mode = new LianXiAnswerMode();
            ExamQuestionMode temp = AppStore.TiMuXinXi.get(i);
            // Unlike the grading in initData, an empty selection is also treated here as
            // unanswered.
            if (AppStore.answerList.get(i).selectId == null || AppStore.answerList.get(i).selectId.equals("")) {
                if (temp.type.trim().equals("3")) {
                    String answerNo = AppStore.LianXiAnswer.get(i).answerNo;
                    String answer;
                    // An answerNo of "0" is shown as 错误 (false); any other value is shown as 正确
                    // (true).
                    if (answerNo.equals("0")) {
                        answer = "错误";
                    } else {
                        answer = "正确";
                    }
                    mode.yourAnswer = "未选";
                    mode.realAnswer = answer;
                } else {
                    mode.yourAnswer = "未选";
                    mode.realAnswer = DaAn(i);
                }
            } else {
                /**
                 * 判断对错
                 */

                if (temp.type.trim().equals("1")) {
                    String answer = DaAn(i);
                    // The selection index picks the letter, so selection "2" shows as "C".
                    String[] da = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
                    mode.yourAnswer = da[Integer.parseInt(AppStore.answerList.get(i).selectId)];
                    mode.realAnswer = answer;
                } else if (temp.type.trim().equals("2")) {
                    String[] da = new String[]{"A", "B", "C", "D", "E", "F", "G", "H"};
                    // Each selected index becomes a letter in the order it was selected, so "0,2"
                    // shows as "AC".
                    String[] ds = AppStore.answerList.get(i).selectId.split(",");
                    String asw = "";
                    for (int j = 0; j < ds.length; j++) {
                        asw = asw + da[Integer.parseInt(ds[j])];
                    }
                    String daan = DaAn(i);
                    mode.yourAnswer = asw;
                    mode.realAnswer = daan;
                } else if (temp.type.trim().equals("3")) {



                    String realAnswer;
                    if (AppStore.LianXiAnswer.get(i).answerNo.equals("0")) {
                        realAnswer = "错误";
                    } else {
                        realAnswer = "正确";
                    }

                    // Selection "0" means the user chose 正确, matching the mapping used in
                    // initData's grading.
                    if(AppStore.answerList.get(i).selectId.equals("0")){
                        mode.yourAnswer = "正确";
                        mode.realAnswer = realAnswer;
                    }else {
                        mode.yourAnswer = "错误";
                        mode.realAnswer = realAnswer;
                    }
                }
            }
            modes.add(mode);
        }

        AppStore.LianXiAnswerString = modes;
    }

    /**
     * 获取答案
     */
    private String DaAn(int i) {
        String daan = AppStore.LianXiAnswer.get(i).answerNo;
        String[] value = AppStore.ExamInfo.get(i).itemNo.split(",");
        String answer = "";
        for (int j = 0; j < daan.length(); j++) {
            for (int p = 0; p < value.length; p++) {
                Log.i("PracticeLog", daan.charAt(j) + "++++++++++" + value[p]);
                if ((daan.charAt(j) + "").equals(value[p])) {
                    Log.i("PracticeLog", daan.charAt(j) + "++++++++++" + value[p]);
                    if (p == 0) {
                        answer = answer + "A";
                    } else if (p == 1) {
                        answer = answer + "B";
                    } else if (p == 2) {
                        answer = answer + "C";
                    } else if (p == 3) {
                        answer = answer + "D";
                    } else if (p == 4) {
                        answer = answer + "E";
                    } else if (p == 5) {
                        answer = answer + "F";
                    }
                    if (p == 6) {
                        answer = answer + "G";
                    } else if (p == 7) {
                        answer = answer + "H";
                    }
                }
            }
        }
        char[] doubles = answer.toCharArray();
        Log.i("PracticeLog", new String(doubles));
        Arrays.sort(doubles);
        Log.i("PracticeLog", doubles.toString());
        return new String(doubles);
    }

    /**
     * 设置错题信息
     */
    private void setCuoTiInfo() {
        getRealData();
        LianXiAnswer = AppStore.LianXiAnswer;
        LianXiAnswerString = AppStore.LianXiAnswerString;
        TiMuXinXi = AppStore.TiMuXinXi;
        answerList = AppStore.answerList;
        DaTiKaJieGuo = AppStore.DaTiKaJieGuo;
        ExamInfo = AppStore.ExamInfo;
        questionId = AppStore.questionId;

        AppStore.LianXiAnswer = new ArrayList<>();
        AppStore.LianXiAnswerString = new ArrayList<>();
        AppStore.TiMuXinXi = new ArrayList<>();
        AppStore.answerList = new ArrayList<>();
        AppStore.DaTiKaJieGuo = new ArrayList<>();
        AppStore.ExamInfo = new ArrayList<>();

        String[] questions = questionId.split(",");
        String id = "";
        for (int i = 0; i < DaTiKaJieGuo.size(); i++) {
            if (DaTiKaJieGuo.get(i) == 2 || DaTiKaJieGuo.get(i) == 3) {
                AppStore.LianXiAnswer.add(LianXiAnswer.get(i));
                AppStore.LianXiAnswerString.add(LianXiAnswerString.get(i));
                AppStore.TiMuXinXi.add(TiMuXinXi.get(i));
                AppStore.answerList.add(answerList.get(i));
                AppStore.DaTiKaJieGuo.add(DaTiKaJieGuo.get(i));
                AppStore.ExamInfo.add(ExamInfo.get(i));
                // Each selected id is followed by a comma, and the trailing comma is cut off
                // below. With no question selected, id stays empty and substring(0, -1) would
                // throw, which is why the caller checks the counts first.
                id = id + questions[i] + ",";
            }
        }
        Log.i("PracticeLog", id);
        id = id.substring(0, id.length() - 1);
        Log.i("PracticeLog", id);
        AppStore.questionId = id;
    }

    /**
     * Copies the saved full lists back into AppStore. The fields stay null until setCuoTiInfo has
     * run once, so before then this leaves AppStore unchanged.
     */
    private void getRealData() {
        if (LianXiAnswer != null)
            AppStore.LianXiAnswer = LianXiAnswer;
        if (LianXiAnswerString != null)
            AppStore.LianXiAnswerString = LianXiAnswerString;
        if (TiMuXinXi != null)
            AppStore.TiMuXinXi = TiMuXinXi;
        if (answerList != null)
            AppStore.answerList = answerList;
        if (DaTiKaJieGuo != null)
            AppStore.DaTiKaJieGuo = DaTiKaJieGuo;
        if (ExamInfo != null)
            AppStore.ExamInfo = ExamInfo;
        if (questionId != null)
            AppStore.questionId = questionId;
    }

    /**
     * 练习增加到数据库
     */
    private void insertOrUpdataThis() {
        try {
            PracticeDBMode practiceDBMode = db.selector(PracticeDBMode.class)
                    .where("id", "=", AppStore.mLianXiList.get(getIntent().getIntExtra
                            ("position", 0))
                            .id)
                    .and("curseId", "=", AppStore.mLianXiList.get(getIntent().getIntExtra
                            ("position", 0))
                            .curseId)
                    .findFirst();
            if (practiceDBMode != null) {
                if (practiceDBMode.curseName.equals(AppStore.curseName)) {
                    db.delete(practiceDBMode);
                }
            }
            PracticeDBMode mode = new PracticeDBMode();
            mode.time = TimeUtils.formartToYMD(TimeUtils.getNowTime());
            mode.id = AppStore.mLianXiList.get(getIntent().getIntExtra
                    ("position", 0))
                    .id;
            mode.curseName = AppStore.curseName;
            mode.curseId = AppStore.curseId;
            mode.practiceName = AppStore.mLianXiList.get(getIntent().getIntExtra
                    ("position", 0)).title;
            mode.type = AppStore.mLianXiList.get(getIntent().getIntExtra
                    ("position", 0)).type;
            Log.i("PracticeLog", "储存了一个练习:" + mode.toString());
            db.saveOrUpdate(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back key goes through exit, and returning true stops the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the exam description text and shows it when the body is not empty. Errors are
     * ignored, so the view keeps its layout text.
     */
    private void doGetExamDescription() {

        StringRequest examDescriptionRequest = new StringRequest(
                Request.Method.GET,
                "http://app-server.example/bss/service/appService!doGetExamDescription.do?", resultBean -> {
            if (!TextUtils.isEmpty(resultBean.toString())) {
                mExamMiaoshu.setText(resultBean.toString());
            }
        }, volleyError -> {



        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };

        HttpTools.requestByGet(this, examDescriptionRequest);

    }


    /**
     * Score from the intent. Handler message 2 compares it with the point thresholds.
     */
    private double defen = 0;
    private int dadui = 0;
    private int dacuo = 0;
    private int weida = 0;
    private TextView mJiFenTv;
    /**
     * Rule pairs of the form "threshold,points", sorted ascending by threshold in message 2.
     */
    private String[] jifen;
    /**
     * Points earned for this score. It stays 0 when the score is below every threshold.
     */
    private double mPoint = 0;
    private Spannable mPointSpannable;
    private ImageView mIcon;
    /**
     * Shortened by three characters per retry in message 1 when the server has no rules for it.
     */
    private String domainCode = "";
    /**
     * Gains "000" for each shortening, so the code sent keeps its original length. For example,
     * "123456" is retried as "123" plus "000".
     */
    private String buwei = "";
    /**
     * Key/value pairs parsed from the rule response. "exevald" and "exevalb" are read from it.
     */
    private Map<String, String> map = new HashMap<>();
    private ImageView mPointImg;
    private boolean isClick = false;
    /**
     * Created on the main thread, so its messages and the view updates in them run there. Each
     * message number is one step of the point lookup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                CharsetStringRequeset charsetStringRequeset = new CharsetStringRequeset("http://app-server.example/pss/service/getBasepoint?targetDomainCode=" + domainCode + buwei, response -> {

                    Log.i("PracticeLog", response);
                    // A response with more than one line holds the rules. Keys are read at indexes
                    // 2, 6, 10… and values at 4, 8, 12…, for as long as the value index exists.
                    // For example, 9 lines give pairs from indexes 2 and 4 and from 6 and 8.
                    int i = response.split("\n").length;
                    if (i > 1) {
                        String[] temp = response.split("\n");
                        for (int p = 0; temp.length > p * 4 + 4; p++) {
                            Log.i(temp[p * 4 + 2], temp[p * 4 + 4]);
                            map.put(temp[p * 4 + 2].trim(), temp[p * 4 + 4].trim());
                        }
                        handler.sendEmptyMessage(2);
                    } else if (domainCode.length() >= 3) {
                        domainCode = domainCode.substring(0, domainCode.length() - 3);
                        buwei = buwei + "000";
                        handler.sendEmptyMessage(1);
                    }

                }, error -> VolleyErrorUtils.showToast(MyApplication.getContext(),error));
                HttpTools.requestByGet(PracticeCjActivity.this, charsetStringRequeset);
            }
            if (msg.what == 2) {
                // Sorts the rule pairs by threshold, then keeps the points of the highest
                // threshold not above the score. For example, "60,2;80,5;90,8" with a score of 85
                // matches 60 and 80, so mPoint is 5.
                jifen = map.get("exevald").split(";");
                for (int i = 0; i < jifen.length; i++) {
                    for (int j = i + 1; j < jifen.length; j++) {
                        if (Integer.parseInt(jifen[i].split(",")[0]) - Integer.parseInt(jifen[j].split
                                (",")[0])
                                > 0) {
                            String n = jifen[i];
                            jifen[i] = jifen[j];
                            jifen[j] = n;
                        }
                    }
                }
                for (int i = 0; i < jifen.length; i++) {
                    if (defen >= Double.parseDouble(jifen[i].split(",")[0] + "")) {
                        mPoint = Double.parseDouble(jifen[i].split(",")[1] + "");
                    }
                }

                String url = "http://app-server.example/pss/service/getpoint?type=mypoint&userAccount=" + MyApplication.getUserInfo()
                        .userid;
                Log.i("PracticeLog", url);
                CharsetStringRequeset charsetStringRequeset = new CharsetStringRequeset(url, response -> {
                    Log.i("PracticeLog", response);
                    // The response is split on CRLF. When it contains "-1", an extra "0" line is
                    // inserted after each line that contains it, which shifts later entries before
                    // index 10 is read.
                    String data = response.trim();
                    String[] data2 = data.split("\r\n");
                    if (data.contains("-1")) {
                        List<String> strings = new ArrayList<>();
                        for (String s : data2) {
                            strings.add(s);
                            if (s.contains("-1")) {
                                strings.add("0");
                            }
                        }
                        data2 = new String[strings.size()];
                        for (int i = 0; i < strings.size(); i++) {
                            data2[i] = strings.get(i);
                        }
                    }



                    String dqtp = data2[10];
                    String da = map.get("exevalb");




                    // When mPoint plus the value at index 10 reaches exevalb, the points shown are
                    // exevalb minus that value, along with the daily-limit text. For example, an
                    // exevalb of 10, a value of 7 and an mPoint of 5 give 12 ≥ 10, so 3.0 is
                    // shown. The point-unit word comes from SpUtil's "fx_setContent".
                    if (mPoint + Double.parseDouble(data2[10]) >= Double.parseDouble(map.get("exevalb")) && mPoint != 0) {

                        String s = "您本次练习所获" + SpUtil.getData("fx_setContent") + "为" + sub
                                (Double.parseDouble(map.get("exevalb")), Double.parseDouble(data2[10])) + "," +
                                "已达到每日练习" + SpUtil.getData("fx_setContent") + "上限";

                        mPointSpannable = new SpannableStringBuilder(s);

                        mPointSpannable.setSpan(new ForegroundColorSpan(getResources().getColor
                                        (R.color.curse_text_blue)),
                                10,
                                s.indexOf("," +
                                        "已达到每日练习" + SpUtil.getData("fx_setContent") + "上限"),
                                Spanned
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (mPoint == 0) {
                        if (!jifen[0].split(",")[0].equals("0")) {
                            String s = "您本次练习所获" + SpUtil.getData("fx_setContent") + "" +
                                    "0,练习成绩未满" + jifen[0].split(",")[0] + "分";

                            mPointSpannable = new SpannableStringBuilder(s);

                            mPointSpannable.setSpan(new ForegroundColorSpan(getResources().getColor
                                    (R.color.curse_text_blue)), s.indexOf("未满") + 2, s.length() - 1, Spanned
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                            mPointSpannable.setSpan(new ForegroundColorSpan(getResources().getColor
                                    (R.color.curse_text_blue)), 9, 10, Spanned
                                    .SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {

                        // Otherwise the points from the matching rule are shown as they are, for
                        // example "为5.0", coloured from character 10 to the end.
                        String s = "您本次练习所获" + SpUtil.getData("fx_setContent") + "" +
                                "为" + mPoint;

                        mPointSpannable = new SpannableStringBuilder(s);

                        mPointSpannable.setSpan(new ForegroundColorSpan(getResources().getColor
                                        (R.color.curse_text_blue)),
                                10,
                                s.length(), Spanned
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The view is updated through message 100 once the spannable is ready.
                    handler.sendEmptyMessage(100);

                }, error -> VolleyErrorUtils.showToast(MyApplication.getContext(),error));
                HttpTools.requestByGet(PracticeCjActivity.this, charsetStringRequeset);

                // Sent as soon as the totals request is queued, without waiting for its reply.
                addPoint();
            }

            // In trial mode (AppStore.isShiYong), the point line, count and icon are hidden after
            // the text is set.
            if (msg.what == 100) {
                mJiFenTv.setText(mPointSpannable);
                if (AppStore.isShiYong) {
//                    试用
                    mJiFenTv.setVisibility(View.INVISIBLE);
                    mPointTv.setVisibility(View.INVISIBLE);
                    mPointImg.setVisibility(View.INVISIBLE);
                }
            }
        }
    };
    private TextView mExamMiaoshu;

    /**
     * double 精度减法
     */
    public double sub(double a, double b) {
        return BigDecimal.valueOf(a)
                .subtract(BigDecimal.valueOf(b)).doubleValue();
    }


    /**
     * Set by isAttendcance from the intent. It decides whether the record is saved and which views
     * are shown.
     */
    boolean attendance ;
    /**
     * Opened in onCreate from the application's DaoConfig before insertOrUpdataThis uses it.
     */
    DbManager db;
    /**
     * 保存完整的练习数据，查看错题后用于恢复
     */
    private List<LianXiDaAnMode> LianXiAnswer;
    private List<LianXiAnswerMode> LianXiAnswerString;
    private List<ExamQuestionMode> TiMuXinXi;
    private List<ExamAnswerMode> answerList;
    public List<ExamInfoMode> ExamInfo;
    /**
     * Like the lists above, it stays null until the wrong-only review is first opened, and
     * getRealData skips it while it is null.
     */
    private String questionId = null;
}
