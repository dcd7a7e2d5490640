/*
 * Immutable record of one step's label, state code and icon resource; StepView shows state 1 in
 * blue.
 */
package com.zalravan.law.widget.step;

public class StepBean {
    private String name;
    private int state;
    private int icon;

    public StepBean(String name, int state, int icon) {
        this.name = name;
        this.state = state;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public int getIcon() {
        return icon;
    }
}
