/*
 * Lets EmptyCard be placed as one item of a lazy list.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.EmptyCardItem() = EmptyCard()
