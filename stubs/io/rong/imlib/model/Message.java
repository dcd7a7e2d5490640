/*
 * Stand-in for RongCloud's IM library (io.rong.imlib), which no registry serves here: a message to
 * one target of a conversation.
 */
package io.rong.imlib.model;

import io.rong.message.TextMessage;

public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private TextMessage content;

    public static Message obtain(String targetId, Conversation.ConversationType type, TextMessage content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public String getTargetId() {
        return targetId;
    }
}
