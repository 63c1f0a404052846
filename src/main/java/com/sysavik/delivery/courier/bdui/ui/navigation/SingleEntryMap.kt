/*
 * Builds a map holding exactly one pair, from a string key to a bottom sheet type.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

internal fun singleEntryMap(
    key: String,
    value: BottomSheetType
): Map<String, BottomSheetType> = mapOf(key to value)
