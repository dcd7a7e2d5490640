/*
 * Runs a practice ("From" is "0") or an exam paper. initData downloads the questions into
 * AppStore.TiMuXinXi with one empty ExamAnswerMode per question in AppStore.answerList, then
 * initView builds a ViewPager of at most three pages that is reused around the current question.
 * Every move between questions goes through showQuestion, which first has saveAnswer write the
 * selection held in DanXuan or DuoXuan into the answer at mPageIndex. commitExam stops the timer,
 * saves, converts answers with getAnswerString and either posts the exam for server scoring or
 * fetches the practice answer key and grades locally. With "showView" true the views are built
 * straight from AppStore, saving is skipped and the submit button is hidden.
 */
package com.bravario.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.adapter.AnswerCardAdapter;
import com.bravario.adapter.ExamMainAdapter;
import com.bravario.adapter.ExamMainViewPagerAdapter;
import com.bravario.common.MyApplication;
import com.bravario.mode.ExamAnswerMode;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.mode.LianXiDaAnMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;
import com.bravario.view.widget.TextSizeBar;
import com.bravario.wangkai.bean.CommitExamBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 答题界面
 */
public class ExamMainActivity extends TitleBarActivity {
    /**
     * 字号调节条
     */
    private View mSeekBarLayout;
    private ViewPager mViewPager;
    private ExamMainViewPagerAdapter mAdapter;
    private TextView mTimeTv;
    private AlertDialog mDialog;
    private boolean showView;
    /**
     * 当前题目下标
     */
    private int mPageIndex = 0;
    /**
     * Seconds left in an exam, taken from the "Time" extra; practice never starts the countdown.
     */
    private int mTime;
    /**
     * Captured when the activity object is created; commitPractice reports elapsed seconds from
     * here.
     */
    private long mStartTime = System.currentTimeMillis();
    /**
     * Selection of the current question, read by saveAnswer: DanXuan is the chosen option index or
     * -1 for none, DuoXuan one flag per option or null; showQuestion loads both from the shown
     * page's adapter.
     */
    public int DanXuan = -1;
    public boolean[] DuoXuan;
    private Handler handler = new Handler();
    /**
     * Each tick subtracts one second and shows minutes:seconds, e.g. 125 shows "2:05"; at zero or
     * below it submits, otherwise it reschedules itself one second later, so a Time extra of 0
     * submits on the first tick.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            mTime--;
            mTimeTv.setText("剩余时间 " + mTime / 60 + ":" + String.format("%02d", mTime % 60));
            if (mTime <= 0) {
                commitExam();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("0".equals(getIntent().getStringExtra("From")) ? "练习" : "考试");
        setLeftDrawable(R.drawable.ic_back);
        setRightDrawable(R.drawable.change_text_size);
        showView = getIntent().getBooleanExtra("showView", false);
        // With showView the questions are already in AppStore, so the views are built at once;
        // otherwise they are built after the download.
        if (showView) {
            initView();
        } else {
            setLoadingLayout();
            initData();
        }
    }

    private void initView() {
        setMyContentView(R.layout.activity_exam_main);
        mSeekBarLayout = findView(R.id.exam_main_textsize_bar);
        // The right button toggles the font size bar.
        setRightButtonClick(v -> mSeekBarLayout.setVisibility(mSeekBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        mViewPager = findView(R.id.exam_main_viewpager);
        mTimeTv = findView(R.id.exam_main_time_tv);
        findView(R.id.exam_main_last).setOnClickListener(v -> showQuestion(mPageIndex - 1));
        findView(R.id.exam_main_next).setOnClickListener(v -> showQuestion(mPageIndex + 1));
        findView(R.id.exam_main_card).setOnClickListener(v -> openDialog());
        findView(R.id.exam_main_commit).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage("确定要交卷吗?")
                .setPositiveButton("确定", (dialog, which) -> commitExam())
                .setNegativeButton("取消", null)
                .show());
        findView(R.id.exam_main_commit).setVisibility(showView ? View.GONE : View.VISIBLE);
        initViewPager();
    }

    /**
     * 按 AppStore.questionId 取题目内容
     */
    @Override
    protected void initData() {
        String url = "http://mobile.lawstudy.example/ess/service/getexerinfo?questionId=" + AppStore.questionId + "&userAccount=" +
                MyApplication.getUserInfo().userid + "&ssid=" + SpUtil.getData("sid");
        HttpTools.requestByGet(this, new CharsetStringRequeset(url, response -> {
            // The response is a JSON array of strings, each holding one question; backslashes are
            // stripped from each string before it is parsed as a question.
            List<String> strings = new Gson().fromJson(response, new TypeToken<ArrayList<String>>() {
            }.getType());
            // Fresh lists, so answer i always belongs to question i of this paper.
            AppStore.TiMuXinXi = new ArrayList<>();
            AppStore.answerList = new ArrayList<>();
            for (String string : strings) {
                ExamQuestionMode mode = new Gson().fromJson(string.replace("\\", ""), ExamQuestionMode.class);
                AppStore.TiMuXinXi.add(mode);
                ExamAnswerMode answer = new ExamAnswerMode();
                answer.questionId = mode.questionId;
                AppStore.answerList.add(answer);
            }
            initView();
            // Exams only; the countdown starts after initView because the runnable writes to
            // mTimeTv.
            if (!"0".equals(getIntent().getStringExtra("From"))) {
                mTime = getIntent().getIntExtra("Time", 0);
                mTimeTv.setVisibility(View.VISIBLE);
                handler.post(timeRunnable);
            }
        }, this::onError));
    }

    private void initViewPager() {
        // At most three pages whatever the paper length; a paper of one or two questions gets that
        // many pages.
        int count = Math.min(3, AppStore.TiMuXinXi.size());
        ArrayList<View> views = new ArrayList<>();
        List<TextView> textViews = new ArrayList<>();
        List<ListView> listViews = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            views.add(LayoutInflater.from(this).inflate(R.layout.item_exam_main, null));
            textViews.add(views.get(i).findViewById(R.id.exam_main_question_content_tv));
            listViews.add(views.get(i).findViewById(R.id.exam_main_question_listview));
        }
        mAdapter = new ExamMainViewPagerAdapter(this, views, showView, count);
        // A limit of 2 keeps all three pages alive so their views and adapters are not rebuilt
        // while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe moves to the question the adapter maps that page to; the check keeps a
                // selection that already matches mPageIndex, as after showQuestion's own
                // setCurrentItem, from calling showQuestion again.
                if (mAdapter.getNowIndex() + position != mPageIndex) {
                    showQuestion(mAdapter.getNowIndex() + position);
                }
            }
        });
        ((TextSizeBar) mSeekBarLayout).setAdapterList(textViews, listViews);
        showQuestion(0);
    }

    /**
     * 保存当前题目的选择，再显示第 index 题（三页轮换：当前题放在中间一页）
     */
    private void showQuestion(int index) {
        // Out-of-range requests are ignored, e.g. Next on the last question or Last on the first.
        if (index < 0 || index >= AppStore.TiMuXinXi.size()) {
            return;
        }
        // Saved before mPageIndex changes so the selection is stored under the question being
        // left.
        saveAnswer();
        mPageIndex = index;
        // The current question sits on the middle page except at the ends; with 10 questions,
        // index 0 gives page 0 and nowIndex 1, index 5 gives page 1 and nowIndex 5, index 9 gives
        // page 2 and nowIndex 8, so nowIndex is always the question on the middle page.
        int page = index == 0 ? 0 : (index == AppStore.TiMuXinXi.size() - 1 ? mAdapter.getCount() - 1 : 1);
        mAdapter.setNowIndex(index - page + 1);
        mAdapter.notifyPageChanged();
        mViewPager.setCurrentItem(page, false);
        // 页面在第一次布局时才建好：之前没有选择
        List<ExamMainAdapter> adapters = mAdapter.getAdapters();
        DanXuan = adapters.size() > page ? adapters.get(page).DanXuan : -1;
        DuoXuan = adapters.size() > page ? adapters.get(page).DuoXuan : null;
    }

    /**
     * 把当前选择写入 AppStore.answerList
     */
    private void saveAnswer() {
        // Nothing is saved in view mode, or when mPageIndex has no answer entry.
        if (showView || mPageIndex >= AppStore.answerList.size()) {
            return;
        }
        ExamAnswerMode answer = AppStore.answerList.get(mPageIndex);
        // Type "2" takes several options: flags [true, false, true] give "0,2" and no flags give
        // null; other types give the single index, e.g. DanXuan 1 gives "1" and -1 gives null.
        if (AppStore.TiMuXinXi.get(mPageIndex).type.trim().equals("2")) {
            String selectId = null;
            for (int i = 0; DuoXuan != null && i < DuoXuan.length; i++) {
                if (DuoXuan[i]) {
                    selectId = selectId == null ? "" + i : selectId + "," + i;
                }
            }
            answer.selectId = selectId;
        } else {
            answer.selectId = DanXuan == -1 ? null : "" + DanXuan;
        }
    }

    /**
     * 交卷：答案按 itemNo 换成选项字母（判断题 1 正确 0 错误），由服务器评分
     */
    private void commitExam() {
        // Removing the timer first keeps an auto-submit from firing again while the request is in
        // flight; manual submits pass through here too.
        handler.removeCallbacks(timeRunnable);
        saveAnswer();
        showLoadingdialog();
        if ("0".equals(getIntent().getStringExtra("From"))) {
            commitPractice();
            return;
        }
        // A POST sent through HttpTools.requestByGet, with the form fields supplied by getParams
        // below.
        HttpTools.requestByGet(this, new CharsetStringRequeset(Request.Method.POST,
                "http://mobile.lawstudy.example/ess/service/myexam/myExamAo!doCommitExamNew.do",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        CommitExamBean bean = new Gson().fromJson(response, CommitExamBean.class);
                        // Code 200 opens the result screen with the bean and closes the exam; any
                        // other code shows the server message and leaves the exam open. The
                        // loading dialog is dismissed in both cases.
                        if (bean.getCode() == 200) {
                            Intent intent = new Intent(ExamMainActivity.this, ExamCjActivity.class);
                            intent.putExtra("bean", bean);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(ExamMainActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyErrorUtils.showToast(MyApplication.getContext(), error);
                dismissLoadingDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userAccount", MyApplication.getUserInfo().userid);
                map.put("examId", getIntent().getStringExtra("ExamId"));
                map.put("paperId", getIntent().getStringExtra("examPaperId"));
                map.put("series", AppStore.randomSize + "");
                map.put("userAnswer", getAnswerString());
                map.put("isUpGrade", "1");
                map.put("ssid", SpUtil.getData("sid"));
                return map;
            }
        });
    }

    /**
     * 练习交卷：答案交给服务器（按 getpaper 的 _answer 取回本卷每题的答案与分值），数出答对、答错、未答与得分，显示练习成绩
     */
    private void commitPractice() {
        final int position = getIntent().getIntExtra("position", 0);
        final String userAnswer = getAnswerString();
        // Picks the paper at "position" in AppStore.mLianXiList and appends "_answer" to the
        // series to request its answer key.
        String url = "http://mobile.lawstudy.example/ess/service/getpaper?paperId=" + AppStore.mLianXiList.get(position).id
                + "&series=" + AppStore.randomSize + "_answer";
        HttpTools.requestByGet(this, new CharsetStringRequeset(Request.Method.POST, url, response -> {
            dismissLoadingDialog();
            // The key is a JSON array on the third line of the response; a response with fewer
            // than three lines counts as a failed submit.
            String[] lines = response.split("\n");
            if (lines.length <= 2) {
                Toast.makeText(ExamMainActivity.this, "交卷失败", Toast.LENGTH_SHORT).show();
                return;
            }
            AppStore.LianXiAnswer = new Gson().fromJson(lines[2].trim(), new TypeToken<ArrayList<LianXiDaAnMode>>() {
            }.getType());
            int dadui = 0, dacuo = 0, weida = 0;
            double defen = 0;
            // Entry i of the key is matched with answer i: an empty answerNo counts as unanswered,
            // equal sorted letters count as correct and add that entry's score, and anything else
            // counts as wrong. E.g. "CA" against "AC" is correct.
            for (int i = 0; i < AppStore.answerList.size(); i++) {
                String answerNo = AppStore.answerList.get(i).answerNo;
                if (answerNo.isEmpty()) {
                    weida++;
                } else if (sorted(answerNo).equals(sorted(AppStore.LianXiAnswer.get(i).answerNo))) {
                    dadui++;
                    defen += Double.parseDouble(AppStore.LianXiAnswer.get(i).score);
                } else {
                    dacuo++;
                }
            }
            Intent intent = new Intent(ExamMainActivity.this, PracticeCjActivity.class);
            intent.putExtra("dadui", dadui);
            intent.putExtra("dacuo", dacuo);
            intent.putExtra("weida", weida);
            intent.putExtra("defen", defen);
            intent.putExtra("Time", (int) ((System.currentTimeMillis() - mStartTime) / 1000));
            intent.putExtra("position", position);
            intent.putExtra("Attendance", getIntent().getBooleanExtra("Attendance", false));
            intent.putExtra("lianXiData", getIntent().getBooleanExtra("lianXiData", false));
            startActivity(intent);
            finish();
        }, error -> {
            VolleyErrorUtils.showToast(MyApplication.getContext(), error);
            dismissLoadingDialog();
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("userAccount", MyApplication.getUserInfo().userid);
                map.put("userAnswer", userAnswer);
                map.put("ssid", SpUtil.getData("sid"));
                return map;
            }
        });
    }

    /**
     * 答案的字母排序后比较（多选题不论选择的先后）
     */
    private static String sorted(String answer) {
        char[] letters = answer.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    /**
     * Converts each selectId using entry i of AppStore.ExamInfo: type "3" turns option 0 into "1"
     * and anything else into "0"; other types map each index through the comma-separated itemNo,
     * e.g. itemNo "A,B,C,D" with selectId "0,2" gives "AC". No selection gives "". The result is
     * also written to answerNo, which commitPractice grades, and the method returns a JSON array
     * of questionId and answerNo pairs.
     */
    private String getAnswerString() {
        List<Map<String, String>> answers = new ArrayList<>();
        for (int i = 0; i < AppStore.answerList.size(); i++) {
            String selectId = AppStore.answerList.get(i).selectId;
            String str = "";
            if (selectId != null) {
                if (AppStore.ExamInfo.get(i).type.trim().equals("3")) {
                    str = selectId.equals("0") ? "1" : "0";
                } else {
                    for (String id : selectId.split(",")) {
                        str = str + AppStore.ExamInfo.get(i).itemNo.split(",")[Integer.parseInt(id)];
                    }
                }
            }
            AppStore.answerList.get(i).answerNo = str;
            Map<String, String> map = new HashMap<>();
            map.put("questionId", AppStore.answerList.get(i).questionId);
            map.put("answerNo", str);
            answers.add(map);
        }
        return new Gson().toJson(answers);
    }

    private void openDialog() {
        // Saved first so the answer card includes the current question's selection.
        saveAnswer();
        mDialog = new AlertDialog.Builder(this, R.style.Dialog_FS).create();
        mDialog.show();
        mDialog.setContentView(R.layout.activity_answercard);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        GridView gridView = mDialog.findViewById(R.id.answercard_gridview);
        gridView.setAdapter(new AnswerCardAdapter(this));
    }

    public void closeDialog() {
        // Requires openDialog to have run, since mDialog is only created there.
        mDialog.dismiss();
    }

    /**
     * 答题卡选中的题目
     */
    public void changeQusetion() {
        // AppStore.answerCardSelect holds the question chosen on the card; going through
        // showQuestion saves the current answer and ignores invalid indexes.
        showQuestion(AppStore.answerCardSelect);
    }

    /**
     * 隐藏字号调节条
     */
    public void hidSeekBar() {
        if (mSeekBarLayout != null) {
            mSeekBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it neither ticks nor submits after the screen is gone.
        handler.removeCallbacks(timeRunnable);
        super.onDestroy();
    }
}
