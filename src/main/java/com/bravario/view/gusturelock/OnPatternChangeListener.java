/*
 * Callbacks from PatternLockerView, in call order: onStart on touch down, onChange for each newly
 * hit point, onComplete on lift, and onClear when updateStatus(false) clears the pattern.
 */
package com.bravario.view.gusturelock;

import java.util.List;

/**
 * 手势密码绘制过程的回调
 */
public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList, boolean success);

    void onClear(PatternLockerView view);
}
