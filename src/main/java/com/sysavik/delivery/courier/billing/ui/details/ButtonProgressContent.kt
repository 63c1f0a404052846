/*
 * Draws a button's busy state: a spinner followed by a one-line label. The RowScope receiver means
 * it must be called inside a Row, such as a button's content slot, which places the two side by
 * side.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
internal fun RowScope.ButtonProgressContent() {
    // Uses the onPrimary high color so the spinner stands out against a primary-colored button; it
    // is 24dp wide with a 3dp stroke.
    DsCircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        color = LocalDsColors.current.onPrimary.high,
        strokeWidth = 3.dp,
    )
    // The label is cut with an ellipsis instead of wrapping, so a long translation cannot make the
    // button taller.
    ButtonText(
        text = stringResource(R.string.photo_control__checking),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}
