// Stand-in for the one member the app reaches under Huawei's secure SDK package name
// (com.huawei.secure.android.common.ssl.util), which no registry serves: the app's own helper that
// shortens an order number for display.
package com.huawei.secure.android.common.ssl.util

object ContextUtil {
    private const val SHORT_LENGTH = 4

    /** The last four characters of the order number, or the whole number if it is that short. */
    @JvmStatic
    fun shortOrderNumber(orderNumber: String): String = orderNumber.takeLast(SHORT_LENGTH)
}
