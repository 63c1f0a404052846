package com.sysavik.delivery.courier.billing.ui.details

import com.sysavik.delivery.courier.billing.domain.model.RouteDetailsIncomes
import com.sysavik.delivery.courier.billing.domain.repository.BillingRepository
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlin.reflect.KClass

/** ViewModel для детального просмотра заработка за заказ */
class BillingDetailsViewModel @AssistedInject constructor(
    @Assisted private val routeId: Long,
    private val billingRepository: BillingRepository,
    private val navigator: BillingNavigator
) : BaseViewModel<RouteDetailsIncomes?, ScreenSideEffect, BillingDetailsScreenEvent>(
    ScreenState(data = null), null
) {

    /** Определение всех событий для [BillingDetailsViewModel] и их реакция */
    override val eventHandler: Map<KClass<out BillingDetailsScreenEvent>, (BillingDetailsScreenEvent) -> Unit> =
        mapOf(
            BillingDetailsScreenEvent.BackButtonClicked::class to { _: BillingDetailsScreenEvent ->
                navigator.bottomSheetNavigator.popToStart()
            }
        )

    /**
     * Route details are requested once, when the view model is created for its routeId; nothing in
     * this class loads them again.
     */
    init {
        intent {
            val routeDetailsIncomes: RouteDetailsIncomes =
                billingRepository.getRouteDetails(routeId)
            // Loading ends only after getRouteDetails returns; if that call throws, this
            // reduceState is skipped and the state keeps data = null.
            reduceState { this.copy(data = routeDetailsIncomes, isLoading = false) }
        }
    }

    /** Фабрика для создания [BillingDetailsViewModel] */
    @AssistedFactory
    interface Factory {
        /**
         * Функция для создания AssistedViewModel
         * @param routeId id маршрута, по которому пришел заказ. Используется для получения
         * деталей маршрута и доходов
         */
        fun create(routeId: Long): BillingDetailsViewModel
    }
}
