/*
 * Holds one learned course or courseware entry with its study progress, as private fields reached
 * through getters and setters that contain no logic. Counts read as text, such as courseWareCount,
 * are Strings, while page and progress values are ints. practiceExist is public and also has
 * accessors, so it can be read or set either way.
 */
package com.bravario.mode;

public class LearnedCourseMode {
    /**
     * The field name starts with a capital letter, while its accessors are getCourseWareStuts and
     * setCourseWareStuts.
     */
    private int CourseWareStuts;//课件的是否学列状态
    private String courseName;//课程名称
    private String lessonName;//课件名称
    private int courseId;//课程id
    private String lessonId;//课件id
    /**
     * Kept as a String, so callers must parse it before doing any arithmetic with it.
     */
    private String courseWareCount;//课件总数量
    private int progress;//学习进度页数
    /**
     * Stored alongside progress and page_count; nothing here derives it from them, so setting one
     * does not update the others.
     */
    private int progress_persent;//当前学习进度百分比
    private int page_count;//总页数
    private String study_time;//更新时间
    private String type;//类型 课件或课程
    /**
     * Despite the name this is a boolean, read through isCoursetype.
     */
    private boolean coursetype;//课程是否过期
    /**
     * Public, unlike its neighbours, so it can be assigned directly without going through
     * setPracticeExist.
     */
    public int practiceExist;
    private String courseDiscription;//课程描述
    private String industryName;

    public int getCourseWareStuts() {
        return CourseWareStuts;
    }

    public void setCourseWareStuts(int courseWareStuts) {
        // Assigns without this because the parameter differs from the field only in the case of
        // its first letter.
        CourseWareStuts = courseWareStuts;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getCourseWareCount() {
        return courseWareCount;
    }

    public void setCourseWareCount(String courseWareCount) {
        this.courseWareCount = courseWareCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress_persent() {
        return progress_persent;
    }

    public void setProgress_persent(int progress_persent) {
        this.progress_persent = progress_persent;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public String getStudy_time() {
        return study_time;
    }

    public void setStudy_time(String study_time) {
        this.study_time = study_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Uses the is prefix for a boolean, so bean-style tools see the property as coursetype.
     */
    public boolean isCoursetype() {
        return coursetype;
    }

    public void setCoursetype(boolean coursetype) {
        this.coursetype = coursetype;
    }

    public String getCourseDiscription() {
        return courseDiscription;
    }

    public void setCourseDiscription(String courseDiscription) {
        this.courseDiscription = courseDiscription;
    }

    public int getPracticeExist() {
        return practiceExist;
    }

    public void setPracticeExist(int practiceExist) {
        this.practiceExist = practiceExist;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }
}
