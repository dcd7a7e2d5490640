/*
 * Holds a list of course rows, each a RowsDTO of course metadata such as ids, names, counts, codes
 * and an image path. RowsDTO is a plain bean: every field is private with a matching getter and
 * setter and no logic or checks. Its numeric fields are boxed Integers, so any of them can be null
 * when absent.
 */
package com.bravario.mode;

import java.util.List;

public class GetAppbasecourselistMode {
    /**
     * Null until setRows is called; callers must check before iterating.
     */
    private List<RowsDTO> rows;

    public List<RowsDTO> getRows() {
        return rows;
    }

    public void setRows(List<RowsDTO> rows) {
        this.rows = rows;
    }

    /**
     * Static nested, so rows can be created without an enclosing GetAppbasecourselistMode.
     */
    public static class RowsDTO {
        /**
         * Boxed Integer: unboxing a null value into an int throws NullPointerException. Comparing
         * two Integer values with == tests identity, not value, so use equals.
         */
        private Integer courseClassify;
        /**
         * Unlike courseWareCount, this count is a String, so numeric use needs parsing.
         */
        private String courseCount;
        private String courseDiscription;
        private Integer courseId;
        private String courseName;
        private Integer courseSort;
        private Integer courseType;
        private Integer courseWareCount;
        /**
         * The creation time is a raw string, and its format is not checked here.
         */
        private String createdTime;
        private String creator;
        private String domainCode;
        private String industryCodes;
        private String industryName;
        private String jpgPath;
        private Integer languageType;
        /**
         * practiceExist is a String rather than a boolean, so callers compare text.
         */
        private String practiceExist;
        /**
         * rankIds is a single String, not a list.
         */
        private String rankIds;
        private Integer status;
        /**
         * An Integer like courseWareCount, so comparing the two needs both to be non-null.
         */
        private Integer studyCourseWareCount;
        private String targetDomainCode;

        public String getRankIds() {
            return rankIds;
        }

        public void setRankIds(String rankIds) {
            this.rankIds = rankIds;
        }

        public String getIndustryName() {
            return industryName;
        }

        public void setIndustryName(String industryName) {
            this.industryName = industryName;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getJpgPath() {
            return jpgPath;
        }

        public void setJpgPath(String jpgPath) {
            this.jpgPath = jpgPath;
        }

        /**
         * Getters return the stored object without defaults, so absent values come back null.
         */
        public Integer getCourseType() {
            return courseType;
        }

        public void setCourseType(Integer courseType) {
            this.courseType = courseType;
        }

        public String getDomainCode() {
            return domainCode;
        }

        public void setDomainCode(String domainCode) {
            this.domainCode = domainCode;
        }

        public Integer getLanguageType() {
            return languageType;
        }

        public void setLanguageType(Integer languageType) {
            this.languageType = languageType;
        }

        public Integer getCourseClassify() {
            return courseClassify;
        }

        public void setCourseClassify(Integer courseClassify) {
            this.courseClassify = courseClassify;
        }

        public Integer getCourseWareCount() {
            return courseWareCount;
        }

        public void setCourseWareCount(Integer courseWareCount) {
            this.courseWareCount = courseWareCount;
        }

        public String getIndustryCodes() {
            return industryCodes;
        }

        public void setIndustryCodes(String industryCodes) {
            this.industryCodes = industryCodes;
        }

        public Integer getStudyCourseWareCount() {
            return studyCourseWareCount;
        }

        public void setStudyCourseWareCount(Integer studyCourseWareCount) {
            this.studyCourseWareCount = studyCourseWareCount;
        }

        public Integer getCourseSort() {
            return courseSort;
        }

        public void setCourseSort(Integer courseSort) {
            this.courseSort = courseSort;
        }

        public String getCourseDiscription() {
            return courseDiscription;
        }

        public void setCourseDiscription(String courseDiscription) {
            this.courseDiscription = courseDiscription;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseCount() {
            return courseCount;
        }

        public void setCourseCount(String courseCount) {
            this.courseCount = courseCount;
        }

        public String getTargetDomainCode() {
            return targetDomainCode;
        }

        public void setTargetDomainCode(String targetDomainCode) {
            this.targetDomainCode = targetDomainCode;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        /**
         * Returns the boxed id as is; a null id stays null.
         */
        public Integer getCourseId() {
            return courseId;
        }

        public void setCourseId(Integer courseId) {
            this.courseId = courseId;
        }

        public String getPracticeExist() {
            return practiceExist;
        }

        public void setPracticeExist(String practiceExist) {
            this.practiceExist = practiceExist;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
