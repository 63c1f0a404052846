/*
 * Backs the courier home screen by exposing one boolean badge flow per tab repository, plus the
 * bottom-bar keys, tab navigator and tab route entries that the UI builds from. Screen events are
 * dispatched through the eventHandler map, keyed by event class. OnStart refreshes all three
 * badges, while OnReceiveMessage refreshes only the schedule badge. Tab clicks are handed to
 * HomeTabSwitch, which calls back into courierTabNavigator. The screen state carries only a Unit
 * payload, so everything the screen shows comes from the badge flows and the injected navigation
 * objects.
 */
package com.sysavik.delivery.courier.home.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.home.data.repository.ProfileBadgeRepositoryImpl
import com.sysavik.delivery.courier.home.data.repository.ScheduleBadgeRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass
import kotlinx.coroutines.awaitAll

class HomeViewModel(
  private val ordersBadgeRepository: RouteRepositoryImpl,
  private val scheduleBadgeRepository: ScheduleBadgeRepositoryImpl,
  private val profileBadgeRepository: ProfileBadgeRepositoryImpl,
  val bottomNavKeys: ImmutableSet<BottomNavKey>,
  val courierTabNavigator: CourierTabNavigator,
  val tabRouteEntries: ImmutableSet<EntryProviderScope<NavKey>.() -> Unit>,
) : BaseViewModel<Unit, ScreenSideEffect, HomeScreenEvent>(
  ScreenState(
    Unit,
    false
  )
) {

  /**
   * Each badge flow is seeded with false, so a tab shows no badge until its repository emits.
   */
  val ordersBadgeStateFlow: StateFlow<Boolean> =
    ordersBadgeRepository.ordersBadgeFlow.stateInThisScope(false)

  val scheduleBadgeStateFlow: StateFlow<Boolean> =
    scheduleBadgeRepository.scheduleBadgeFlow.stateInThisScope(false)

  val profileBadgeStateFlow: StateFlow<Boolean> =
    profileBadgeRepository.profileBadgeFlow.stateInThisScope(false)

  /**
   * Lookup is by the event's concrete class, and each lambda ignores the event instance, so only
   * the class decides what runs.
   */
  override val eventHandler: Map<KClass<out HomeScreenEvent>, (HomeScreenEvent) -> Unit> = mapOf(
    HomeScreenEvent.OnStart::class to { _: HomeScreenEvent ->
      // Refresh all tab badges in parallel
      intent {
        // awaitAll suspends until all three updates finish and fails as soon as any one fails, so
        // one failing repository cuts the whole refresh short.
        awaitAll(
          asyncIntent {
            ordersBadgeRepository.updateOrdersBadgeState()
          },
          asyncIntent {
            scheduleBadgeRepository.updateScheduleBadgeState()
          },
          asyncIntent {
            profileBadgeRepository.updateProfileBadgeState()
          }
        )
      }
    },
    HomeScreenEvent.OnReceiveMessage::class to { _: HomeScreenEvent ->
      intent {
        // Only the schedule badge is refreshed on a message; the orders and profile badges keep
        // their values until the next OnStart.
        scheduleBadgeRepository.updateScheduleBadgeState()
      }
    }
  )

  // A tab click opens the tab's root, or its lock screen, dropping the tab's earlier history.
  fun onTabClick(key: BottomNavKey) = HomeTabSwitch(this, key).invoke()
}
