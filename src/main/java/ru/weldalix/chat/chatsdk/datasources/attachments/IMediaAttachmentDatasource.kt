/*
 * Contract to start a media capture that targets the given temporary file URI.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

import android.net.Uri

interface IMediaAttachmentDatasource {

    fun requestForAttachment(temporaryFileUri: Uri)
}
