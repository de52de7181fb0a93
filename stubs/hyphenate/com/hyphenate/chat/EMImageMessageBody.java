// Stand-in for the chat SDK's EMImageMessageBody.
package com.hyphenate.chat;

import java.io.File;

/** Remote URLs point at the local file: there is no upload server. */
public class EMImageMessageBody extends EMMessageBody {
    private final String localPath;

    public EMImageMessageBody(String localPath) { this.localPath = localPath; }
    public String getLocalUrl() { return localPath; }
    public String thumbnailLocalPath() { return localPath; }
    public String getThumbnailUrl() { return "file://" + localPath; }
    public String getRemoteUrl() { return "file://" + localPath; }

    @Override
    public String toString() { return "image:" + new File(localPath).getName(); }
}
