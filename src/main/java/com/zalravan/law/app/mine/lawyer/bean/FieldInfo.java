package com.zalravan.law.app.mine.lawyer.bean;

public class FieldInfo {

    public static class DataBean {
        private String fieldId;
        private String fieldName;

        public String getFieldId() {
            return fieldId;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public String getFieldName() {
            return fieldName;
        }

        public void setFieldName(String fieldName) {
            this.fieldName = fieldName;
        }
    }
}
