package com.sysavik.delivery.courier.billing.ui.details

/** Интерфейс, представляющий собой набор всех возможных событий детального просмотра заказа */
sealed interface BillingDetailsScreenEvent {

    /** Событие, при котором происходит переход на предыдущий экран */
    data object BackButtonClicked : BillingDetailsScreenEvent
}
