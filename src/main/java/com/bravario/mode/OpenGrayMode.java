/*
 * Holds one result string; toString prints it quoted, e.g. OpenGrayMode{result='1'}.
 */
package com.bravario.mode;

/**
 * 是否开启灰色模式："1" 开启，"0" 关闭
 */
public class OpenGrayMode {
    private String result;

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "OpenGrayMode{result='" + result + "'}";
    }
}
