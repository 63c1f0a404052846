/*
 * Renders the courier's billing screen for a date period. A Hilt ViewModel is created under a
 * saved key with that period, and navigation args, a broadcast action, the back button and screen
 * start are turned into ViewModel events. The collected screen state becomes one of three views: a
 * no-internet state, a generic load-error state, or a lazy list of billing content. Smaller
 * composables draw the head, loading, empty, expandable shift and no-details cards. `rangeTitle`
 * turns a period into the title text.
 */
package com.sysavik.delivery.courier.billing.ui.main

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowForward
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes
import com.sysavik.delivery.courier.billing.ui.main.model.BillingForPeriodUi
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.extensions.dayOfMonth
import com.sysavik.delivery.courier.core.extensions.isDay
import com.sysavik.delivery.courier.core.extensions.month
import com.sysavik.delivery.courier.core.extensions.year
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.OnNavigationArgsReceive
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBoxContent
import com.sysavik.delivery.courier.sdk.ds.components.card.DsExpandableCard
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState
import com.sysavik.delivery.courier.sdk.ds.components.text.H4Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H7Text
import com.valentinilk.shimmer.shimmer
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthStr
import com.sysavik.delivery.courier.sdk.ds.ext.toDayMonthYearStr
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.Flow

@Composable
fun BillingScreen(
    period: DatePeriod?,
    body: @Composable () -> Unit,
    subscriber: Flow<NavigationArgs.BillingScreenArgs>?
) {
    // rememberSaveable keeps the same UUID across recreation, so `hiltViewModel` finds the
    // ViewModel already stored under this key.
    val key = rememberSaveable { getUuid() }
    // Assisted Hilt creation: the factory receives the selected period. The ViewModel is stored
    // under this key, so the callback runs only when no ViewModel exists under it yet.
    val vm = hiltViewModel<BillingViewModel, BillingViewModel.Factory>(
        key = key,
        creationCallback = { factory -> factory.create(period) },
    )
    val scaffoldState = rememberScaffoldState()
    // Navigation args are only listened for when the caller supplies a flow, and each received
    // value is passed to `handleBillingScreenArgs`.
    if (subscriber != null) {
        OnNavigationArgsReceive(subscriber) { args ->
            vm.handleBillingScreenArgs(args)
        }
    }
    // The broadcast callback ignores its arguments, so any broadcast of the registered action only
    // posts `PushMessageReceived`; snackbars go to this scaffold's host.
    BaseScreenStateRegister(
        model = vm,
        actions = arrayOf("com.sysavik.delivery.courier.presentation.BillingNotificationReceived"),
        onBroadcast = { _, _ -> vm.postEvent(BillingScreenEvent.PushMessageReceived) },
        state = scaffoldState.snackbarHostState,
        // Back handling is enabled only while a single billing screen is in the tab stack
        onBack = if (vm.navigator.tabNavigator.backStack
            .filterIsInstance<NavScreenKeys.BillingPageKeys.BillingScreen>()
            .size == 1) {
            { vm.postEvent(BillingScreenEvent.BackButtonClicked) }
        } else null,
        onStart = { vm.postEvent(BillingScreenEvent.OnStart) },
    )
    // The container collects the ViewModel's state flow itself, and the caller's `body` becomes
    // the top bar.
    CourierScreenContainer(
        flow = vm.stateFlow,
        modifier = Modifier.fillMaxSize(),
        topBar = body,
        scaffoldState = scaffoldState
    ) {
        // The list uses the ViewModel's `period`, not the `period` parameter, which is read only
        // when the ViewModel is first created.
        ScreenContent(vm, vm.period)
    }

}

@Composable
fun HeadCard(
    title: String,
    amount: Int,
    onClick: () -> Unit
) {
    // The total of the period under its title; a tap opens the period choice.
    DsEmptyCardBox(modifier = Modifier.fillMaxWidth()) {
        // `paymentCardContent` returns a composable lambda, which is invoked at once inside the
        // card box.
        paymentCardContent(amount, title, onClick)()
    }
}

@Composable
fun LoadingHeadCard() {
    // Placeholder shaped like the head card: a shimmering 56dp square, with the weighted spacer
    // pushing the arrow icon to the far end.
    DsEmptyCardBox(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row {
            Spacer(
                modifier = Modifier
                    .width(56.dp)
                    .height(56.dp)
                    .shimmer()
            )
            Spacer(modifier = Modifier.weight(1f))
            Icon(imageVector = Icons.Rounded.ArrowForward, contentDescription = null)
        }
    }
}

@Composable
fun DayItem(day: String) {
    // Start-aligned, full-width label drawn in the high-emphasis surface colour.
    H7Text(
        text = day,
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Start,
        color = LocalDsColors.current.onSurface.high
    )
}

@Composable
fun EmptyCard() {
    DsEmptyCardBox(
        modifier = Modifier.fillMaxWidth()
    ) {
        EmptyMessageText()
    }
}

@Composable
fun LoadingCard() {
    DsEmptyCardBox(
        modifier = Modifier.fillMaxWidth()
    ) {
        // A skeleton row stands in for a card while data loads.
        SkeletonRowItem()
    }
}

@SuppressLint("UnusedTransitionTargetStateParameter")
@Composable
fun ExpandableCard(incomes: ShiftIncomes, onChatClick: (Long) -> Unit) {
    // The card title is the shift's duration text, and the subtitle is the localized order count.
    DsExpandableCard(
        title = incomes.shift.durationShift,
        subtitle = with(LocalResources.current) {
            // `ordersCount` is passed twice: the first picks the plural form for the locale, and
            // the second fills the number into the chosen string.
            getQuantityString(
                R.plurals.orders,
                incomes.ordersCount,
                incomes.ordersCount
            )
        },
        header = {
            incomesHeader(incomes)
        },
        content = {
            incomesTitle(incomes = incomes)
        },
    ) {
        incomesDetails(incomes = incomes, onChatClick = onChatClick)
    }
}

// The shift's movement-type icon heads the card.
@Composable
private fun incomesHeader(incomes: ShiftIncomes) = Row(verticalAlignment = CenterVertically) {
    // `ShiftIncomeIconContent` returns a RowScope extension lambda, which is called here with this
    // Row's scope.
    ShiftIncomeIconContent(incomes)(this)
}

// The shift's amount, coloured by its sign, under the title.
@Composable
private fun incomesTitle(incomes: ShiftIncomes) = Row(verticalAlignment = CenterVertically) {
    // As in the header, the returned lambda is invoked with this Row as its receiver.
    AmountPaymentRowContent(incomes)(this)
}

// Expanded: one card per route, the minimal payment and the no-details card.
@Composable
private fun incomesDetails(incomes: ShiftIncomes, onChatClick: (Long) -> Unit) = Column {
    // Route ids can be null, and `let` forwards only non-null ids to `onChatClick`, so a route
    // without an id does nothing.
    ShiftIncomeRoutesContent(incomes) { id -> id?.let(onChatClick) }(this)
}

@Composable
fun NoDetailsCard() {
    // Unlike the other cards, this one is built on `DsEmptyCardBoxContent` rather than
    // `DsEmptyCardBox`.
    DsEmptyCardBoxContent(
        modifier = Modifier.fillMaxWidth()
    ) {
        NoDetailsMessageText()
    }
}

@Composable
fun ScreenContent(vm: BillingViewModel, period: DatePeriod?) {
    val stateFlow = vm.stateFlow.collectAsState()
    // Only the state's exception picks the view: `NoInternet` gets the offline screen, null gets
    // the list, and any other exception gets the generic error. Both error views post
    // `RefreshButtonClicked` on tap.
    when (stateFlow.value.exception) {
        NetworkException.NoInternet -> DsNoInternetConnectionState(
            modifier = Modifier.fillMaxSize(),
            onClick = { vm.postEvent(BillingScreenEvent.RefreshButtonClicked) }
        )

        null -> LazyColumnState(state = stateFlow.value, vm = vm, period = period)
        else -> DsLoadDataErrorState(
            modifier = Modifier.fillMaxSize(),
            onClick = { vm.postEvent(BillingScreenEvent.RefreshButtonClicked) }
        )
    }

}

@Composable
fun LazyColumnState(
    state: ScreenState<BillingForPeriodUi?>,
    vm: BillingViewModel,
    period: DatePeriod?
) {
    // Collecting the calendar selection recomposes this function whenever a new date is chosen in
    // the ViewModel.
    val updateCalendar = vm._calendarSelectedDateFlow.collectAsState()
    // The list content lambda is remembered on the ViewModel, the calendar State, the screen state
    // and the period, and is rebuilt by `BillingScreenListContent` when any of those keys changes.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalDsColors.current.background, RectangleShape),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        content = remember(
            vm,
            updateCalendar,
            state,
            period
        ) {
            BillingScreenListContent(vm, state, period, updateCalendar)
        }
    )
}

/**
 * Returns an empty string when the period is not fully set; otherwise the first matching case
 * wins, from the narrowest span to the widest.
 */
fun DatePeriod.rangeTitle(context: Context): String {
    val period = this
    if (period.isNotNull.not()) return ""
    // The `!!` here depends on the `isNotNull` check above.
    val end = period.endDate!!
    val start = period.startDate!!
    // "Today" is used only when both start and end fall on the current day; a period from today
    // onward falls through to the cases below.
    if (isDay(start, dateNow())) {
        if (isDay(end, dateNow())) {
            return context.getString(R.string.billing__today)
        }
    }
    // A period whose start equals its end is shown as one full date.
    if (start == end) {
        return start.toDayMonthYearStr(context)
    }
    // Same month and year gives the form "3 - 9 <month> <year>", where the month name is looked up
    // in `day_of_months` at index `start.month()`.
    if (start.month() == end.month() && start.year() == end.year()) {
        return "${start.dayOfMonth()} - ${end.dayOfMonth()} ${
            context.resources.getStringArray(R.array.day_of_months)[start.month()]
        } ${start.year()}"
    }
    // Same year but different months keeps both day-month parts and writes the shared year once at
    // the end.
    if (start.year() == end.year()) {
        return "${start.toDayMonthStr(context)} - ${end.toDayMonthStr(context)} ${start.year()}"
    }

    // Periods that cross a year boundary show both full dates.
    return "${start.toDayMonthYearStr(context)} - ${end.toDayMonthYearStr(context)}"
}
