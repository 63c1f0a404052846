/*
 * Exposes LoadingHeadCard as an item composable that a lazy list places as one item.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.LoadingHeadCardItem() = LoadingHeadCard()
