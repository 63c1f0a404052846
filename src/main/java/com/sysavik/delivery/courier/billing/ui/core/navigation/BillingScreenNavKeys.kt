package com.sysavik.delivery.courier.billing.ui.core.navigation

import androidx.navigation3.runtime.NavKey

import kotlinx.serialization.Serializable

/** Объект, содержащий всю информацию переходов для экрана детального просмотра заработной платы */
sealed interface BillingScreenNavKeys {

    /** Ключ для конкретного заказа */
    @Serializable
    data class BillingDetailsBottomSheet(val routeId: Long) : NavKey

    /** Ключ для открытия выбора периода */
    @Serializable
    data object PeriodSelectBottomSheet : NavKey

    /**
     * Date picker key; it takes no arguments, so one serializable object serves every opening.
     */
    @Serializable
    data object DatePickerScreen : NavKey
}
