// Stand-in for the chat SDK's EMConnectionListener.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();
    void onDisconnected(int error);
}
