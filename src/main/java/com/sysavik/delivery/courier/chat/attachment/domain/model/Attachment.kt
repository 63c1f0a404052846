/*
 * Models a chat attachment as either an image or a file; both share a name and size, and only
 * files add an extension and an optional local path.
 */
package com.sysavik.delivery.courier.chat.attachment.domain.model

internal sealed interface Attachment {
    val name: String
    val size: Long

    data class Image(
        override val name: String,
        val url: String,
        override val size: Long,
    ) : Attachment

    data class File(
        override val name: String,
        val url: String,
        override val size: Long,
        val extension: String,
        val localPath: String? = null,
    ) : Attachment
}
