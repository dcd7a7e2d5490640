/*
 * Orders LearnedCourseMode items newest study time first by comparing m2 to m1; other argument
 * types throw ClassCastException.
 */
package com.bravario.utils;

import com.bravario.mode.LearnedCourseMode;

import java.util.Comparator;

/**
 * 按学习时间倒序排列
 */
public class ComparatorTime implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        LearnedCourseMode m1 = (LearnedCourseMode) o1;
        LearnedCourseMode m2 = (LearnedCourseMode) o2;

        return m2.getStudy_time().compareTo(m1.getStudy_time());
    }

}
