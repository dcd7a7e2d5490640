package com.zalravan.law.utils.callback;

/**
 * 列表项点击：程序的 com.bravario.listener.OnItemClickListener
 */
public interface OnItemClickListener extends com.bravario.listener.OnItemClickListener {
}
