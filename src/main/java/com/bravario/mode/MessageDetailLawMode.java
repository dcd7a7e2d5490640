/*
 * Wraps one law or regulation message under the data field.
 */
package com.bravario.mode;

/**
 * 法律法规消息模型
 */

public class MessageDetailLawMode {
    public MessageDetailLaw data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing MessageDetailLawMode; all
     * its times are plain strings.
     */
    public class MessageDetailLaw{
        public String lawTitle;
        public String lawContent;
        public String createTime;
        public String updateTime;
        public String lawSource;
        public String newsAuth;
        public String jpgPath;
    }
}
