package com.sysavik.delivery.courier

import android.content.Context

import androidx.compose.animation.core.`VectorConvertersKt$$ExternalSyntheticLambda0`
import androidx.compose.animation.core.`VectorConvertersKt$$ExternalSyntheticLambda16`
import androidx.compose.foundation.layout.`SizeNode$$ExternalSyntheticLambda0`
import androidx.compose.material.`ProgressIndicatorKt$$ExternalSyntheticLambda4`
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda41`
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda43`
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.ui.`NavDisplayKt__NavDisplay_androidKt$$ExternalSyntheticLambda0`
import androidx.room.`TriggerBasedInvalidationTracker$$ExternalSyntheticLambda0`

import com.google.android.gms.measurement.internal.zzfm
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.authorization.domain.useCase.IsAuthorizedUseCaseImpl
import com.sysavik.delivery.courier.authorization.ui.AuthorizationViewModel
import com.sysavik.delivery.courier.bdui.ui.`BDUIBaseViewModel$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel
import com.sysavik.delivery.courier.bdui.ui.navigation.`ScreenModule$$ExternalSyntheticLambda3`
import com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingViewModel
import com.sysavik.delivery.courier.billing.data.repository.BillingRouteRepositoryImpl
import com.sysavik.delivery.courier.billing.ui.details.BillingDetailsViewModel
import com.sysavik.delivery.courier.billing.ui.main.BillingViewModel
import com.sysavik.delivery.courier.billing.ui.main.navigation.`ScreenModule$$ExternalSyntheticLambda4`
import com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerViewModel
import com.sysavik.delivery.courier.billing.ui.period.periodSelect.PeriodSelectViewModel
import com.sysavik.delivery.courier.bluetooth.ui.BluetoothStateManager
import com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateViewModel
import com.sysavik.delivery.courier.bluetooth.ui.permissions.BluetoothPermissionViewModel
import com.sysavik.delivery.courier.chat.messages.domain.ChatInteractor
import com.sysavik.delivery.courier.chat.messages.ui.ChatScreenViewModel
import com.sysavik.delivery.courier.chat.messages.ui.mappers.ChatUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.mappers.MessageContentUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.utils.AttachmentOpenerImpl
import com.sysavik.delivery.courier.communications.data.launcher.InitPushTokenWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.launcher.RemoveOldNotificationsWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.launcher.UpdateCommunicationsWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UnreadMessageCountRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UpdateRecommendedRepositoryImpl
import com.sysavik.delivery.courier.communications.ui.ModalNotificationsViewModel
import com.sysavik.delivery.courier.communications.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`
import com.sysavik.delivery.courier.communications.ui.notification.NotificationViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionUiMapper
import com.sysavik.delivery.courier.core.authorization.domain.useCase.LogoutUseCase
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.communications.domain.NotificationDetailsFactory
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeLevelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListViewModel
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor
import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.navigation.`CourierNavDisplayKt$$ExternalSyntheticLambda15`
import com.sysavik.delivery.courier.core.timers.ui.mapper.TimerUiMapper
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.diagnostic.data.repository.DiagnosticRemoteRepositoryImpl
import com.sysavik.delivery.courier.diagnostic.ui.DiagnosticViewModel
import com.sysavik.delivery.courier.diagnostic.ui.description.DiagnosticDescriptionViewModel
import com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsViewModel
import com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticViewModel
import com.sysavik.delivery.courier.diagnostic.ui.mapper.DiagnosticBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.mapper.TemporaryBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.navigation.`ScreenModule$$ExternalSyntheticLambda2`
import com.sysavik.delivery.courier.education.ui.EducationViewModel
import com.sysavik.delivery.courier.home.data.repository.ProfileBadgeRepositoryImpl
import com.sysavik.delivery.courier.home.data.repository.ScheduleBadgeRepositoryImpl
import com.sysavik.delivery.courier.home.ui.HomeViewModel
import com.sysavik.delivery.courier.incentives.data.launcher.MarkIncentivesAsViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesCountRepositoryImpl
import com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsViewModel
import com.sysavik.delivery.courier.location.domain.internal.IsTimeoutLocationSendingErrorUseCaseImpl
import com.sysavik.delivery.courier.location.ui.LocationSendingErrorViewModel
import com.sysavik.delivery.courier.main.ui.MainViewModel
import com.sysavik.delivery.courier.main.ui.navigation.LocalNavigator
import com.sysavik.delivery.courier.main.ui.utils.DeepLinkHandler
import com.sysavik.delivery.courier.navigator.ui.NavigatorViewModel
import com.sysavik.delivery.courier.orders.biometry.domain.internal.BiometryVerificationControllerImpl
import com.sysavik.delivery.courier.orders.biometry.ui.BiometryViewModel
import com.sysavik.delivery.courier.orders.biometry.ui.mapper.BiometryStatusMapper
import com.sysavik.delivery.courier.orders.core.ui.mapper.RoutePointFormatUiMapper
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeViewModel
import com.sysavik.delivery.courier.orders.details.ui.mapper.OperationDetailsUiMapper
import com.sysavik.delivery.courier.orders.details.ui.navigation.`ScreenModule$$ExternalSyntheticLambda7`
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonViewModel
import com.sysavik.delivery.courier.orders.main.data.cache.WhereToWaitCacheHolder
import com.sysavik.delivery.courier.orders.main.data.repository.WhereToWaitRepositoryImpl
import com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel
import com.sysavik.delivery.courier.orders.main.ui.mapper.WaypointUiMapper
import com.sysavik.delivery.courier.orders.main.ui.utils.OrdersStateReducer
import com.sysavik.delivery.courier.orders.main.ui.utils.WtwAddressStateHolder
import com.sysavik.delivery.courier.orders.newRoute.data.internal.MarkNewRouteNotificationViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.orders.routeFinish.domain.internal.GetRouteFinishResultUseCaseImpl
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishViewModel
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel
import com.sysavik.delivery.courier.orders.ui.newRoute.mapper.NewRouteUiMapper
import com.sysavik.delivery.courier.presentation.features.incentives.core.mapper.IncentiveUiMapper
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesViewModel
import com.sysavik.delivery.courier.presentation.features.incentives.route.IncentivesRouteViewModel
import com.sysavik.delivery.courier.profile.domain.internal.GetInviteUriUseCaseImpl
import com.sysavik.delivery.courier.profile.ui.ProfileViewModel
import com.sysavik.delivery.courier.rating.data.repository.RatingRepositoryImpl
import com.sysavik.delivery.courier.rating.ui.RatingViewModel
import com.sysavik.delivery.courier.rating.ui.mapper.RatingDetailsUiMapper
import com.sysavik.delivery.courier.rating.ui.mapper.RatingInfoUiMapper
import com.sysavik.delivery.courier.schedule.domain.interactor.AreasInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.PhotoControlInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.ScheduleInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.useCase.CleanTmpPhotosUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasBeginningShiftUseCaseImpl
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.mapper.SlotUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.mapper.SuggestedSlotUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModel
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.market.MarketViewModel
import com.sysavik.delivery.courier.schedule.ui.market.daySelector.DaySelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.market.mapper.SlotsToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.market.slotSelector.MarketSlotSelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.mapper.PhotoStateUiMapper
import com.sysavik.delivery.courier.schedule.ui.planning.PlanningViewModel
import com.sysavik.delivery.courier.schedule.ui.planning.mapper.PlanningAreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel
import com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftCommentViewModel
import com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState.ShiftPauseStateViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator.ShiftIndicatorViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt.TopBarShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot.CreateSlotViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.movementType.MovementTypeInfoViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot.TakeMarketSlotViewModel
import com.sysavik.delivery.courier.schedule.ui.slotDetails.SlotDetailsViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek.DaysOfWeekSelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas.FavoriteAreasViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector.TimeSelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.mapper.ShiftUiMapper
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementTypeMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIColorMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIIconMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUILabelStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIPaddingsMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIProgressStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIStatusListItemMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUITextStyleMapper
import com.sysavik.delivery.courier.sdk.ble.domain.BleController
import com.sysavik.delivery.courier.sdk.ble.domain.model.BleControllerType
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.sysavik.delivery.courier.settings.ui.main.SettingsViewModel
import com.sysavik.delivery.courier.settings.ui.main.navigation.`ScreenModule$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorViewModel
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeViewModel
import com.sysavik.delivery.courier.splash.data.repository.UpdateRequiredRepositoryImpl
import com.sysavik.delivery.courier.splash.domain.internal.InitUseCaseImpl
import com.sysavik.delivery.courier.splash.ui.`ComposableSingletons$SplashScreenKt$$ExternalSyntheticLambda0`
import com.sysavik.delivery.courier.splash.ui.SplashViewModel
import com.sysavik.delivery.courier.support.ui.SupportChatViewModel
import com.sysavik.delivery.courier.supportV2.ui.SupportV2ChatViewModel
import com.sysavik.delivery.courier.update.data.launcher.CheckVersionWorkerLauncherImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateLocalRepositoryImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateRemoteRepositoryImpl
import com.sysavik.delivery.courier.update.domain.CheckVersionInteractor
import com.sysavik.delivery.courier.update.domain.internal.TryFetchNeedUpdateTypeUseCaseImpl
import com.sysavik.delivery.courier.update.ui.UpdateRecommendedViewModel
import com.sysavik.delivery.courier.yearResults.data.repository.YearResultsRepositoryImpl
import com.sysavik.delivery.courier.yearResults.ui.YearResultsViewModel

import dagger.internal.DoubleCheck
import dagger.internal.LazyClassKeyMap
import dagger.internal.Provider
import dagger.internal.SingleCheck

import java.util.Date

import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.controller.`ChatController$$ExternalSyntheticLambda12`

/**
 * The constructor is private and nothing here creates an instance. The outer class only groups the
 * nested component implementations.
 */
internal class DaggerSysavikCourierApplication_HiltComponents_SingletonC private constructor() {
  /**
   * There is one ViewModelCImpl per ViewModelC. It holds the singleton and activity-retained
   * components and reaches all of their bindings through them. Only the two DoubleCheck fields and
   * the 28 SingleCheck factory fields cache anything; every other binding here is rebuilt on each
   * request.
   */
  class ViewModelCImpl(val singletonCImpl: SingletonCImpl,
      val activityRetainedCImpl: ActivityRetainedCImpl) :
      SysavikCourierApplication_HiltComponents.ViewModelC() {
    val appThemeUiMapperProvider: SwitchingProvider<AppThemeUiMapper>

    val appThemeMapperProvider: SwitchingProvider<AppThemeMapper>

    val appThemeViewModelProvider: SwitchingProvider<AppThemeViewModel>

    val authorizationViewModelProvider: SwitchingProvider<AuthorizationViewModel>

    val bluetoothPermissionViewModelProvider: SwitchingProvider<BluetoothPermissionViewModel>

    val bluetoothStateViewModelProvider: SwitchingProvider<BluetoothStateViewModel>

    val chatScreenViewModelProvider: SwitchingProvider<ChatScreenViewModel>

    val createSlotViewModelProvider: SwitchingProvider<CreateSlotViewModel>

    val datePickerViewModelProvider: SwitchingProvider<DatePickerViewModel>

    val daySelectorViewModelProvider: SwitchingProvider<DaySelectorViewModel>

    /**
     * This view model has the same simple name as the one behind daySelectorViewModelProvider but
     * lives in another package. So its type is written out in full here, in init and in branch 10.
     */
    val daySelectorViewModelProvider2: SwitchingProvider<com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorViewModel>

    val daysOfWeekSelectorViewModelProvider: SwitchingProvider<DaysOfWeekSelectorViewModel>

    val navigatorUiMapperProvider: SwitchingProvider<NavigatorUiMapper>

    val navigatorMapperProvider: SwitchingProvider<NavigatorMapper>

    val defaultNavigatorViewModelProvider: SwitchingProvider<DefaultNavigatorViewModel>

    val diagnosticViewModelProvider: SwitchingProvider<DiagnosticViewModel>

    val educationViewModelProvider: SwitchingProvider<EducationViewModel>

    val favoriteAreasViewModelProvider: SwitchingProvider<FavoriteAreasViewModel>

    val homeViewModelProvider: SwitchingProvider<HomeViewModel>

    val bDUIIconMapperProvider: SwitchingProvider<BDUIIconMapper>

    val bDUIArrangementTypeMapperProvider: SwitchingProvider<BDUIArrangementTypeMapper>

    val bDUIStatusListItemMapperProvider: SwitchingProvider<BDUIStatusListItemMapper>

    val bDUIProgressStyleMapperProvider: SwitchingProvider<BDUIProgressStyleMapper>

    val bDUIColorMapperProvider: SwitchingProvider<BDUIColorMapper>

    val bDUITextStyleMapperProvider: SwitchingProvider<BDUITextStyleMapper>

    val bDUILabelStyleMapperProvider: SwitchingProvider<BDUILabelStyleMapper>

    val incentiveUiMapperProvider: SwitchingProvider<IncentiveUiMapper>

    val incentivesRouteViewModelProvider: SwitchingProvider<IncentivesRouteViewModel>

    val incentivesViewModelProvider: SwitchingProvider<IncentivesViewModel>

    val locationSendingErrorViewModelProvider: SwitchingProvider<LocationSendingErrorViewModel>

    val temporaryBlockUiMapperProvider: SwitchingProvider<TemporaryBlockUiMapper>

    val sysavikIdDiagnosticViewModelProvider: SwitchingProvider<SysavikIdDiagnosticViewModel>

    val mainViewModelProvider: SwitchingProvider<MainViewModel>

    val marketSlotSelectorViewModelProvider: SwitchingProvider<MarketSlotSelectorViewModel>

    val marketViewModelProvider: SwitchingProvider<MarketViewModel>

    val modalNotificationsViewModelProvider: SwitchingProvider<ModalNotificationsViewModel>

    val movementTypeInfoViewModelProvider: SwitchingProvider<MovementTypeInfoViewModel>

    val notificationViewModelProvider: SwitchingProvider<NotificationViewModel>

    val notificationsSettingsViewModelProvider: SwitchingProvider<NotificationsSettingsViewModel>

    /**
     * The declared type is Provider rather than SwitchingProvider because init stores the
     * DoubleCheck wrapper here. Reading it always goes through the cache.
     */
    val ordersStateReducerProvider: Provider<OrdersStateReducer>

    val wtwAddressStateHolderProvider: Provider<WtwAddressStateHolder>

    val ordersViewModelProvider: SwitchingProvider<OrdersViewModel>

    val periodSelectViewModelProvider: SwitchingProvider<PeriodSelectViewModel>

    val plannedPauseViewModelProvider: SwitchingProvider<PlannedPauseViewModel>

    val planningViewModelProvider: SwitchingProvider<PlanningViewModel>

    val profileViewModelProvider: SwitchingProvider<ProfileViewModel>

    val actionMapperProvider: SwitchingProvider<ActionMapper>

    val slotUiMapperProvider: SwitchingProvider<SlotUiMapper>

    val scheduleViewModelProvider: SwitchingProvider<ScheduleViewModel>

    val settingsViewModelProvider: SwitchingProvider<SettingsViewModel>

    val shiftIndicatorViewModelProvider: SwitchingProvider<ShiftIndicatorViewModel>

    val shiftPauseStateViewModelProvider: SwitchingProvider<ShiftPauseStateViewModel>

    val subscriptionViewModelProvider: SwitchingProvider<SubscriptionViewModel>

    val supportChatViewModelProvider: SwitchingProvider<SupportChatViewModel>

    val supportV2ChatViewModelProvider: SwitchingProvider<SupportV2ChatViewModel>

    val takeMarketSlotViewModelProvider: SwitchingProvider<TakeMarketSlotViewModel>

    val takeShiftPauseViewModelProvider: SwitchingProvider<TakeShiftPauseViewModel>

    val takeShiftViewModelProvider: SwitchingProvider<TakeShiftViewModel>

    val topBarShiftViewModelProvider: SwitchingProvider<TopBarShiftViewModel>

    val updateRecommendedViewModelProvider: SwitchingProvider<UpdateRecommendedViewModel>

    val yearResultsViewModelProvider: SwitchingProvider<YearResultsViewModel>

    val externalLinksLauncherProvider: SwitchingProvider<ExternalLinksLauncher>

    /**
     * The factoryProvider fields are declared as Provider because init wraps each
     * SwitchingProvider in SingleCheck. getHiltViewModelAssistedMap relies on that cache to avoid
     * rebuilding factories on every call.
     */
    val factoryProvider: Provider<BDUIGenericViewModel.Factory>

    val factoryProvider2: Provider<BDUIPagingViewModel.Factory>

    val factoryProvider3: Provider<BillingDetailsViewModel.Factory>

    val factoryProvider4: Provider<BillingViewModel.Factory>

    val factoryProvider5: Provider<BiometryViewModel.Factory>

    val factoryProvider6: Provider<ConfirmationCodeViewModel.Factory>

    val factoryProvider7: Provider<CreateControlPhotoViewModel.Factory>

    val factoryProvider8: Provider<DiagnosticDescriptionViewModel.Factory>

    val factoryProvider9: Provider<DiagnosticDetailsViewModel.Factory>

    val factoryProvider10: Provider<IncentiveDetailsViewModel.Factory>

    val factoryProvider11: Provider<NavigatorViewModel.Factory>

    val newRouteUiMapperProvider: SwitchingProvider<NewRouteUiMapper>

    val factoryProvider12: Provider<NewRouteViewModel.Factory>

    val factoryProvider13: Provider<NoticeListViewModel.Factory>

    val factoryProvider14: Provider<OrderDeclineReasonCommentViewModel.Factory>

    val factoryProvider15: Provider<OrderDeclineReasonViewModel.Factory>

    val actionUiMapperProvider: SwitchingProvider<ActionUiMapper>

    val bluetoothStateManagerProvider: SwitchingProvider<BluetoothStateManager>

    val factoryProvider16: Provider<OrderDetailsViewModel.Factory>

    val factoryProvider17: Provider<PhotoControlViewModel.Factory>

    val factoryProvider18: Provider<PreCreateViewModel.Factory>

    val ratingInfoUiMapperProvider: SwitchingProvider<RatingInfoUiMapper>

    val ratingDetailsUiMapperProvider: SwitchingProvider<RatingDetailsUiMapper>

    val factoryProvider19: Provider<RatingViewModel.Factory>

    val factoryProvider20: Provider<RejectShiftCommentViewModel.Factory>

    val factoryProvider21: Provider<RejectShiftViewModel.Factory>

    val factoryProvider22: Provider<RelevantSlotsViewModel.Factory>

    val factoryProvider23: Provider<RouteFinishViewModel.Factory>

    val suggestedSlotUiMapperProvider: SwitchingProvider<SuggestedSlotUiMapper>

    val factoryProvider24: Provider<ShiftProlongationViewModel.Factory>

    val factoryProvider25: Provider<SlotDetailsViewModel.Factory>

    val factoryProvider26: Provider<SlotDurationSelectViewModel.Factory>

    val factoryProvider27: Provider<SplashViewModel.Factory>

    val factoryProvider28: Provider<TimeSelectorViewModel.Factory>

    /**
     * Each provider here only records its id, and a branch reads sibling fields such as
     * appThemeUiMapperProvider only when get() runs. So the order of these assignments does not
     * affect which objects are built. No get() may run before init finishes, or a branch could
     * read a field that is still null. Ids do not follow field order: the AppThemeViewModel
     * provider is 0 while its two mappers are 1 and 2.
     */
    init {
      this.appThemeUiMapperProvider = SwitchingProvider<AppThemeUiMapper>(singletonCImpl, activityRetainedCImpl, this, 1)
      this.appThemeMapperProvider = SwitchingProvider<AppThemeMapper>(singletonCImpl, activityRetainedCImpl, this, 2)
      this.appThemeViewModelProvider = SwitchingProvider<AppThemeViewModel>(singletonCImpl, activityRetainedCImpl, this, 0)
      this.authorizationViewModelProvider = SwitchingProvider<AuthorizationViewModel>(singletonCImpl, activityRetainedCImpl, this, 3)
      this.bluetoothPermissionViewModelProvider = SwitchingProvider<BluetoothPermissionViewModel>(singletonCImpl, activityRetainedCImpl, this, 4)
      this.bluetoothStateViewModelProvider = SwitchingProvider<BluetoothStateViewModel>(singletonCImpl, activityRetainedCImpl, this, 5)
      this.chatScreenViewModelProvider = SwitchingProvider<ChatScreenViewModel>(singletonCImpl, activityRetainedCImpl, this, 6)
      this.createSlotViewModelProvider = SwitchingProvider<CreateSlotViewModel>(singletonCImpl, activityRetainedCImpl, this, 7)
      this.datePickerViewModelProvider = SwitchingProvider<DatePickerViewModel>(singletonCImpl, activityRetainedCImpl, this, 8)
      this.daySelectorViewModelProvider = SwitchingProvider<DaySelectorViewModel>(singletonCImpl, activityRetainedCImpl, this, 9)
      this.daySelectorViewModelProvider2 = SwitchingProvider<com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorViewModel>(singletonCImpl, activityRetainedCImpl, this, 10)
      this.daysOfWeekSelectorViewModelProvider = SwitchingProvider<DaysOfWeekSelectorViewModel>(singletonCImpl, activityRetainedCImpl, this, 11)
      this.navigatorUiMapperProvider = SwitchingProvider<NavigatorUiMapper>(singletonCImpl, activityRetainedCImpl, this, 13)
      this.navigatorMapperProvider = SwitchingProvider<NavigatorMapper>(singletonCImpl, activityRetainedCImpl, this, 14)
      this.defaultNavigatorViewModelProvider = SwitchingProvider<DefaultNavigatorViewModel>(singletonCImpl, activityRetainedCImpl, this, 12)
      this.diagnosticViewModelProvider = SwitchingProvider<DiagnosticViewModel>(singletonCImpl, activityRetainedCImpl, this, 15)
      this.educationViewModelProvider = SwitchingProvider<EducationViewModel>(singletonCImpl, activityRetainedCImpl, this, 16)
      this.favoriteAreasViewModelProvider = SwitchingProvider<FavoriteAreasViewModel>(singletonCImpl, activityRetainedCImpl, this, 17)
      this.homeViewModelProvider = SwitchingProvider<HomeViewModel>(singletonCImpl, activityRetainedCImpl, this, 18)
      this.bDUIIconMapperProvider = SwitchingProvider<BDUIIconMapper>(singletonCImpl, activityRetainedCImpl, this, 21)
      this.bDUIArrangementTypeMapperProvider = SwitchingProvider<BDUIArrangementTypeMapper>(singletonCImpl, activityRetainedCImpl, this, 22)
      this.bDUIStatusListItemMapperProvider = SwitchingProvider<BDUIStatusListItemMapper>(singletonCImpl, activityRetainedCImpl, this, 23)
      this.bDUIProgressStyleMapperProvider = SwitchingProvider<BDUIProgressStyleMapper>(singletonCImpl, activityRetainedCImpl, this, 24)
      this.bDUIColorMapperProvider = SwitchingProvider<BDUIColorMapper>(singletonCImpl, activityRetainedCImpl, this, 25)
      this.bDUITextStyleMapperProvider = SwitchingProvider<BDUITextStyleMapper>(singletonCImpl, activityRetainedCImpl, this, 26)
      this.bDUILabelStyleMapperProvider = SwitchingProvider<BDUILabelStyleMapper>(singletonCImpl, activityRetainedCImpl, this, 27)
      this.incentiveUiMapperProvider = SwitchingProvider<IncentiveUiMapper>(singletonCImpl, activityRetainedCImpl, this, 20)
      this.incentivesRouteViewModelProvider = SwitchingProvider<IncentivesRouteViewModel>(singletonCImpl, activityRetainedCImpl, this, 19)
      this.incentivesViewModelProvider = SwitchingProvider<IncentivesViewModel>(singletonCImpl, activityRetainedCImpl, this, 28)
      this.locationSendingErrorViewModelProvider = SwitchingProvider<LocationSendingErrorViewModel>(singletonCImpl, activityRetainedCImpl, this, 29)
      this.temporaryBlockUiMapperProvider = SwitchingProvider<TemporaryBlockUiMapper>(singletonCImpl, activityRetainedCImpl, this, 31)
      this.sysavikIdDiagnosticViewModelProvider = SwitchingProvider<SysavikIdDiagnosticViewModel>(singletonCImpl, activityRetainedCImpl, this, 30)
      this.mainViewModelProvider = SwitchingProvider<MainViewModel>(singletonCImpl, activityRetainedCImpl, this, 32)
      this.marketSlotSelectorViewModelProvider = SwitchingProvider<MarketSlotSelectorViewModel>(singletonCImpl, activityRetainedCImpl, this, 33)
      this.marketViewModelProvider = SwitchingProvider<MarketViewModel>(singletonCImpl, activityRetainedCImpl, this, 34)
      this.modalNotificationsViewModelProvider = SwitchingProvider<ModalNotificationsViewModel>(singletonCImpl, activityRetainedCImpl, this, 35)
      this.movementTypeInfoViewModelProvider = SwitchingProvider<MovementTypeInfoViewModel>(singletonCImpl, activityRetainedCImpl, this, 36)
      this.notificationViewModelProvider = SwitchingProvider<NotificationViewModel>(singletonCImpl, activityRetainedCImpl, this, 37)
      this.notificationsSettingsViewModelProvider = SwitchingProvider<NotificationsSettingsViewModel>(singletonCImpl, activityRetainedCImpl, this, 38)
      // DoubleCheck keeps the first result for the life of this ViewModelCImpl and locks while
      // building it. Every OrdersViewModel built through branch 39 here therefore receives the
      // same OrdersStateReducer. Without the wrapper, each get() would build a separate reducer.
      this.ordersStateReducerProvider = DoubleCheck.provider(SwitchingProvider<OrdersStateReducer>(singletonCImpl, activityRetainedCImpl, this, 40))
      // Same caching as the reducer. One WtwAddressStateHolder, and with it one
      // WhereToWaitRepositoryImpl and one WhereToWaitCacheHolder, exists per ViewModelCImpl.
      this.wtwAddressStateHolderProvider = DoubleCheck.provider(SwitchingProvider<WtwAddressStateHolder>(singletonCImpl, activityRetainedCImpl, this, 41))
      this.ordersViewModelProvider = SwitchingProvider<OrdersViewModel>(singletonCImpl, activityRetainedCImpl, this, 39)
      this.periodSelectViewModelProvider = SwitchingProvider<PeriodSelectViewModel>(singletonCImpl, activityRetainedCImpl, this, 42)
      this.plannedPauseViewModelProvider = SwitchingProvider<PlannedPauseViewModel>(singletonCImpl, activityRetainedCImpl, this, 43)
      this.planningViewModelProvider = SwitchingProvider<PlanningViewModel>(singletonCImpl, activityRetainedCImpl, this, 44)
      this.profileViewModelProvider = SwitchingProvider<ProfileViewModel>(singletonCImpl, activityRetainedCImpl, this, 45)
      this.actionMapperProvider = SwitchingProvider<ActionMapper>(singletonCImpl, activityRetainedCImpl, this, 47)
      this.slotUiMapperProvider = SwitchingProvider<SlotUiMapper>(singletonCImpl, activityRetainedCImpl, this, 48)
      this.scheduleViewModelProvider = SwitchingProvider<ScheduleViewModel>(singletonCImpl, activityRetainedCImpl, this, 46)
      this.settingsViewModelProvider = SwitchingProvider<SettingsViewModel>(singletonCImpl, activityRetainedCImpl, this, 49)
      this.shiftIndicatorViewModelProvider = SwitchingProvider<ShiftIndicatorViewModel>(singletonCImpl, activityRetainedCImpl, this, 50)
      this.shiftPauseStateViewModelProvider = SwitchingProvider<ShiftPauseStateViewModel>(singletonCImpl, activityRetainedCImpl, this, 51)
      this.subscriptionViewModelProvider = SwitchingProvider<SubscriptionViewModel>(singletonCImpl, activityRetainedCImpl, this, 52)
      this.supportChatViewModelProvider = SwitchingProvider<SupportChatViewModel>(singletonCImpl, activityRetainedCImpl, this, 53)
      this.supportV2ChatViewModelProvider = SwitchingProvider<SupportV2ChatViewModel>(singletonCImpl, activityRetainedCImpl, this, 54)
      this.takeMarketSlotViewModelProvider = SwitchingProvider<TakeMarketSlotViewModel>(singletonCImpl, activityRetainedCImpl, this, 55)
      this.takeShiftPauseViewModelProvider = SwitchingProvider<TakeShiftPauseViewModel>(singletonCImpl, activityRetainedCImpl, this, 56)
      this.takeShiftViewModelProvider = SwitchingProvider<TakeShiftViewModel>(singletonCImpl, activityRetainedCImpl, this, 57)
      this.topBarShiftViewModelProvider = SwitchingProvider<TopBarShiftViewModel>(singletonCImpl, activityRetainedCImpl, this, 58)
      this.updateRecommendedViewModelProvider = SwitchingProvider<UpdateRecommendedViewModel>(singletonCImpl, activityRetainedCImpl, this, 59)
      this.yearResultsViewModelProvider = SwitchingProvider<YearResultsViewModel>(singletonCImpl, activityRetainedCImpl, this, 60)
      this.externalLinksLauncherProvider = SwitchingProvider<ExternalLinksLauncher>(singletonCImpl, activityRetainedCImpl, this, 62)
      // SingleCheck also keeps the first result, but it does not lock. Two threads racing on the
      // first get() can each build a factory, and only one of them is kept. The factory objects in
      // branches 61 to 95 declare no fields of their own and resolve their dependencies inside
      // create(). So which duplicate is kept does not change what create() returns.
      this.factoryProvider = SingleCheck.provider(SwitchingProvider<BDUIGenericViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 61))
      this.factoryProvider2 = SingleCheck.provider(SwitchingProvider<BDUIPagingViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 63))
      this.factoryProvider3 = SingleCheck.provider(SwitchingProvider<BillingDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 64))
      this.factoryProvider4 = SingleCheck.provider(SwitchingProvider<BillingViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 65))
      this.factoryProvider5 = SingleCheck.provider(SwitchingProvider<BiometryViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 66))
      this.factoryProvider6 = SingleCheck.provider(SwitchingProvider<ConfirmationCodeViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 67))
      this.factoryProvider7 = SingleCheck.provider(SwitchingProvider<CreateControlPhotoViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 68))
      this.factoryProvider8 = SingleCheck.provider(SwitchingProvider<DiagnosticDescriptionViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 69))
      this.factoryProvider9 = SingleCheck.provider(SwitchingProvider<DiagnosticDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 70))
      this.factoryProvider10 = SingleCheck.provider(SwitchingProvider<IncentiveDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 71))
      this.factoryProvider11 = SingleCheck.provider(SwitchingProvider<NavigatorViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 72))
      this.newRouteUiMapperProvider = SwitchingProvider<NewRouteUiMapper>(singletonCImpl, activityRetainedCImpl, this, 74)
      this.factoryProvider12 = SingleCheck.provider(SwitchingProvider<NewRouteViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 73))
      this.factoryProvider13 = SingleCheck.provider(SwitchingProvider<NoticeListViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 75))
      this.factoryProvider14 = SingleCheck.provider(SwitchingProvider<OrderDeclineReasonCommentViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 76))
      this.factoryProvider15 = SingleCheck.provider(SwitchingProvider<OrderDeclineReasonViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 77))
      this.actionUiMapperProvider = SwitchingProvider<ActionUiMapper>(singletonCImpl, activityRetainedCImpl, this, 79)
      this.bluetoothStateManagerProvider = SwitchingProvider<BluetoothStateManager>(singletonCImpl, activityRetainedCImpl, this, 80)
      this.factoryProvider16 = SingleCheck.provider(SwitchingProvider<OrderDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 78))
      this.factoryProvider17 = SingleCheck.provider(SwitchingProvider<PhotoControlViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 81))
      this.factoryProvider18 = SingleCheck.provider(SwitchingProvider<PreCreateViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 82))
      this.ratingInfoUiMapperProvider = SwitchingProvider<RatingInfoUiMapper>(singletonCImpl, activityRetainedCImpl, this, 84)
      this.ratingDetailsUiMapperProvider = SwitchingProvider<RatingDetailsUiMapper>(singletonCImpl, activityRetainedCImpl, this, 85)
      this.factoryProvider19 = SingleCheck.provider(SwitchingProvider<RatingViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 83))
      this.factoryProvider20 = SingleCheck.provider(SwitchingProvider<RejectShiftCommentViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 86))
      this.factoryProvider21 = SingleCheck.provider(SwitchingProvider<RejectShiftViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 87))
      this.factoryProvider22 = SingleCheck.provider(SwitchingProvider<RelevantSlotsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 88))
      this.factoryProvider23 = SingleCheck.provider(SwitchingProvider<RouteFinishViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 89))
      this.suggestedSlotUiMapperProvider = SwitchingProvider<SuggestedSlotUiMapper>(singletonCImpl, activityRetainedCImpl, this, 91)
      this.factoryProvider24 = SingleCheck.provider(SwitchingProvider<ShiftProlongationViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 90))
      this.factoryProvider25 = SingleCheck.provider(SwitchingProvider<SlotDetailsViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 92))
      this.factoryProvider26 = SingleCheck.provider(SwitchingProvider<SlotDurationSelectViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 93))
      this.factoryProvider27 = SingleCheck.provider(SwitchingProvider<SplashViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 94))
      this.factoryProvider28 = SingleCheck.provider(SwitchingProvider<TimeSelectorViewModel.Factory>(singletonCImpl, activityRetainedCImpl, this, 95))
    }

    /**
     * Each call builds a new AreasInteractor with its own CoordinatesInteractor. Branches 17, 34
     * and 44 therefore never share one. The five repositories are whatever the singleton-level
     * providers return, so any state shared between those view models lives there.
     */
    fun areasInteractor(): AreasInteractor = AreasInteractor(singletonCImpl.bindAreasRepositoryProvider.get(),
        singletonCImpl.bindAreasRemoteRepositoryProvider.get(),
        singletonCImpl.bindPlanningSlotsRemoteRepositoryProvider.get(),
        singletonCImpl.bindMarketSlotsRemoteRepositoryProvider.get(),
        singletonCImpl.bindSlotRepositoryProvider.get(), CoordinatesInteractor())

    /**
     * Each call builds a new converter with its own arrangement mapper, paddings mapper and Json.
     * The other seven mappers are passed as providers, not instances. Those providers are
     * unscoped, so every get() the converter makes yields a fresh mapper. Branches 20, 61, 63, 84
     * and 85 each build their own converter through this method.
     */
    fun bDUIComponentConverter(): BDUIComponentConverter {
      val arrangementMapper = BDUIArrangementMapper()
      val paddingsMapper = BDUIPaddingsMapper()
      val json = CommonModule_ProvideJsonFactory.provideJson()
      return BDUIComponentConverter(bDUIIconMapperProvider, arrangementMapper, paddingsMapper,
          bDUIArrangementTypeMapperProvider, bDUIStatusListItemMapperProvider, bDUIProgressStyleMapperProvider,
          bDUIColorMapperProvider, bDUITextStyleMapperProvider, bDUILabelStyleMapperProvider, json)
    }

    /**
     * Every call to this method runs get() on all 28 factory providers, so after the first call
     * every factory exists. Building a factory is cheap, because nothing is resolved until
     * create(). Keys are full class names as strings and must equal the view model's
     * Class.getName() exactly; a moved or renamed class with a stale key is not found.
     * ImmutableMap.Builder.build() throws IllegalArgumentException on a duplicate key, so each
     * name may appear once. The expected size of 28 is only a capacity hint.
     */
    override fun getHiltViewModelAssistedMap(): LazyClassKeyMap<Any> = LazyClassKeyMap(ImmutableMap.builderWithExpectedSize<String, Any>(28)
        .put("com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel", factoryProvider.get())
        .put("com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingViewModel", factoryProvider2.get())
        .put("com.sysavik.delivery.courier.billing.ui.details.BillingDetailsViewModel", factoryProvider3.get())
        .put("com.sysavik.delivery.courier.billing.ui.main.BillingViewModel", factoryProvider4.get())
        .put("com.sysavik.delivery.courier.orders.biometry.ui.BiometryViewModel", factoryProvider5.get())
        .put("com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeViewModel", factoryProvider6.get())
        .put("com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoViewModel", factoryProvider7.get())
        .put("com.sysavik.delivery.courier.diagnostic.ui.description.DiagnosticDescriptionViewModel", factoryProvider8.get())
        .put("com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsViewModel", factoryProvider9.get())
        .put("com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsViewModel", factoryProvider10.get())
        .put("com.sysavik.delivery.courier.navigator.ui.NavigatorViewModel", factoryProvider11.get())
        .put("com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel", factoryProvider12.get())
        .put("com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListViewModel", factoryProvider13.get())
        .put("com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel", factoryProvider14.get())
        .put("com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonViewModel", factoryProvider15.get())
        .put("com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel", factoryProvider16.get())
        .put("com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlViewModel", factoryProvider17.get())
        .put("com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel", factoryProvider18.get())
        .put("com.sysavik.delivery.courier.rating.ui.RatingViewModel", factoryProvider19.get())
        .put("com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftCommentViewModel", factoryProvider20.get())
        .put("com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftViewModel", factoryProvider21.get())
        .put("com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel", factoryProvider22.get())
        .put("com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishViewModel", factoryProvider23.get())
        .put("com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel", factoryProvider24.get())
        .put("com.sysavik.delivery.courier.schedule.ui.slotDetails.SlotDetailsViewModel", factoryProvider25.get())
        .put("com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectViewModel", factoryProvider26.get())
        .put("com.sysavik.delivery.courier.splash.ui.SplashViewModel", factoryProvider27.get())
        .put("com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector.TimeSelectorViewModel", factoryProvider28.get())
        .build())

    /**
     * The values are the providers themselves, not view models. A view model is built only when
     * its key is looked up and get() is called on the provider. None of these providers is scoped,
     * so each get() returns a new instance. There are 44 entries, matching the size hint. The two
     * DaySelectorViewModel keys differ only by package, and that difference is what keeps build()
     * from rejecting them as duplicates.
     */
    override fun getHiltViewModelMap(): LazyClassKeyMap<Any> = LazyClassKeyMap(ImmutableMap.builderWithExpectedSize<String, Any>(44)
        .put("com.sysavik.delivery.courier.settings.ui.theme.AppThemeViewModel", appThemeViewModelProvider)
        .put("com.sysavik.delivery.courier.authorization.ui.AuthorizationViewModel", authorizationViewModelProvider)
        .put("com.sysavik.delivery.courier.bluetooth.ui.permissions.BluetoothPermissionViewModel", bluetoothPermissionViewModelProvider)
        .put("com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateViewModel", bluetoothStateViewModelProvider)
        .put("com.sysavik.delivery.courier.chat.messages.ui.ChatScreenViewModel", chatScreenViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot.CreateSlotViewModel", createSlotViewModelProvider)
        .put("com.sysavik.delivery.courier.billing.ui.period.datePicker.DatePickerViewModel", datePickerViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.market.daySelector.DaySelectorViewModel", daySelectorViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorViewModel", daySelectorViewModelProvider2)
        .put("com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek.DaysOfWeekSelectorViewModel", daysOfWeekSelectorViewModelProvider)
        .put("com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorViewModel", defaultNavigatorViewModelProvider)
        .put("com.sysavik.delivery.courier.diagnostic.ui.DiagnosticViewModel", diagnosticViewModelProvider)
        .put("com.sysavik.delivery.courier.education.ui.EducationViewModel", educationViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas.FavoriteAreasViewModel", favoriteAreasViewModelProvider)
        .put("com.sysavik.delivery.courier.home.ui.HomeViewModel", homeViewModelProvider)
        .put("com.sysavik.delivery.courier.presentation.features.incentives.route.IncentivesRouteViewModel", incentivesRouteViewModelProvider)
        .put("com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesViewModel", incentivesViewModelProvider)
        .put("com.sysavik.delivery.courier.location.ui.LocationSendingErrorViewModel", locationSendingErrorViewModelProvider)
        .put("com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticViewModel", sysavikIdDiagnosticViewModelProvider)
        .put("com.sysavik.delivery.courier.main.ui.MainViewModel", mainViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.market.slotSelector.MarketSlotSelectorViewModel", marketSlotSelectorViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.market.MarketViewModel", marketViewModelProvider)
        .put("com.sysavik.delivery.courier.communications.ui.ModalNotificationsViewModel", modalNotificationsViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.slotAction.movementType.MovementTypeInfoViewModel", movementTypeInfoViewModelProvider)
        .put("com.sysavik.delivery.courier.communications.ui.notification.NotificationViewModel", notificationViewModelProvider)
        .put("com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel", notificationsSettingsViewModelProvider)
        .put("com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel", ordersViewModelProvider)
        .put("com.sysavik.delivery.courier.billing.ui.period.periodSelect.PeriodSelectViewModel", periodSelectViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseViewModel", plannedPauseViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.planning.PlanningViewModel", planningViewModelProvider)
        .put("com.sysavik.delivery.courier.profile.ui.ProfileViewModel", profileViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModel", scheduleViewModelProvider)
        .put("com.sysavik.delivery.courier.settings.ui.main.SettingsViewModel", settingsViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator.ShiftIndicatorViewModel", shiftIndicatorViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState.ShiftPauseStateViewModel", shiftPauseStateViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel", subscriptionViewModelProvider)
        .put("com.sysavik.delivery.courier.support.ui.SupportChatViewModel", supportChatViewModelProvider)
        .put("com.sysavik.delivery.courier.supportV2.ui.SupportV2ChatViewModel", supportV2ChatViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot.TakeMarketSlotViewModel", takeMarketSlotViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseViewModel", takeShiftPauseViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel", takeShiftViewModelProvider)
        .put("com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt.TopBarShiftViewModel", topBarShiftViewModelProvider)
        .put("com.sysavik.delivery.courier.update.ui.UpdateRecommendedViewModel", updateRecommendedViewModelProvider)
        .put("com.sysavik.delivery.courier.yearResults.ui.YearResultsViewModel", yearResultsViewModelProvider)
        .build())

    /**
     * Each call builds a new set of five screen registrations, and two of them capture the
     * navigation arguments store resolved at call time. ImmutableSet.of keeps insertion order and
     * drops an element equal to an earlier one. The cast to Set of functions is unchecked. Callers
     * in branches 32, 45 and 89 cast the result again to ImmutableSet, which holds because
     * ImmutableSet.of returns one.
     */
    fun singleScreenSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(): Set<(EntryProviderScope<NavKey>) -> Unit> =
        ImmutableSet.of<Any>(`ScreenModule$$ExternalSyntheticLambda0`(),
        `SizeNode$$ExternalSyntheticLambda0`(1, activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()),
        com.sysavik.delivery.courier.orders.ui.newRoute.navigation.`ScreenModule$$ExternalSyntheticLambda0`(0,
        activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()),
        com.sysavik.delivery.courier.presentation.features.incentives.route.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
        `ComposableSingletons$SplashScreenKt$$ExternalSyntheticLambda0`(1)) as Set<(EntryProviderScope<NavKey>) -> Unit>

    /**
     * Each call builds a new SlotDurationInteractor over the user configuration repository.
     * Branches 7, 55, 82, 93 and 95 each receive their own instance.
     */
    fun slotDurationInteractor(): SlotDurationInteractor =
        SlotDurationInteractor(singletonCImpl.userConfigurationRepositoryImpl())

    /**
     * One Provider class serves every binding of this component, selected by id. It stores only
     * the component references and the id, so creating it resolves nothing. All lookups, including
     * reads of sibling provider fields through viewModelCImpl, happen inside get(). The ids
     * assigned in init and the branches below must stay in one-to-one agreement.
     */
    class SwitchingProvider<T>(
      val singletonCImpl: SingletonCImpl,
      val activityRetainedCImpl: ActivityRetainedCImpl,
      val viewModelCImpl: ViewModelCImpl,
      val id: Int,
    ) : Provider<T> {
      // The id picks the branch, and each branch builds one binding. T is erased, so every "as T"
      // cast is unchecked. If a field's type argument and its id disagree, nothing fails here, and
      // the ClassCastException appears later where the caller uses the value. The plain
      // SwitchingProvider fields are unscoped, so each get() on them builds a new object graph for
      // that branch.
      override fun `get`(): T {
        // Ids 0 through 95 each have a branch, and any other id throws AssertionError carrying
        // that id. A new binding therefore needs a branch here and a matching id in init; a
        // SwitchingProvider built with an id that has no branch fails only when get() is first
        // called.
        return when (id) {
          // AppThemeViewModel receives the two mapper providers, ids 1 and 2, rather than mapper
          // instances. Each get() it makes on them yields a new mapper, since neither is scoped.
          0 -> {
            val authorizationViewModel = AppThemeViewModel(singletonCImpl.appSettingsRepositoryImpl(),
                viewModelCImpl.appThemeUiMapperProvider, viewModelCImpl.appThemeMapperProvider,
                activityRetainedCImpl.settingsNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          1 -> {
            val authorizationViewModel = AppThemeUiMapper() as T
            authorizationViewModel as T
          }
          2 -> {
            val authorizationViewModel = AppThemeMapper() as T
            authorizationViewModel as T
          }
          3 -> {
            val authorizationViewModel = AuthorizationViewModel(singletonCImpl.authorizationInteractorImplProvider.get(), activityRetainedCImpl.provideCourierAppRouteNavigatorProvider.get(), singletonCImpl.provideConfigurationProvider.get(), singletonCImpl.appSettingsRepositoryImpl()) as T
            authorizationViewModel as T
          }
          4 -> {
            val authorizationViewModel = BluetoothPermissionViewModel(activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          5 -> {
            val authorizationViewModel = BluetoothStateViewModel(singletonCImpl.providerBluetoothManagerProvider.get(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          6 -> {
            // viewModelCImpl.singletonCImpl is the same object as singletonCImpl, because init
            // passes this component's own reference. Both chat config reads therefore go through
            // one provider. MessageContentUiMapper is built twice, once inside ChatUiMapper and
            // once as a direct argument, and the two are separate instances. The string resources
            // binding goes to ChatUiMapper as a provider, so it is resolved when the mapper asks
            // for it.
            val authorizationViewModel = ChatScreenViewModel(ChatInteractor(viewModelCImpl.singletonCImpl.chatRepositoryImplProvider.get()),
                singletonCImpl.getChatConfigProvider.get(),
                ChatUiMapper(zzfm(),
                MessageContentUiMapper(), viewModelCImpl.singletonCImpl.getChatConfigProvider.get(),
                viewModelCImpl.activityRetainedCImpl.bindStringResProvider), MessageContentUiMapper(),
                AttachmentOpenerImpl(singletonCImpl.provideContextProvider.get() as Context,
                singletonCImpl.provideImageLoaderProvider.get())) as T
            authorizationViewModel as T
          }
          // Branches 7 and 55 build their view models from the same five dependencies passed in
          // the same order. The local get() calls only fix resolution order, and reordering them
          // does not change the arguments. Each view model gets its own SlotDurationInteractor.
          7 -> {
            val slotInteractor = singletonCImpl.slotInteractorProvider.get()
            val slotRepository = singletonCImpl.bindSlotRepositoryProvider.get()
            val scheduleNavigator = activityRetainedCImpl.scheduleNavigatorProvider.get()
            val stringResources = activityRetainedCImpl.bindStringResProvider.get()
            val authorizationViewModel = CreateSlotViewModel(stringResources, viewModelCImpl.slotDurationInteractor(),
                slotInteractor, slotRepository, scheduleNavigator) as T
            authorizationViewModel as T
          }
          8 -> {
            val authorizationViewModel = DatePickerViewModel(activityRetainedCImpl.billingNavigatorProvider.get(),
                singletonCImpl.bindBillingRepositoryProvider.get()) as T
            authorizationViewModel as T
          }
          9 -> {
            val authorizationViewModel = DaySelectorViewModel(singletonCImpl.bindAreasRepositoryProvider.get(),
                singletonCImpl.userConfigurationRepositoryImpl(),
                activityRetainedCImpl.marketBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          10 -> {
            val authorizationViewModel = com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorViewModel(singletonCImpl.slotSubscriptionsInteractorProvider.get(),
                activityRetainedCImpl.subscriptionNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          11 -> {
            val authorizationViewModel = DaysOfWeekSelectorViewModel(singletonCImpl.slotSubscriptionsInteractorProvider.get(),
                activityRetainedCImpl.subscriptionNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          12 -> {
            val authorizationViewModel = DefaultNavigatorViewModel(singletonCImpl.appSettingsRepositoryImpl(),
                viewModelCImpl.navigatorUiMapperProvider, viewModelCImpl.navigatorMapperProvider,
                activityRetainedCImpl.settingsNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          13 -> {
            val authorizationViewModel = NavigatorUiMapper() as T
            authorizationViewModel as T
          }
          14 -> {
            val authorizationViewModel = NavigatorMapper() as T
            authorizationViewModel as T
          }
          15 -> {
            val authorizationViewModel = DiagnosticViewModel(singletonCImpl.updateDeviceErrorsUseCaseImpl(),
                DiagnosticBlockUiMapper(), activityRetainedCImpl.diagnosticNavigatorProvider.get(),
                singletonCImpl.userConfigurationRepositoryImpl()) as T
            authorizationViewModel as T
          }
          16 -> {
            val authorizationViewModel = EducationViewModel(activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                singletonCImpl.provideConfigurationProvider.get(), singletonCImpl.appSettingsRepositoryImpl()) as T
            authorizationViewModel as T
          }
          17 -> {
            val authorizationViewModel = FavoriteAreasViewModel(viewModelCImpl.areasInteractor(),
                singletonCImpl.bindAreasRepositoryProvider.get(),
                singletonCImpl.slotSubscriptionsInteractorProvider.get(),
                activityRetainedCImpl.subscriptionNavigatorProvider.get(), AreaToMapObjectMapper(),
                StartPointToMapObjectMapper(), MapSideEffectHolder()) as T
            authorizationViewModel as T
          }
          18 -> {
            // All badge repositories are built fresh for each HomeViewModel.
            // ProfileBadgeRepositoryImpl gets its own unread-count and incentives-count
            // repositories, both reading the shared references cache.
            val routeRepository = singletonCImpl.routeRepositoryImpl()
            val scheduleBadgeRepository = ScheduleBadgeRepositoryImpl(singletonCImpl.bindScheduleRepositoryProvider.get())
            val profileBadgeRepository = ProfileBadgeRepositoryImpl(UnreadMessageCountRepositoryImpl(singletonCImpl.communicationsRemoteRepositoryImpl(),
                singletonCImpl.referencesCacheProvider.get()), IncentivesCountRepositoryImpl(singletonCImpl.provideIncentivesApiProvider.get(),
                singletonCImpl.referencesCacheProvider.get()))
            // setOfBottomNavKey() is called again in branch 32 for DeepLinkHandler. Each call site
            // receives the set returned at that moment.
            val bottomNavKeys = activityRetainedCImpl.setOfBottomNavKey()
            val tabNavigator = activityRetainedCImpl.provideCourierTabNavigatorProvider.get()
            val bduiScreens = `ScreenModule$$ExternalSyntheticLambda3`()
            val argumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
            val billingNavigator = activityRetainedCImpl.billingNavigatorProvider.get()
            val userConfigurationRepository = singletonCImpl.userConfigurationRepositoryImpl()
            val billingScreens = `ScreenModule$$ExternalSyntheticLambda4`(argumentsStore, userConfigurationRepository,
                billingNavigator)
            val diagnosticScreens = `ScreenModule$$ExternalSyntheticLambda2`(activityRetainedCImpl.diagnosticNavigatorProvider.get())
            val ratingScreens = com.sysavik.delivery.courier.rating.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(1)
            val mainRouteNavigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
            // The tab screen set holds twelve registrations, and iteration follows this insertion
            // order. The rating screen module appears twice, built with arguments 1 and 0, as two
            // separate instances. The billing registration captures the arguments store, user
            // configuration repository and billing navigator resolved just above.
            val tabScreens = ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(bduiScreens, billingScreens,
                diagnosticScreens, ratingScreens,
                com.sysavik.delivery.courier.lock.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(0, mainRouteNavigator),
                `NavDisplayKt__NavDisplay_androidKt$$ExternalSyntheticLambda0`(1),
                com.sysavik.delivery.courier.presentation.features.incentives.main.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                com.sysavik.delivery.courier.profile.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                com.sysavik.delivery.courier.rating.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(0),
                com.sysavik.delivery.courier.schedule.ui.main.navigation.`ScreenModule$$ExternalSyntheticLambda2`(),
                `ScreenModule$$ExternalSyntheticLambda1`(),
                `TriggerBasedInvalidationTracker$$ExternalSyntheticLambda0`(2))
            val authorizationViewModel = HomeViewModel(routeRepository, scheduleBadgeRepository, profileBadgeRepository,
                bottomNavKeys, tabNavigator, tabScreens) as T
            authorizationViewModel as T
          }
          19 -> {
            // IncentivesRouteViewModel receives one mapper instance taken from id 20. Branch 28
            // passes the provider itself, so IncentivesViewModel gets a new mapper, and with it a
            // new converter, on each get().
            val authorizationViewModel = IncentivesRouteViewModel(singletonCImpl.incentivesRouteRepositoryImpl(),
                viewModelCImpl.incentiveUiMapperProvider.get()) as T
            authorizationViewModel as T
          }
          20 -> {
            // Every IncentiveUiMapper builds its own BDUIComponentConverter and LabelUiMapper, so
            // mappers never share converter state.
            val authorizationViewModel = IncentiveUiMapper(viewModelCImpl.bDUIComponentConverter(), LabelUiMapper()) as T
            authorizationViewModel as T
          }
          21 -> {
            val authorizationViewModel = BDUIIconMapper() as T
            authorizationViewModel as T
          }
          22 -> {
            val authorizationViewModel = BDUIArrangementTypeMapper() as T
            authorizationViewModel as T
          }
          23 -> {
            val authorizationViewModel = BDUIStatusListItemMapper() as T
            authorizationViewModel as T
          }
          24 -> {
            val authorizationViewModel = BDUIProgressStyleMapper() as T
            authorizationViewModel as T
          }
          25 -> {
            val authorizationViewModel = BDUIColorMapper() as T
            authorizationViewModel as T
          }
          26 -> {
            val authorizationViewModel = BDUITextStyleMapper() as T
            authorizationViewModel as T
          }
          27 -> {
            val authorizationViewModel = BDUILabelStyleMapper() as T
            authorizationViewModel as T
          }
          28 -> {
            val authorizationViewModel = IncentivesViewModel(activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                singletonCImpl.incentivesRepositoryImpl(),
                MarkIncentivesAsViewedWorkerLauncherImpl(singletonCImpl.provideContextProvider.get() as
                Context), viewModelCImpl.incentiveUiMapperProvider) as T
            authorizationViewModel as T
          }
          29 -> {
            val authorizationViewModel = LocationSendingErrorViewModel() as T
            authorizationViewModel as T
          }
          30 -> {
            // The cast to ConfigurationInteractor throws ClassCastException if the object behind
            // configurationInteractorImplProvider stops implementing that interface.
            // DiagnosticRemoteRepositoryImpl and InitPushTokenWorkerLauncherImpl are built per
            // view model. The temporary block mapper is passed as a provider, and id 31 is
            // unscoped.
            val authorizationViewModel = SysavikIdDiagnosticViewModel(viewModelCImpl.temporaryBlockUiMapperProvider,
                DiagnosticRemoteRepositoryImpl(singletonCImpl.provideApiProvider.get()),
                singletonCImpl.configurationInteractorImplProvider.get() as ConfigurationInteractor,
                InitPushTokenWorkerLauncherImpl(singletonCImpl.provideContextProvider.get() as Context),
                activityRetainedCImpl.diagnosticNavigatorProvider.get(), singletonCImpl.userConfigurationRepositoryImpl()) as T
            authorizationViewModel as T
          }
          31 -> {
            val authorizationViewModel = TemporaryBlockUiMapper() as T
            authorizationViewModel as T
          }
          32 -> {
            // MainViewModel receives logoutUseCaseImplProvider and
            // configurationInteractorImplProvider as providers, so those two are resolved only
            // when the view model calls get(). DeepLinkHandler and LocalNavigator receive the four
            // navigators resolved during this branch. NavigationLockerInteractorImpl and
            // CleanTmpPhotosUseCaseImpl are new per view model. LocalNavigator takes two screen
            // sets: the sixteen listed inline and the five from
            // singleScreenSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit().
            val authorizationViewModel = MainViewModel(CleanTmpPhotosUseCaseImpl(singletonCImpl.activeShiftRepositoryImpl(),
                singletonCImpl.bindPhotoControlRepositoryRepositoryProvider.get()),
                HasBeginningShiftUseCaseImpl(singletonCImpl.bindShiftRepositoryProvider.get()),
                singletonCImpl.needTrackGeoUseCaseImpl(), singletonCImpl.updateDeviceErrorsUseCaseImpl(),
                singletonCImpl.logoutUseCaseImplProvider,
                singletonCImpl.configurationInteractorImplProvider,
                singletonCImpl.locationServiceLifecycleManagerImpl(),
                singletonCImpl.bindNotificationsControllerProvider.get(),
                singletonCImpl.soundNotificationImplProvider.get(), DeepLinkHandler(DeepLinkMapper(),
                activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                singletonCImpl.navigationArgumentsStoreProvider.get(),
                NavigationLockerInteractorImpl(singletonCImpl.userRepositoryImpl(),
                singletonCImpl.userConfigurationRepositoryImpl()),
                activityRetainedCImpl.setOfBottomNavKey(), activityRetainedCImpl.bindStringResProvider,
                singletonCImpl.userRepositoryImpl()),
                singletonCImpl.informersStoreHolderProvider.get(),
                LocalNavigator(activityRetainedCImpl.provideCourierAppRouteNavigatorProvider.get(),
                activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                com.sysavik.delivery.courier.bdui.ui.navigation.`ScreenModule$$ExternalSyntheticLambda2`(),
                `VectorConvertersKt$$ExternalSyntheticLambda0`(1),
                com.sysavik.delivery.courier.diagnostic.ui.navigation.`ScreenModule$$ExternalSyntheticLambda1`(),
                `ProgressIndicatorKt$$ExternalSyntheticLambda4`(1),
                `SaversKt$$ExternalSyntheticLambda41`(1),
                `ScreenModule$$ExternalSyntheticLambda7`(activityRetainedCImpl.orderDetailsNavigatorProvider.get()),
                `BDUIBaseViewModel$$ExternalSyntheticLambda1`(1, activityRetainedCImpl.viewModelKeyStoreProvider.get()),
                `CourierNavDisplayKt$$ExternalSyntheticLambda15`(1),
                com.sysavik.delivery.courier.schedule.ui.photoControl.main.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                `ChatController$$ExternalSyntheticLambda12`(1, activityRetainedCImpl.viewModelKeyStoreProvider.get()),
                `SaversKt$$ExternalSyntheticLambda43`(1),
                com.sysavik.delivery.courier.schedule.ui.subscription.navigation.`ScreenModule$$ExternalSyntheticLambda2`(activityRetainedCImpl.viewModelKeyStoreProvider.get()),
                com.sysavik.delivery.courier.schedule.ui.takeShift.navigation.`ScreenModule$$ExternalSyntheticLambda0`(),
                `VectorConvertersKt$$ExternalSyntheticLambda16`(1),
                com.sysavik.delivery.courier.supportV2.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`(activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()),
                com.sysavik.delivery.courier.yearResults.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`()),
                viewModelCImpl.singleScreenSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit() as ImmutableSet<(EntryProviderScope<NavKey>) -> Unit>),
                singletonCImpl.userConfigurationRepositoryImpl()) as T
            authorizationViewModel as T
          }
          33 -> {
            // noticeUiMapper() builds a new NoticeUiMapper with its own NoticeLevelUiMapper on
            // each call, and this view model keeps that one.
            val authorizationViewModel = MarketSlotSelectorViewModel(singletonCImpl.bindAreasRepositoryProvider.get(),
                singletonCImpl.bindSlotRepositoryProvider.get(),
                singletonCImpl.bindMarketSlotsRemoteRepositoryProvider.get(), ViewModelCImpl.noticeUiMapper(),
                activityRetainedCImpl.marketBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          34 -> {
            // MarketViewModel receives a new AreasInteractor and a new set of map mappers and
            // MapSideEffectHolder. Nothing here is shared with branches 17 or 44.
            val authorizationViewModel = MarketViewModel(singletonCImpl.slotInteractorProvider.get(),
                viewModelCImpl.areasInteractor(), singletonCImpl.bindAreasRepositoryProvider.get(),
                singletonCImpl.bindSlotRepositoryProvider.get(), SlotsToMapObjectMapper(LabelUiMapper()),
                activityRetainedCImpl.scheduleNavigatorProvider.get(),
                activityRetainedCImpl.marketBottomSheetNavigatorProvider.get(),
                AreaToMapObjectMapper(), StartPointToMapObjectMapper(), MapSideEffectHolder()) as T
            authorizationViewModel as T
          }
          35 -> {
            val authorizationViewModel = ModalNotificationsViewModel(singletonCImpl.ordersScreenStateRepositoryImplProvider.get(),
                singletonCImpl.isActiveWorkUseCaseImpl(), activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                singletonCImpl.communicationsInteractorProvider.get()) as T
            authorizationViewModel as T
          }
          36 -> {
            val authorizationViewModel = MovementTypeInfoViewModel(activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          37 -> {
            val authorizationViewModel = NotificationViewModel(singletonCImpl.markNotificationViewedUseCaseImpl(),
                singletonCImpl.soundNotificationImplProvider.get(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          38 -> {
            val authorizationViewModel = NotificationsSettingsViewModel(activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                NotificationSettingsRepositoryImpl(singletonCImpl.notificationSettingsStorageProvider.get()),
                singletonCImpl.soundNotificationImplProvider.get()) as T
            authorizationViewModel as T
          }
          39 -> {
            // The reducer and address holder come through the DoubleCheck fields, so every
            // OrdersViewModel built by this ViewModelCImpl shares them.
            // bindNavigatorManagerProvider is passed as a provider and resolved later by the view
            // model. WaypointUiMapper and its inner mappers are new per view model.
            val authorizationViewModel = OrdersViewModel(singletonCImpl.refreshDeliveryListUseCaseImpl(),
                singletonCImpl.needTrackGeoUseCaseImpl(),
                IsTimeoutLocationSendingErrorUseCaseImpl(singletonCImpl.locationLocalRepositoryImpl()),
                singletonCImpl.routeRepositoryImpl(), singletonCImpl.activeShiftRepositoryImpl(),
                singletonCImpl.ordersScreenStateRepositoryImplProvider.get(), WaypointUiMapper(LabelUiMapper(),
                TimerUiMapper()), singletonCImpl.operationsTimerManagerProvider.get(),
                viewModelCImpl.ordersStateReducerProvider.get(), viewModelCImpl.wtwAddressStateHolderProvider.get(),
                singletonCImpl.provideAnalyticsEventsProvider3.get(),
                activityRetainedCImpl.bindNavigatorManagerProvider,
                activityRetainedCImpl.ordersNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          40 -> {
            val authorizationViewModel = OrdersStateReducer() as T
            authorizationViewModel as T
          }
          41 -> {
            // This branch runs at most once per ViewModelCImpl because of the DoubleCheck wrapper
            // in init. The repository it builds is held inside the cached holder.
            // wTWAddressMapperProvider is passed as a provider, so the mapper is resolved inside
            // the repository.
            val authorizationViewModel = WtwAddressStateHolder(WhereToWaitRepositoryImpl(singletonCImpl.provideWhereToWaitApiProvider.get(),
                singletonCImpl.wTWAddressMapperProvider,
                WhereToWaitCacheHolder(singletonCImpl.referencesCacheProvider.get()))) as T
            authorizationViewModel as T
          }
          42 -> {
            val authorizationViewModel = PeriodSelectViewModel(activityRetainedCImpl.billingNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          43 -> {
            // Branches 43, 50, 51, 56 and 58 each call activeShiftUiMapper(), so each of these
            // view models owns a separate ActiveShiftUiMapper.
            val authorizationViewModel = PlannedPauseViewModel(singletonCImpl.shiftInteractorProvider.get(),
                singletonCImpl.activeShiftRepositoryImpl(), ViewModelCImpl.activeShiftUiMapper(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          44 -> {
            val authorizationViewModel = PlanningViewModel(viewModelCImpl.areasInteractor(),
                singletonCImpl.bindAreasRepositoryProvider.get(),
                singletonCImpl.bindSlotRepositoryProvider.get(), singletonCImpl.userConfigurationRepositoryImpl(),
                PlanningAreaToMapObjectMapper(LabelUiMapper()),
                activityRetainedCImpl.scheduleNavigatorProvider.get(),
                activityRetainedCImpl.planningBottomSheetNavigatorProvider.get(), AreaToMapObjectMapper(),
                StartPointToMapObjectMapper(), MapSideEffectHolder()) as T
            authorizationViewModel as T
          }
          45 -> {
            val authorizationViewModel = ProfileViewModel(activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                singletonCImpl.userRepositoryImpl(), GetInviteUriUseCaseImpl(singletonCImpl.userRepositoryImpl()),
                IncentivesCountRepositoryImpl(singletonCImpl.provideIncentivesApiProvider.get(),
                singletonCImpl.referencesCacheProvider.get()), UnreadMessageCountRepositoryImpl(singletonCImpl.communicationsRemoteRepositoryImpl(),
                singletonCImpl.referencesCacheProvider.get()),
                activityRetainedCImpl.bindStringResProvider, singletonCImpl.provideConfigurationProvider.get(),
                viewModelCImpl.singleScreenSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit() as ImmutableSet<(EntryProviderScope<NavKey>) -> Unit>,
                singletonCImpl.userConfigurationRepositoryImpl()) as T
            authorizationViewModel as T
          }
          46 -> {
            // ScheduleViewModel receives the action mapper and slot mapper as providers. Each slot
            // mapper it takes runs branch 48, which builds a fresh ActionMapper and
            // NoticeUiMapper. The schedule repository binding is read twice, once for
            // ScheduleInteractor and once as a direct argument.
            val authorizationViewModel = ScheduleViewModel(ScheduleInteractor(singletonCImpl.bindScheduleRepositoryProvider.get(),
                singletonCImpl.userConfigurationRepositoryImpl()), singletonCImpl.shiftInteractorProvider.get(),
                singletonCImpl.needTrackGeoUseCaseImpl(), singletonCImpl.bindScheduleRepositoryProvider.get(),
                singletonCImpl.activeShiftRepositoryImpl(), singletonCImpl.bindAreasRepositoryProvider.get(),
                singletonCImpl.bindShiftRepositoryProvider.get(), singletonCImpl.bindSlotRepositoryProvider.get(),
                viewModelCImpl.actionMapperProvider, viewModelCImpl.slotUiMapperProvider, singletonCImpl.locationServiceLifecycleManagerImpl(),
                activityRetainedCImpl.bindStringResProvider.get(), activityRetainedCImpl.scheduleNavigatorProvider.get(),
                activityRetainedCImpl.scheduleBottomSheetNavigatorProvider.get(),
                singletonCImpl.providerAnalyticsEventsProvider.get()) as T
            authorizationViewModel as T
          }
          47 -> {
            val authorizationViewModel = ActionMapper() as T
            authorizationViewModel as T
          }
          48 -> {
            // actionMapperProvider is unscoped, so this SlotUiMapper gets its own ActionMapper
            // instead of one shared with the view model that asked for it.
            val authorizationViewModel = SlotUiMapper(viewModelCImpl.actionMapperProvider.get(),
                ViewModelCImpl.noticeUiMapper()) as T
            authorizationViewModel as T
          }
          49 -> {
            val authorizationViewModel = SettingsViewModel(activityRetainedCImpl.settingsNavigatorProvider.get(),
                singletonCImpl.appSettingsRepositoryImpl(), viewModelCImpl.navigatorUiMapperProvider) as T
            authorizationViewModel as T
          }
          50 -> {
            // The locals are resolved before the constructor call only to fix an order. The
            // arguments are the same as resolving them inline.
            val activeShiftRepository = singletonCImpl.activeShiftRepositoryImpl()
            val activeShiftUiMapper = ViewModelCImpl.activeShiftUiMapper()
            val shiftInteractor = singletonCImpl.shiftInteractorProvider.get()
            val authorizationViewModel = ShiftIndicatorViewModel(shiftInteractor, activeShiftRepository,
                activeShiftUiMapper, activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          51 -> {
            val authorizationViewModel = ShiftPauseStateViewModel(singletonCImpl.shiftInteractorProvider.get(),
                singletonCImpl.activeShiftRepositoryImpl(), ViewModelCImpl.activeShiftUiMapper(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          52 -> {
            val authorizationViewModel = SubscriptionViewModel(singletonCImpl.slotSubscriptionsInteractorProvider.get(),
                activityRetainedCImpl.scheduleNavigatorProvider.get(),
                activityRetainedCImpl.subscriptionNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          53 -> {
            // A new Config is built for each SupportChatViewModel from fixed literal values.
            // Changing the chat endpoints means changing these literals.
            val authorizationViewModel = SupportChatViewModel(activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                singletonCImpl.userRepositoryImpl(),
                Config("https://chat.example:25343", 0L, "wss://chat.example:25343/socket/websocket/"))
                as T
            authorizationViewModel as T
          }
          54 -> {
            val authorizationViewModel = SupportV2ChatViewModel(singletonCImpl.chatSupportRepositoryImplProvider.get()) as T
            authorizationViewModel as T
          }
          55 -> {
            val slotInteractor = singletonCImpl.slotInteractorProvider.get()
            val scheduleNavigator = activityRetainedCImpl.scheduleNavigatorProvider.get()
            val stringResources = activityRetainedCImpl.bindStringResProvider.get()
            val slotRepository = singletonCImpl.bindSlotRepositoryProvider.get()
            val authorizationViewModel = TakeMarketSlotViewModel(stringResources, viewModelCImpl.slotDurationInteractor(),
                slotInteractor, slotRepository, scheduleNavigator) as
              T
            authorizationViewModel as T
          }
          56 -> {
            val authorizationViewModel = TakeShiftPauseViewModel(singletonCImpl.routeRepositoryImpl(),
                singletonCImpl.shiftInteractorProvider.get(), singletonCImpl.activeShiftRepositoryImpl(),
                ViewModelCImpl.activeShiftUiMapper(), activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get())
                as T
            authorizationViewModel as T
          }
          57 -> {
            val authorizationViewModel = TakeShiftViewModel(singletonCImpl.shiftInteractorProvider.get(),
                singletonCImpl.bindShiftRepositoryProvider.get(), ShiftUiMapper(),
                singletonCImpl.locationServiceLifecycleManagerImpl(), singletonCImpl.soundNotificationImplProvider.get(),
                activityRetainedCImpl.scheduleNavigatorProvider.get(),
                activityRetainedCImpl.bindStringResProvider.get(), activityRetainedCImpl.bindNavigatorManagerProvider)
                as T
            authorizationViewModel as T
          }
          58 -> {
            val authorizationViewModel = TopBarShiftViewModel(singletonCImpl.activeShiftRepositoryImpl(),
                ViewModelCImpl.activeShiftUiMapper(), activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                singletonCImpl.navigationArgumentsStoreProvider.get(), singletonCImpl.shiftInteractorProvider.get())
                as T
            authorizationViewModel as T
          }
          59 -> {
            val authorizationViewModel = UpdateRecommendedViewModel(singletonCImpl.markNotificationViewedUseCaseImpl(),
                activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()) as T
            authorizationViewModel as T
          }
          60 -> {
            val authorizationViewModel = YearResultsViewModel(activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                YearResultsRepositoryImpl(singletonCImpl.provideApiProvider2.get()),
                singletonCImpl.provideConfigurationProvider.get(), singletonCImpl.appSettingsRepositoryImpl())
                as T
            authorizationViewModel as T
          }
          61 -> {
            // create() resolves every dependency when it is called, not when the factory is built.
            // Each view model therefore gets the navigators current at that moment, a new
            // converter and a new BDUIRepositoryImpl. bDUILocalRepositoryImpl() and the remote
            // repository provider are read twice: once for BDUIRepositoryImpl and once as direct
            // arguments. screeKey is passed through unchecked.
            val authorizationViewModel = object : BDUIGenericViewModel.Factory {
              public override fun create(screeKey: String): BDUIGenericViewModel =
                  BDUIGenericViewModel(screeKey, activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                  viewModelCImpl.bDUIComponentConverter(), BDUIRepositoryImpl(singletonCImpl.bDUILocalRepositoryImpl(),
                  singletonCImpl.bindBDUIRemoteRepositoryProvider.get()), singletonCImpl.bDUILocalRepositoryImpl(),
                  singletonCImpl.bindBDUIRemoteRepositoryProvider.get(),
                  singletonCImpl.navigationArgumentsStoreProvider.get(),
                  viewModelCImpl.externalLinksLauncherProvider,
                  singletonCImpl.provideAnalyticsProvider2.get())
            } as T
            authorizationViewModel as T
          }
          62 -> {
            // The context cast throws if provideContextProvider returns a non-Context. Id 62 is
            // unscoped, so the BDUI and rating view models get a new launcher each time they call
            // get().
            val authorizationViewModel = ExternalLinksLauncher(singletonCImpl.provideContextProvider.get() as Context) as T
            authorizationViewModel as T
          }
          63 -> {
            // This has the same shape as branch 61, for the paging view model. Every create()
            // builds a new converter and repository, and screeKey is passed through unchanged.
            val authorizationViewModel = object : BDUIPagingViewModel.Factory {
              public override fun create(screeKey: String): BDUIPagingViewModel =
                  BDUIPagingViewModel(screeKey, activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                  viewModelCImpl.bDUIComponentConverter(), BDUIRepositoryImpl(singletonCImpl.bDUILocalRepositoryImpl(),
                  singletonCImpl.bindBDUIRemoteRepositoryProvider.get()), singletonCImpl.bDUILocalRepositoryImpl(),
                  singletonCImpl.bindBDUIRemoteRepositoryProvider.get(),
                  singletonCImpl.navigationArgumentsStoreProvider.get(),
                  viewModelCImpl.externalLinksLauncherProvider,
                  singletonCImpl.provideAnalyticsProvider2.get())
            } as T
            authorizationViewModel as T
          }
          64 -> {
            val authorizationViewModel = object : BillingDetailsViewModel.Factory {
              // routeId is passed through without range checks. The billing repository and
              // navigator are resolved on each create().
              public override fun create(routeId: Long): BillingDetailsViewModel =
                  BillingDetailsViewModel(routeId, singletonCImpl.bindBillingRepositoryProvider.get(),
                  activityRetainedCImpl.billingNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          65 -> {
            val authorizationViewModel = object : BillingViewModel.Factory {
              // period is passed through unchanged. The string resources binding stays a provider,
              // resolved when BillingViewModel asks for it.
              public override fun create(period: DatePeriod): BillingViewModel =
                  BillingViewModel(period, singletonCImpl.bindBillingRepositoryProvider.get(),
                  activityRetainedCImpl.billingNavigatorProvider.get(),
                  activityRetainedCImpl.bindStringResProvider)
            } as T
            authorizationViewModel as T
          }
          66 -> {
            val authorizationViewModel = object : BiometryViewModel.Factory {
              // The verification controller receives an immutable map with one BleController per
              // BleControllerType. build() throws IllegalArgumentException if the same type is put
              // twice. Both casts to BleController throw if either binding stops implementing it.
              // The size hint of 2 matches the two entries. biometryRepository() is called twice,
              // once for the view model and once for the controller.
              public override fun create(operationId: String, confirmationType: ConfirmationType):
                  BiometryViewModel = BiometryViewModel(operationId, confirmationType,
                  singletonCImpl.biometryRepository(), BiometryStatusMapper(), BiometryVerificationControllerImpl(ImmutableMap.builderWithExpectedSize<BleControllerType, BleController>(2).put(BleControllerType.SYSAVIK,
                  singletonCImpl.bleServerControllerProvider.get() as BleController).put(BleControllerType.T_BANK,
                  singletonCImpl.bindTBankBleControllerProvider.get() as BleController).build(),
                  singletonCImpl.biometryRepository()), activityRetainedCImpl.orderDetailsNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          67 -> {
            val authorizationViewModel = object : ConfirmationCodeViewModel.Factory {
              // deliveryId may be null and reaches the view model as is. operationId and
              // transitionCode are passed without checks.
              public override fun create(
                operationId: String,
                deliveryId: Long?,
                transitionCode: String,
              ): ConfirmationCodeViewModel = ConfirmationCodeViewModel(operationId, deliveryId,
                  transitionCode, singletonCImpl.changeDeliveryStatusUseCaseImpl(),
                  singletonCImpl.refreshDeliveryListUseCaseImpl(), activityRetainedCImpl.orderDetailsNavigatorProvider.get(),
                  activityRetainedCImpl.bindStringResProvider)
            } as T
            authorizationViewModel as T
          }
          68 -> {
            val authorizationViewModel = object : CreateControlPhotoViewModel.Factory {
              // shiftId and controlPhotoTypeValue are passed through. The photo repository and
              // schedule navigator are resolved on each create().
              public override fun create(shiftId: Long, controlPhotoTypeValue: String):
                  CreateControlPhotoViewModel = CreateControlPhotoViewModel(shiftId,
                  controlPhotoTypeValue, singletonCImpl.bindPhotoControlRepositoryRepositoryProvider.get(),
                  activityRetainedCImpl.scheduleNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          69 -> {
            val authorizationViewModel = object : DiagnosticDescriptionViewModel.Factory {
              // The temporary block mapper goes in as a provider, so the view model gets a new
              // mapper on each get().
              public override fun create(code: String): DiagnosticDescriptionViewModel =
                  DiagnosticDescriptionViewModel(code, viewModelCImpl.temporaryBlockUiMapperProvider,
                  activityRetainedCImpl.diagnosticNavigatorProvider.get(),
                  singletonCImpl.userConfigurationRepositoryImpl())
            } as T
            authorizationViewModel as T
          }
          70 -> {
            val authorizationViewModel = object : DiagnosticDetailsViewModel.Factory {
              // Each view model gets its own DiagnosticBlockUiMapper. errorCode is passed through
              // unchecked.
              public override fun create(errorCode: String): DiagnosticDetailsViewModel =
                  DiagnosticDetailsViewModel(errorCode, singletonCImpl.updateDeviceErrorsUseCaseImpl(),
                  DiagnosticBlockUiMapper(), activityRetainedCImpl.diagnosticNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          71 -> {
            val authorizationViewModel = object : IncentiveDetailsViewModel.Factory {
              public override fun create(incentiveId: Long): IncentiveDetailsViewModel =
                  IncentiveDetailsViewModel(incentiveId,
                  activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                  singletonCImpl.incentivesRepositoryImpl(),
                  viewModelCImpl.incentiveUiMapperProvider)
            } as T
            authorizationViewModel as T
          }
          72 -> {
            val authorizationViewModel = object : NavigatorViewModel.Factory {
              // latitude and longitude are passed through without range checks. The navigator
              // manager is resolved here with get(), unlike the branches that pass the provider
              // itself.
              public override fun create(latitude: Double, longitude: Double): NavigatorViewModel =
                  NavigatorViewModel(latitude, longitude, activityRetainedCImpl.bindNavigatorManagerProvider.get(),
                  singletonCImpl.appSettingsRepositoryImpl(), viewModelCImpl.navigatorMapperProvider,
                  activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          73 -> {
            val authorizationViewModel = object : NewRouteViewModel.Factory {
              // A new worker launcher is built per view model over the application context. The
              // new-route mapper and action mapper are passed as providers, id 74 and id 47, and
              // both are unscoped.
              public override fun create(routeId: String): NewRouteViewModel = NewRouteViewModel(routeId,
                  singletonCImpl.routeRepositoryImpl(), singletonCImpl.actionsRouteRepositoryImpl(),
                  MarkNewRouteNotificationViewedWorkerLauncherImpl(singletonCImpl.provideContextProvider.get()
                  as Context), viewModelCImpl.newRouteUiMapperProvider, viewModelCImpl.actionMapperProvider,
                  activityRetainedCImpl.bindNavigatorManagerProvider, activityRetainedCImpl.bindStringResProvider,
                  singletonCImpl.soundNotificationImplProvider.get(),
                  singletonCImpl.navigationArgumentsStoreProvider.get(),
                  singletonCImpl.provideAnalyticsEventsProvider4.get(),
                  activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          74 -> {
            // Each NewRouteUiMapper owns a new RoutePointFormatUiMapper and NoticeUiMapper.
            val authorizationViewModel = NewRouteUiMapper(RoutePointFormatUiMapper(), ViewModelCImpl.noticeUiMapper()) as T
            authorizationViewModel as T
          }
          75 -> {
            val authorizationViewModel = object : NoticeListViewModel.Factory {
              // key is passed through. Each view model gets its own NoticeUiMapper.
              public override fun create(key: String): NoticeListViewModel =
                  NoticeListViewModel(key, singletonCImpl.noticeLocalRepositoryImplProvider.get(),
                  ViewModelCImpl.noticeUiMapper(), activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          76 -> {
            val authorizationViewModel = object : OrderDeclineReasonCommentViewModel.Factory {
              // reasonList is passed unchanged, so an empty list reaches the view model as empty.
              public override fun create(reasonCode: String, reasonList: List<String>):
                  OrderDeclineReasonCommentViewModel = OrderDeclineReasonCommentViewModel(reasonCode,
                  reasonList, activityRetainedCImpl.orderDetailsNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          77 -> {
            val authorizationViewModel = object : OrderDeclineReasonViewModel.Factory {
              // reasonCodes is passed unchanged, including when empty or containing duplicates.
              public override fun create(reasonCodes: List<String>): OrderDeclineReasonViewModel =
                  OrderDeclineReasonViewModel(reasonCodes,
                  singletonCImpl.userConfigurationRepositoryImpl(),
                  activityRetainedCImpl.orderDetailsNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          78 -> {
            val authorizationViewModel = object : OrderDetailsViewModel.Factory {
              // OperationDetailsUiMapper takes a fresh ActionMapper from one get(), while the view
              // model also receives the action mapper provider. Those are different instances. The
              // voice support repository, action UI mapper and Bluetooth state manager are passed
              // as providers, so they are resolved when the view model asks.
              public override fun create(operationId: String): OrderDetailsViewModel =
                  OrderDetailsViewModel(operationId, singletonCImpl.changeDeliveryStatusUseCaseImpl(),
                  singletonCImpl.refreshDeliveryListUseCaseImpl(), singletonCImpl.deliveryRepositoryImpl(),
                  OperationDetailsUiMapper(viewModelCImpl.actionMapperProvider.get(), TimerUiMapper(),
                  ViewModelCImpl.noticeUiMapper(), LabelUiMapper(), RoutePointFormatUiMapper()),
                  singletonCImpl.operationsTimerManagerProvider.get(), singletonCImpl.deliveryVoiceSupportRepositoryImplProvider,
                  viewModelCImpl.actionMapperProvider, viewModelCImpl.actionUiMapperProvider, singletonCImpl.biometryRepository(),
                  viewModelCImpl.bluetoothStateManagerProvider,
                  singletonCImpl.provideAnalyticsEventsProvider5.get(),
                  activityRetainedCImpl.bindNavigatorManagerProvider,
                  activityRetainedCImpl.orderDetailsNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          79 -> {
            val authorizationViewModel = ActionUiMapper() as T
            authorizationViewModel as T
          }
          80 -> {
            // Id 80 is unscoped, so every get() from an OrderDetailsViewModel builds a new
            // BluetoothStateManager.
            val authorizationViewModel = BluetoothStateManager(singletonCImpl.provideContextProvider.get() as Context,
                singletonCImpl.providerBluetoothManagerProvider.get()) as T
            authorizationViewModel as T
          }
          81 -> {
            val authorizationViewModel = object : PhotoControlViewModel.Factory {
              // PhotoControlInteractor wraps the same photo repository binding that is also passed
              // directly. photoList is passed through as given.
              public override fun create(shiftId: Long, photoList: List<String>): PhotoControlViewModel =
                  PhotoControlViewModel(shiftId, photoList,
                  singletonCImpl.bindPhotoControlRepositoryRepositoryProvider.get(),
                  PhotoControlInteractor(singletonCImpl.bindPhotoControlRepositoryRepositoryProvider.get()),
                  singletonCImpl.bindScheduleRepositoryProvider.get(),
                  singletonCImpl.activeShiftRepositoryImpl(),
                  singletonCImpl.bindShiftRepositoryProvider.get(), PhotoStateUiMapper(),
                  viewModelCImpl.actionMapperProvider.get(), activityRetainedCImpl.scheduleNavigatorProvider.get(),
                  activityRetainedCImpl.bindStringResProvider.get())
            } as T
            authorizationViewModel as T
          }
          82 -> {
            val authorizationViewModel = object : PreCreateViewModel.Factory {
              // slotDate is passed as given. Date is mutable, so later changes made by the caller
              // are visible through the same object.
              public override fun create(slotDate: Date): PreCreateViewModel =
                  PreCreateViewModel(slotDate, singletonCImpl.bindSlotRepositoryProvider.get(),
                  activityRetainedCImpl.scheduleNavigatorProvider.get(),
                  singletonCImpl.slotInteractorProvider.get(), viewModelCImpl.slotDurationInteractor())
            } as T
            authorizationViewModel as T
          }
          83 -> {
            val authorizationViewModel = object : RatingViewModel.Factory {
              // Each create() builds a new RatingRepositoryImpl. The two response mappers are
              // passed as providers, and so are the two UI mappers, ids 84 and 85.
              public override fun create(screenKey: String): RatingViewModel =
                  RatingViewModel(screenKey, activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                  RatingRepositoryImpl(singletonCImpl.provideRatingApiProvider.get(),
                  singletonCImpl.ratingResponseMapperProvider,
                  singletonCImpl.ratingDetailsResponseMapperProvider),
                  viewModelCImpl.ratingInfoUiMapperProvider, viewModelCImpl.ratingDetailsUiMapperProvider,
                  singletonCImpl.navigationArgumentsStoreProvider.get(),
                  viewModelCImpl.externalLinksLauncherProvider)
            } as T
            authorizationViewModel as T
          }
          84 -> {
            // Each RatingInfoUiMapper builds its own converter. The same holds for
            // RatingDetailsUiMapper in branch 85.
            val authorizationViewModel = RatingInfoUiMapper(viewModelCImpl.bDUIComponentConverter()) as T
            authorizationViewModel as T
          }
          85 -> {
            val authorizationViewModel = RatingDetailsUiMapper(viewModelCImpl.bDUIComponentConverter()) as T
            authorizationViewModel as T
          }
          86 -> {
            val authorizationViewModel = object : RejectShiftCommentViewModel.Factory {
              // reasonList is passed unchanged to the schedule bottom sheet flow.
              public override fun create(reasonCode: String, reasonList: List<String>):
                  RejectShiftCommentViewModel = RejectShiftCommentViewModel(reasonCode, reasonList,
                  activityRetainedCImpl.scheduleBottomSheetNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          87 -> {
            val authorizationViewModel = object : RejectShiftViewModel.Factory {
              // reasonCodes is passed unchanged, and an empty list is not rejected here.
              public override fun create(reasonCodes: List<String>): RejectShiftViewModel =
                  RejectShiftViewModel(reasonCodes, singletonCImpl.userConfigurationRepositoryImpl(),
                  activityRetainedCImpl.scheduleBottomSheetNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          88 -> {
            val authorizationViewModel = object : RelevantSlotsViewModel.Factory {
              // areaId is passed through. Each view model gets its own NoticeUiMapper.
              public override fun create(areaId: Long): RelevantSlotsViewModel =
                  RelevantSlotsViewModel(areaId,
                  singletonCImpl.bindPlanningSlotsRemoteRepositoryProvider.get(),
                  singletonCImpl.bindSlotRepositoryProvider.get(),
                  singletonCImpl.bindAreasRepositoryProvider.get(), ViewModelCImpl.noticeUiMapper(),
                  activityRetainedCImpl.planningBottomSheetNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          89 -> {
            val authorizationViewModel = object : RouteFinishViewModel.Factory {
              // A new GetRouteFinishResultUseCaseImpl and BillingRouteRepositoryImpl are built per
              // create(). The screen set is rebuilt by the call and cast to ImmutableSet.
              public override fun create(routeId: Long): RouteFinishViewModel = RouteFinishViewModel(routeId,
                  GetRouteFinishResultUseCaseImpl(BillingRouteRepositoryImpl(singletonCImpl.provideBillingApiProvider.get()),
                  singletonCImpl.incentivesRouteRepositoryImpl()),
                  activityRetainedCImpl.ordersNavigatorProvider.get(),
                  viewModelCImpl.singleScreenSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit() as ImmutableSet<(EntryProviderScope<NavKey>) -> Unit>)
            } as T
            authorizationViewModel as T
          }
          90 -> {
            val authorizationViewModel = object : ShiftProlongationViewModel.Factory {
              // notificationId may be null, and both arguments are passed through unchanged. The
              // suggested slot mapper goes in as a provider over id 91, which is unscoped.
              public override fun create(isPushNotification: Boolean, notificationId: Int?):
                  ShiftProlongationViewModel = ShiftProlongationViewModel(isPushNotification,
                  notificationId, singletonCImpl.markNotificationViewedUseCaseImpl(),
                  singletonCImpl.bindScheduleRepositoryProvider.get(),
                  singletonCImpl.activeShiftRepositoryImpl(), singletonCImpl.bindShiftRepositoryProvider.get(),
                  ViewModelCImpl.activeShiftUiMapper(), ViewModelCImpl.noticeUiMapper(),
                  viewModelCImpl.suggestedSlotUiMapperProvider,
                  activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                  singletonCImpl.navigationArgumentsStoreProvider.get())
            } as T
            authorizationViewModel as T
          }
          91 -> {
            val authorizationViewModel = SuggestedSlotUiMapper() as T
            authorizationViewModel as T
          }
          92 -> {
            val authorizationViewModel = object : SlotDetailsViewModel.Factory {
              // The action and slot mappers go in as providers, so each get() the view model makes
              // builds new ones. The navigator manager and string resources are providers too.
              public override fun create(slotId: Long): SlotDetailsViewModel =
                  SlotDetailsViewModel(slotId, singletonCImpl.shiftInteractorProvider.get(),
                  singletonCImpl.bindScheduleRepositoryProvider.get(),
                  activityRetainedCImpl.scheduleNavigatorProvider.get(),
                  activityRetainedCImpl.scheduleBottomSheetNavigatorProvider.get(),
                  viewModelCImpl.actionMapperProvider,
                  viewModelCImpl.slotUiMapperProvider,
                  activityRetainedCImpl.bindNavigatorManagerProvider, activityRetainedCImpl.bindStringResProvider)
            } as T
            authorizationViewModel as T
          }
          93 -> {
            val authorizationViewModel = object : SlotDurationSelectViewModel.Factory {
              // Each create() gets its own SlotDurationInteractor. type is passed through.
              public override fun create(type: SlotSelectTimeType): SlotDurationSelectViewModel =
                  SlotDurationSelectViewModel(type,
                  activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                  viewModelCImpl.slotDurationInteractor(), singletonCImpl.bindSlotRepositoryProvider.get())
            } as T
            authorizationViewModel as T
          }
          94 -> {
            val authorizationViewModel = object : SplashViewModel.Factory {
              // UpdateLocalRepositoryImpl is built twice over the same update storage: once for
              // the need-update use case and once inside CheckVersionInteractor. The three
              // repositories go into an ImmutableSet, which keeps order and drops any later
              // element equal to an earlier one. The cast to LogoutUseCase throws if that binding
              // stops implementing it. All four worker launchers take the same provided context.
              public override fun create(registerUri: String): SplashViewModel =
                  SplashViewModel(registerUri, IsAuthorizedUseCaseImpl(singletonCImpl.authorizationLocalRepositoryImpl()),
                  singletonCImpl.authorizationInteractorImplProvider.get(),
                  singletonCImpl.logoutUseCaseImplProvider.get() as LogoutUseCase,
                  UpdateRequiredRepositoryImpl(TryFetchNeedUpdateTypeUseCaseImpl(UpdateLocalRepositoryImpl(singletonCImpl.provideUpdateStorageProvider.get()),
                  UpdateRecommendedRepositoryImpl(singletonCImpl.modalNotificationsLocalRepositoryImplProvider.get(),
                  NotificationDetailsFactory()), CheckVersionWorkerLauncherImpl(singletonCImpl.provideContextProvider.get()
                  as Context), CheckVersionInteractor(UpdateRemoteRepositoryImpl(singletonCImpl.provideUpdateApiProvider.get()),
                  UpdateLocalRepositoryImpl(singletonCImpl.provideUpdateStorageProvider.get()),
                  singletonCImpl.isActiveWorkUseCaseImpl()))),
                  InitUseCaseImpl(singletonCImpl.configurationInteractorImplProvider.get() as
                  ConfigurationInteractor, InitPushTokenWorkerLauncherImpl(singletonCImpl.provideContextProvider.get()
                  as Context), UpdateCommunicationsWorkerLauncherImpl(singletonCImpl.provideContextProvider.get()
                  as Context), RemoveOldNotificationsWorkerLauncherImpl(singletonCImpl.provideContextProvider.get()
                  as Context), ImmutableSet.of(singletonCImpl.userRepositoryImpl(),
                  singletonCImpl.routeRepositoryImpl(), singletonCImpl.activeShiftRepositoryImpl())),
                  singletonCImpl.updateDeviceErrorsUseCaseImpl(), activityRetainedCImpl.provideCourierAppRouteNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                  activityRetainedCImpl.provideCourierTabNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          95 -> {
            val authorizationViewModel = object : TimeSelectorViewModel.Factory {
              // type is passed through. Each view model gets its own SlotDurationInteractor.
              public override fun create(type: SlotSelectTimeType): TimeSelectorViewModel =
                  TimeSelectorViewModel(type, singletonCImpl.slotSubscriptionsInteractorProvider.get(),
                  viewModelCImpl.slotDurationInteractor(),
                  activityRetainedCImpl.subscriptionNavigatorProvider.get())
            } as T
            authorizationViewModel as T
          }
          else -> throw AssertionError(id)
        }
      }
    }

    companion object {
      @JvmStatic
      fun activeShiftUiMapper(): ActiveShiftUiMapper = ActiveShiftUiMapper()

      @JvmStatic
      fun noticeUiMapper(): NoticeUiMapper = NoticeUiMapper(NoticeLevelUiMapper())
    }
  }
}
