// Stand-in for the chat SDK's EMError.
package com.hyphenate;

public class EMError {
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
