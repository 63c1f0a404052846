/*
 * Draws the profile header: a round avatar beside the user's name and surname, followed for
 * non-lead users by an optional IoT module line, the user ID with a copy button, and content
 * supplied by the caller. ProfileTopBar builds this from Avatar and UserId. The only interaction
 * is the copy button, and it leaves through the onEvent callback as a CopyIdButtonClicked event
 * carrying the ID that is shown. A null user still draws every text row, with empty strings in
 * place of missing values.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.DsRoundButton
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
fun Avatar() {
    // A 64dp circle filled with the surface color. Its contentAlignment is TopStart, but the icon
    // sets align(Center) for itself, so the icon sits centered.
    Box(
        modifier = Modifier
            .size(64.dp)
            .background(
                LocalDsColors.current.surface.default,
                CircleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon is decorative, so its content description is null and screen readers skip it.
        Icon(
            painter = painterResource(id = R.drawable.ic_avatar),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .align(Alignment.Center),
            tint = LocalDsColors.current.onSurface.high
        )
    }
}

@Composable
internal fun ProfileTopBar(
    user: User?,
    content: @Composable (() -> Unit),
    onEvent: (ProfileScreenEvent) -> Unit,

    ) {
    // The status bar insets are applied before the 16dp padding, so the row first clears the
    // status bar and then gets its inner spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .windowInsetsPadding(WindowInsets.statusBars)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.Top
    ) {
        Avatar()

        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Name and surname sit on separate lines, each allowed up to five lines. A null
                // user or a null field shows an empty string.
                DsText(
                    text = user?.name ?: "",
                    style = LocalDsTypography.current.h6,
                    color = LocalDsColors.current.onSurface.high,
                    maxLines = 5,
                )
                DsText(
                    text = user?.surname ?: "",
                    style = LocalDsTypography.current.h6,
                    color = LocalDsColors.current.onSurface.high,
                    maxLines = 5,
                )
            }
            // With a null user, user?.type is null, which is not LEAD, so this column still
            // appears and UserId receives "".
            if (user?.type != UserType.LEAD) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The module line appears only when the number is non-null. The number is
                    // substituted into the string resource with String.format.
                    user?.iotModuleNumber?.let {
                        DsText(
                            text = String.format(
                                stringResource(id = R.string.iot_module),
                                it
                            ),
                            style = LocalDsTypography.current.body2
                        )
                    }
                    // Because of the empty-string fallback, the copy button can emit
                    // CopyIdButtonClicked("").
                    UserId(user?.id ?: "", onEvent)
                    // The caller's content is placed under the ID and is shown only for non-lead
                    // users.
                    content()
                }
            }
        }
    }
}

@Composable
fun UserId(
    id: String,
    onEvent: (ProfileScreenEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(1f),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text the remaining width, so long IDs wrap instead of pushing the
        // copy button off the row.
        DsText(
            text = String.format(stringResource(id = R.string.user_id), id),
            style = LocalDsTypography.current.body2,
            modifier = Modifier.weight(1f)
        )
        // The click sends exactly the id that is displayed beside the button.
        DsRoundButton(
            iconRes = R.drawable.ic_copy_outline,
            onClick = {
                onEvent(ProfileScreenEvent.CopyIdButtonClicked(id))
            },
        )
    }

}
