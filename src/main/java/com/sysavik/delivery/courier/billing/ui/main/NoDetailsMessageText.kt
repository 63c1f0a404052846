/*
 * Shows the billing no-details message as body text in the medium on-surface colour, at most three
 * lines. Unlike EmptyMessageText it passes no alignment modifier, so the Box's own content
 * alignment decides where it sits.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
internal fun BoxScope.NoDetailsMessageText() = Body2Text(
    text = stringResource(R.string.billing__no_details_message),
    maxLines = 3,
    color = LocalDsColors.current.onSurface.medium
)
