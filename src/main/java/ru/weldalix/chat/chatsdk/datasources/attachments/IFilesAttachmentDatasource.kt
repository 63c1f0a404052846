/*
 * Internal contract to start a file pick, which returns no result directly.
 */
package ru.weldalix.chat.chatsdk.datasources.attachments

internal interface IFilesAttachmentDatasource {

    fun requestForAttachment()
}
