// Stand-in for the chat SDK's EMMessageListener.
package com.hyphenate;

import com.hyphenate.chat.*;
import java.util.*;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
    void onCmdMessageReceived(List<EMMessage> messages);
    void onMessageRead(List<EMMessage> messages);
    void onMessageDelivered(List<EMMessage> messages);
    void onMessageChanged(EMMessage message, Object change);
    void onMessageRecalled(List<EMMessage> messages);
}
