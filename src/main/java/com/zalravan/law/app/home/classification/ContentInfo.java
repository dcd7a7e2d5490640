/*
 * Holds one class as the server returns it: its code, its name and the content entries under it.
 */
package com.zalravan.law.app.home.classification;

import java.util.List;

public class ContentInfo {
    private String classCode;
    private String className;
    private List<ContentsEntity> contents;

    public String getClassCode() {
        return classCode;
    }

    public String getClassName() {
        return className;
    }

    public List<ContentsEntity> getContents() {
        return contents;
    }

    /**
     * One content entry with an id, a name and a creation time, all strings. QuestionListAdapter
     * shows the name as the title and createTime as the time text.
     */
    public static class ContentsEntity {
        private String contentId;
        private String contentName;
        private String createTime;

        public String getContentId() {
            return contentId;
        }

        public String getContentName() {
            return contentName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
