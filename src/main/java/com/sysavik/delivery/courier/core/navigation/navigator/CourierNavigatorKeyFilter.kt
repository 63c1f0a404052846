package com.sysavik.delivery.courier.core.navigation.navigator

import androidx.navigation3.runtime.NavKey

/**
 * Predicate that is true for keys different from the specified [target] key.
 */
class CourierNavigatorKeyFilter(
    private val target: NavKey,
) : (NavKey) -> Boolean {
    /**
     * Comparison uses equals, so every key equal to target yields false.
     */
    override fun invoke(key: NavKey): Boolean = key != target
}
