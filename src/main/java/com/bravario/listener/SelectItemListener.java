/*
 * Callback reporting a change on a SelectItemView with two int arguments.
 */
package com.bravario.listener;

import com.bravario.view.widget.SelectItemView;

public interface SelectItemListener {
    void ItemChange(SelectItemView view, int pos, int i);
}
