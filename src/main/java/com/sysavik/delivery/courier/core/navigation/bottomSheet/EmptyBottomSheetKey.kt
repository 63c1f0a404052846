/*
 * Declares a serializable singleton navigation key whose toString returns its simple name.
 */
package com.sysavik.delivery.courier.core.navigation.bottomSheet

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data object EmptyBottomSheetKey: NavKey {
    override fun toString(): String = "EmptyBottomSheetKey"
}
