/*
 * Shows a billing details bottom sheet driven by the state flow of BillingDetailsViewModel. It
 * chooses among a skeleton loader, a no-internet sheet, a generic load-error sheet and the income
 * breakdown. Every close or error button only posts BackButtonClicked to the view model, so
 * dismissal is handled there. The breakdown shows the total in the title, colored by its sign.
 * Below it come the route points, each with a format icon and its income rows, and then any bonus
 * incomes. All income rows use DetailItem, which picks colors from the surge and pay flags.
 */
package com.sysavik.delivery.courier.billing.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.billing.domain.model.RouteDetailsIncomes
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonRowContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent
import com.sysavik.delivery.courier.sdk.ds.components.route.DsRouteItemContainer
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorBottomSheetState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionBottomSheetState
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun BillingDetailsBottomSheet(
    model: BillingDetailsViewModel,
) {
    // collectAsState recomposes this sheet on every new state emitted by the view model.
    val viewState by model.stateFlow.collectAsState()

    // Loading is checked first, so while isLoading is true any exception or data in the same state
    // is ignored.
    if (viewState.isLoading) {
        LoadingContent(onClose = { model.postEvent(BillingDetailsScreenEvent.BackButtonClicked) })
    } else {
        if (viewState.exception != null) {
            // The when compares by equality, so only NetworkException.NoInternet gets the
            // no-internet sheet and any other exception falls to the generic load-error sheet.
            when (viewState.exception) {
                NetworkException.NoInternet -> DsNoInternetConnectionBottomSheetState(
                    onClick = { model.postEvent(BillingDetailsScreenEvent.BackButtonClicked) }
                )
                else -> DsLoadDataErrorBottomSheetState(
                    onClick = { model.postEvent(BillingDetailsScreenEvent.BackButtonClicked) }
                )
            }
        } else {
            // A finished load with no exception and null data is shown as a load error rather than
            // an empty breakdown.
            if (viewState.data != null) {
                ScreenContent(
                    incomes = viewState.data!!,
                    onClose = { model.postEvent(BillingDetailsScreenEvent.BackButtonClicked) }
                )
            } else {
                DsLoadDataErrorBottomSheetState(
                    onClick = { model.postEvent(BillingDetailsScreenEvent.BackButtonClicked) }
                )
            }

        }
    }


}

@Composable
fun ScreenContent(
    incomes: RouteDetailsIncomes,
    onClose: () -> Unit,
) {
    DsBottomSheet(
        title = {
            val context = LocalContext.current
            DsBottomSheetDefaultTitle(
                title = stringResource(R.string.billing__details),
            )

            H6Text(
                text = formatPayment(context, incomes.amount, true),
                color = when {
                    // Zero counts as success, so an amount of 0 is shown in the success color and
                    // -150 in the error color.
                    incomes.amount >= 0 -> LocalDsColors.current.success.onSurface
                    else -> LocalDsColors.current.error.onSurface
                }
            )
        },
        content = {
            val scrollState = rememberScrollState()

            Column(
                modifier = Modifier.verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val bonusIncomes = incomes.bonusIncomes

                // isLast is true only for the final index: with three points only index 2 gets it.
                // An empty points list renders no route items.
                incomes.points.forEachIndexed { index, point ->
                    RouteItem(
                        format = point.format,
                        items = point.items,
                        isLast = index == incomes.points.size - 1
                    )
                }

                // The 16 dp spacer separating bonuses from the route items is added only when at
                // least one bonus exists, so no gap is left otherwise.
                if (bonusIncomes.isNotEmpty()) {
                    Spacer(modifier = Modifier.size(16.dp))

                    bonusIncomes.forEach { income ->
                        DetailItem(income = income)
                    }
                }
            }

        },
        footer = {
            DsMainButton(
                onClick = onClose,
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.button_close)
            )
        }
    )
}

@Composable
fun DetailItem(income: DetailsIncome) {
    val context = LocalContext.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Surge is tested before isPay, so an income with both flags takes the surge color. In the
        // default case the title uses the high emphasis color while the amount below uses medium.
        val color = when {
            income.isSurge -> LocalDsColors.current.surge.onSurface
            income.isPay -> LocalDsColors.current.success.onSurface
            else -> LocalDsColors.current.onSurface.high
        }

        Body2Text(
            text = income.title ,
            modifier = Modifier.weight(1f),
            color = color
        )

        Body2Text(
            text = formatPayment(context, income.amount, false),
            color = when {
                // The same flag order as the title color is kept here, so a row's title and amount
                // always share the surge or success color.
                income.isSurge -> LocalDsColors.current.surge.onSurface
                income.isPay -> LocalDsColors.current.success.onSurface
                else -> LocalDsColors.current.onSurface.medium
            },
        )
    }
}

@Composable
fun RouteItem(
    format: WaypointFormat,
    items: List<DetailsIncome>,
    isLast: Boolean
) {
    // Icon is chosen by the position of the format in WaypointFormat
    val routeIcon = when (format.ordinal) {
        // Ordinals 0 to 4 map to fixed icons. A format with a higher ordinal throws
        // NoWhenBranchMatchedException during composition, so adding or reordering WaypointFormat
        // entries changes or breaks this mapping.
        0 -> R.drawable.ic_box_filled
        1 -> R.drawable.ic_shop_outline
        2 -> R.drawable.ic_restaurant_filled
        3 -> R.drawable.ic_apteka_filled
        4 -> R.drawable.ic_client_filled
        else -> throw NoWhenBranchMatchedException()
    }

    // isLast is passed both to the container and to the bottom padding below. The last point gets
    // 0 dp at the bottom, and the others get 16 dp before the next point.
    DsRouteItemContainer(
        id = routeIcon,
        isLast = isLast,
        itemContent = {
            Column(
                modifier = Modifier.padding(
                    top = 8.dp,
                    bottom = if (isLast) 0.dp else 16.dp
                ),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Rows within one point are spaced 8 dp apart by the column arrangement, not by
                // DetailItem itself.
                items.forEach { income ->
                    DetailItem(income = income)
                }
            }
        }
    )
}

@Composable
fun LoadingContent(onClose: () -> Unit) {
    // The skeleton sheet keeps a working close button, so the user can leave before loading
    // finishes.
    DsBottomSheet(
        title = { LoadingRow() },
        content = { LoadingItem() },
        footer = {
            DsMainButton(
                onClick = onClose,
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.button_close)
            )

        }
    )
}

@Composable
fun LoadingRow() {
    // The title skeleton places a flexible bar beside a fixed 100 dp bar, both 16 dp high.
    DsSkeletonRowContainer(content = {
        DsSkeletonComponent(Modifier.weight(1f).height(16.dp), RoundedCornerShape(4.dp))
        DsSkeletonComponent(Modifier.width(100.dp).height(16.dp), RoundedCornerShape(4.dp))
    })
}

@Composable
fun LoadingItem() {
    // The content skeleton uses two bars of equal weight, so each takes half of the row width.
    DsSkeletonRowContainer(content = {
        DsSkeletonComponent(Modifier.weight(1f).height(16.dp), RoundedCornerShape(4.dp))
        DsSkeletonComponent(Modifier.weight(1f).height(16.dp), RoundedCornerShape(4.dp))
    })
}
