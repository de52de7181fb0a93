// Stand-in for the chat SDK's EMClient: an in-memory client, no server.
package com.hyphenate.chat;

import com.hyphenate.*;
import java.util.*;
import java.util.concurrent.*;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static EMClient getInstance() { return INSTANCE; }

    /**
     * Any password is accepted and onSuccess runs at once on the caller's thread, unlike the real
     * client, which checks with the server asynchronously.
     */
    public void login(String user, String pwd, EMCallBack cb) {
        if (user == null || user.isEmpty()) {
            cb.onError(EMError.USER_NOT_LOGIN, "empty user name");
            return;
        }
        currentUser = user;
        cb.onSuccess();
    }

    public void logout(boolean unbind) { currentUser = null; }
    public String getCurrentUser() { return currentUser; }
    public EMChatManager chatManager() { return chatManager; }
    public EMGroupManager groupManager() { return groupManager; }
    public void addConnectionListener(EMConnectionListener l) { connectionListeners.add(l); }
    public void removeConnectionListener(EMConnectionListener l) { connectionListeners.remove(l); }
}
