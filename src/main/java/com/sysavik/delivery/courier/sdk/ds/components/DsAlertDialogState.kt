/*
 * Holds a DsAlertDialog's texts and visibility as mutable Compose state; callers set the text
 * fields and flip isShow to show or hide the dialog. The companion Saver flattens the state into a
 * list for rememberSaveable.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue

/**
 * All fields are Compose state, so their readers recompose on change.
 */
class DsAlertDialogState(
    title: String? = null,
    message: String? = null,
    positiveButtonText: String? = null,
    negativeButtonText: String? = null,
    isShow: Boolean = false,
) {

    var title by mutableStateOf(value = title)

    var message by mutableStateOf(value = message)

    var positiveButtonText by mutableStateOf(value = positiveButtonText)

    var negativeButtonText by mutableStateOf(value = negativeButtonText)

    var isShow by mutableStateOf(value = isShow)

    companion object {
        // Saves the five fields in a fixed order, and restore reads them back by the same indexes.
        // isShow must come back as a non-null Boolean, otherwise restoring throws a
        // NullPointerException.
        val Saver = listSaver<DsAlertDialogState, Any?>(
            save = {
                listOf(
                    it.title,
                    it.message,
                    it.positiveButtonText,
                    it.negativeButtonText,
                    it.isShow,
                )
            },
            restore = {
                DsAlertDialogState(
                    title = it[0] as String?,
                    message = it[1] as String?,
                    positiveButtonText = it[2] as String?,
                    negativeButtonText = it[3] as String?,
                    isShow = it[4] as Boolean?
                        ?: throw NullPointerException("invalid is show alert dilog null."),
                )
            }
        )
    }
}
