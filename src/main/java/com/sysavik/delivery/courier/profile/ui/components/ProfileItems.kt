/*
 * Draws one row of the profile menu. ProfileItem stacks a full-width DsButtonCard, with a leading
 * icon and an optional trailing badge, above an optional 1 dp divider. BadgeComponent turns a
 * BadgeState into a DsBadge. The entry functions in this package call ProfileItem with their own
 * title, icon, click handler and animated modifier.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.profile.ui.model.BadgeState
import com.sysavik.delivery.courier.sdk.ds.components.badge.DsBadge
import com.sysavik.delivery.courier.sdk.ds.components.badge.style.DsBadgeStyle
import com.sysavik.delivery.courier.sdk.ds.components.card.DsButtonCard
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * The counter is shown as its decimal text in every case, and unread only picks the style; for
 * example, counter 3 with unread false shows "3" in the Disabled style.
 */
@Composable
internal fun BadgeComponent(state: BadgeState) {
    DsBadge(
        style = if (state.unread) DsBadgeStyle.Default else DsBadgeStyle.Disabled,
        text = state.counter.toString(),
    )
}

/**
 * The caller's modifier goes on the outer Column rather than the card, so animation moves the card
 * and divider together; a null badgeState leaves the trailing slot empty.
 */
@Composable
internal fun ProfileItem(
    title: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit,
    modifier: Modifier,
    badgeState: BadgeState? = null,
    divider: Boolean = true,
) {
    Column(modifier = modifier) {
        DsButtonCard(
            text = title,
            onClick = onClick,
            leadingContent = {
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = LocalDsColors.current.onSurface.medium,
                )
            },
            modifier = Modifier.fillMaxWidth(),
            trailingContent = {
                badgeState?.let { BadgeComponent(state = it) }
            },
        )

        if (divider) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(
                        color = LocalDsColors.current.onSurface.outline,
                        shape = RectangleShape
                    )
            )
        }
    }
}
