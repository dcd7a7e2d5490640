/*
 * Holds one flag saying whether unread messages exist, exposed through isHasUnread.
 */
package com.zalravan.law.app.mine.message;

public class MessageRead {
    private boolean hasUnread;

    public boolean isHasUnread() {
        return hasUnread;
    }
}
