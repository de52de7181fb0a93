// Stand-in for the chat SDK's EMGroupManager.
package com.hyphenate.chat;

import java.util.*;

public class EMGroupManager {
    private final Set<String> joined = Collections.synchronizedSet(new HashSet<>());

    /**
     * Only recorded locally; the real call goes to the server and can throw.
     */
    public void joinGroup(String groupId) { joined.add(groupId); }
    public boolean isJoined(String groupId) { return joined.contains(groupId); }
}
