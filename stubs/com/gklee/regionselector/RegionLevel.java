/*
 * Stand-in for the region selector (com.gklee.regionselector), which no registry serves here: how
 * many levels a RegionSelectDialog goes down.
 */
package com.gklee.regionselector;

public enum RegionLevel {
    LEVEL_FOUR(4);

    final int levels;

    RegionLevel(int levels) {
        this.levels = levels;
    }
}
