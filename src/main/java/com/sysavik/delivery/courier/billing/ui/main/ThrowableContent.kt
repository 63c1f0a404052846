package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.runtime.Composable

// Error slot that intentionally shows nothing.
@Composable
internal fun ThrowableContent(e: Throwable) = Unit
