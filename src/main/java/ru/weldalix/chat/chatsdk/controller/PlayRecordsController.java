/*
 * Reports playback failures by posting a new Error event to observers each time onPlayError is
 * called.
 */
package ru.weldalix.chat.chatsdk.controller;

import ru.weldalix.chat.chatsdk.util.SingleLiveEvent;

public final class PlayRecordsController {

    public final SingleLiveEvent<Error> errorLiveData = new SingleLiveEvent<>();

    public void onPlayError() {
        errorLiveData.setValue(new Error());
    }

    public static final class Error {

        public Error() {
        }
    }
}
