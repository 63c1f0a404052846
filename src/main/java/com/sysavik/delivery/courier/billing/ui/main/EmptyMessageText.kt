/*
 * Shows the billing empty-state message as body text centred in its Box, in the medium on-surface
 * colour, cut off after three lines.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * The Box receiver is what makes Modifier.align(Alignment.Center) available here.
 */
@Composable
internal fun BoxScope.EmptyMessageText() = Body2Text(
    modifier = Modifier.align(Alignment.Center),
    text = stringResource(R.string.billing__empty_message),
    maxLines = 3,
    color = LocalDsColors.current.onSurface.medium
)
