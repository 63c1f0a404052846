/*
 * Holds the day selector's state and reacts to its events. On start, it builds the dates from
 * today until the planning horizon begins and publishes them as screen data. When a day is chosen,
 * it writes the date to the areas repository, signals MarketScreen through the navigation argument
 * store, then posts the effect that hides the sheet. The current choice is exposed as a state flow
 * backed by that same repository.
 */
package com.sysavik.delivery.courier.schedule.ui.market.daySelector

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.extensions.dateToday
import com.sysavik.delivery.courier.core.extensions.plusDays
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketBottomSheetNavigator
import java.util.Date

/**
 * Screen data is the list of selectable dates, which stays empty until OnStart fills it.
 */
typealias DaySelectorScreenState = ScreenState<List<Date>>

class DaySelectorViewModel(
    val areasLocalRepository: AreasLocalRepository,
    private val configurationRepository: UserConfigurationRepositoryImpl,
    private val navigator: MarketBottomSheetNavigator,
) :
    BaseViewModel<
            List<Date>,
            DaySelectorScreenSideEffect,
            DaySelectorScreenEvent
            >(ScreenState(emptyList())) {

    // Starts from the repository's current selectedDate, so readers see the existing choice rather
    // than a placeholder.
    val selectedDateFlow = areasLocalRepository.selectedDateFlow
        .stateInThisScope(initialValue = areasLocalRepository.selectedDate)

    override fun handleEvent(event: DaySelectorScreenEvent) {
        when (event) {
            DaySelectorScreenEvent.OnStart -> intent {
                // Days from today up to the start of the planning horizon
                val dateList = buildList {
                    var todayDate = dateToday()
                    // The end is exclusive, and the horizon is read again on every pass. If
                    // planningHorizonFrom is not after dateToday(), no date is added and the
                    // screen shows an empty list.
                    while (todayDate < configurationRepository.getPreferenceSettings().planningHorizonFrom) {
                        add(todayDate)
                        todayDate = todayDate.plusDays()
                    }
                }
                reduceDataState(dateList)
            }

            is DaySelectorScreenEvent.DaySelected -> {
                // The date is stored before the argument is sent, so whatever handles DaySelected
                // on MarketScreen can already read it from the repository. Hiding the sheet is the
                // last step.
                areasLocalRepository.selectedDate = event.day
                navigator.navigationArgumentsStore.sendArg(
                    ScheduleScreenNavKeys.MarketScreen::class,
                    NavigationArgs.MarketScreenArgs.DaySelected
                )
                postSideEffectNow(DaySelectorScreenSideEffect.HideBottomSheet)
            }
        }
    }
}
