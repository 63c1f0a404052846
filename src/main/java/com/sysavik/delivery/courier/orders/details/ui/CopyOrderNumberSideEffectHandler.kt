/*
 * Copies an order number to the clipboard as plain text and shows a snackbar confirming the copy,
 * both in coroutines of the composition scope rather than the scope passed to invoke.
 */
package com.sysavik.delivery.courier.orders.details.ui

import android.content.ClipData
import android.content.Context
import androidx.compose.material.ScaffoldState
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import com.sysavik.delivery.courier.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CopyOrderNumberSideEffectHandler(
    private val coroutineScope: CoroutineScope,
    private val clipboard: Clipboard,
    private val scaffoldState: ScaffoldState,
    private val context: Context,
) : suspend (CoroutineScope, OrderDetailsScreenSideEffect) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, effect: OrderDetailsScreenSideEffect) {
        val orderNumber = (effect as OrderDetailsScreenSideEffect.CopyOrderNumber).orderNumber
        // Separate launches let the snackbar appear without waiting for the clipboard write, and
        // invoke returns at once; the two coroutines are not ordered relative to each other.
        coroutineScope.launch {
            clipboard.setClipEntry(ClipEntry(ClipData.newPlainText("", orderNumber)))
        }
        coroutineScope.launch {
            scaffoldState.snackbarHostState.showSnackbar(
                context.getString(R.string.order__number_clipboard_message)
            )
        }
    }

}
