/*
 * Callback for asking the host to delete the list item at a position.
 */
package com.zalravan.law.app.mine.node.listener;

public interface DeleteItemListener {

    void deleteItemClick(int postion);
}
