/*
 * Supplies the education entry of the profile list as a LazyItemScope lambda that draws a
 * ProfileItem and reports a tap as EducationButtonClicked through callback.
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
 * Nothing composes until the returned lambda runs with a LazyItemScope receiver, which
 * dsAnimateItem gets as this.
 */
internal fun EducationItem(
    callback: (ProfileScreenEvent) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.education),
        icon = R.drawable.ic_education_outline,
        onClick = {
            callback(ProfileScreenEvent.EducationButtonClicked)
        },
        modifier = Modifier.dsAnimateItem(this),
    )
}
