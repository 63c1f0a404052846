/*
 * Wires the activity level of the Hilt dependency graph: it fills a MainActivity's fields and
 * supplies the pieces Hilt needs to create ViewModels. Its only state is the two parent components
 * passed in, so every dependency comes from either the singleton component or the
 * activity-retained one. getHiltInternalFactoryFactory pairs the key map from getViewModelKeys
 * with a fresh ViewModelCBuilder that carries the same two parents. Hilt's
 * DefaultViewModelFactories uses those keys to decide which ViewModel classes it may create.
 * injectMainActivity has to run before the activity reads any of the fields it assigns.
 */
package com.sysavik.delivery.courier

import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.ui.MainActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.internal.LazyClassKeyMap

/**
 * Both constructor arguments are kept for this component's lifetime and passed on unchanged to
 * every ViewModelCBuilder it creates.
 */
internal class ActivityCImpl(
    @JvmField val singletonCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl,
    @JvmField val activityRetainedCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.ActivityRetainedCImpl
) : SysavikCourierApplication_HiltComponents.ActivityC() {
  /**
   * Nothing is cached, so the key map and the builder are both rebuilt on each call. Two calls
   * therefore return factories backed by distinct maps with equal contents.
   */
  override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
        ViewModelCBuilder(singletonCImpl, activityRetainedCImpl))
  }

  /**
   * Returns a new builder on every call, sharing this component's singleton and activity-retained
   * parents.
   */
  override fun getViewModelComponentBuilder(): ViewModelCBuilder {
    return ViewModelCBuilder(singletonCImpl, activityRetainedCImpl)
  }

  /**
   * Lists every ViewModel class that may be created. Every value is true, so the map works as a
   * membership set keyed by fully qualified class name.
   */
  override fun getViewModelKeys(): Map<Class<*>, Boolean> {
    // The 72 equals the number of put calls below and only sizes the builder. The check throws
    // IllegalArgumentException for a negative size, which a literal 72 never is.
    // Keys are full class names, so the market and subscription DaySelectorViewModel classes
    // remain separate entries. buildOrThrow throws IllegalArgumentException if the same name is
    // put twice. Adding a ViewModel therefore means one new unique put, and raising 72 to 73 keeps
    // the size hint exact.
    return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize<String, Boolean>(72).put("com.sysavik.delivery.courier.settings.ui.theme.AppThemeViewModel",
        true).put("com.sysavik.delivery.courier.authorization.ui.AuthorizationViewModel", true).put("com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel",
        true).put("com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingViewModel", true).put("com.sysavik.delivery.courier.billing.ui.details.BillingDetailsViewModel",
        true).put("com.sysavik.delivery.courier.billing.ui.main.BillingViewModel", true).put("com.sysavik.delivery.courier.orders.biometry.ui.BiometryViewModel",
        true).put("com.sysavik.delivery.courier.bluetooth.ui.permissions.BluetoothPermissionViewModel",
        true).put("com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateViewModel",
        true).put("com.sysavik.delivery.courier.chat.messages.ui.ChatScreenViewModel", true).put("com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot.CreateSlotViewModel",
        true).put("com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.market.daySelector.DaySelectorViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek.DaysOfWeekSelectorViewModel",
        true).put("com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorViewModel",
        true).put("com.sysavik.delivery.courier.diagnostic.ui.description.DiagnosticDescriptionViewModel",
        true).put("com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsViewModel",
        true).put("com.sysavik.delivery.courier.diagnostic.ui.DiagnosticViewModel", true).put("com.sysavik.delivery.courier.education.ui.EducationViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas.FavoriteAreasViewModel",
        true).put("com.sysavik.delivery.courier.home.ui.HomeViewModel", true).put("com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsViewModel",
        true).put("com.sysavik.delivery.courier.presentation.features.incentives.route.IncentivesRouteViewModel",
        true).put("com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesViewModel",
        true).put("com.sysavik.delivery.courier.location.ui.LocationSendingErrorViewModel",
        true).put("com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticViewModel",
        true).put("com.sysavik.delivery.courier.main.ui.MainViewModel", true).put("com.sysavik.delivery.courier.schedule.ui.market.slotSelector.MarketSlotSelectorViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.market.MarketViewModel", true).put("com.sysavik.delivery.courier.communications.ui.ModalNotificationsViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.slotAction.movementType.MovementTypeInfoViewModel",
        true).put("com.sysavik.delivery.courier.navigator.ui.NavigatorViewModel", true).put("com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel",
        true).put("com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListViewModel",
        true).put("com.sysavik.delivery.courier.communications.ui.notification.NotificationViewModel",
        true).put("com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel",
        true).put("com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel",
        true).put("com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonViewModel",
        true).put("com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel", true).put("com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel",
        true).put("com.sysavik.delivery.courier.billing.ui.period.periodSelect.PeriodSelectViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.planning.PlanningViewModel", true).put("com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel",
        true).put("com.sysavik.delivery.courier.profile.ui.ProfileViewModel", true).put("com.sysavik.delivery.courier.rating.ui.RatingViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftCommentViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel",
        true).put("com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModel", true).put("com.sysavik.delivery.courier.settings.ui.main.SettingsViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator.ShiftIndicatorViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState.ShiftPauseStateViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.slotDetails.SlotDetailsViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectViewModel",
        true).put("com.sysavik.delivery.courier.splash.ui.SplashViewModel", true).put("com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel",
        true).put("com.sysavik.delivery.courier.support.ui.SupportChatViewModel", true).put("com.sysavik.delivery.courier.supportV2.ui.SupportV2ChatViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot.TakeMarketSlotViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector.TimeSelectorViewModel",
        true).put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt.TopBarShiftViewModel",
        true).put("com.sysavik.delivery.courier.update.ui.UpdateRecommendedViewModel", true).put("com.sysavik.delivery.courier.yearResults.ui.YearResultsViewModel",
        true).buildOrThrow())
  }

  /**
   * Each assignment pulls from a parent component, so whether a field gets a shared or a new
   * object depends on that provider's scope. The activity's injected fields are not ready until
   * this returns.
   */
  override fun injectMainActivity(mainActivity: MainActivity) {
    mainActivity.appSettingsRepository = singletonCImpl.appSettingsRepositoryImpl()
    // The navigator is resolved from the activity-retained component, not the singleton one.
    mainActivity.navigator = activityRetainedCImpl.provideCourierAppRouteNavigatorProvider.get()
    mainActivity.navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
    // ImmutableSet.of keeps the order splash, confirmation code, registration, login and would
    // drop an equal duplicate. Only the confirmation code entry takes a dependency: the navigation
    // arguments store, reached through the activity-retained component's singleton reference.
    /* Out of the build until the app-route entries compile (splash, main, update-required):
    mainActivity.appRouteEntries = ImmutableSet.of(
        ScreenModule.splashEntry(), ScreenModule.confirmationCodeEntry(activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()),
        ScreenModule.registrationEntry(), ScreenModule.loginEntry())
    */
    mainActivity.imageLoader = singletonCImpl.provideImageLoaderProvider.get()
  }
}
