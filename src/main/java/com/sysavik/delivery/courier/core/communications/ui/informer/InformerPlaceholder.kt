/*
 * Shows informer notices from the store that LocalInformersStoreHolder provides, either inline in
 * a Column or as items of a LazyColumn. Each container gets the store's flow for a placeholder
 * key, collects it as Compose state and passes each InformerUi to InformerImpl. InformerImpl draws
 * a notice card and, for closeable informers, sends dismissal back to the store by placeholder key
 * and id. Without a store holder, no informers appear.
 */
package com.sysavik.delivery.courier.core.communications.ui.informer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.model.InformerUi
import com.sysavik.delivery.courier.sdk.ds.components.card.DsDefaultCardElevation
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem
import kotlinx.coroutines.flow.asStateFlow

/**
 * Adds one lazy item per informer, keyed by its id. Ids must be unique within the list, because a
 * lazy list fails at runtime on duplicate keys.
 */
internal fun LazyListScope.informerListPlaceholder(
    informers: List<InformerUi>,
    modifier: Modifier = Modifier,
) {
    informers.forEach { informer ->
        item(key = informer.id) {
            InformerImpl(
                modifier = modifier.dsAnimateItem(this),
                ui = informer,
            )
        }
    }
}

@Composable
internal fun InformerImpl(
    ui: InformerUi,
    modifier: Modifier = Modifier,
) {
    val storeHolder = LocalInformersStoreHolder.current
    // The lambda is remembered for each ui and holder pair and is rebuilt only when either one
    // changes. If there is no holder, calling it does nothing.
    val onClose: () -> Unit = remember(ui, storeHolder) {
        {
            storeHolder?.removeInformer(ui.placeholderKey, ui.id)
        }
    }
    with(ui) {
        // Informers that are not closeable get zero elevation and null as onDismissRequest.
        DsNoticeCard(
            modifier = modifier,
            message = markdownMessage,
            title = title,
            style = level.style,
            elevation = if (closeable) DsDefaultCardElevation else 0.dp,
            onDismissRequest = onClose.takeIf { closeable },
        )
    }
}

@Composable
fun InformerListPlaceholder(
    placeholderKey: Informer.PlaceholderKey,
    modifier: Modifier,
) {
    val storeHolder = LocalInformersStoreHolder.current

    val informersFlow = storeHolder?.getInformersFlow(placeholderKey)?.asStateFlow()

    // A missing holder, a missing flow and an empty list all become the same empty list.
    val informers: List<InformerUi> = informersFlow
        ?.collectAsState()
        ?.value
        ?.ifEmpty { null } ?: emptyList()

    // When the list is empty, no Column is emitted, so its modifier takes no space in the layout.
    if (informers.isNotEmpty()) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = modifier,
        ) {
            informers.forEach {
                InformerImpl(ui = it)
            }
        }
    }
}

@Composable
fun FloatInformersContainer(
    placeholderKey: Informer.PlaceholderKey,
    modifier: Modifier = Modifier,
    reverseLayout: Boolean = true,
) {
    val storeHolder = LocalInformersStoreHolder.current

    val informersFlow = storeHolder?.getInformersFlow(placeholderKey)?.asStateFlow()

    val listState = informersFlow?.collectAsState()

    LazyColumn(
        reverseLayout = reverseLayout,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(16.dp),
        modifier = modifier,
    ) {
        // Until a flow exists, the LazyColumn is still laid out with its padding but holds no
        // items.
        listState?.value?.let { informers ->
            informerListPlaceholder(
                informers = informers,
            )
        }
    }
}
