/*
 * message and confirmButton are required, while title and cancelButton may be null.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.model

data class ActionConfirmationUi(
    val message: String,
    val confirmButton: String,
    val title: String?,
    val cancelButton: String?,
)
