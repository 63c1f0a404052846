/*
 * Handles the call page's permission requests by granting every resource that each request lists.
 */
package ru.weldalix.chat.chatsdk.ui.videocall;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

public final class VideoCallWebChromeClient extends WebChromeClient {

    @Override
    public final void onPermissionRequest(final PermissionRequest request) {
        request.grant(request.getResources());
    }
}
