/*
 * Wraps the model field type as a nested DataBean and adds nothing to it.
 */
package com.zalravan.law.app.mine.lawyer.bean;

public class FieldInfo {

    /** 一个领域（编号与名称），与 com.zalravan.law.model.FieldInfo 同样的字段 */
    public static class DataBean extends com.zalravan.law.model.FieldInfo {
    }
}
