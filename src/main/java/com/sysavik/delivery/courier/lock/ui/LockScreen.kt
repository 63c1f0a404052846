/*
 * Shows a full-size lock state for one bottom bar section. The section picks a pair of title and
 * message resources, DsSomethingWrongStateTopExt renders them, and its extra content is a support
 * chat button followed by an informer placeholder. The only output is
 * LockScreenNavEvents.OpenSupportChatScreen, passed to the caller's onEvent.
 */
package com.sysavik.delivery.courier.lock.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.informer.InformerListPlaceholder
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.lock.ui.model.LockScreenNavEvents
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.state.DsSomethingWrongStateTopExt

@Composable
internal fun LockScreen(
    item: BottomBarItem,
    onEvent: (LockScreenNavEvents) -> Unit
) {
    // Declared without values, so Kotlin's definite assignment requires every when branch either
    // to set both of them or not to complete normally.
    val titleRes: Int
    val messageRes: Int
    // There is no else branch, so the vals are definitely assigned only while these branches cover
    // every BottomBarItem, and a new item needs a branch here before the code compiles.
    when (item) {
        BottomBarItem.ORDERS -> {
            titleRes = R.string.orders_lock_title
            messageRes = R.string.orders_lock_message
        }

        BottomBarItem.SCHEDULE -> {
            titleRes = R.string.schedule_lock_title
            messageRes = R.string.schedule_lock_message
        }

        BottomBarItem.BILLING -> {
            titleRes = R.string.billing_lock_title
            messageRes = R.string.billing_lock_message
        }

        BottomBarItem.PROFILE -> {
            error("Not implemented")
        }
    }

    DsSomethingWrongStateTopExt(
        title = stringResource(titleRes),
        description = stringResource(messageRes),
        content = {
            ScreenExtension(onEvent = onEvent)
        },
        modifier = Modifier.fillMaxSize()
    )
}

// Support chat button followed by the lock screen informer placeholder
@Composable
private fun ScreenExtension(
    onEvent: (LockScreenNavEvents) -> Unit,
    modifier: Modifier = Modifier
) {
    // Items are 24 dp apart and aligned to the start edge, while each child sets its own full
    // width.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A click only reports OpenSupportChatScreen, and the caller of LockScreen decides what
        // navigation follows.
        DsMainButton(
            text = stringResource(R.string.support_chat),
            modifier = Modifier.fillMaxWidth(),
            onClick = { onEvent(LockScreenNavEvents.OpenSupportChatScreen) }
        )

        InformerListPlaceholder(
            placeholderKey = Informer.PlaceholderKey.LockScreenBottom,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
