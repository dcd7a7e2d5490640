/*
 * Declares a count and a position-indexed string lookup for selectable items.
 */
package com.bravario.adapter;

public interface SelectItemAdapter {
    public int getCount();

    public String getItem(int position);
}
