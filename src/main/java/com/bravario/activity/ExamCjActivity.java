/*
 * Shows the result of an exam the user has just submitted, read from the CommitExamBean passed in
 * the "bean" intent extra, next to the user's name, points and avatar from AppStore.userInfo.
 * onCreate opens the database, binds the views, fills them, and then records the current exam id
 * with a fresh timestamp. The best score and the remaining attempts come from the shared
 * AppStore.mExamMode, which this screen changes only when the user retakes the exam. onClick
 * either opens the analysis screen with the same bean, or starts a retake by handing over to
 * ExamNotifyActivity.
 */
package com.bravario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bravario.R;
import com.bravario.adapter.ExamCjAdapter;
import com.bravario.common.MyApplication;
import com.bravario.dbmode.ExamDBMode;
import com.bravario.overal.AppStore;
import com.bravario.utils.TimeUtils;
import com.bravario.wangkai.bean.CommitExamBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import org.xutils.DbManager;
import org.xutils.x;

public class ExamCjActivity extends TitleBarActivity {
    private ImageView mIconImg;
    private TextView mNameTv;
    private TextView mPointTv;
    private TextView mExamPointTv;
    private TextView mEaxmPointImg;
    private TextView mMaxPointTv;
    private QMUIRoundButton mNextExamBtn;
    private QMUIRoundButton viewParsing;
    private RecyclerView recyclerView;
    private ExamCjAdapter mAdapter;
    private CommitExamBean commitExamBean = new CommitExamBean();
    private double grade = 0.0;
    private double maxPoint = 0.0;

    DbManager db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMyContentView(R.layout.activity_exam_chengji);
        setTitle("考试成绩");
        setLeftDrawable(R.drawable.ic_back);
        setLeftButtonClick(v -> finish());
        // The database handle must be set before doDbInsertOrUpdata runs at the end of onCreate.
        // initFindViewById must run before initView, because initView writes into the bound views.
        db = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        initFindViewById();
        initView();
        doDbInsertOrUpdata();

    }

    private void initFindViewById() {
        mNameTv = findViewById(R.id.exam_cj_name_tv);
        mPointTv = findViewById(R.id.exam_cj_point_tv);
        mExamPointTv = findViewById(R.id.exam_cj_benci);
        mMaxPointTv = findViewById(R.id.exam_cj_zuigao);
        mEaxmPointImg = findViewById(R.id.exam_cj_fenshu_Tv);
        viewParsing = findViewById(R.id.view_parsing);
        mNextExamBtn = findViewById(R.id.exam_cj_button);
        mIconImg = findViewById(R.id.exam_cj_icon_img);
        recyclerView = findViewById(R.id.recycler_record_details);
    }

    private void initView() {
        // The screen depends on this extra; every later step reads commitExamBean.
        commitExamBean = (CommitExamBean) getIntent().getSerializableExtra("bean");
        // 服务端返回的消息以 ： 号分割，分数在后
        String str = commitExamBean.getMessage();
        // The split uses the full-width colon, and the score is the second piece. For example, a
        // message ending in "：85" gives temp[1] = "85", so grade is 85.0. A message without that
        // colon has no temp[1], and the index throws.
        String[] temp = str.split("：");
        grade = Double.parseDouble(temp[1].trim());
        // This takes the larger of this grade and the stored best score. For example, grade 85
        // against a stored 90 gives 90. The stored value itself is not changed here; it is changed
        // only on retake.
        maxPoint = grade > AppStore.mExamMode.examResultScore ? grade : AppStore.mExamMode.examResultScore;

        if (!TextUtils.isEmpty(AppStore.userInfo.get("imageUrl"))) {
            Glide.with(this)
                    .load(AppStore.userInfo.get("imageUrl") + "?key="+TimeUtils.getStrNowTime()).into(mIconImg);
        }
        mNameTv.setText(AppStore.userInfo.get("userName"));
        mPointTv.setText(AppStore.userInfo.get("tpoint"));
        mEaxmPointImg.setText(String.valueOf(grade));
        // The −1 counts the attempt just submitted, because examJoinNum is only raised when the
        // user retakes. For example, 3 allowed with 1 joined gives 1 left.
        int leftNum = AppStore.mExamMode.examCommitNum - AppStore.mExamMode.examJoinNum - 1;
        mExamPointTv.setText("您本次考试成绩为" + grade + "分，还有" + leftNum + "次考试机会");
        mMaxPointTv.setText("当前最高成绩是" + maxPoint + "分");
        viewParsing.setVisibility(commitExamBean.isShowAnalysis()?View.VISIBLE:View.GONE);
        // The retake button is disabled only when the count is exactly zero.
        mNextExamBtn.setEnabled(!(leftNum==0));

        mAdapter = new ExamCjAdapter(commitExamBean.getData(), this);
        recyclerView.setAdapter(mAdapter);

    }

    private void doDbInsertOrUpdata() {
        try {
            // This looks up the local row for this exam id. An existing row only gets its
            // timestamp refreshed. Otherwise a new row is built, and saveOrUpdate writes either
            // case.
            ExamDBMode mode = db.selector(ExamDBMode.class).where("id", "=", AppStore.mExamMode.id).findFirst();
            if (mode != null) {
                mode.upDataTime = TimeUtils.getNowTime();
            } else {
                mode = new ExamDBMode();
                mode.id = AppStore.mExamMode.id;
                mode.upDataTime = TimeUtils.getNowTime();
            }
            Log.i("CYX", "储存了一个" + mode.id);
            db.saveOrUpdate(mode);
        } catch (Exception e) {

        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_parsing){
            Intent intent = new Intent(this, VIewAnalysisActivity.class);
            intent.putExtra("bean", commitExamBean);
            startActivity(intent);
        } else if (id == R.id.exam_cj_button) {
            Intent intent = new Intent(this, ExamNotifyActivity.class);
            // The shared attempt count and best score are updated before the notice screen opens,
            // because that screen reads them to show attempts taken and remaining.
            AppStore.mExamMode.examJoinNum++;
            AppStore.mExamMode.examResultScore = grade > AppStore.mExamMode.examResultScore ? grade : AppStore.mExamMode.examResultScore;
            intent.putExtra("RandomType", "" + AppStore.mExamMode.examPaperType);
            // maxPoint already equals the best score just stored, and ExamNotifyActivity displays
            // it.
            intent.putExtra("examResultScore",maxPoint);
            // From "1" makes ExamNotifyActivity pick its random paper series from the smaller
            // range.
            intent.putExtra("From","1");
            startActivity(intent);
            // Closing this screen means Back from the notice screen does not return to an old
            // result.
            finish();
        }
    }
}
