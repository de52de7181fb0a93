// Stand-in for the chat SDK's EMLog.
package com.hyphenate.util;

public class EMLog {
    public static void d(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
