/*
 * Describes one exam and its paper, and is mapped by xUtils to exam_table so rows can be stored
 * and read back locally. Each persisted field carries an @Column with the same name. table_id is
 * the row key, separate from the plain id column. Fields are public and also reachable through
 * getters and setters that read and write the same fields directly, while notifiString rides along
 * in memory without a column.
 */
package com.bravario.mode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Table name xUtils uses for every row; changing it points the class at a different table.
 */
@Table(name = "exam_table")
public class ExamMode {
    /**
     * Begin time, end time and syTime are kept as strings, so any comparison needs parsing first;
     * sysTime alone is a long.
     */
    @Column(name = "examBeginTime")
    public String examBeginTime;
    @Column(name = "examCommitNum")
    public int examCommitNum; // 考试提交答案数
    @Column(name = "examDiplomaId")
    public String examDiplomaId;
    @Column(name = "examEndTime")
    public String examEndTime;
    @Column(name = "examJoinNum")
    public int examJoinNum; // 考试答题数
    @Column(name = "examName")
    public String examName;
    @Column(name = "examNeedScore")
    public int examNeedScore; // 考试所需最低积分
    @Column(name = "examPaperId")
    public int examPaperId;
    @Column(name = "examPaperType")
    public int examPaperType; // 试卷支持设备
    @Column(name = "examPassScore")
    public int examPassScore;
    @Column(name = "examPicturePath")
    public String examPicturePath;
    /**
     * The only floating-point column, so fractional scores survive a save.
     */
    @Column(name = "examResultScore")
    public double examResultScore; // 考试成绩 0,未考试
    @Column(name = "examScore")
    public int examScore; // 试卷最高得分/总分
    @Column(name = "examTime")
    public int examTime;
    /**
     * A plain column distinct from table_id; nothing here ties the two together.
     */
    @Column(name = "id")
    public int id;
    @Column(name = "industryCodes")
    public String industryCodes;
    @Column(name = "isPass")
    public int isPass; // 考试是否通过， 0 ，未通过 1 通过
    public String notifiString;
    @Column(name = "syTime")
    public String syTime;
    @Column(name = "sysTime")
    public long sysTime; // 记录时间的
    /**
     * isId = true makes table_id the key column xUtils uses to identify a row; the id column above
     * is an ordinary value.
     */
    @Column(isId = true, name = "table_id")
    public int table_id;

    /**
     * Accessors are plain pass-throughs with no checks, and the public fields can also be set
     * directly, bypassing them.
     */
    public String getSyTime() {
        return syTime;
    }

    public void setSyTime(String syTime) {
        this.syTime = syTime;
    }

    public String getNotifiString() {
        return notifiString;
    }

    public void setNotifiString(String notifiString) {
        this.notifiString = notifiString;
    }

    public int getTable_id() {
        return table_id;
    }

    public int getId() {
        return id;
    }

    public String getExamPicturePath() {
        return examPicturePath;
    }

    public int getExamCommitNum() {
        return examCommitNum;
    }

    public String getExamBeginTime() {
        return examBeginTime;
    }

    public int getExamScore() {
        return examScore;
    }

    public int getExamPaperType() {
        return examPaperType;
    }

    public int getExamPassScore() {
        return examPassScore;
    }

    public String getExamEndTime() {
        return examEndTime;
    }

    public int getExamTime() {
        return examTime;
    }

    public String getExamName() {
        return examName;
    }

    public int getExamPaperId() {
        return examPaperId;
    }

    public int getExamNeedScore() {
        return examNeedScore;
    }

    public double getExamResultScore() {
        return examResultScore;
    }

    public int getExamJoinNum() {
        return examJoinNum;
    }

    public int getIsPass() {
        return isPass;
    }

    public long getSysTime() {
        return sysTime;
    }

    /**
     * Changing table_id changes which stored row this object is matched to.
     */
    public void setTable_id(int table_id) {
        this.table_id = table_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExamPicturePath(String examPicturePath) {
        this.examPicturePath = examPicturePath;
    }

    public void setExamCommitNum(int examCommitNum) {
        this.examCommitNum = examCommitNum;
    }

    public void setExamBeginTime(String examBeginTime) {
        this.examBeginTime = examBeginTime;
    }

    public void setExamScore(int examScore) {
        this.examScore = examScore;
    }

    public void setExamPaperType(int examPaperType) {
        this.examPaperType = examPaperType;
    }

    public void setExamPassScore(int examPassScore) {
        this.examPassScore = examPassScore;
    }

    public void setExamEndTime(String examEndTime) {
        this.examEndTime = examEndTime;
    }

    public void setExamTime(int examTime) {
        this.examTime = examTime;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamPaperId(int examPaperId) {
        this.examPaperId = examPaperId;
    }

    public void setExamNeedScore(int examNeedScore) {
        this.examNeedScore = examNeedScore;
    }

    public void setExamResultScore(double examResultScore) {
        this.examResultScore = examResultScore;
    }

    public void setExamJoinNum(int examJoinNum) {
        this.examJoinNum = examJoinNum;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public String getExamDiplomaId() {
        return examDiplomaId;
    }

    public void setExamDiplomaId(String examDiplomaId) {
        this.examDiplomaId = examDiplomaId;
    }

    public String getIndustryCodes() {
        return industryCodes;
    }

    public void setIndustryCodes(String industryCodes) {
        this.industryCodes = industryCodes;
    }
}
