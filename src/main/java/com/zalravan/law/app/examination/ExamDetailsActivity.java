/*
 * Runs one exam. It loads the exam summary, then the paper's question list, shows the question
 * numbers in a six-column grid and displays one question at a time with checkbox options. Answers
 * are kept in answerMapSet by question position, each as a MyTreeSet of chosen item numbers.
 * TopicAdapter shares this map so it can mark answered numbers. The action-bar submit asks for
 * confirmation, sends every question's answer string and shows the score.
 */
package com.zalravan.law.app.examination;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravario.mode.ExamInfoMode;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zalravan.law.R;
import com.zalravan.law.api.ApiFactory;
import com.zalravan.law.app.examination.adapter.TopicAdapter;
import com.zalravan.law.app.examination.util.MyTreeSet;
import com.zalravan.law.app.home.model.User;
import com.zalravan.law.base.BaseActivity;
import com.zalravan.law.common.GlobalConstant;
import com.zalravan.law.model.ExamDetailMode;
import com.zalravan.law.model.RefreshNotifiMode;
import com.zalravan.law.utils.RxBus;
import com.zalravan.law.utils.SpUtil;
import com.zalravan.law.utils.dialog.DialogUtils;
import com.zalravan.law.utils.helper.ActionBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一场考试：考试说明，试卷各题的题号（答过的题另有颜色），当前题的题目与选项，交卷后显示得分
 */
public class ExamDetailsActivity extends BaseActivity {
    @BindView(R.id.tv_exam_info)
    TextView tvExamInfo;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.ll_options)
    LinearLayout llOptions;

    /**
     * Exam id from the "id" extra; 0 when the extra is absent.
     */
    private long id;
    private final List<ExamInfoMode> questions = new ArrayList<>();
    /**
     * Keyed by index into questions, not by questionId; an entry is created the first time a
     * question is displayed.
     */
    private final Map<Integer, MyTreeSet> answerMapSet = new HashMap<>();
    private TopicAdapter topicAdapter;
    /**
     * Index of the question on screen; it is -1 before the first showQuestion, so no previous cell
     * is refreshed then.
     */
    private int current = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_exam_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        id = getIntent().getLongExtra("id", 0);
        // The right-hand action bar text opens a confirm dialog whose confirm button runs submit;
        // cancel does nothing.
        ActionBarHelper.setupBarWithRightString(this, getIntent().getStringExtra("className"),
                getString(R.string.exam_submit), v -> DialogUtils.doubleBtnConfirm(this, getString(R.string.exam_submit_confirm),
                        getString(R.string.confirm), getString(R.string.cancel), this::submit, null));
        rvTopic.setLayoutManager(new GridLayoutManager(this, 6));
        topicAdapter = new TopicAdapter(questions, answerMapSet);
        topicAdapter.setOnItemClickListener((adapter, view, position) -> showQuestion(position));
        rvTopic.setAdapter(topicAdapter);
    }

    @Override
    protected void initData() {
        User user = SpUtil.getUser();
        showLoadingdialog();
        // The requests are nested: the paper is fetched only after a 200 detail response. The
        // loading dialog is dismissed on the non-200 detail branch or when the paper response
        // arrives.
        ApiFactory.doGetExamDetail(id, user.getUserAccount(), user.getSid()).subscribe(result -> {
            if (result.getCode() != 200) {
                dismissLoadingDialog();
                DialogUtils.singleBtnDialog(this, result.getMsg(), getString(R.string.confirm), result.getCode(), true);
                return;
            }
            ExamDetailMode detail = result.getData();
            tvExamInfo.setText(getString(R.string.exam_info, detail.getExamName(), detail.getQuestionNum(),
                    detail.getTotalScore(), detail.getPassScore(), detail.getJoinCount(), detail.getSumCount()));
            ApiFactory.getExamPaperInfo(id, 0, user.getUserAccount(), user.getSid()).subscribe(paper -> {
                dismissLoadingDialog();
                if (paper.getCode() != 200) {
                    showLongToast(paper.getMsg());
                    return;
                }
                // paper.getData is JSON text parsed into ExamInfoMode items and appended to the
                // list the adapter already holds, so notifyDataSetChanged is enough to show them.
                questions.addAll(new Gson().fromJson(paper.getData(), new TypeToken<List<ExamInfoMode>>() {
                }.getType()));
                topicAdapter.notifyDataSetChanged();
                // An empty paper shows no question at all.
                if (!questions.isEmpty()) showQuestion(0);
            }, this::showUnknowErr);
        }, this::showUnknowErr);
    }

    @Override
    protected void addListener() {
    }

    private void showQuestion(int position) {
        // The previous and new number cells are refreshed before the request, so the highlight
        // moves at once.
        int pre = current;
        current = position;
        if (pre >= 0) topicAdapter.notifyPrePosition(pre);
        topicAdapter.notifyCurPosition(position);
        ExamInfoMode question = questions.get(position);
        // The question text and options are fetched again every time a question is displayed.
        ApiFactory.doGetQuestionDetail(question.questionId).subscribe(result -> {
            // A response is dropped if the user has moved to another question meanwhile. For
            // example, tap number 3 and then number 5: current becomes 4, so a late reply for
            // position 2 is ignored.
            if (result.getCode() != 200 || position != current) return;
            JsonObject detail = JsonParser.parseString(result.getData()).getAsJsonObject();
            // The number shown is 1-based, so position 0 is shown as "1. ".
            tvQuestion.setText((position + 1) + ". " + detail.get("title").getAsString() + " (" + question.score + "分)");
            // Options are rebuilt from scratch, which also discards the previous question's
            // checkboxes and their listeners.
            llOptions.removeAllViews();
            // Creates the empty answer set on first display; choose relies on it being present.
            MyTreeSet answer = answerMapSet.computeIfAbsent(position, p -> new MyTreeSet());
            JsonArray items = detail.getAsJsonArray("items");
            for (JsonElement e : items) {
                String itemNo = e.getAsJsonObject().get("itemNo").getAsString();
                CheckBox box = new CheckBox(this);
                box.setText(itemNo + ". " + e.getAsJsonObject().get("content").getAsString());
                // Restores earlier picks from the stored set.
                box.setChecked(answer.contains(itemNo));
                // By the time the click listener runs, isChecked already reflects the toggled
                // state.
                box.setOnClickListener(v -> choose(position, itemNo, box.isChecked()));
                llOptions.addView(box);
            }
        }, this::showUnknowErr);
    }

    /**
     * 多选题（type 2）可选多项，单选与判断题只留最后选的一项
     */
    private void choose(int position, String itemNo, boolean checked) {
        MyTreeSet answer = answerMapSet.get(position);
        // For single-choice and true/false questions, the set is cleared and every box is
        // unchecked except the tapped one, so at most one choice remains; unchecking the tapped
        // box leaves none. Boxes are matched by the "itemNo." text prefix set in showQuestion.
        if (!"2".equals(questions.get(position).type)) {
            answer.clear();
            for (int i = 0; i < llOptions.getChildCount(); i++) {
                CheckBox box = (CheckBox) llOptions.getChildAt(i);
                box.setChecked(checked && box.getText().toString().startsWith(itemNo + "."));
            }
        }
        // For a multiple-choice question holding {A}, tapping C gives {A, C}, which serializes as
        // "AC".
        if (checked) {
            answer.add(itemNo);
        } else {
            answer.remove(itemNo);
        }
        // Redraws that number cell so its answered state shows.
        topicAdapter.notifyItemChanged(position);
    }

    private void submit() {
        // One entry per question, in paper order; a question that was never displayed sends "" as
        // its answer.
        JsonArray answers = new JsonArray();
        for (int i = 0; i < questions.size(); i++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("questionId", questions.get(i).questionId);
            answer.addProperty("answer", answerMapSet.containsKey(i) ? answerMapSet.get(i).toString() : "");
            answers.add(answer);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("userAccount", SpUtil.getUser().getUserAccount());
        map.put("sid", SpUtil.getUser().getSid());
        map.put("examId", id);
        // answers goes into the map as a JSON string, not as a nested object.
        map.put("answers", answers.toString());
        map.put("channelCode", GlobalConstant.CHANNEL_CODE);
        showLoadingdialog();
        ApiFactory.doSubmitExam(map).subscribe(result -> {
            dismissLoadingDialog();
            if (result.getCode() != 200) {
                DialogUtils.singleBtnDialog(this, result.getMsg(), getString(R.string.confirm), result.getCode());
                return;
            }
            // Posts RefreshNotifiMode so other screens can refresh; closing the score dialog then
            // finishes the activity.
            RxBus.getIntanceBus().post(new RefreshNotifiMode());
            DialogUtils.singleBtnDialog(this, getString(R.string.exam_result, result.getData().getExamScore(),
                    result.getData().getScoreLevel()), getString(R.string.confirm), this::finish);
        }, this::showUnknowErr);
    }
}
