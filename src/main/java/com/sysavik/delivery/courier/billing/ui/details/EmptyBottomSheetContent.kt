/*
 * Lets this package show a blank bottom sheet by delegating straight to EmptyBottomSheet.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheet
import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey

/**
 * Declared as an extension, so it can only be called with an EmptyBottomSheetKey as receiver.
 */
@Composable
internal fun EmptyBottomSheetKey.EmptyBottomSheetContent() {
    EmptyBottomSheet()
}
