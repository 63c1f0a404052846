/*
 * Shows connection and data-load errors in two layouts: a bottom sheet with an icon, a message and
 * a close button, or a full empty state with a title, a message and a retry button. Each public
 * composable only picks the icon and string resources and passes them to one of two private
 * builders. The bottom-sheet builder lays out its own row inside DsBottomSheet, while the
 * full-state builder hands everything to DsEmptyState. No state is shared; each call reads
 * resources during composition.
 */
package com.sysavik.delivery.courier.sdk.ds.components.state

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Builds the bottom-sheet layout, where the footer button always reads as a close action and
 * onClick is its only callback.
 */
@Composable
private fun DsBottomSheetErrorStateImpl(
    @DrawableRes icon: Int,
    modifier: Modifier,
    message: String,
    onClick: () -> Unit,
) {
    DsBottomSheet(
        modifier = modifier,
        footer = {
            DsMainButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.button_close),
                onClick = onClick,
            )
        },
        content = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The icon has a null content description, so screen readers skip it and only the
                // message text conveys the error.
                Icon(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .align(alignment = Alignment.Top),
                    tint = LocalDsColors.current.onSurface.disable
                )
                Body2Text(
                    text = message,
                    color = LocalDsColors.current.onSurface.strong,
                )
            }
        }
    )
}

/**
 * Maps title, text and button label onto DsEmptyState's parameter names, so the public states
 * below stay independent of that component's signature.
 */
@Composable
private fun DsConnectionErrorImpl(
    @DrawableRes icon: Int,
    modifier: Modifier,
    title: String,
    text: String,
    buttonText: String,
    onClick: () -> Unit,
) {
    DsEmptyState(
        iconRes = icon,
        modifier = modifier,
        title = title,
        message = text,
        buttonText = buttonText,
        onButtonClick = onClick,
    )
}

/**
 * Unlike the full-screen variants, the bottom-sheet variants default their modifier, so callers
 * may omit it.
 */
@Composable
fun DsLoadDataErrorBottomSheetState(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Joins the two strings with a period and a line break, so for strings A and B the message is
    // "A.\nB".
    DsBottomSheetErrorStateImpl(
        icon = R.drawable.ic_no_server_outline,
        modifier = modifier,
        message = stringResource(id = R.string.connectivity_error__load_data_error) + ".\n" +
                stringResource(id = R.string.connectivity_error__try_again_later),
        onClick = onClick
    )
}

/**
 * The title and message are separate resources here, so no punctuation is added between them as in
 * the bottom-sheet version.
 */
@Composable
fun DsLoadDataErrorState(
    modifier: Modifier,
    onClick: () -> Unit
) {
    DsConnectionErrorImpl(
        icon = R.drawable.ic_no_server_outline,
        modifier = modifier,
        title = stringResource(id = R.string.connectivity_error__load_data_error),
        text = stringResource(id = R.string.connectivity_error__try_again_later),
        buttonText = stringResource(id = R.string.button_retry),
        onClick = onClick,
    )
}

/**
 * Uses the same joining as the load-error sheet, with the no-internet title and the
 * check-connection hint.
 */
@Composable
fun DsNoInternetConnectionBottomSheetState(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    DsBottomSheetErrorStateImpl(
        icon = R.drawable.ic_no_wifi_outline,
        modifier = modifier,
        message = stringResource(id = R.string.connectivity_error__no_internet) + ".\n" +
                stringResource(id = R.string.connectivity_error__check_internet_connection_and_retry),
        onClick = onClick
    )
}

@Composable
fun DsNoInternetConnectionState(
    modifier: Modifier,
    onClick: () -> Unit
) {
    // Pairs the Wi-Fi icon with the retry label, so onClick is expected to start a new connection
    // attempt.
    DsConnectionErrorImpl(
        icon = R.drawable.ic_no_wifi_outline,
        modifier = modifier,
        title = stringResource(id = R.string.connectivity_error__no_internet),
        text = stringResource(id = R.string.connectivity_error__check_internet_connection_and_retry),
        buttonText = stringResource(id = R.string.button_retry),
        onClick = onClick,
    )
}
