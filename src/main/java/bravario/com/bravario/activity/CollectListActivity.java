/*
 * Shows how many collected questions the user has in each of three types, fetched from the server,
 * and opens an exam screen over the questions of a tapped type. onResume calls loadData, which
 * stores the count response in countResult and then posts to updateHandler; the handler fills the
 * count views and binds one click listener per type. A tap calls startCollectExam, which turns the
 * question list response into the parallel AppStore lists that ExamMainActivity reads, then starts
 * that activity. onCreate saves the AppStore lists that were in place on entry and onDestroy puts
 * them back, so opening this screen does not leave its questions behind for whoever comes next.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.mode.CollectInfoMode;
import bravario.com.bravario.mode.CollectListMode;
import bravario.com.bravario.mode.ExamAnswerMode;
import bravario.com.bravario.mode.ExamInfoMode;
import bravario.com.bravario.mode.ExamQuestionMode;
import bravario.com.bravario.mode.LianXiAnswerMode;
import bravario.com.bravario.mode.LianXiDaAnMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.utils.GsonRequest;
import bravario.com.bravario.utils.RequestHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectListActivity extends TitleBarActivity {
    private TextView radioCountView;
    private TextView multiCountView;
    private TextView judgeCountView;
    private RelativeLayout radioLayout;
    private RelativeLayout multiLayout;
    private RelativeLayout judgeLayout;

    /**
     * Filled by the count request's response before updateHandler is messaged; the handler reads
     * it without a null check, so it must not be messaged any other way.
     */
    private CollectListMode countResult;

    // Shows the collected question counts and wires the three category entries
    private Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            setupTitleBar();
            radioCountView.setText(countResult.getRows().getRadioCount() + "/50");
            multiCountView.setText(countResult.getRows().getMultiselectCount() + "/50");
            judgeCountView.setText(countResult.getRows().getJudgeCount() + "/50");
            radioLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCollectExam(1);
                }
            });
            multiLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCollectExam(2);
                }
            });
            judgeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCollectExam(3);
                }
            });
        }

    };

    /**
     * Turns the server's answer numbers into option letters sorted A to H. itemNo is split on
     * commas into the option list, and each single character of answerNo is matched against it;
     * the position of the match picks the letter (0 gives A, 7 gives H), and positions past 7 add
     * nothing. Because matching is per character, only option entries that are one character long
     * can ever match. Example: answerNo "31" with itemNo "1,2,3,4" matches '3' at position 2 (C)
     * and '1' at position 0 (A), giving "CA", sorted to "AC".
     */
    private String buildRealAnswer(String answerNo, String itemNo) {
        String[] rs_answerno_index = itemNo.split(",");
        String s = "";
        for (int iarray = 0; iarray < answerNo.length(); iarray++) {
            for (int index = 0; index < rs_answerno_index.length; index++) {
                String item_dui = answerNo.charAt(iarray) + "++++++++++" + rs_answerno_index[index];
                if ((answerNo.charAt(iarray) + "").equals(rs_answerno_index[index])) {
                    String zi = answerNo.charAt(iarray) + "++++++++++" + rs_answerno_index[index];
                    if (index == 0) {
                        s += "A";
                    } else if (index == 1) {
                        s += "B";
                    } else if (index == 2) {
                        s += "C";
                    } else if (index == 3) {
                        s += "D";
                    } else if (index == 4) {
                        s += "E";
                    } else if (index == 5) {
                        s += "F";
                    }
                    if (index == 6) {
                        s += "G";
                    } else if (index == 7) {
                        s += "H";
                    }

                }
            }
        }//排序算法
        // Sorting makes the letters follow option order, whatever order the answer numbers came
        // in, so the real and chosen answers can be compared as plain strings.
        char[] sc = s.toCharArray(); //将字符串打成字符数组
        String s_array = new String(sc);//再将字符数组打成字符串
        Arrays.sort(sc); //排序
        String s_paixu = sc.toString();
        s_paixu = new String(sc);//把排好序的字符数组打成字符串

        return s_paixu;
    }

    /**
     * Same position-to-letter mapping as buildRealAnswer, but the user's selection is split on
     * semicolons, so multi-character entries are compared whole. Example: "3;1" with itemNo
     * "1,2,3,4" gives "CA", sorted to "AC".
     */
    private String buildYourAnswer(String answerNo, String itemNo) {
        // An empty selection returns the not-chosen marker string rather than "", and
        // answerToIndexes relies on that exact marker to return null.
        if (answerNo.equals("")) {
            return "未选";
        }

        String[] rs_answerno_index = answerNo.split(";");
        String[] rs_answerno_index_answer = itemNo.split(",");
        String s = "";
        for (int iarray = 0; iarray < rs_answerno_index.length; iarray++) {
            for (int index = 0; index < rs_answerno_index_answer.length; index++) {
                String item_dui = rs_answerno_index[iarray] + "++++++++++" + rs_answerno_index_answer[index];
                if ((rs_answerno_index[iarray] + "").equals(rs_answerno_index_answer[index])) {
                    String zi = rs_answerno_index[iarray] + "++++++++++" + rs_answerno_index_answer[index];
                    if (index == 0) {
                        s += "A";
                    } else if (index == 1) {
                        s += "B";
                    } else if (index == 2) {
                        s += "C";
                    } else if (index == 3) {
                        s += "D";
                    } else if (index == 4) {
                        s += "E";
                    } else if (index == 5) {
                        s += "F";
                    }
                    if (index == 6) {
                        s += "G";
                    } else if (index == 7) {
                        s += "H";
                    }

                }
            }
        }//排序算法
        char[] sc = s.toCharArray(); //将字符串打成字符数组
        String s_array = new String(sc);//再将字符数组打成字符串
        Arrays.sort(sc); //排序
        String s_paixu = sc.toString();
        s_paixu = new String(sc);//把排好序的字符数组打成字符串

        return s_paixu;
    }

    /**
     * Only looks up the count views and type layouts; it must run before they are used, which is
     * why handleMessage calls it first.
     */
    private void setupTitleBar() {
        radioCountView = (TextView) findViewById(R.id.collect_danxuan_tv);
        multiCountView = (TextView) findViewById(R.id.collect_duoxuan_tv);
        judgeCountView = (TextView) findViewById(R.id.collect_panduan_tv);
        radioLayout = (RelativeLayout) findViewById(R.id.collect_danxuan_layout);
        multiLayout = (RelativeLayout) findViewById(R.id.collect_duoxuan_layout);
        judgeLayout = (RelativeLayout) findViewById(R.id.collect_panduan_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLayout(R.layout.activity_collectlist);
        setReturnIcon(R.mipmap.left);
        setTitleText("我的收藏");

        // Only references are saved, not copies. startCollectExam later assigns new lists to the
        // live fields rather than changing these, so the saved references still point at the entry
        // state.
        AppStore.savedPracticeAnswerList = AppStore.practiceAnswerList;
        AppStore.savedAnswerCompareList = AppStore.answerCompareList;
        AppStore.savedExamQuestionList = AppStore.examQuestionList;
        AppStore.savedExamAnswerList = AppStore.examAnswerList;
        AppStore.savedQuestionStateList = AppStore.questionStateList;
        AppStore.savedExamInfoList = AppStore.examInfoList;
        AppStore.savedQuestionIds = AppStore.questionIds;
        AppStore.savedAnswerCorrectList = AppStore.answerCorrectList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // courseTitleList is not saved on entry, so it is cleared instead of restored.
        AppStore.courseTitleList = null;
        AppStore.practiceAnswerList = AppStore.savedPracticeAnswerList;
        AppStore.answerCompareList = AppStore.savedAnswerCompareList;
        AppStore.examQuestionList = AppStore.savedExamQuestionList;
        AppStore.examAnswerList = AppStore.savedExamAnswerList;
        AppStore.questionStateList = AppStore.savedQuestionStateList;
        AppStore.examInfoList = AppStore.savedExamInfoList;
        AppStore.questionIds = AppStore.savedQuestionIds;
        AppStore.answerCorrectList = AppStore.savedAnswerCorrectList;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the counts when the user returns from the exam
        // screen.
        loadData();
    }

    @Override
    protected void loadData() {
        showLoadingDialog();
        // Method 0 is Volley's GET, so the identity goes in the query string. This request
        // identifies the user by the login data's userAccount, while startCollectExam uses
        // MyApplication's user info.
        RequestHelper.addRequest(this, new GsonRequest<CollectListMode>(
                0,
                "http://api.service.example/appbss/service/appConutEerrorService!doCountError.do?userAccount=" + AppStore.loginInfo.data.userAccount,
                CollectListMode.class,
                new Response.Listener<CollectListMode>() {

                    @Override
                    public void onResponse(CollectListMode resultBean) {
                        removeLoadingView();
                        CollectListActivity.this.countResult = resultBean;
                        // The view update goes through updateHandler instead of running here; that
                        // handler reads countResult, so the field has to be set first.
                        updateHandler.sendEmptyMessage(0);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        removeLoadingView();
                        ErrorUtils.showError(MyApplication.getAppContext(), error);
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        });

    }

    /**
     * questionType is 1, 2 or 3 from the handler's listeners and is also written into each
     * question and info entry as a string.
     */
    private void startCollectExam(final int questionType) {
        showLoadingDialog();
        String s = "http://api.service.example/appbss/service/appQuestionService!getQuestionlist.do?questionType=" + questionType + "&userAccount=demouser001";
        RequestHelper.addRequest(this, new GsonRequest<CollectInfoMode>(
                0,
                "http://api.service.example/appbss/service/appQuestionService!getQuestionlist.do?questionType=" + questionType + "&userAccount=" + MyApplication.getUserInfo().userid,
                CollectInfoMode.class,
                new Response.Listener<CollectInfoMode>() {

                    @Override
                    public void onResponse(CollectInfoMode resultBean) {
                        removeLoadingView();
                        String s = "" + resultBean.getRows().size();
                        List<LianXiDaAnMode> rsData = new ArrayList<LianXiDaAnMode>();
                        List<LianXiAnswerMode> rsAnswerData = new ArrayList<LianXiAnswerMode>();
                        List<ExamQuestionMode> questions = new ArrayList<ExamQuestionMode>();
                        List<ExamAnswerMode> answers = new ArrayList<ExamAnswerMode>();
                        List<Integer> types = new ArrayList<>();
                        List<ExamInfoMode> infos = new ArrayList<>();
                        // These three lists are replaced before the empty check, so a type with no
                        // rows still leaves them as new empty lists while the other AppStore lists
                        // keep their previous values.
                        AppStore.answerCorrectList = new ArrayList<Boolean>();
                        AppStore.collectIdList = new ArrayList<String>();
                        AppStore.courseTitleList = new ArrayList<String>();
                        // Returning here also keeps the trailing-comma trim below from running on
                        // an empty string.
                        if (resultBean.getRows().size() == 0) {
                            Toast.makeText(CollectListActivity.this, "没有该类型错题", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String resource_str = "";
                        // Every list gets one entry per row in the same order, so position i
                        // refers to the same question in all AppStore lists that ExamMainActivity
                        // reads.
                        for (int i = 0; i < resultBean.getRows().size(); i++) {
                            LianXiDaAnMode rs_data_item = new LianXiDaAnMode();
                            rs_data_item.answerNo = resultBean.getRows().get(i).answerNo;
                            rs_data_item.questionId = resultBean.getRows().get(i).questionId;
                            rs_data_item.score = "0";
                            rsData.add(rs_data_item);

                            LianXiAnswerMode qusetionAnswer = new LianXiAnswerMode();//真实答案及个人答案
                            // Types 1 and 2 get letter strings from the option mapping; type 3
                            // stores a fixed pair of labels instead. Its real answer is one label
                            // when answerNo is "0" and the other otherwise, and its chosen answer
                            // is the not-chosen marker when empty, one label for "A" and the other
                            // for anything else.
                            if (questionType != 3) {
                                qusetionAnswer.realAnswer = buildRealAnswer(resultBean.getRows().get(i).answerNo, resultBean.getRows().get(i).itemNo);
                                qusetionAnswer.yourAnswer = buildYourAnswer(resultBean.getRows().get(i).userselect, resultBean.getRows().get(i).itemNo);
                            } else {
                                qusetionAnswer.realAnswer = resultBean.getRows().get(i).answerNo.equals("0") ? "错误" : "正确";
                                qusetionAnswer.yourAnswer = resultBean.getRows().get(i).userselect.equals("") ? "未选" : (resultBean.getRows().get(i).userselect.equals("A") ? "正确" : "错误");
                            }
                            rsAnswerData.add(qusetionAnswer);
                            ExamQuestionMode questionsMode = new ExamQuestionMode();
                            questionsMode.content = resultBean.getRows().get(i).content;
                            questionsMode.options = resultBean.getRows().get(i).options;
                            questionsMode.questionId = resultBean.getRows().get(i).questionId;
                            questionsMode.type = "" + questionType;
                            questions.add(questionsMode);

                            ExamAnswerMode answerMode = new ExamAnswerMode();
                            answerMode.answerNo = resultBean.getRows().get(i).answerNo;
                            answerMode.questionId = resultBean.getRows().get(i).questionId;
                            // The answer built above is turned back into option positions, so the
                            // exam screen can show this earlier selection as chosen.
                            answerMode.selectId = answerToIndexes(qusetionAnswer.yourAnswer);
                            answers.add(answerMode);

                            // Every entry gets the same state value 2, and every row is flagged
                            // true in answerCorrectList below, whatever the user picked.
                            types.add(2);

                            ExamInfoMode infoMode = new ExamInfoMode();
                            infoMode.itemNo = resultBean.getRows().get(i).itemNo;
                            infoMode.questionId = resultBean.getRows().get(i).questionId;
                            infoMode.score = "0";
                            infoMode.type = "" + questionType;
                            infos.add(infoMode);

                            // The ids are joined with a trailing comma after each one; the last
                            // comma is cut off after the loop, so "12,34," becomes "12,34".
                            resource_str += resultBean.getRows().get(i).questionId + ",";
                            AppStore.answerCorrectList.add(true);
                            // The row's own id is kept apart from questionId, in the same order as
                            // the questions, for later use by other screens.
                            AppStore.collectIdList.add(resultBean.getRows().get(i).id);
                            AppStore.courseTitleList.add(resultBean.getRows().get(i).courseTitle);
                        }
                        AppStore.practiceAnswerList = rsData;
                        AppStore.answerCompareList = rsAnswerData;
                        AppStore.examQuestionList = questions;
                        AppStore.examAnswerList = answers;
                        AppStore.questionStateList = types;
                        AppStore.examInfoList = infos;
                        AppStore.questionIds = resource_str.substring(0, resource_str.length() - 1);//除去最后多余的一个逗号

                        Intent startExamIntent = new Intent(CollectListActivity.this, ExamMainActivity.class);
                        // The extras are read by ExamMainActivity, whose code decides what each
                        // flag does.
                        startExamIntent.putExtra("From", "0");
                        startExamIntent.putExtra("showView", true);
                        startExamIntent.putExtra("isCuoTi", true);
                        startExamIntent.putExtra("isCollect", true);
                        startActivity(startExamIntent);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorUtils.showError(MyApplication.getAppContext(), error);
                        removeLoadingView();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        });
    }

    /**
     * Reverses the letter mapping into comma-separated zero-based positions, so "AC" builds ",0,2"
     * and returns "0,2". The three fixed labels are checked first: not chosen gives null, and the
     * two true/false labels give "0" and "1".
     */
    private String answerToIndexes(String answer) {
        if (answer.equals("未选")) {
            return null;
        }
        if (answer.equals("正确")) {
            return "0";
        }
        if (answer.equals("错误")) {
            return "1";
        }
        // Each letter adds a leading comma and the final substring(1) drops the first one. The
        // input must therefore contain at least one letter from A to H, which the callers ensure
        // by passing either a label or a non-empty letter string.
        String result = "";
        for (int i = 0; i < answer.length(); i++) {
            if (("A").equals("" + answer.charAt(i))) {
                result += ",0";
            } else if (("B").equals("" + answer.charAt(i))) {
                result += ",1";
            } else if (("C").equals("" + answer.charAt(i))) {
                result += ",2";
            } else if (("D").equals("" + answer.charAt(i))) {
                result += ",3";
            } else if (("E").equals("" + answer.charAt(i))) {
                result += ",4";
            } else if (("F").equals("" + answer.charAt(i))) {
                result += ",5";
            } else if (("G").equals("" + answer.charAt(i))) {
                result += ",6";
            } else if (("H").equals("" + answer.charAt(i))) {
                result += ",7";
            }
        }
        return result.substring(1, result.length());
    }

}
