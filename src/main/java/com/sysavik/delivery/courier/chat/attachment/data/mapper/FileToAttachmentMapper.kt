/*
 * Turns a FileWrapper into a domain Attachment, choosing Image or File by the wrapper's fileType.
 * Both kinds take the name, byte length and a file-scheme URI string from the same file, and only
 * documents also carry the extension.
 */
package com.sysavik.delivery.courier.chat.attachment.data.mapper

import android.net.Uri

import com.sysavik.delivery.courier.chat.attachment.data.models.FileWrapper
import com.sysavik.delivery.courier.chat.attachment.domain.model.Attachment

internal class FileToAttachmentMapper : (FileWrapper) -> Attachment {

    override fun invoke(wrapper: FileWrapper): Attachment {
        val file = wrapper.file
        // The when has no else branch, so every fileType value needs its own branch here for this
        // to compile.
        return when (wrapper.fileType) {
            FileWrapper.FileType.IMAGE -> Attachment.Image(
                name = file.name,
                size = file.length(),
                url = Uri.fromFile(file).toString(),
            )

            FileWrapper.FileType.DOCUMENT -> Attachment.File(
                size = file.length(),
                name = file.name,
                url = Uri.fromFile(file).toString(),
                extension = file.extension,
            )
        }
    }
}
