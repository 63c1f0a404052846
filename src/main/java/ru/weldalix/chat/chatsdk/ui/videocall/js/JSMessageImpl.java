/*
 * Builds the script that VideoCallView.sendToPage evaluates in the call page.
 */
package ru.weldalix.chat.chatsdk.ui.videocall.js;

public final class JSMessageImpl {


    private static final String LISTENER_ROW = "deviceHandler";

    private static final String LISTENER_CALL = ".onMessage('%1$s', '%2$s')";

    public JSMessageImpl() {
    }



    public final String createStringMessage(final String action, final String status) {
        // Action a with status b gives deviceHandler.onMessage('a', 'b').
        return LISTENER_ROW.concat(String.format(LISTENER_CALL, action, status));
    }
}
