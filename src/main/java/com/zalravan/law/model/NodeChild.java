/*
 * Wraps a list of NoteListBean notes, each with a code, content, quote name and creation time as
 * strings.
 */
package com.zalravan.law.model;

import java.io.Serializable;
import java.util.List;

public class NodeChild {
    private List<NoteListBean> noteList;

    public List<NoteListBean> getNoteList() {
        return noteList;
    }

    /**
     * Only this inner bean is Serializable, so single notes can go into an Intent extra while the
     * wrapper cannot.
     */
    public static class NoteListBean implements Serializable {
        private String notesCode;
        private String notesContent;
        private String quoteName;
        private String createTime;

        public String getNotesCode() {
            return notesCode;
        }

        public String getNotesContent() {
            return notesContent;
        }

        public String getQuoteName() {
            return quoteName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
