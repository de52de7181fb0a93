// Stand-in for the chat SDK's EMConversation.
package com.hyphenate.chat;

import java.util.*;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    synchronized void add(EMMessage m, boolean isUnread) {
        messages.add(m);
        if (isUnread) unread++;
    }

    public synchronized int getUnreadMsgCount() { return unread; }
    public synchronized int getAllMsgCount() { return messages.size(); }
    public synchronized List<EMMessage> getAllMessages() { return new ArrayList<>(messages); }
    /** At most pageSize of the messages older than startMsgId; all stored ones for an unknown id. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(startMsgId)) end = i;
        }
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized void markAllMessagesAsRead() { unread = 0; }
}
