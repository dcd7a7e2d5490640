/*
 * Stand-in for the region selector (com.gklee.regionselector), which no registry serves here: the
 * caller gives the regions of each level and is told the regions chosen.
 */
package com.gklee.regionselector;

import java.util.List;

public interface OnRegionDataSetListener {
    /** The names of the regions under those chosen so far (positions, one a level; none: the first level). */
    List<String> getRegions(List<Integer> chosen);

    void onRegionSelected(List<Integer> chosen);
}
