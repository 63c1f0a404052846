/*
 * Supplies the rating entry as a LazyItemScope lambda whose ProfileItem reports a tap as
 * RatingButtonClicked through callback.
 */
package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem

/**
 * The title and icon are resolved when the lambda composes, and its LazyItemScope receiver is
 * passed to dsAnimateItem.
 */
internal fun RatingItem(
    callback: (ProfileScreenEvent) -> Unit,
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.rating),
        icon = R.drawable.ic_star_outline,
        onClick = {
            callback(ProfileScreenEvent.RatingButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
    )
}
