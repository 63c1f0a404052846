package com.sysavik.delivery.courier.chat.messages.ui

/**
 * Стейт для индикации загрузки/ошибки при пагинации
 * */
sealed interface PaginationIndicatorState {
    /**
     * Data objects give each state a readable toString and singleton equality.
     */
    data object Hide : PaginationIndicatorState
    data object Loading : PaginationIndicatorState
    data object Error : PaginationIndicatorState
}
