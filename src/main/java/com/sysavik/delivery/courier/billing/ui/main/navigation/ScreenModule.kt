/*
 * Supplies the billing bottom-bar key and the billing top bar. TopBar shows a back action only
 * when navigable. It shows a tariffs action only when the caller allows it and the TARIFFS feature
 * is available. Both clicks go into one Boolean callback, which the caller maps to navigation.
 */
package com.sysavik.delivery.courier.billing.ui.main.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.sdk.ds.components.DsTopBar
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.map

object ScreenModule {
    /**
     * The billing tab of the bottom bar.
     */
    fun provide(): BottomNavKey = BillingBottomNavKey()

    /**
     * [function] receives `true` when the tariffs action is clicked and `false`
     * when the start button is clicked.
     */
    @Composable
    fun TopBar(
        title: String?,
        isNavigable: Boolean,
        showTariffs: Boolean,
        impl: UserConfigurationRepositoryImpl,
        function: (Boolean) -> Unit
    ) {
        // The state starts from the current feature set, so the first frame already reflects
        // TARIFFS, and then follows availableFeaturesFlow as it changes.
        val isTariffsState = impl.availableFeaturesFlow.map { it.contains(Feature.TARIFFS) }
            .collectAsState(initial = impl.availableFeatures.contains(Feature.TARIFFS))
        // A null title falls back to the generic billing string.
        DsTopBar(
            title = title ?: stringResource(R.string.billing),
            onBackClick = if (isNavigable) {
                { function(false) }
            } else {
                // With null, DsTopBar gets no back handler.
                null
            },
            actions = if (showTariffs && isTariffsState.value) {
                // Actions need both flags. For example, in the root view (showTariffs true)
                // without the TARIFFS feature, the bar carries only the title.
                content@{
                    // The whole row is one click target without ripple, and it reports true to
                    // function.
                    Row(
                        modifier = Modifier.clickableNoRipple(onClick = { function(true) }),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The icon has no content description; the text beside it labels the
                        // action.
                        Icon(
                            painter = painterResource(R.drawable.ic_info_outline),
                            contentDescription = null,
                            tint = LocalDsColors.current.onSurface.high
                        )
                        Body1Text(stringResource(R.string.billing__tariffs))
                    }
                }
            } else {
                // With null, DsTopBar gets no action content.
                null
            }
        )
    }
}
