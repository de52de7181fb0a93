// Stand-in for the chat SDK's EMChatManager: conversations live in memory.
package com.hyphenate.chat;

import com.hyphenate.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong();

    /**
     * Unlike the real SDK, which sends through the server asynchronously, this stub only stores
     * the message and runs the callback at once on the caller's thread.
     */
    public void sendMessage(EMMessage m) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            if (m.callback != null) m.callback.onError(EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        m.setFrom(user);
        store(m.getTo(), m, false);
        if (m.callback != null) m.callback.onSuccess();
    }

    private void store(String key, EMMessage m, boolean unread) {
        if (m.msgId == null) m.msgId = "m" + ids.incrementAndGet();
        if (m.msgTime == 0) m.msgTime = System.currentTimeMillis();
        conversations.computeIfAbsent(key, k -> new EMConversation()).add(m, unread);
    }

    /** Plays the server handing incoming messages to this client. */
    public void deliver(List<EMMessage> messages) {
        for (EMMessage m : messages) {
            store(m.getChatType() == EMMessage.ChatType.GroupChat ? m.getTo() : m.getFrom(), m, true);
        }
        for (EMMessageListener l : listeners) l.onMessageReceived(messages);
    }

    public void addMessageListener(EMMessageListener l) { listeners.add(l); }
    public void removeMessageListener(EMMessageListener l) { listeners.remove(l); }
    public EMConversation getConversation(String id) { return conversations.get(id); }

    public void markAllConversationsAsRead() {
        for (EMConversation c : conversations.values()) c.markAllMessagesAsRead();
    }
}
