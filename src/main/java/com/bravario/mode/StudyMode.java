/*
 * Course record that xUtils maps to the course_table table. It holds a course's identity, its
 * descriptive fields and the user's progress. Only the fields annotated with @Column are stored:
 * courseDiscription, courseId, courseName, progress, study_time, last_readkejian_id and the id
 * key. Every other field lives only on the object. Most values can be reached either through the
 * public field or through its getter and setter, which touch the same field.
 */
package com.bravario.mode;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * endStudyMode uses the same table name and declares the same columns, so both classes read and
 * write the same rows.
 */
@Table(name = "course_table")
public class StudyMode {

    /**
     * The stored column is fixed by the name attribute, not by the field name, so a renamed field
     * still matches existing rows only while this string stays unchanged.
     */
    @Column(name = "courseDiscription")
    public String courseDiscription;
    @Column(name = "courseId")
    public int courseId;
    public int courseType;
    public String domainCode;
    public String rankIds;
    public String creator;
    @Column(name = "courseName")
    public String courseName;

    /**
     * The explicit 0 is the same as the Java default for a double. The value is written to the
     * progress column on save.
     */
    @Column(name = "progress")
    public double progress=0;
    public int courseWareCount;
    public int practiceExist;
    /**
     * This is held as a String, so any time arithmetic on it needs parsing first.
     */
    @Column(name = "study_time")
    public String study_time;
    @Column(name = "last_readkejian_id")
    public String last_readkejian_id;
    public int status;
    public String createdTime;
    public String jpgPath;
    public String targetDomainCode;
    public String publicTime;
    public String courseWarePeriod;
    public int studyCourseWareCount;
    public String industryName;
    /**
     * There is no getter or setter, so code reads and writes this through the public field.
     */
    public int courseClassify;

    /**
     * This is not a column, so on an object loaded from course_table it returns 0 unless it is set
     * again.
     */
    public int getStudyCourseWareCount() {
        return studyCourseWareCount;
    }

    public void setStudyCourseWareCount(int studyCourseWareCount) {
        this.studyCourseWareCount = studyCourseWareCount;
    }

    public String getCourseWarePeriod() {
        return courseWarePeriod;
    }
    public void setCourseWarePeriod(String courseWarePeriod) {
        this.courseWarePeriod = courseWarePeriod;
    }
    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }


    /**
     * isId makes id the primary key of course_table. It has no accessors, so it is reached only
     * through the public field.
     */
    @Column(isId = true, name = "id")
    public int id;


    public String getTargetDomainCode() {
        return targetDomainCode;
    }

    public void setTargetDomainCode(String targetDomainCode) {
        this.targetDomainCode = targetDomainCode;
    }

    public String getJpgPath() {
        return jpgPath;
    }

    public void setJpgPath(String jpgPath) {
        this.jpgPath = jpgPath;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCourseDiscription() {
        return courseDiscription;
    }

    public void setCourseDiscription(String courseDiscription) {
        this.courseDiscription = courseDiscription;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getDomainCode() {
        return domainCode;
    }

    public void setDomainCode(String domainCode) {
        this.domainCode = domainCode;
    }

    public String getRankIds() {
        return rankIds;
    }

    public void setRankIds(String rankIds) {
        this.rankIds = rankIds;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * On an object read from the table, this returns the stored progress column. An object that
     * was never saved returns the 0 default.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getCourseWareCount() {
        return courseWareCount;
    }

    public void setCourseWareCount(int courseWareCount) {
        this.courseWareCount = courseWareCount;
    }

    public int getPracticeExist() {
        return practiceExist;
    }

    public void setPracticeExist(int practiceExist) {
        this.practiceExist = practiceExist;
    }

    public String getStudy_time() {
        return study_time;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    public String getLast_readkejian_id() {
        return last_readkejian_id;
    }

    public void setLast_readkejian_id(String last_readkejian_id) {
        this.last_readkejian_id = last_readkejian_id;
    }
    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

}
