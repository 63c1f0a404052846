/*
 * Base type for server-driven UI nodes that draw themselves in Compose.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.runtime.Composable

abstract class BDUIComponentUi(
    val id: String = ""
) {
    @Composable
    abstract fun Content()
}
