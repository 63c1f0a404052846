package com.sysavik.delivery.courier.core.navigation.args

import java.util.Date

/**
 * Sealed, so a collector of this screen's arguments can match every variant in an exhaustive when.
 */
sealed interface BillingScreenArgs : NavigationArgument {
    data class GoToDate(val date: Date) : BillingScreenArgs
}
