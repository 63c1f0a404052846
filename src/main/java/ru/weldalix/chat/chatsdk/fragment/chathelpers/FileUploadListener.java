/*
 * Wraps a single fixed reference to a FileUploadView and adds no behaviour of its own.
 */
package ru.weldalix.chat.chatsdk.fragment.chathelpers;

import ru.weldalix.chat.chatsdk.ui.FileUploadView;

public final class FileUploadListener {

    public final FileUploadView fileUploadView;

    public FileUploadListener(FileUploadView fileUploadView) {
        this.fileUploadView = fileUploadView;
    }
}
