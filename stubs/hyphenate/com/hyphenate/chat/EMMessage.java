// Stand-in for the chat SDK's EMMessage.
package com.hyphenate.chat;

import com.hyphenate.*;
import java.util.*;

public class EMMessage {
    public enum Type { TXT, IMAGE }
    public enum ChatType { Chat, GroupChat }

    private final Type type;
    private final EMMessageBody body;
    private final String to;
    private String from;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, String> attributes = new HashMap<>();
    /**
     * Unlike the real message, which gets its id and time when created, both stay unset here until
     * the chat manager stores the message.
     */
    String msgId;
    long msgTime;
    EMCallBack callback;

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type; this.body = body; this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginal, String to) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(filePath), to);
    }

    public void setChatType(ChatType chatType) { this.chatType = chatType; }
    public ChatType getChatType() { return chatType; }
    public void setAttribute(String key, String value) { attributes.put(key, value); }
    public String getStringAttribute(String key) { return attributes.get(key); }
    public void setMessageStatusCallback(EMCallBack callback) { this.callback = callback; }
    public String getMsgId() { return msgId; }
    public long getMsgTime() { return msgTime; }
    public Type getType() { return type; }
    public EMMessageBody getBody() { return body; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public String conversationId() {
        if (chatType == ChatType.GroupChat) return to;
        return from == null || from.equals(EMClient.getInstance().getCurrentUser()) ? to : from;
    }
}
