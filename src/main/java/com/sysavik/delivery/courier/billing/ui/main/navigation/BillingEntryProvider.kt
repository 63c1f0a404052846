/*
 * Registers the billing screen entry for Navigation 3. It turns the key's optional date strings
 * into a DatePeriod and wires the top bar's clicks to BillingNavigator. With a period, the screen
 * acts as a drill-down with a back button and no tariffs action. Without one, it is the root
 * billing view: it may show tariffs and receives the argument flow from NavigationArgumentsStore.
 */
package com.sysavik.delivery.courier.billing.ui.main.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.billing.ui.main.BillingScreen
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.extensions.parseDateFormat
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import java.text.ParseException

/**
 * The class delegates its function type to the lambda, so an instance can be invoked directly on
 * an EntryProviderScope.
 */
class BillingEntryProvider(
    store: NavigationArgumentsStore,
    impl: UserConfigurationRepositoryImpl,
    navigator: BillingNavigator
) : (EntryProviderScope<NavKey>) -> Unit by { scope: EntryProviderScope<NavKey> ->
    scope.entry<NavScreenKeys.BillingPageKeys.BillingScreen> { screen ->
        val datePeriod = if (screen.startDate != null || screen.endDate != null) {
            // A period is built when either bound is set, and a missing bound stays null inside
            // DatePeriod.
            try {
                DatePeriod(screen.startDate?.let { parseDateFormat(it) }, screen.endDate?.let { parseDateFormat(it) })
            } catch (e: ParseException) {
                null
            }
        } else {
            null
        }
        // The arguments flow keyed by the BillingScreen class is passed only when there is no
        // period.
        BillingScreen(
            period = datePeriod,
            body = {
                ScreenModule.TopBar(
                    title = screen.screenTitle,
                    isNavigable = datePeriod != null,
                    showTariffs = datePeriod == null,
                    impl = impl,
                    function = { isTariffs ->
                        if (isTariffs) navigator.openTariffs() else navigator.goBack()
                    }
                )
            },
            subscriber = if (datePeriod == null) store.getArgsFlow(
                NavScreenKeys.BillingPageKeys.BillingScreen::class
            ) else null
        )
    }
}
