package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.runtime.Composable

/**
 * A piece of billing screen content drawn by calling it, like a composable lambda with no
 * parameters.
 */
abstract class ContentBuilder {
    @Composable
    abstract operator fun invoke()
}
