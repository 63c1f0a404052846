/*
 * Lists the 422 error codes that CallAdapterFactory turns into TakeSlotException.
 */
package com.sysavik.delivery.courier.sdk.network.internal

internal object HttpExceptionFactory {

    val takeSlotErrors = setOf(
        "SHIFT_IS_EXPIRED",
        "SLOT_INCORRECT_STATUS",
        "NO_FREE_SLOTS_FOR_INTERVAL",
        "SLOT_IS_NOT_AVAILABLE",
    )

}
