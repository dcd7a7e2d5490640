/*
 * Shows the points rules screen, with one Handler acting as both request trigger and renderer.
 * Message 1 fetches the base point settings for the user's domain code and parses the line-based
 * reply into ruleParams, then posts message 0. Message 0 formats four rule sentences from that map
 * into the text views. When a reply holds no rows, the request is sent again with a shorter code
 * padded by zeros.
 */
package bravario.com.bravario.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.bravario.R;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.ErrorUtils;
import bravario.com.bravario.utils.HttpRequest;
import bravario.com.bravario.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
  * 积分规则
 */
public class PointRuleActivity extends TitleBarActivity {

    private TextView loginRuleText, examRuleText, infoRuleText, studyRuleText;
    /**
     * Grows by three zeros on each retry, so domainCode + domainSuffix keeps the length of the
     * original code.
     */
    private String domainSuffix = "";
    private String domainCode = "";

    /**
     * Filled by the response callback and read by message 0; keys are trimmed reply lines, and a
     * repeated key keeps its last value.
     */
    private Map<String, String> ruleParams = new HashMap<>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Map<String, String> map = ruleParams;
                String exevastr = map.get("exevald");

                String exevastr2 = exevastr;
                ArrayList<String> exevaarr = new ArrayList<String>();
                // Each entry is a score,points pair, with the score before the comma and the
                // points after it.
                for (String splitstr : exevastr2.split(";")) {//每次循环读取出来的值都是用;分割，现在转为数组
                    exevaarr.add(splitstr);//转为列表
                }
                //按分数从小到大排序
                for (int i = 0; i < exevaarr.size(); i++) {
                    // Exchange sort on the integer before the comma: any later entry with a
                    // smaller score is swapped into position i, so "80,5;60,3" becomes 60,3 then
                    // 80,5; a non-numeric score throws NumberFormatException.
                    for (int j = i + 1; j < exevaarr.size(); j++) {
                        String frontStr = exevaarr.get(i);
                        String front[] = frontStr.split(",");
                        String inum = front[0];

                        String afterStr = exevaarr.get(j);
                        String after[] = afterStr.split(",");
                        String jnum = after[0];
                        if (Integer.parseInt(inum) - Integer.parseInt(jnum) > 0) {
                            String temp = exevaarr.get(i);
                            exevaarr.set(i, exevaarr.get(j));
                            exevaarr.set(j, temp);
                        }
                    }
                }

                // 组装成字符串
                String resultstr = "";
                // Every pair becomes one sentence ending in a semicolon; the substring on the exam
                // text drops the last one.
                for (int i = 0; i < exevaarr.size(); i++) {
                    resultstr += "每天做一套练习分数不少于" + exevaarr.get(i).split(",")[0] + "分，可得" + exevaarr.get(i).split(",")[1] + "积分;";
                }

                loginRuleText.setText("登录赚积分：用户每次登录系统得" + ruleParams.get("loginvala") + "积分，每日上限为" + ruleParams.get("loginvalb") + "分");
                examRuleText.setText("做题赚积分：" + resultstr.substring(0, resultstr.length() - 1) + "，每日上限为" + ruleParams.get("exevalb") + "积分");
                infoRuleText.setText("完善信息赚积分：每修改一次个人信息获得" + ruleParams.get("personinfoa") + "积分，每日上限为" + ruleParams.get("personinfob") + "积分");
                studyRuleText.setText("课程学习赚积分：每学习课件" + ruleParams.get("ext1") + "分钟以上获得" + ruleParams.get("courseval1") + "积分，每日上限为" + ruleParams.get("courseval2") + "积分");
            } else {
                RequestHelper.send(PointRuleActivity.this, new HttpRequest("http://mobile.points.example/pss/service/getBasepoint" +
                        "?targetDomainCode=" + domainCode + domainSuffix, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resultBean) {
                        // A reply with no newline counts as no data: the code's last three
                        // characters are dropped, three zeros are added to the suffix and message
                        // 1 re-sends, e.g. 110105 then 110000 then 000000; once domainCode is
                        // under three characters, nothing more is sent.
                        if (resultBean.split("\n").length > 1) {
                            String[] rows = resultBean.split("\n");
                            // Rows come in groups of four, with the key on row i*4+2 and the value
                            // on row i*4+4; a 9-row reply yields pairs from rows 2/4 and 6/8, then
                            // stops because row 12 does not exist.
                            for (int i = 0; rows.length > i * 4 + 4; i++) {
                                String itemname = rows[i * 4 + 2];
                                String value = rows[i * 4 + 4];
                                ruleParams.put(rows[i * 4 + 2].trim(), rows[i * 4 + 4].trim());
                            }

                            // Rendering is posted back to the Handler instead of being done inside
                            // the callback.
                            handler.sendEmptyMessage(0);
                        } else if (domainCode.length() >= 3) {
                            // 去除最后三位，改为在末尾补000
                            domainCode = domainCode.substring(0, domainCode.length() - 3);
                            domainSuffix = domainSuffix + "000";
                            handler.sendEmptyMessage(1);
                        }
                    }
                }, error -> ErrorUtils.show(MyApplication.getAppContext(), error)));
            }
        }
    };

    private void onBackClicked(View v) {
        finish();
    }

    private void initViews() {
        loginRuleText = this.findViewById(R.id.pointrule_login_content);
        examRuleText = this.findViewById(R.id.pointrule_exam_content);
        infoRuleText = this.findViewById(R.id.pointrule_info_content);
        studyRuleText = this.findViewById(R.id.pointrule_study_content);

        this.setLeftImage(R.drawable.ic_back);
        this.setLeftClickListener(v -> onBackClicked(v));

        // Starts the first fetch; onCreate has already set domainCode by this point.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_pointrule);
        this.setTitleText("积分规则");
        this.setLeftImage(R.drawable.ic_back);

        // Must be read before initViews, because message 1 builds the request from it.
        domainCode = AppStore.userInfo.get("domainCode");

        initViews();
    }

    @Override
    protected void loadData() {
    }
}
