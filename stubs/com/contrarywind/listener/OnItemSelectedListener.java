/*
 * Stand-in for the wheel view of Android-PickerView (com.contrarywind), which no registry serves
 * here: told the index a wheel stopped at.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
