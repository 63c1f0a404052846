/*
 * Describes the billing tab of the bottom bar: its outline money icon, the BILLING bar item, the
 * billing screen key it opens, and a localized title.
 */
package com.sysavik.delivery.courier.billing.ui.main.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey

class BillingBottomNavKey : BottomNavKey {

    override val iconRes: Int
        get() = R.drawable.ic_money_outline

    override val item: BottomBarItem
        get() = BottomBarItem.BILLING

    /**
     * Each read builds a new BillingScreen key from its no-argument constructor.
     */
    override val navKey: NavKey
        get() = NavScreenKeys.BillingPageKeys.BillingScreen()

    override val title: String
        /**
         * The getter must be composable because stringResource reads from the current composition.
         */
        @Composable
        get() = stringResource(R.string.billing)
}
