/*
 * Public dialog exception that records which attachment type it concerns.
 */
package ru.weldalix.chat.chatsdk.model

data class NoPermissions(val attachmentType: AttachmentType) : DialogException()
