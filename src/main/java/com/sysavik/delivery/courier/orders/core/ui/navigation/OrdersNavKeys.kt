package com.sysavik.delivery.courier.orders.core.ui.navigation

import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import kotlinx.serialization.Serializable

/** NavKey для bottom-sheet'ов Orders-фичи. */
object OrdersNavKeys {

    /**
     * Шит подтверждения операции через код.
     */
    @Serializable
    data class ConfirmationCodeBottomSheet(
        val operationId: String,
        val deliveryId: Long?,
        val transitionCode: String,
        val message: String,
        val buttonLabel: String,
    ) : NavKey

    /**
     * Шит подтверждения операции через биометрию.
     */
    @Serializable
    data class BiometryBottomSheet(
        val operationId: String,
        val confirmationType: ConfirmationType,
    ) : NavKey

    /**
     * Шит выбора причины отмены заказа.
     */
    @Serializable
    data class DeclineOrderBottomSheet(
        val reasonCodes: List<String>,
    ) : NavKey

    /**
     * Шит ввода комментария к причине отмены.
     */
    @Serializable
    data class DeclineOrderCommentBottomSheet(
        val reasonList: List<String>,
        val reasonCode: String,
        val reasonName: String,
    ) : NavKey

    /**
     * Шит подтверждения завершения маршрута.
     */
    @Serializable
    data class RouteFinishBottomSheet(
        val routeId: Long,
    ) : NavKey
}
