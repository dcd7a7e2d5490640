/*
 * Shows per-type counts for the account in AppStore.user and, on a tap, loads that type's question
 * rows into the shared AppStore globals, then opens ExamMainActivity to go through them. onCreate
 * copies the current AppStore exam globals into their "2" fields and onDestroy copies them back,
 * so this screen's overwrites last only while it exists. Each onResume sends a count request; its
 * result goes into bean and then to the handler, which finds the views, fills the counts and links
 * the three rows to getQuestionInfo with types 1, 2 and 3. getQuestionInfo turns each returned row
 * into one entry in several index-parallel lists, using DaAn, getUserSelect and getSelectId to map
 * item numbers to option letters and indexes.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bravario.R;
import com.bravario.common.MyApplication;
import com.bravario.mode.CollectInfoMode;
import com.bravario.mode.CollectListMode;
import com.bravario.mode.ExamAnswerMode;
import com.bravario.mode.ExamInfoMode;
import com.bravario.mode.ExamQuestionMode;
import com.bravario.mode.LianXiAnswerMode;
import com.bravario.mode.LianXiDaAnMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.GsonRequest;
import com.bravario.utils.HttpTools;
import com.bravario.utils.VolleyErrorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏页面
 */
public class CollectListActivity extends TitleBarActivity{
    /**
     * Set only by initView, which the handler runs once the count response arrives, so these stay
     * null until the first successful response.
     */
    private TextView mDanXuanTv, mDuoXuanTv, mPanDuanTv;
    private RelativeLayout mDanXuanLayout, mDuoXuanLayout, mPanDuanLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_collectlist);
        setLeftDrawable(R.mipmap.left);
        setTitle("我的收藏");

        // Must run before any getQuestionInfo response replaces these globals. Plain assignment
        // keeps the same list objects, not copies, and onDestroy assigns them back.
        AppStore.LianXiAnswer2 = AppStore.LianXiAnswer;
        AppStore.LianXiAnswerString2 = AppStore.LianXiAnswerString;
        AppStore.TiMuXinXi2 = AppStore.TiMuXinXi;
        AppStore.answerList2 = AppStore.answerList;
        AppStore.DaTiKaJieGuo2 = AppStore.DaTiKaJieGuo;
        AppStore.ExamInfo2 = AppStore.ExamInfo;
        AppStore.questionId2 = AppStore.questionId;
        AppStore.mShouChangList2 = AppStore.mShouChangList;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the counts are fetched again after coming back
        // from ExamMainActivity.
        initData();
    }

    /**
     * Called from handleMessage rather than onCreate, so the views are looked up again on each
     * count response.
     */
    private void initView() {
        mDanXuanTv = (TextView) findViewById(R.id.collect_danxuan_tv);
        mDuoXuanTv = (TextView) findViewById(R.id.collect_duoxuan_tv);
        mPanDuanTv = (TextView) findViewById(R.id.collect_panduan_tv);
        mDanXuanLayout = (RelativeLayout) findViewById(R.id.collect_danxuan_layout);
        mDuoXuanLayout = (RelativeLayout) findViewById(R.id.collect_duoxuan_layout);
        mPanDuanLayout = (RelativeLayout) findViewById(R.id.collect_panduan_layout);
    }

    @Override
    protected void initData() {
        showLoadingdialog();
        // The account here comes from AppStore.user, while getQuestionInfo uses
        // MyApplication.getUserInfo().userid.
        String url = "http://apps.service.example/appbss/service/appConutEerrorService!doCountError.do"+ "?userAccount=" +
                AppStore.user.data.userAccount;

        HttpTools.requestByGet(CollectListActivity.this,
                new GsonRequest<CollectListMode>(Request.Method.GET,url, CollectListMode.class,new Response.Listener<CollectListMode>() {
                    @Override
                    public void onResponse(CollectListMode result) {
                        dismissLoadingDialog();
                        // bean is assigned before the message is sent because handleMessage reads
                        // it; the message code 0 itself is never checked.
                        bean = result;
                        handler.sendEmptyMessage(0);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoadingDialog();
                        // On failure no message is sent, so if no earlier response succeeded the
                        // counts stay unset and the rows have no click listeners.
                        VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);

                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        Log.i("CYX","走了");
                        return params;
                    }
                });
    }
    private CollectListMode bean;
    /**
     * The Handler is created along with the activity on the main thread, so handleMessage runs
     * there and may update views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            initView();
            // Each count is shown over a fixed 50, for example a radio count of 7 shows as 7/50.
            mDanXuanTv.setText(bean.getRows().getRadioCount()+"/50");
            mDuoXuanTv.setText(bean.getRows().getMultiselectCount()+"/50");
            mPanDuanTv.setText(bean.getRows().getJudgeCount()+"/50");


            // Listeners are set again on every count response, replacing the previous ones; the
            // number passed becomes questionType in the list request.
            mDanXuanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getQuestionInfo(1);
                }
            });
            mDuoXuanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getQuestionInfo(2);
                }
            });
            mPanDuanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getQuestionInfo(3);
                }
            });
        }
    };

    /**
     * Fetches the rows for one questionType (1, 2 or 3) and, only if at least one row comes back,
     * rebuilds the AppStore exam lists from them and starts ExamMainActivity.
     */
    private void getQuestionInfo(final int type){
        showLoadingdialog();
        String url = "http://apps.service.example/appbss/service/appQuestionService!getQuestionlist.do"+ "?questionType="+type+"&userAccount="+
                MyApplication.getUserInfo().userid;
        HttpTools.requestByGet(CollectListActivity.this,
                new GsonRequest<CollectInfoMode>(Request.Method.GET,url, CollectInfoMode.class, new Response.Listener<CollectInfoMode>() {
                    @Override
                    public void onResponse(CollectInfoMode error) {
                        //在这里传递收藏列表数据  点击进入实际类型页
                        dismissLoadingDialog();
                        Log.i("CYX",error.getRows().size()+"");

                        List<LianXiDaAnMode> LianXiAnswer = new ArrayList<>();
                        List<LianXiAnswerMode> LianXiAnswerString = new ArrayList<>();
                        List<ExamQuestionMode> TiMuXinXi = new ArrayList<>();
                        List<ExamAnswerMode> answerList = new ArrayList<>();
                        List<Integer> DaTiKaJieGuo = new ArrayList<>();
                        List<ExamInfoMode> ExamInfo = new ArrayList<>();

                        // Starts new lists that stay parallel to the rows by index.
                        AppStore.mShouChangList = new ArrayList<>();
                        AppStore.mShouChangIdList = new ArrayList<>();
                        AppStore.mLaiYuanList = new ArrayList<>();

                        // The three AppStore lists above are already reset when this returns, so
                        // an empty result leaves them empty while the other exam globals keep
                        // their earlier values and no screen opens.
                        if(error.getRows().size() == 0 ){
                            Toast.makeText(CollectListActivity.this,"没有该类型错题",Toast.LENGTH_SHORT).show();
                            return;

                        }
                        // Collects each questionId followed by a comma; the trailing comma is
                        // dropped after the loop.
                        String questioIds = "";
                        for (int i = 0 ; i < error.getRows().size() ; i++){
                            LianXiDaAnMode bean1 = new LianXiDaAnMode();
                            bean1.answerNo = error.getRows().get(i).answerNo;
                            bean1.questionId = error.getRows().get(i).questionId;
                            bean1.score = "0";
                            LianXiAnswer.add(bean1);
                            LianXiAnswerMode bean2 = new LianXiAnswerMode();
                            // Types 1 and 2 map item numbers to option letters. Type 3 is
                            // right/wrong: answerNo "0" gives 错误, otherwise 正确; an empty selection
                            // gives 未选, "A" gives 正确 and anything else 错误.
                            if(type!=3) {
                                bean2.realAnswer = DaAn(error.getRows().get(i).answerNo,error.getRows().get(i).itemNo);
                                bean2.yourAnswer = getUserSelect(error.getRows().get(i).userselect,error.getRows().get(i).itemNo);
                            }else{
                                bean2.realAnswer = error.getRows().get(i).answerNo.equals("0")?"错误":"正确";
                                bean2.yourAnswer = error.getRows().get(i).userselect.equals("")?"未选":error.getRows().get(i).userselect.equals("A")?"正确":"错误";
                            }
                            LianXiAnswerString.add(bean2);
                            ExamQuestionMode bean3 = new ExamQuestionMode();
                            bean3.content = error.getRows().get(i).content;
                            bean3.options = error.getRows().get(i).options;
                            bean3.questionId = error.getRows().get(i).questionId;
                            bean3.type = type+"";
                            TiMuXinXi.add(bean3);
                            ExamAnswerMode bean4 = new ExamAnswerMode();
                            bean4.answerNo = error.getRows().get(i).answerNo;
                            bean4.questionId = error.getRows().get(i).questionId;
                            // Turns the displayed answer back into option indexes, for example AC
                            // gives "0,2", 正确 gives "0" and 未选 gives null.
                            bean4.selectId = getSelectId(bean2.yourAnswer);
                            answerList.add(bean4);

                            // Every entry starts with the same answer-card value 2, one per row,
                            // keeping the list the same length as the others.
                            DaTiKaJieGuo.add(2);

                            ExamInfoMode bean5 = new ExamInfoMode();
                            bean5.itemNo = error.getRows().get(i).itemNo;
                            bean5.questionId = error.getRows().get(i).questionId;
                            bean5.score = "0";
                            bean5.type = type+"";
                            ExamInfo.add(bean5);

                            questioIds += error.getRows().get(i).questionId +",";

                            // Each loaded row is marked true and its row id and courseTitle are
                            // stored at the same index as its question.
                            AppStore.mShouChangList.add(true);
                            AppStore.mShouChangIdList.add(error.getRows().get(i).id);
                            AppStore.mLaiYuanList.add(error.getRows().get(i).courseTitle);
                        }

                        // The lists are published only after the loop finishes, so a row that
                        // throws during conversion leaves these globals unchanged.
                        AppStore.LianXiAnswer = LianXiAnswer;
                        AppStore.LianXiAnswerString = LianXiAnswerString;
                        AppStore.TiMuXinXi = TiMuXinXi;
                        AppStore.answerList = answerList;
                        AppStore.DaTiKaJieGuo = DaTiKaJieGuo;
                        AppStore.ExamInfo = ExamInfo;
                        // Removing the last character works because the empty case already
                        // returned; for example "5,9," becomes "5,9".
                        AppStore.questionId = questioIds.substring(0,questioIds.length()-1);

                        Intent intent = new Intent(CollectListActivity.this,ExamMainActivity.class);
                        intent.putExtra("From","0");
                        intent.putExtra("showView",true);
                        intent.putExtra("isCuoTi",true);
                        intent.putExtra("isCollect",true);
                        startActivity(intent);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the dialog closes on failure; the AppStore globals are untouched
                        // because the response path never ran.
                        VolleyErrorUtils.showToast(MyApplication.getContext(), volleyError);
                        dismissLoadingDialog();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                Log.i("CYX","走了");
                return params;
            }
        });

    }
    /**
     * Converts the user's selected item ids (separated by ";") into option letters by their
     * position in itemNo (separated by ","). An empty selection returns 未选. For example userSelect
     * "12;10" with itemNo "10,11,12" matches positions 2 and 0, builds "CA", and the sort returns
     * "AC".
     */
    private String getUserSelect(String userSelect , String itemNo){
        if(userSelect.equals("")){
            return "未选";
        }
        String[] my = userSelect.split(";");
        String[] your = itemNo.split(",");

        String result = "";
        for(int i = 0 ; i < my.length ; i++){
            for(int j = 0 ; j < your.length ; j++){
                Log.i("CYX",my[i]+"++++++++++"+your[j]);
                if((""+my[i]).equals(your[j])){
                    Log.i("CYX",my[i]+"++++++++++"+your[j]);
                    // The letter comes from position j in itemNo, not from the id; positions 8 and
                    // above add nothing.
                    if(j==0){
                        result += "A";
                    }else if(j==1){
                        result += "B";
                    }else if(j==2){
                        result += "C";
                    }else if(j==3){
                        result += "D";
                    }else if(j==4){
                        result += "E";
                    }else if(j==5){
                        result += "F";
                    }
                    if(j==6){
                        result += "G";
                    }else if(j==7){
                        result += "H";
                    }
                }
            }
        }
        // Sorting puts the letters in option order whatever order the ids were selected in.
        char[] s = result.toCharArray();
        Log.i("CYX",new String(s));
        Arrays.sort(s);
        Log.i("CYX",s.toString());
        return new String(s);
    }
    /**
     * Converts the correct answer into option letters by comparing each single character of real
     * with the whole entries of the comma-separated itemNo. For example real "13" with itemNo
     * "1,2,3" matches positions 0 and 2 and returns "AC"; an entry longer than one character can
     * never match.
     */
    private String DaAn(String real , String itemNo){
        String[] my = itemNo.split(",");
        String result = "";
        for(int i = 0  ; i< real.length() ;  i++){
            for(int j = 0 ; j < my.length ; j++){
                Log.i("CYX",real.charAt(i)+"++++++++++"+my[j]);
                if((""+real.charAt(i)).equals(my[j])){
                    Log.i("CYX",real.charAt(i)+"++++++++++"+my[j]);
                if(j==0){
                    result += "A";
                }else if(j==1){
                    result += "B";
                }else if(j==2){
                    result += "C";
                }else if(j==3){
                    result += "D";
                }else if(j==4){
                    result += "E";
                }else if(j==5){
                    result += "F";
                }
                // Separate from the chain above, but j can only equal one value, so at most one
                // letter is added per match.
                if(j==6){
                    result += "G";
                }else if(j==7){
                    result += "H";
                }
            }
        }
        }
        char[] s = result.toCharArray();
        Log.i("CYX",new String(s));
        Arrays.sort(s);
        Log.i("CYX",s.toString());
        return new String(s);
    }

    /**
     * Maps the displayed answer to option indexes: 未选 gives null, 正确 gives "0", 错误 gives "1", and
     * letters A to H give their positions joined by commas.
     */
    private String getSelectId(String yourSelect){
        if(yourSelect.equals("未选")){
            return null;
        }else if(yourSelect.equals("正确")){
            return "0";
        }else if(yourSelect.equals("错误")){
            return "1";
        }
        String result = "";
        for(int i = 0 ; i < yourSelect.length() ; i++){
            if("A".equals(""+yourSelect.charAt(i))){
                // Each match adds a leading comma, so "AC" builds ",0,2" and the substring after
                // the loop drops the first comma to return "0,2".
                result = result + "," +"0";
            }else if("B".equals(""+yourSelect.charAt(i))){
                result = result + "," +"1";
            }else if("C".equals(""+yourSelect.charAt(i))){
                result = result + "," +"2";
            }else if("D".equals(""+yourSelect.charAt(i))){
                result = result + "," +"3";
            }else if("E".equals(""+yourSelect.charAt(i))){
                result = result + "," +"4";
            }else if("F".equals(""+yourSelect.charAt(i))){
                result = result + "," +"5";
            }else if("G".equals(""+yourSelect.charAt(i))){
                result = result + "," +"6";
            }else if("H".equals(""+yourSelect.charAt(i))){
                result = result + "," +"7";
            }
        }
        // Expects at least one letter A to H; with none, result is empty and substring(1, 0)
        // throws StringIndexOutOfBoundsException.
        return result.substring(1,result.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the globals saved in onCreate, so other exam pages see their own data again.
        AppStore.mLaiYuanList = null;

        // mLaiYuanList is set to null rather than restored, since onCreate saved no copy of it.
        AppStore.LianXiAnswer = AppStore.LianXiAnswer2;
        AppStore.LianXiAnswerString =  AppStore.LianXiAnswerString2;
        AppStore.TiMuXinXi =  AppStore.TiMuXinXi2;
        AppStore.answerList = AppStore.answerList2;
        AppStore.DaTiKaJieGuo = AppStore.DaTiKaJieGuo2;
        AppStore.ExamInfo = AppStore.ExamInfo2;
        AppStore.questionId = AppStore.questionId2;
        AppStore.mShouChangList = AppStore.mShouChangList2;
    }
}
