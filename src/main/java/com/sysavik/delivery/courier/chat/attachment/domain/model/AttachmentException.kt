/*
 * Defines a closed set of attachment failures, each a Throwable carrying only a message, so
 * callers can branch on the too-large, invalid-file and unsupported-extension cases.
 */
package com.sysavik.delivery.courier.chat.attachment.domain.model

public sealed class AttachmentException(
    override val message: String,
) : Throwable(
    message = message,
) {
    public class FileTooLarge(
        message: String,
    ) : AttachmentException(message)
    public class InvalidFile(
        message: String,
    ) : AttachmentException(message)
    public class UnsupportedFileExtension(
        message: String,
    ) : AttachmentException(message)
}
