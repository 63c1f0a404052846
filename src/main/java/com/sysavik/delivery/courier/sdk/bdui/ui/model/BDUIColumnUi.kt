/*
 * Renders a server-described vertical list of child components in one of two modes chosen by the
 * scrollable flag: a lazy list or a plain column. The lazy mode publishes its list state through
 * LocalLazyListState, and the plain mode reads it to avoid adding its own scroll inside a lazy
 * item. Plain columns pass one scroll state down through LocalScrollState, so only the outermost
 * one creates a scroll.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import com.sysavik.delivery.courier.core.communications.ui.informer.LocalInformersStoreHolder
import com.sysavik.delivery.courier.core.communications.ui.informer.informerListPlaceholder
import com.sysavik.delivery.courier.sdk.ds.components.LocalLazyItemScope
import com.sysavik.delivery.courier.sdk.ds.components.LocalLazyListState
import com.sysavik.delivery.courier.sdk.ds.components.LocalScrollState
import com.sysavik.delivery.courier.sdk.ds.components.dsAnimateItem
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import kotlinx.coroutines.flow.asStateFlow

/**
 * Column, вертикально расположенный списокView
 */
internal class BDUIColumnUi(
    private val children: ArrayList<BDUIComponentUi>,
    private val scrollable: Boolean,
    private val arrangementSpace: DsSpacing,
    private val paddings: DsPaddings,
) : BDUIComponentUi() {
    @Composable
    override fun Content() {
        // Each child draws through its own Content, so columns of either mode can be nested inside
        // one another.
        if (scrollable) {
            LazyListColumn()
        } else {
            BaseColumn()
        }
    }

    @Composable
    private fun BaseColumn() {
        // Own scroll only when not already inside a scrollable container
        val isNestedInLazyList = LocalLazyListState.current != null
        val outerScrollState = LocalScrollState.current
        // For example, a non-scrollable column placed inside a lazy item sees a non-null list
        // state, so this is null and verticalScroll is skipped; that avoids a vertical scroll
        // inside a parent that already scrolls vertically.
        val scrollState = if (!isNestedInLazyList && outerScrollState == null) rememberScrollState() else null
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (scrollState != null) {
                        Modifier.verticalScroll(scrollState)
                    } else Modifier
                ).padding(
                    horizontal = paddings.horizontalPadding,
                    vertical = paddings.verticalPadding,
                ),
            verticalArrangement = Arrangement.spacedBy(arrangementSpace.space),
            horizontalAlignment = Alignment.Start,
        ) {
            // The outer state comes first, so all deeper columns receive the outermost scroll
            // state and none of them remembers its own.
            CompositionLocalProvider(
                LocalScrollState provides (outerScrollState ?: scrollState)
            ) {
                children.forEach {
                    it.Content()
                }
            }
        }
    }

    @Composable
    private fun LazyListColumn() {
        val scrollState = rememberLazyListState()
        val informationStateHolder = LocalInformersStoreHolder.current
        val informationFlow = informationStateHolder
            ?.informersStateFlow
            ?.asStateFlow()
        // st stays null when no informer store holder is provided; otherwise collecting recomposes
        // the list each time the informer map changes.
        val st = informationFlow
            ?.collectAsState()
        CompositionLocalProvider(LocalLazyListState provides scrollState) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = scrollState,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(arrangementSpace.space),
            ) {
                children.forEach { ui ->
                    if (ui is BDUIInformerPlaceholderUi) {
                        // With no store, orEmpty gives an empty map, and a key absent from the map
                        // gives an empty list, so the placeholder is still rendered, just without
                        // informers.
                        val informers = st?.value.orEmpty()
                        informerListPlaceholder(
                            informers[ui.placeholderKey] ?: emptyList(),
                            Modifier.fillMaxWidth()
                        )
                    } else {
                        item {
                            // Each other child becomes a separate lazy item wrapped for item
                            // animation, and its item scope is exposed through LocalLazyItemScope
                            // for descendants that need it.
                            Box(modifier = Modifier.dsAnimateItem(this)) {
                                CompositionLocalProvider(LocalLazyItemScope provides this@item) {
                                    ui.Content()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
