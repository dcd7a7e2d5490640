package com.zalravan.law.model;

import java.io.Serializable;
import java.util.List;

public class NodeChild {
    private List<NoteListBean> noteList;

    public List<NoteListBean> getNoteList() {
        return noteList;
    }

    public static class NoteListBean implements Serializable {
        private String notesCode;

        public String getNotesCode() {
            return notesCode;
        }
    }
}
