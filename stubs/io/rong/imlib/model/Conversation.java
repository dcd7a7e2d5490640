/*
 * Stand-in for RongCloud's IM library (io.rong.imlib), which no registry serves here: the kinds of
 * conversation.
 */
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE }
}
