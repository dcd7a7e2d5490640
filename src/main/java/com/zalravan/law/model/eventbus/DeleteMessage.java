/*
 * An event that either requests a data reset or names a position and a message; each constructor
 * fills one case.
 */
package com.zalravan.law.model.eventbus;

public class DeleteMessage {
    private boolean resetData;
    private int position;
    private String msg;

    public DeleteMessage(boolean resetData) {
        this.resetData = resetData;
    }

    public DeleteMessage(int position, String msg) {
        this.position = position;
        this.msg = msg;
    }

    public boolean getResetData() {
        return resetData;
    }
}
