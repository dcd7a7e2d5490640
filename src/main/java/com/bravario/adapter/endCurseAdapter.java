/*
 * Reuses CurseAdapter for a list of endStudyMode by turning each item into a StudyMode.
 */
package com.bravario.adapter;

import android.content.Context;

import com.bravario.mode.StudyMode;
import com.bravario.mode.endStudyMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 学过的课程列表：与课程列表 CurseAdapter 相同（进度、课件数、练习按钮），数据为 endStudyMode（字段与 StudyMode 相同）
 */
public class endCurseAdapter extends CurseAdapter {

    public endCurseAdapter(Context context, List<endStudyMode> list) {
        // Gson writes the list to JSON and reads it back as a new ArrayList of StudyMode. Values
        // carry over only where the JSON field names match.
        super(context, new Gson().fromJson(new Gson().toJson(list), new TypeToken<ArrayList<StudyMode>>() {
        }.getType()));
    }
}
