package com.sysavik.delivery.courier.profile.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem

/**
 * Lazy-list item content that sends SupportButtonClicked on tap. The LazyItemScope receiver is handed
 * to dsAnimateItem for item animation.
 */
internal fun ChatSupportItem(callback: (ProfileScreenEvent) -> Unit): @Composable LazyItemScope.() -> Unit = {
    ProfileItem(
        title = stringResource(R.string.write_chat_support),
        icon = R.drawable.ic_chat_outline,
        onClick = { callback(ProfileScreenEvent.SupportButtonClicked) },
        modifier = Modifier.dsAnimateItem(this),
    )
}
