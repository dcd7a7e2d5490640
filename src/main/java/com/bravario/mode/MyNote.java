package com.bravario.mode;

/**
 * 我的笔记列表返回实体类：与 NoteList 同一结构（课程 → 课件 → 笔记），
 * MyNote.DataBean 等即 NoteList 的内部类。
 */
public class MyNote extends NoteList {
}
