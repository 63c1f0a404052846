package com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu

/**
 * Where an attachment is taken from: the camera, the gallery, a video or a document.
 */
enum class SourceMenuItem { CAMERA, PHOTO, VIDEO, DOCUMENT }
