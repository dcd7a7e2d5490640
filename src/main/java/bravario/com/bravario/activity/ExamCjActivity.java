/*
 * Shows the result of a submitted exam and lets the user view the analysis or start another
 * attempt. onCreate opens the xUtils database, binds the views, fills them from the serialized
 * "bean" extra plus AppStore.currentExam and AppStore.userInfo, and then upserts a local row for
 * the exam with the current time. The score is parsed from the text after the full-width colon in
 * the bean's message. Remaining attempts are counted as commit count minus join count minus one,
 * because the join count is only incremented when the retake button is pressed. The retake path
 * writes the new join count and best score back into AppStore.currentExam before opening
 * ExamNotifyActivity.
 */
package bravario.com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravario.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import bravario.com.bravario.common.MyApplication;
import bravario.com.bravario.dbmode.ExamDBMode;
import bravario.com.bravario.overal.AppStore;
import bravario.com.bravario.utils.TimeUtils;
import bravario.com.bravario.wangkai.bean.CommitExamBean;

import app.core.ui.adapter.RecordDetailsAdapter;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * 考试成绩
 */
public class ExamCjActivity extends TitleBarActivity {
    private TextView nameTv;
    private TextView pointTv;
    private TextView rankTv;
    private TextView maxTv;
    private TextView scoreTv;
    private QMUIRoundButton parsingButton;
    private QMUIRoundButton submitButton;
    private RecordDetailsAdapter adapter;
    /**
     * Opened in onCreate before saveExamRecord runs, which reads it.
     */
    DbManager db;
    private CommitExamBean bean = new CommitExamBean();
    /**
     * Parsed in setupTitleBar from the bean's message.
     */
    private double userScore = 0.0;
    /**
     * The higher of the stored best score and this attempt's score.
     */
    private double maxScore = 0.0;
    private ImageView iconImg;
    private RecyclerView detailsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLayout(R.layout.activity_exam_chengji);
        setTitleText("考试成绩");
        setReturnIcon(R.drawable.ic_back);
        setReturnListener(this::onBackClick);
        MyApplication application = (MyApplication) getApplicationContext();
        db = x.getDb(application.getDaoConfig());
        initViews();
        setupTitleBar();
        saveExamRecord();
    }

    // 保存考试记录
    private void saveExamRecord() {
        // Looks up an existing row by exam id; if one exists, only its update time is refreshed,
        // otherwise a new row is created with the id and time.
        try {
            ExamDBMode examDBMode = db.selector(ExamDBMode.class)
                    .where("id", "=", AppStore.currentExam.id).findFirst();
            if (examDBMode != null) {
                examDBMode.upDataTime = TimeUtils.getCurrentTime();
            } else {
                examDBMode = new ExamDBMode();
                examDBMode.id = AppStore.currentExam.id;
                examDBMode.upDataTime = TimeUtils.getCurrentTime();
            }
            String res = "储存了一个" + examDBMode.id;
            // The same saveOrUpdate call writes both the refreshed row and the new row.
            db.saveOrUpdate(examDBMode);
        } catch (Exception e) {

        }

    }

    private void initViews() {
        nameTv = findViewById(R.id.exam_cj_name_tv);
        pointTv = findViewById(R.id.exam_cj_point_tv);
        rankTv = findViewById(R.id.exam_cj_benci);
        maxTv = findViewById(R.id.exam_cj_zuigao);
        scoreTv = findViewById(R.id.exam_cj_fenshu_Tv);
        parsingButton = findViewById(R.id.view_parsing);
        submitButton = findViewById(R.id.exam_cj_button);
        iconImg = findViewById(R.id.exam_cj_icon_img);
        detailsList = findViewById(R.id.recycler_record_details);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void setupTitleBar() {
        bean = (CommitExamBean) getIntent().getSerializableExtra("bean");
        // The message must contain a full-width colon "：" followed by a number, e.g. "...：85"
        // gives 85.0. Without the colon, index 1 throws, and a non-numeric part makes parseDouble
        // throw.
        String[] message = bean.getMessage().split("：");
        userScore = Double.parseDouble(message[1].trim());
        maxScore = AppStore.currentExam.examResultScore;
        // For example, a stored best of 70 and a score of 85 show 85 as the best; 90 and 85 keep
        // 90.
        if (userScore > maxScore) {
            maxScore = userScore;
        }
        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            Glide.with(this).load(AppStore.userInfo.get("imageUrl") + "?key=" + TimeUtils.getImageKey()).into(iconImg);
        }
        nameTv.setText(AppStore.userInfo.get("userName"));
        pointTv.setText(AppStore.userInfo.get("tpoint"));
        scoreTv.setText(String.valueOf(userScore));
        // For example, with 3 allowed attempts and 1 recorded, this gives 3 - 1 - 1 = 1 attempt
        // left after this one.
        int surplus = AppStore.currentExam.examCommitNum - AppStore.currentExam.examJoinNum - 1;
        String times = "您本次考试成绩为" + userScore + "分，还有" + surplus + "次考试机会";
        rankTv.setText(times);
        maxTv.setText("当前最高成绩是" + maxScore + "分");
        // The analysis button is shown only when the bean allows it.
        parsingButton.setVisibility(bean.isShowAnalysis() ? View.VISIBLE : View.GONE);
        // Retaking is disabled once no attempts remain.
        submitButton.setEnabled(surplus != 0);
        //设置数据
        adapter = new RecordDetailsAdapter(bean.getData(), this);
        detailsList.setAdapter(adapter);
    }

    /**
     * Dispatches by view id for the analysis button and the retake button; the same bean is
     * forwarded to the analysis screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_parsing:// 查看解析
                Intent intent = new Intent(this, VIewAnalysisActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
                break;
            case R.id.exam_cj_button:// 提交到下一次考试
                intent = new Intent(this, ExamNotifyActivity.class);
                // The join count and best score are updated in shared state here, so the next
                // screen sees this attempt as counted.
                AppStore.currentExam.examJoinNum++;
                if (userScore > AppStore.currentExam.examResultScore) {
                    AppStore.currentExam.examResultScore = userScore;
                }
                // The paper type and From "1" make ExamNotifyActivity pick a random series from 0
                // to 49 when the type is "1".
                intent.putExtra("RandomType", AppStore.currentExam.examPaperType + "");
                intent.putExtra("examResultScore", maxScore);
                intent.putExtra("From", "1");
                startActivity(intent);
                // Finishing removes this result screen from the back stack.
                finish();
                break;
            default:
                break;
        }
    }

}
