package com.sysavik.delivery.courier.chat.attachment.data.models

import java.io.File

/**
 * A local file ready for upload, with the kind its extension gave it.
 */
internal data class FileWrapper(val file: File, val fileType: FileType) {
    enum class FileType { IMAGE, DOCUMENT }
}
