/*
 * Builds a box-scoped composable lambda that shows a small card with the slot-time title string
 * above the given text.
 */
package com.sysavik.delivery.courier.diagnostic.ui.navigation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent

public fun SlotTimeCard(
    text: String,
): @Composable BoxScope.() -> Unit = {
    DsCardSmallContent(
        title = stringResource(R.string.slot__time),
        text = text,
    )
}
