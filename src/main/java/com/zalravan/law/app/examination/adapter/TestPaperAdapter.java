/*
 * Binds each ExamMode to one row of testpaperadapter_item: the title, start and end times
 * reformatted by TimeUtils, an attempts counter, a rounded image, and the visibility and style of
 * the certificate area, action label, over button and score badge. Those last depend on isCe,
 * examStatus, joinCount, sumCount and scoreLevel. The adapter starts empty, and TestPaperActivity
 * fills it with setNewData and addData.
 */
package com.zalravan.law.app.examination.adapter;

import android.text.Html;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalravan.law.R;
import com.zalravan.law.model.ExamMode;
import com.zalravan.law.utils.TimeUtils;
import com.zalravan.law.utils.image.ImageUtil;

public class TestPaperAdapter extends BaseQuickAdapter<ExamMode, BaseViewHolder> {
    public TestPaperAdapter() {
        // Starts with no data; rows arrive later from the activity.
        super(R.layout.testpaperadapter_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamMode item) {
        helper.setText(R.id.testpaperadapter_item_title, item.getExamName());
        // Only the label inside the font tag is coloured; Html.fromHtml turns the markup into
        // styled text for the TextView.
        String start = "<font color='#FA5D0D'>开始: </font>" + TimeUtils.formartYMDHHMMssToYMDHHMM(item.getStartTime());
        helper.setText(R.id.testpaperadapter_item_start, Html.fromHtml(start));

        String cutoff = "<font color='#FA5D0D'>截止: </font>" + TimeUtils.formartYMDHHMMssToYMDHHMM(item.getEndTime());
        helper.setText(R.id.testpaperadapter_item_deadline, Html.fromHtml(cutoff));
        // Only the join count is coloured. For example, joinCount 1 and sumCount 3 give
        // "参加考试次数(1/3)" with the 1 highlighted.
        String num1 = "<font color='#FA5D0D'>" + item.getJoinCount() + "</font>";
        String num = "参加考试次数(" + num1 + "/" + item.getSumCount() + ")";
        helper.setText(R.id.testpaperadapter_item_num, Html.fromHtml(num));
        ImageView testpaperadapter_item_iv = helper.getView(R.id.testpaperadapter_item_iv);
        ImageUtil.getRoundCornerImage(getContext(), item.getImagerUrl(), testpaperadapter_item_iv, 20);
        // Only isCe equal to 1 shows the certificate area; any other value hides it.
        if (item.getIsCe() == 1) {
            helper.setVisible(R.id.testpaperadapter_item_certificate_ll, true);
        } else {
            helper.setVisible(R.id.testpaperadapter_item_certificate_ll, false);
        }
        // Status 0 shows the action label with fixed text and hides the over button. Status 1
        // picks the label's text and style from the attempt counts. Status 2 shows the over button
        // and hides the label. Any other value leaves both views as a recycled holder last had
        // them.
        if (item.getExamStatus() == 0) {
            helper.setVisible(R.id.testpaperadapter_item_over_btn, false);
            helper.setVisible(R.id.testpaperadapter_item_upcoming_exam, true);
            helper.setText(R.id.testpaperadapter_item_upcoming_exam, "即将考试");
        } else if (item.getExamStatus() == 1) {
            // With no attempts the label starts the exam. With some attempts left (0 < joinCount <
            // sumCount) it offers a retry in the active style. Otherwise, for example joinCount 3
            // and sumCount 3, it shows the same retry text but with btn_over_bg and the muted text
            // colour.
            if (item.getJoinCount() == 0) {
                helper.setText(R.id.testpaperadapter_item_upcoming_exam, "开始考试");
                helper.setBackgroundResource(R.id.testpaperadapter_item_upcoming_exam, R.drawable.upcoming_exam_bg);
                helper.setTextColor(R.id.testpaperadapter_item_upcoming_exam, ContextCompat.getColor(getContext(), R.color.white));

            } else if (item.getSumCount() > item.getJoinCount() && item.getJoinCount() > 0) {
                helper.setText(R.id.testpaperadapter_item_upcoming_exam, "再考一次");
                helper.setBackgroundResource(R.id.testpaperadapter_item_upcoming_exam, R.drawable.upcoming_exam_bg);
                helper.setTextColor(R.id.testpaperadapter_item_upcoming_exam, ContextCompat.getColor(getContext(), R.color.white));
            } else {
                helper.setText(R.id.testpaperadapter_item_upcoming_exam, "再考一次");

                helper.setBackgroundResource(R.id.testpaperadapter_item_upcoming_exam, R.drawable.btn_over_bg);
                helper.setTextColor(R.id.testpaperadapter_item_upcoming_exam, ContextCompat.getColor(getContext(), R.color.testpaperadapter_item_start_tc));

            }
            helper.setVisible(R.id.testpaperadapter_item_over_btn, false);
            helper.setVisible(R.id.testpaperadapter_item_upcoming_exam, true);
        } else if (item.getExamStatus() == 2) {
            helper.setVisible(R.id.testpaperadapter_item_over_btn, true);
            helper.setVisible(R.id.testpaperadapter_item_upcoming_exam, false);
        }
        // The score badge appears only when there is at least one attempt and a non-null
        // scoreLevel, showing the score and the level on two lines.
        if (item.getJoinCount() == 0) {
            helper.setVisible(R.id.testpaperadapter_item_cj_iv, false);
        } else {
            if (item.getScoreLevel() == null) {
                helper.setVisible(R.id.testpaperadapter_item_cj_iv, false);
            } else {
                helper.setText(R.id.testpaperadapter_item_cj_iv, item.getExamScore() + "\n" + item.getScoreLevel());
                helper.setVisible(R.id.testpaperadapter_item_cj_iv, true);
                // Only the exact level string "及格" gets ks_jgds; every other non-null level gets
                // ks_bjgds.
                if ("及格".equals(item.getScoreLevel())) {
                    helper.setBackgroundResource(R.id.testpaperadapter_item_cj_iv, R.mipmap.ks_jgds);
                } else {
                    helper.setBackgroundResource(R.id.testpaperadapter_item_cj_iv, R.mipmap.ks_bjgds);
                }
            }
        }
    }
}
