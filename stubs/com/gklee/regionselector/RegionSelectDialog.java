/*
 * Stand-in for the region selector (com.gklee.regionselector), which no registry serves here. A
 * dialog lists a level's regions; a tap goes down a level, until the dialog's level count or a
 * region with none under it; then the listener is told the positions chosen.
 */
package com.gklee.regionselector;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectDialog {
    private final Context context;
    private final RegionLevel level;
    private OnRegionDataSetListener listener;

    public RegionSelectDialog(Context context, RegionLevel level) {
        this.context = context;
        this.level = level;
    }

    public void setOnRegionDataSetListenr(OnRegionDataSetListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (listener != null) show(new ArrayList<>());
    }

    private void show(List<Integer> chosen) {
        List<String> regions = chosen.size() < level.levels ? listener.getRegions(chosen) : List.of();
        if (regions.isEmpty()) {
            if (!chosen.isEmpty()) listener.onRegionSelected(chosen);
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(regions.toArray(new String[0]), (dialog, which) -> {
                    List<Integer> next = new ArrayList<>(chosen);
                    next.add(which);
                    show(next);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
