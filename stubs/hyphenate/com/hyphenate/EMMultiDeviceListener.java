// Stand-in for the chat SDK's EMMultiDeviceListener.
package com.hyphenate;

import java.util.List;

public interface EMMultiDeviceListener {
    void onGroupEvent(int event, String groupId, List<String> target);
    void onContactEvent(int event, String target, String ext);
}
