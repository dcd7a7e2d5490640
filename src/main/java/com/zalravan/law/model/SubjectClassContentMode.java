/*
 * Holds a list of subject classes, each with a code, name, top icon, display mode, exam flag and a
 * list of Content items shown in a multi-type list. Content implements MultiItemEntity, so its
 * getItemType returns displayMode and a multi-item adapter picks the item layout from that value.
 * Both nested types are Serializable, but the outer wrapper is not, so single classes or items
 * travel between components, not the whole response.
 */
package com.zalravan.law.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class SubjectClassContentMode {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private boolean exam;
        private String classCode;
        private String className;
        private String topIconUrl;
        /**
         * Class-level display mode; it is separate from each Content's own displayMode, which is
         * the one that drives item layout.
         */
        private int displayMode;
        private List<Content> contents;

        public boolean isExam() {
            return exam;
        }

        public void setExam(boolean exam) {
            this.exam = exam;
        }

        public String getClassCode() {
            return classCode;
        }

        public void setClassCode(String classCode) {
            this.classCode = classCode;
        }

        public String getClassName() {
            return className;
        }

        public String getTopIconUrl() {
            return topIconUrl;
        }

        public int getDisplayMode() {
            return displayMode;
        }

        public List<Content> getContents() {
            return contents;
        }

        public void setContents(List<Content> contents) {
            this.contents = contents;
        }

        public static class Content implements Serializable, MultiItemEntity {
            private long id;
            private String title;
            private String imagerUrl;
            private String source;
            private String dateTime;
            private int contentType;
            /**
             * Starts at 0 and has a setter but no getter besides getItemType; call setDisplayMode
             * before the adapter binds the item to get another layout.
             */
            private int displayMode;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImagerUrl() {
                return imagerUrl;
            }

            public String getSource() {
                return source;
            }

            public String getDateTime() {
                return dateTime;
            }

            public int getContentType() {
                return contentType;
            }

            public void setDisplayMode(int displayMode) {
                this.displayMode = displayMode;
            }

            /**
             * Two items with equal displayMode share a view type; for example an item set to 1
             * uses whatever layout was registered for type 1.
             */
            @Override
            public int getItemType() {
                return displayMode;
            }
        }
    }
}
