/*
 * Draws the confirmation code sheet title with the design-system default bottom sheet title,
 * showing the enter-confirmation-code string centred.
 */
package com.sysavik.delivery.courier.orders.details.ui.confirmationCode

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle

@Composable
internal fun ConfirmationCodeBottomSheetTitle(
    scope: RowScope,
) {
    // The title is an extension on RowScope, so the caller's row scope must be passed in to act as
    // its receiver.
    scope.DsBottomSheetDefaultTitle(
        title = stringResource(R.string.order__enter_confirmation_code),
        textAlign = TextAlign.Center,
    )
}
