package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem

/**
 * Lazy-list item content that sends YearResultsButtonClicked on tap. The LazyItemScope receiver is
 * passed to dsAnimateItem, and the default divider is kept.
 */
internal fun YearsResultsItem(
    callback: (ProfileScreenEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.years_results),
        icon = R.drawable.ic_statistics_outline,
        onClick = {
            callback(ProfileScreenEvent.YearResultsButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
    )
}
