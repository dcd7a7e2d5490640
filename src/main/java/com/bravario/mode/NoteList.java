/*
 * Holds a notes response as a Serializable tree: a code, a message and a total, then courses, each
 * course with its coursewares, and each courseware with its individual notes. Each nested bean
 * defines equals and hashCode over all of its fields, plus a toString that includes its child
 * list, so printing or comparing a DataBean walks its whole subtree. equals and hashCode call
 * methods on their fields directly, so they throw NullPointerException when a compared field on
 * the receiving bean is null. Counts and ids are Strings, not numbers.
 */
package com.bravario.mode;

import java.io.Serializable;
import java.util.List;

/**
 * 我的笔记返回实体类
 * */
public class NoteList implements Serializable{

    private int code;
    private String msg;
    private String total;
    private List<DataBean> data;

    @Override
    public String toString() {
        return "NoteList{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", total=" + total +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and deserialized without an enclosing NoteList instance.
     */
    public static class DataBean implements Serializable{

        @Override
        public String toString() {
            return "DataBean{" +
                    "courseId='" + courseId + '\'' +
                    ", courseName='" + courseName + '\'' +
                    ", courseNoteCount=" + courseNoteCount +
                    ", courseNotes=" + courseNotes +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataBean dataBean = (DataBean) o;

            if (!courseId.equals(dataBean.courseId)) return false;
            if (!courseName.equals(dataBean.courseName)) return false;
            if (!courseNoteCount.equals(dataBean.courseNoteCount)) return false;
            return courseNotes.equals(dataBean.courseNotes);
        }

        @Override
        public int hashCode() {
            // Combines the four field hashes as ((h1*31+h2)*31+h3)*31+h4 over the same fields
            // equals uses, so equal beans hash alike; with field hashes 1, 2, 3 and 4 this gives
            // 29791+1922+93+4 = 31810. Larger values wrap around in int arithmetic.
            int result = courseId.hashCode();
            result = 31 * result + courseName.hashCode();
            result = 31 * result + courseNoteCount.hashCode();
            result = 31 * result + courseNotes.hashCode();
            return result;
        }

        private String courseId;
        private String courseName;
        /**
         * Compared as text, so "5" and "05" count as different values.
         */
        private String courseNoteCount;
        private List<CourseNotesBean> courseNotes;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCourseNoteCount() {
            return courseNoteCount;
        }

        public void setCourseNoteCount(String courseNoteCount) {
            this.courseNoteCount = courseNoteCount;
        }

        public List<CourseNotesBean> getCourseNotes() {
            return courseNotes;
        }

        public void setCourseNotes(List<CourseNotesBean> courseNotes) {
            this.courseNotes = courseNotes;
        }

        /**
         * One courseware under a course together with its notes; it follows the same equals,
         * hashCode and toString pattern as DataBean.
         */
        public static class CourseNotesBean implements Serializable{

            private String courseWareId;
            private String courseWareName;
            private String courseWareNoteCount;
            private List<CourseWareNotesBean> courseWareNotes;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                CourseNotesBean that = (CourseNotesBean) o;

                if (!courseWareId.equals(that.courseWareId)) return false;
                if (!courseWareName.equals(that.courseWareName)) return false;
                if (!courseWareNoteCount.equals(that.courseWareNoteCount))
                    return false;
                return courseWareNotes.equals(that.courseWareNotes);
            }

            @Override
            public int hashCode() {
                // Hashes the same four fields, in the same order, that equals compares.
                int result = courseWareId.hashCode();
                result = 31 * result + courseWareName.hashCode();
                result = 31 * result + courseWareNoteCount.hashCode();
                result = 31 * result + courseWareNotes.hashCode();
                return result;
            }

            @Override
            public String toString() {
                return "CourseNotesBean{" +
                        "courseWareId='" + courseWareId + '\'' +
                        ", courseWareName='" + courseWareName + '\'' +
                        ", courseWareNoteCount='" + courseWareNoteCount + '\'' +
                        ", courseWareNotes=" + courseWareNotes +
                        '}';
            }

            public String getCourseWareId() {
                return courseWareId;
            }

            public void setCourseWareId(String courseWareId) {
                this.courseWareId = courseWareId;
            }

            public String getCourseWareName() {
                return courseWareName;
            }

            public void setCourseWareName(String courseWareName) {
                this.courseWareName = courseWareName;
            }

            public String getCourseWareNoteCount() {
                return courseWareNoteCount;
            }

            public void setCourseWareNoteCount(String courseWareNoteCount) {
                this.courseWareNoteCount = courseWareNoteCount;
            }

            public List<CourseWareNotesBean> getCourseWareNotes() {
                return courseWareNotes;
            }

            public void setCourseWareNotes(List<CourseWareNotesBean> courseWareNotes) {
                this.courseWareNotes = courseWareNotes;
            }

            /**
             * One note; because equals covers createTime, noteContent and noteId, two notes with
             * the same id but different content are not equal.
             */
            public static class CourseWareNotesBean implements Serializable{

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    CourseWareNotesBean that = (CourseWareNotesBean) o;

                    if (!createTime.equals(that.createTime)) return false;
                    if (!noteContent.equals(that.noteContent)) return false;
                    return noteId.equals(that.noteId);
                }

                @Override
                public int hashCode() {
                    // Built from the same three fields as equals, so equal notes always share a
                    // hash.
                    int result = createTime.hashCode();
                    result = 31 * result + noteContent.hashCode();
                    result = 31 * result + noteId.hashCode();
                    return result;
                }

                @Override
                public String toString() {
                    return "CourseWareNotesBean{" +
                            "createTime='" + createTime + '\'' +
                            ", noteContent='" + noteContent + '\'' +
                            ", noteId='" + noteId + '\'' +
                            '}';
                }

                private String createTime;
                private String noteContent;
                private String noteId;

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getNoteContent() {
                    return noteContent;
                }

                public void setNoteContent(String noteContent) {
                    this.noteContent = noteContent;
                }

                public String getNoteId() {
                    return noteId;
                }

                public void setNoteId(String noteId) {
                    this.noteId = noteId;
                }
            }
        }
    }
}
