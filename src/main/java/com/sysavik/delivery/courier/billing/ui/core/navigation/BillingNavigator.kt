package com.sysavik.delivery.courier.billing.ui.core.navigation

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSSZoneFormat
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BillingPageKeys.BillingScreen
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator

/** Навигатор для сущностей страниц "Ежедневный заработок" */
class BillingNavigator(
    val mainNavigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    val stringResourcesProvider: StringResourcesProvider
) {

    /** Opens the server-driven tariffs screen on the tab stack. */
    fun openTariffs() {
        tabNavigator.backStack.add(
            NavScreenKeys.BDUIKeys.BDUIGenericScreen("tariff", stringResourcesProvider.getString(R.string.billing__tariffs))
        )
    }

    /** Leaves the billing screen opened for a period. */
    fun goBack() {
        tabNavigator.pop()
    }

    /** Метод для перехода на экран [BillingScreen] с новой датой */
    fun navigateToBillingScreenWithNewPeriod(
        filterPeriod: DatePeriod?,
        screenTitle: String?
    ) {
        // При изменении параметров экрана всегда сбрасываем bottomSheet стек.
        bottomSheetNavigator.popToStart()

        // При изменении параметров экрана меняем сам экран, а если дата = null, т.е. был произведен
        // сброс фильтра даты, то очищаем бэк стек, тем самым очищая фильтр и id с бэк-енда
        if (filterPeriod == null)
            // A null period means the date filter was reset, so the whole back stack becomes one
            // default BillingScreen and no entry keeps an old period or billing id.
            tabNavigator.replaceAll(BillingScreen())
        else {
            val endDate = filterPeriod.endDate
            val startDate = filterPeriod.startDate

            if (screenTitle == null)
                // Without a title the stack is also reduced to a single screen, holding only
                // the period; a null start or end date is passed on as null.
                tabNavigator.replaceAll(
                    BillingScreen(
                        startDate = startDate?.fullDateTimeSSSZoneFormat(),
                        endDate = endDate?.fullDateTimeSSSZoneFormat()
                    )
                )
            else {
                val newBillingScreen = BillingScreen(
                    startDate = startDate?.fullDateTimeSSSZoneFormat(),
                    endDate = endDate?.fullDateTimeSSSZoneFormat(),
                    screenTitle = screenTitle
                )

                // With exactly one entry the new screen is added on top, so going back returns to
                // the first screen; with any other size the current entry goes to replace instead.
                if (tabNavigator.backStack.size != 1)
                    tabNavigator.replace(newBillingScreen)
                else
                    tabNavigator.backStack.add(newBillingScreen)
            }
        }
    }
}
