/*
 * Callback contract of three no-argument methods: zuobian, youbian and zhongjian.
 */
package com.bravario.listener;

public interface TitleBarListener {
    void zuobian();

    void youbian();

    void zhongjian();
}
