/*
 * Calls the load-more callback only while the pagination state currently reads true.
 */
package com.sysavik.delivery.courier.chat.messages.ui.utils

import androidx.compose.runtime.State

private fun onListEndCheck(
    onListEndReached: () -> Unit,
    shouldStartPaginate: State<Boolean>,
) {
    if (shouldStartPaginate.value) {
        onListEndReached()
    }
}
