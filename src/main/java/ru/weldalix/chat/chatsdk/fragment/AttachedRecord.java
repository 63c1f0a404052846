/*
 * Immutable holder that ties a recorded audio file to its length in milliseconds and to the
 * manager that plays it outside a list.
 */
package ru.weldalix.chat.chatsdk.fragment;

import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayOutOfListManager;
import ru.weldalix.chat.chatsdk.model.FileInfo;

public final class AttachedRecord {

    public final FileInfo file;
    public final PlayOutOfListManager playManager;
    public final int durationMillis;

    /**
     * The constructor takes the duration second and the play manager last, which is not the order
     * the fields are declared in.
     */
    public AttachedRecord(FileInfo file, int durationMillis, PlayOutOfListManager playManager) {
        this.file = file;
        this.playManager = playManager;
        this.durationMillis = durationMillis;
    }
}
