package com.sysavik.delivery.courier

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.billing.ui.core.navigation.BillingNavigator
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorUiMapper
import com.sysavik.delivery.courier.core.configuration.domain.internal.NavigationLockerInteractorImpl
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.SplashScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomNavKey
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.core.navigator.domain.NavigatorManager
import com.sysavik.delivery.courier.core.ui.utils.AndroidStringResourceProvider
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.main.navigation.NavKeyModule
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.authorization.domain.useCase.IsAuthorizedUseCaseImpl
import com.sysavik.delivery.courier.authorization.ui.AuthorizationViewModel
import com.sysavik.delivery.courier.billing.data.repository.BillingRouteRepositoryImpl
import com.sysavik.delivery.courier.billing.ui.details.BillingDetailsViewModel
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
import com.sysavik.delivery.courier.communications.data.launcher.MarkInformerViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.launcher.UpdateCommunicationsWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.repository.NotificationSettingsRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.UpdateRecommendedRepositoryImpl
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionUiMapper
import com.sysavik.delivery.courier.core.authorization.domain.useCase.LogoutUseCase
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.AppThemeUiMapper
import com.sysavik.delivery.courier.core.commonUiModel.mapper.NavigatorMapper
import com.sysavik.delivery.courier.core.communications.domain.NotificationDetailsFactory
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeLevelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.core.timers.ui.mapper.TimerUiMapper
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.diagnostic.data.repository.DiagnosticRemoteRepositoryImpl
import com.sysavik.delivery.courier.diagnostic.ui.mapper.TemporaryBlockUiMapper
import com.sysavik.delivery.courier.home.data.repository.ScheduleBadgeRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.launcher.MarkIncentivesAsViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesCountRepositoryImpl
import com.sysavik.delivery.courier.location.domain.internal.IsTimeoutLocationSendingErrorUseCaseImpl
import com.sysavik.delivery.courier.location.ui.LocationSendingErrorViewModel
import com.sysavik.delivery.courier.main.ui.navigation.LocalNavigator
import com.sysavik.delivery.courier.main.ui.utils.DeepLinkHandler
import com.sysavik.delivery.courier.orders.biometry.domain.internal.BiometryVerificationControllerImpl
import com.sysavik.delivery.courier.orders.biometry.ui.BiometryViewModel
import com.sysavik.delivery.courier.orders.biometry.ui.mapper.BiometryStatusMapper
import com.sysavik.delivery.courier.orders.core.ui.mapper.RoutePointFormatUiMapper
import com.sysavik.delivery.courier.orders.main.data.cache.WhereToWaitCacheHolder
import com.sysavik.delivery.courier.orders.main.data.repository.WhereToWaitRepositoryImpl
import com.sysavik.delivery.courier.orders.newRoute.data.internal.MarkNewRouteNotificationViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.profile.domain.internal.GetInviteUriUseCaseImpl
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
import com.sysavik.delivery.courier.schedule.ui.slotAction.movementType.MovementTypeInfoViewModel
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIArrangementTypeMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIColorMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIIconMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUILabelStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIProgressStyleMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUITextStyleMapper
import com.sysavik.delivery.courier.sdk.ble.domain.BleController
import com.sysavik.delivery.courier.sdk.ble.domain.model.BleControllerType
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel
import com.sysavik.delivery.courier.splash.domain.internal.InitUseCaseImpl
import com.sysavik.delivery.courier.support.ui.SupportChatViewModel
import com.sysavik.delivery.courier.supportV2.ui.SupportV2ChatViewModel
import com.sysavik.delivery.courier.update.data.launcher.CheckVersionWorkerLauncherImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateLocalRepositoryImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateRemoteRepositoryImpl
import com.sysavik.delivery.courier.yearResults.data.repository.YearResultsRepositoryImpl
import dagger.internal.LazyClassKeyMap
import dagger.internal.SingleCheck
import java.util.Date
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.ActionHistoryMapper
import com.sysavik.delivery.courier.core.actionOnEntity.data.mapper.ActionOnEntityMapper
import com.sysavik.delivery.courier.orders.core.data.repository.ActionsRouteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.mapper.ActiveShiftMapper
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.sdk.analytics.core.internal.AnalyticsProxyInvocationHandler
import com.sysavik.delivery.courier.sdk.analytics.appMetrica.AppMetricaUserProfile
import com.sysavik.delivery.courier.sdk.analytics.appMetrica.AppMetricaTracker
import com.sysavik.delivery.courier.communications.presentation.worker.RemoveNotificationWorker
import com.sysavik.delivery.courier.incentives.data.work.MarkIncentivesAsViewedWorker
import com.sysavik.delivery.courier.incentives.domain.internal.MarkIncentivesAsViewUseCaseImpl
import com.sysavik.delivery.courier.orders.newRoute.data.wokrer.MarkNotificationViewedWorker
import com.sysavik.delivery.courier.sdk.bdui.ui.work.BDUIOnViewActionWorker
import com.sysavik.delivery.courier.update.data.worker.CheckVersionWorker
import com.sysavik.delivery.courier.core.communications.domain.ServiceNotifications
import com.sysavik.delivery.courier.location.domain.NotificationLongPollingDelegate
import com.sysavik.delivery.courier.communications.data.NotificationLongPollingDelegateImpl
import com.sysavik.delivery.courier.location.presentation.LocationTracker
import com.sysavik.delivery.courier.location.presentation.client.LocationClient
import com.sysavik.delivery.courier.location.presentation.client.GPSLocationClient
import com.sysavik.delivery.courier.location.presentation.client.NetworkLocationClient
import com.sysavik.delivery.courier.location.presentation.client.FusedLocationClient
import com.sysavik.delivery.courier.location.presentation.client.YandexLocationClient
import com.sysavik.delivery.courier.location.domain.internal.SendLocationUseCaseImpl
import com.sysavik.delivery.courier.location.data.repository.LocationRemoteRepositoryImpl
import com.sysavik.delivery.courier.location.data.mapper.LocationRequestMapper
import com.sysavik.delivery.courier.location.remote.api.LocationApi
import com.sysavik.delivery.courier.location.domain.analytics.LocationAnalyticsEvents
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.sdk.network.interceptors.AuthInterceptor
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.authorization.data.AuthorizationImpl
import com.sysavik.delivery.courier.authorization.domain.internal.AuthorizationInteractorImpl
import com.sysavik.delivery.courier.authorization.remote.api.AuthorizationKeycloakApi
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationRemoteRepositoryImpl
import com.sysavik.delivery.courier.billing.data.mapper.AvailablePeriodMapper
import com.sysavik.delivery.courier.schedule.data.mapper.AvailableShiftProlongationResponseMapper
import com.sysavik.delivery.courier.billing.remote.api.BillingApi
import com.sysavik.delivery.courier.billing.data.repository.BillingAvailablePeriodRemoteRepositoryImpl
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.sdk.network.internal.CallAdapterFactory
import com.sysavik.delivery.courier.communications.domain.internal.ClearUserCommunicationsUseCaseImpl
import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.sdk.network.CourierOkHttpClientFactory
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics
import com.sysavik.delivery.courier.orders.core.data.repository.DeliveryRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.presentation.DeviceControlManagerImpl
import com.sysavik.delivery.courier.core.user.data.util.DeviceIdGenerator
import com.sysavik.delivery.courier.sdk.network.interceptors.DeviceIdInterceptor
import com.sysavik.delivery.courier.core.user.data.repository.DeviceIdProviderImpl
import com.sysavik.delivery.courier.orders.core.domain.internal.HasActiveOrdersUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasNeedGeoFlagUseCaseImpl
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.network.interceptors.HttpLoggerInterceptor
import com.sysavik.delivery.courier.communications.data.repository.InformersLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.local.storage.InformersStorage
import com.sysavik.delivery.courier.schedule.domain.useCase.IsOnShiftUseCaseImpl
import com.sysavik.delivery.courier.sdk.network.interceptors.KeycloakHeaderInterceptor
import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.authorization.domain.useCase.LogoutUseCaseImpl
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.communications.data.repository.ModalNotificationFactory
import com.sysavik.delivery.courier.communications.data.mapper.ModalNotificationMapper
import com.sysavik.delivery.courier.communications.data.repository.ModalNotificationsLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.local.storage.ModalNotificationsStorage
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.sdk.network.analytics.NetworkAnalyticsEvents
import com.sysavik.delivery.courier.sdk.network.interceptors.NetworkQualityInterceptor
import com.sysavik.delivery.courier.sdk.network.networkQuality.NetworkStateManager
import com.sysavik.delivery.courier.sdk.network.analytics.NetworkStateTracker
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.communications.data.repository.NoticeLocalRepositoryImpl
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeMapper
import com.sysavik.delivery.courier.core.communications.data.NoticeSaver
import com.sysavik.delivery.courier.schedule.data.mapper.OnShiftMapper
import com.sysavik.delivery.courier.orders.core.data.cache.OrdersCacheHolder
import com.sysavik.delivery.courier.orders.core.local.database.OrdersDatabase
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.network.interceptors.RefreshInterceptor
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.sdk.network.networkQuality.RequestsStateManager
import com.sysavik.delivery.courier.orders.core.remote.api.RouteApi
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.RouteResponseMapper
import com.sysavik.delivery.courier.orders.core.local.storage.RouteStorage
import com.sysavik.delivery.courier.schedule.remote.api.ScheduleApi
import com.sysavik.delivery.courier.core.configuration.data.launcher.SetLauncherIconWorkerLauncherImpl
import com.sysavik.delivery.courier.schedule.data.mapper.ShiftMapper
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import com.sysavik.delivery.courier.schedule.data.repository.ShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.local.storage.ShiftStorage
import com.sysavik.delivery.courier.schedule.data.mapper.ShopMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SuggestedSlotMapper
import com.sysavik.delivery.courier.core.timers.data.mapper.TimerResponseMapper
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Vibrator
import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.communications.domain.internal.NotificationsHandlerImpl
import com.sysavik.delivery.courier.communications.presentation.internal.PushMessageReceiveNotifierImpl
import com.sysavik.delivery.courier.communications.presentation.internal.SoundNotificationImpl
import com.sysavik.delivery.courier.communications.presentation.internal.SystemNotificationCreator
import com.sysavik.delivery.courier.communications.presentation.model.CourierMediaPlayers
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkToUriMapper
import com.sysavik.delivery.courier.utils.PendingIntentProviderImpl
import com.sysavik.delivery.courier.core.communications.ui.informer.InformersStoreHolder
import com.sysavik.delivery.courier.core.communications.ui.mapper.InformerUiMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.ImageCompressConfigurationRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveEntityMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseToEntityMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveStateMapper
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRepositoryImpl
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRouteRepositoryImpl
import com.sysavik.delivery.courier.incentives.local.database.IncentivesDatabase
import com.sysavik.delivery.courier.location.data.cache.LocationCacheHolder
import com.sysavik.delivery.courier.location.data.mapper.LocationFromEntityMapper
import com.sysavik.delivery.courier.location.data.mapper.LocationToEntityMapper
import com.sysavik.delivery.courier.location.data.repository.LocationLocalRepositoryImpl
import com.sysavik.delivery.courier.location.data.repository.CourierLocationLocalRepositoryImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.ChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.GetCourierLocationOnChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.OfflineChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.OnlineChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.location.local.database.LocationCacheDatabase
import com.sysavik.delivery.courier.location.local.extension.locationStore
import com.sysavik.delivery.courier.location.local.storage.LocationStorage
import com.sysavik.delivery.courier.location.presentation.internal.LocationServiceLifecycleManagerImpl
import com.sysavik.delivery.courier.orders.core.data.launcher.SyncRouteWorkerLauncherImpl
import com.sysavik.delivery.courier.orders.core.domain.internal.RefreshDeliveryListUseCaseImpl
import com.sysavik.delivery.courier.orders.core.ui.utils.OperationsTimerManager
import com.sysavik.delivery.courier.orders.main.data.mapper.WTWAddressMapper
import com.sysavik.delivery.courier.orders.main.remote.api.WhereToWaitApi
import com.sysavik.delivery.courier.orders.main.ui.analytics.OrdersAnalyticsEvents
import com.sysavik.delivery.courier.rating.data.mapper.RatingDetailsResponseMapper
import com.sysavik.delivery.courier.rating.data.mapper.RatingResponseMapper
import com.sysavik.delivery.courier.schedule.data.analytics.PhotoControlAnalyticsEvents
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlEntityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlItemResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlResponseMapper
import com.sysavik.delivery.courier.schedule.data.repository.PhotoControlRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository
import com.sysavik.delivery.courier.schedule.local.database.ScheduleDatabase
import com.sysavik.delivery.courier.schedule.local.extensions.photoControlStore
import com.sysavik.delivery.courier.schedule.local.storage.PhotoControlStorage
import com.sysavik.delivery.courier.schedule.remote.api.PhotoControlApi
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.utils.BDUIContentSrcHandler
import com.sysavik.delivery.courier.sdk.imageCompressor.ImageCompressor
import com.sysavik.delivery.courier.sdk.imageCompressor.analytics.ImageCompressorAnalyticsEvents
import com.sysavik.delivery.courier.yearResults.remote.api.YearResultsApi
import app.advertising.BleAdvertiser
import com.sysavik.delivery.courier.orders.ui.newRoute.analytics.NewRouteAnalyticsEvents
import com.sysavik.delivery.courier.bdui.ui.analytics.BDUIAnalyticsEvents
import com.sysavik.delivery.courier.orders.details.ui.analytics.OrderDetailsAnalyticsEvents
import com.sysavik.delivery.courier.schedule.ui.main.analytics.ScheduleAnalyticsEvents
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRemoteRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.remote.api.BDUIApi
import com.sysavik.delivery.courier.support.data.repository.DeliveryVoiceSupportRepositoryImpl
import com.sysavik.delivery.courier.support.local.extension.supportDataStore
import com.sysavik.delivery.courier.support.local.storage.SupportStorage
import com.sysavik.delivery.courier.support.remote.api.SupportApi
import com.sysavik.delivery.courier.chat.attachment.data.files.FileHelper
import com.sysavik.delivery.courier.chat.attachment.data.files.FileUploader
import com.sysavik.delivery.courier.chat.attachment.data.mapper.FileToAttachmentMapper
import com.sysavik.delivery.courier.chat.attachment.data.repository.AttachmentRepositoryImpl
import com.sysavik.delivery.courier.chat.attachment.remote.api.ChatMediaApi
import com.sysavik.delivery.courier.sdk.files.domain.source.OkioSourceFactory
import com.sysavik.delivery.courier.sdk.files.data.TransformationFactory
import com.sysavik.delivery.courier.sdk.files.domain.internal.FileTransformerImpl
import com.sysavik.delivery.courier.chat.config.ChatConfigProvider
import com.sysavik.delivery.courier.chat.config.ChatSdkConfig
import com.sysavik.delivery.courier.chat.messages.data.ChatEventHandler
import com.sysavik.delivery.courier.chat.messages.data.ChatRemoteDataSource
import com.sysavik.delivery.courier.chat.messages.data.mappers.AdditionalMessageDataBuilder
import com.sysavik.delivery.courier.chat.messages.data.mappers.BlockReplyDtoParser
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageDtoMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageFactory
import com.sysavik.delivery.courier.chat.messages.data.mappers.MessageRequestMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.SseMessageMapper
import com.sysavik.delivery.courier.chat.messages.data.mappers.SuggestDataBuilder
import com.sysavik.delivery.courier.chat.messages.data.mappers.SuggestDtoMapper
import com.sysavik.delivery.courier.chat.messages.data.repo.ChatRepositoryImpl
import com.sysavik.delivery.courier.chat.messages.data.storage.ChatUserStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.DraftMessageStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.MessagesStorage
import com.sysavik.delivery.courier.chat.messages.data.storage.PendingMessagesStorage
import com.sysavik.delivery.courier.chat.messages.remote.api.ChatApi
import com.sysavik.delivery.courier.chat.sse.data.internal.CentrifugeProtocolHandler
import com.sysavik.delivery.courier.chat.sse.data.internal.EventSourceFactory
import com.sysavik.delivery.courier.chat.sse.data.internal.SseCommandHandler
import com.sysavik.delivery.courier.chat.sse.data.internal.SseConnectionManager
import com.sysavik.delivery.courier.chat.sse.data.internal.SseEventProcessor
import com.sysavik.delivery.courier.chat.sse.data.internal.SseEventPublisher
import com.sysavik.delivery.courier.chat.sse.data.internal.SseRepositoryImpl
import com.sysavik.delivery.courier.chat.sse.data.mappers.SseMessageDtoMapper
import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import com.sysavik.delivery.courier.chat.sse.data.parser.ConnectParser
import com.sysavik.delivery.courier.chat.sse.data.parser.DisconnectParser
import com.sysavik.delivery.courier.chat.sse.data.parser.ErrorParser
import com.sysavik.delivery.courier.chat.sse.data.parser.PongParser
import com.sysavik.delivery.courier.chat.sse.data.parser.PushEventParser
import com.sysavik.delivery.courier.chat.sse.data.parser.SubscribeParser
import com.sysavik.delivery.courier.chat.messages.data.utils.draftMessages
import com.sysavik.delivery.courier.chat.messages.data.utils.pendingMessages
import okhttp3.OkHttpClient
import com.sysavik.delivery.courier.core.configuration.data.mapper.BleServerSettingsToRssiSettings
import com.sysavik.delivery.courier.core.configuration.data.repository.RssiCheckSettingsRepositoryImpl
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryBleRepository
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository
import com.sysavik.delivery.courier.orders.biometry.domain.internal.OnSendBiometrySessionId
import com.sysavik.delivery.courier.orders.biometry.local.extension.biometryStore
import com.sysavik.delivery.courier.orders.biometry.local.storage.BiometryStorage
import com.sysavik.delivery.courier.orders.biometry.remote.api.BiometryApi
import com.sysavik.delivery.courier.sdk.ble.data.internal.BleDevicesRepositoryImpl
import com.sysavik.delivery.courier.sdk.ble.data.internal.BleServerController
import com.sysavik.delivery.courier.sdk.ble.data.internal.TBankBleController
import com.sysavik.delivery.courier.sdk.ble.domain.internal.EmaDistanceEstimator
import com.sysavik.delivery.courier.sdk.ble.domain.internal.GetVerificationCodeUseCaseImpl
import com.sysavik.delivery.courier.update.remote.api.UpdateApi
import com.sysavik.delivery.courier.core.configuration.data.worker.UpdateConfigurationWorker
import com.sysavik.delivery.courier.core.configuration.data.launcher.UpdateConfigurationWorkerLauncherImpl
import com.sysavik.delivery.courier.core.configuration.domain.internal.UpdateDeviceErrorsUseCaseImpl
import com.sysavik.delivery.courier.update.local.storage.UpdateStorage
import com.sysavik.delivery.courier.sdk.network.interceptors.UserAgentInterceptor
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.WaypointAddressResponseMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.WaypointDetailsContactResponseMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.WaypointEntityMapper
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointFormatMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsDetailsActionsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsDetailsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.WaypointOperationDetailsMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.WaypointOperationMapper
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointTypeMapper
import com.sysavik.delivery.courier.orders.core.data.repository.WaypointsLocalRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.authorization.local.extensions.authDataStore
import com.sysavik.delivery.courier.core.configuration.local.extensions.configDataStore
import com.sysavik.delivery.courier.communications.local.extensions.informersDataStore
import com.sysavik.delivery.courier.communications.local.extensions.modalNotificationsDataStore
import com.sysavik.delivery.courier.orders.core.local.extension.routeStore
import com.sysavik.delivery.courier.schedule.local.extensions.shiftStore
import com.sysavik.delivery.courier.update.local.extensions.updateDataStore
import com.sysavik.delivery.courier.core.user.local.extensions.userDataStore
import com.sysavik.delivery.courier.sdk.analytics.core.internal.DeviceInfo
import android.net.ConnectivityManager
import androidx.hilt.work.HiltWorkerFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import coil3.ImageLoader
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import java.lang.reflect.Proxy
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import com.sysavik.delivery.courier.authorization.domain.internal.AccessTokenInteractorImpl
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.api.AnalyticsApi
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.database.AnalyticsDatabase
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsFromEntityMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.repository.AnalyticsLocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.repository.AnalyticsRemoteRepositoryImpl
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsToEntityMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsToRequestMapper
import com.sysavik.delivery.courier.schedule.data.mapper.AreaMapper
import com.sysavik.delivery.courier.schedule.data.mapper.AreaMarketAvailabilityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.AreaPlanningAvailabilityMapper
import com.sysavik.delivery.courier.schedule.remote.api.AreasApi
import com.sysavik.delivery.courier.schedule.data.cache.AreasCacheHolder
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.data.repository.AreasLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.repository.AreasRemoteRepository
import com.sysavik.delivery.courier.schedule.data.repository.AreasRemoteRepositoryImpl
import com.sysavik.delivery.courier.billing.data.mapper.BillingForPeriodMapper
import com.sysavik.delivery.courier.billing.domain.repository.BillingRepository
import com.sysavik.delivery.courier.billing.data.repository.BillingRepositoryImpl
import com.sysavik.delivery.courier.billing.data.mapper.BillingRouteDetailsMapper
import com.sysavik.delivery.courier.supportV2.data.repository.ChatSupportRepositoryImpl
import com.sysavik.delivery.courier.communications.remote.api.CommunicationsApi
import com.sysavik.delivery.courier.communications.local.database.CommunicationsCacheDatabase
import com.sysavik.delivery.courier.communications.domain.interactor.CommunicationsInteractor
import com.sysavik.delivery.courier.communications.data.repository.CommunicationsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.data.mapper.communications.CommunicationsResponseMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.CourierAnalyticsTracker
import com.sysavik.delivery.courier.diagnostic.remote.api.DiagnosticApi
import com.sysavik.delivery.courier.incentives.remote.api.IncentivesApi
import com.sysavik.delivery.courier.communications.remote.response.InformerResponse
import com.sysavik.delivery.courier.communications.data.mapper.communications.InformerResponseMapper
import com.sysavik.delivery.courier.schedule.remote.api.MarketSlotsApi
import com.sysavik.delivery.courier.schedule.data.mapper.MarketSlotsOnAreaMapper
import com.sysavik.delivery.courier.schedule.domain.repository.MarketSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.data.repository.MarketSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.local.storage.NotificationSettingsStorage
import com.sysavik.delivery.courier.communications.domain.analytics.NotificationsAnalyticsEvents
import com.sysavik.delivery.courier.orders.main.data.repository.OrdersScreenStateRepositoryImpl
import com.sysavik.delivery.courier.schedule.remote.api.PlanningApi
import com.sysavik.delivery.courier.schedule.domain.repository.PlanningSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.data.repository.PlanningSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.data.mapper.PushNotificationResponseMapper
import com.sysavik.delivery.courier.communications.data.repository.PushNotificationsLocalRepositoryImpl
import com.sysavik.delivery.courier.rating.remote.api.RatingApi
import com.sysavik.delivery.courier.authorization.domain.RefreshTokensManager
import com.sysavik.delivery.courier.authorization.presentation.RefreshTokensManagerImpl
import com.sysavik.delivery.courier.billing.data.mapper.RouteTransactionMapper
import com.sysavik.delivery.courier.schedule.domain.repository.ScheduleRepository
import com.sysavik.delivery.courier.schedule.data.repository.ScheduleRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.cache.SlotCacheHolder
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotInteractor
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import com.sysavik.delivery.courier.schedule.data.repository.SlotLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.mapper.SlotMapper
import com.sysavik.delivery.courier.schedule.data.mapper.CourierAreaMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SlotSubscriptionRequestMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SlotSubscriptionResponseMapper
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotSubscriptionsInteractor
import com.sysavik.delivery.courier.schedule.data.mapper.StartPointMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SubscriptionRequestMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SubscriptionResponseMapper
import com.sysavik.delivery.courier.schedule.remote.api.SubscriptionsApi
import com.sysavik.delivery.courier.schedule.data.repository.SubscriptionsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.mapper.SuggestedSlotListMapper
import com.sysavik.delivery.courier.communications.local.extensions.notificationSettingsDataStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.bottomSheet.EmptyBottomSheetKey
import com.sysavik.delivery.courier.billing.ui.details.EmptyBottomSheetContent
import com.sysavik.delivery.courier.home.ui.navigation.ScreenModuleProvideCourierTabNavigatorInlinedSortedBy1
import com.sysavik.delivery.courier.core.configuration.data.worker.SetLauncherIconWokrer
import com.sysavik.delivery.courier.utils.LauncherIconControllerImpl
import com.sysavik.delivery.courier.core.presentation.internal.LifecycleManagerImpl
import com.sysavik.delivery.courier.orders.core.data.worker.SyncRouteWorker
import com.sysavik.delivery.courier.orders.core.domain.internal.SyncRouteActionsUseCaseImpl
import com.sysavik.delivery.courier.communications.data.worker.SendTokenWorker
import com.sysavik.delivery.courier.communications.data.worker.MarkInformerViewedWorker
import com.sysavik.delivery.courier.communications.data.worker.RemoveOldNotificationsWorker
import com.sysavik.delivery.courier.communications.data.worker.UpdateCommunicationsWorker
import com.sysavik.delivery.courier.communications.data.worker.InitPushTokenWorker
import com.sysavik.delivery.courier.communications.data.worker.ResetTokenWorker
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.SyncAnalyticsWorker
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.SendSingleAnalyticEventWorker
import com.sysavik.delivery.courier.navigator.ui.utils.NavigatorManagerImpl
import com.sysavik.delivery.courier.education.ui.EducationViewModel
import com.sysavik.delivery.courier.main.ui.MainViewModel
import com.sysavik.delivery.courier.navigator.ui.NavigatorViewModel
import com.sysavik.delivery.courier.splash.data.repository.UpdateRequiredRepositoryImpl
import com.sysavik.delivery.courier.splash.ui.SplashViewModel
import com.sysavik.delivery.courier.update.domain.CheckVersionInteractor
import com.sysavik.delivery.courier.update.domain.internal.TryFetchNeedUpdateTypeUseCaseImpl
import com.sysavik.delivery.courier.update.ui.UpdateRecommendedViewModel
import com.sysavik.delivery.courier.yearResults.ui.YearResultsViewModel
import com.sysavik.delivery.courier.core.configuration.domain.internal.ConfigurationInteractorImpl
import com.sysavik.delivery.courier.core.workflow.domain.internal.IsActiveWorkUseCaseImpl
import com.sysavik.delivery.courier.core.workflow.domain.internal.NeedTrackGeoUseCaseImpl
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavigator
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsNavigator
import com.sysavik.delivery.courier.billing.ui.main.BillingViewModel
import com.sysavik.delivery.courier.communications.data.repository.UnreadMessageCountRepositoryImpl
import com.sysavik.delivery.courier.communications.ui.notification.NotificationViewModel
import com.sysavik.delivery.courier.diagnostic.ui.description.DiagnosticDescriptionViewModel
import com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticViewModel
import com.sysavik.delivery.courier.home.data.repository.ProfileBadgeRepositoryImpl
import com.sysavik.delivery.courier.orders.main.ui.mapper.WaypointUiMapper
import com.sysavik.delivery.courier.orders.main.ui.utils.OrdersStateReducer
import com.sysavik.delivery.courier.profile.ui.ProfileViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState.ShiftPauseStateViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator.ShiftIndicatorViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt.TopBarShiftViewModel
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUIRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIPaddingsMapper
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIStatusListItemMapper
import com.sysavik.delivery.courier.communications.presentation.internal.SystemNotificationsHelper
import com.sysavik.delivery.courier.communications.ui.ModalNotificationsViewModel
import com.sysavik.delivery.courier.core.communications.ui.notice.NoticeListViewModel
import com.sysavik.delivery.courier.diagnostic.ui.DiagnosticViewModel
import com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsViewModel
import com.sysavik.delivery.courier.diagnostic.ui.mapper.DiagnosticBlockUiMapper
import com.sysavik.delivery.courier.home.ui.HomeViewModel
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeViewModel
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonViewModel
import com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel
import com.sysavik.delivery.courier.orders.main.ui.utils.WtwAddressStateHolder
import com.sysavik.delivery.courier.orders.routeFinish.domain.internal.GetRouteFinishResultUseCaseImpl
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishViewModel
import com.sysavik.delivery.courier.rating.data.repository.RatingRepositoryImpl
import com.sysavik.delivery.courier.rating.ui.RatingViewModel
import com.sysavik.delivery.courier.rating.ui.mapper.RatingDetailsUiMapper
import com.sysavik.delivery.courier.rating.ui.mapper.RatingInfoUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.market.mapper.SlotsToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.planning.mapper.PlanningAreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftCommentViewModel
import com.sysavik.delivery.courier.schedule.ui.rejectShift.RejectShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.SubscriptionViewModel
import com.sysavik.delivery.courier.settings.ui.main.SettingsViewModel
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorViewModel
import com.sysavik.delivery.courier.settings.ui.theme.AppThemeViewModel
import com.sysavik.delivery.courier.presentation.features.incentives.core.mapper.IncentiveUiMapper
import com.sysavik.delivery.courier.presentation.features.incentives.main.IncentivesViewModel
import com.sysavik.delivery.courier.presentation.features.incentives.route.IncentivesRouteViewModel
import com.sysavik.delivery.courier.schedule.ui.market.MarketViewModel
import com.sysavik.delivery.courier.schedule.ui.market.daySelector.DaySelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.market.slotSelector.MarketSlotSelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.planning.PlanningViewModel
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot.CreateSlotViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot.TakeMarketSlotViewModel
import com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsViewModel
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel
import com.sysavik.delivery.courier.orders.details.ui.mapper.OperationDetailsUiMapper
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel
import com.sysavik.delivery.courier.orders.ui.newRoute.mapper.NewRouteUiMapper
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.mapper.PhotoStateUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectViewModel
import com.sysavik.delivery.courier.schedule.ui.slotDetails.SlotDetailsViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek.DaysOfWeekSelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas.FavoriteAreasViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector.TimeSelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.TakeShiftViewModel
import com.sysavik.delivery.courier.schedule.ui.takeShift.mapper.ShiftUiMapper
import com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel
import com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlViewModel
import ru.weldalix.chat.chatsdk.controller.ChatControllerLambda30
import ru.weldalix.chat.chatsdk.controller.ChatControllerLambda33
/* out of the build until these classes compile:
import androidx.compose.animation.core.`VectorConvertersKt$$ExternalSyntheticLambda0`
import androidx.compose.animation.core.`VectorConvertersKt$$ExternalSyntheticLambda16`
import androidx.compose.foundation.`BorderKt$$ExternalSyntheticLambda1`
import androidx.compose.foundation.layout.`SizeNode$$ExternalSyntheticLambda0`
import androidx.compose.material.`ProgressIndicatorKt$$ExternalSyntheticLambda4`
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda15`
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda41`
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda43`
import androidx.navigation3.ui.`NavDisplayKt__NavDisplay_androidKt$$ExternalSyntheticLambda0`
import androidx.room.`TriggerBasedInvalidationTracker$$ExternalSyntheticLambda0`
import androidx.savedstate.serialization.`SavedStateConfiguration_androidKt$$ExternalSyntheticLambda0`
import androidx.work.impl.model.`WorkSpecDao_Impl$$ExternalSyntheticLambda24`
import com.google.android.gms.measurement.internal.zzfm
import com.sysavik.delivery.courier.bdui.ui.`BDUIBaseViewModel$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.bdui.ui.navigation.`ScreenModule$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.bdui.ui.navigation.`ScreenModule$$ExternalSyntheticLambda3`
import com.sysavik.delivery.courier.billing.ui.details.navigation.`ScreenModule$$ExternalSyntheticLambda0`
import com.sysavik.delivery.courier.billing.ui.main.navigation.`ScreenModule$$ExternalSyntheticLambda4`
import com.sysavik.delivery.courier.communications.ui.navigation.`ScreenModule$$ExternalSyntheticLambda0`
import com.sysavik.delivery.courier.core.navigation.`CourierNavDisplayKt$$ExternalSyntheticLambda15`
import com.sysavik.delivery.courier.core.permissions.ui.`PermissionRequest$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.diagnostic.ui.navigation.`ScreenModule$$ExternalSyntheticLambda2`
import com.sysavik.delivery.courier.orders.main.ui.utils.`OrdersStateReducer$$ExternalSyntheticLambda2`
import com.sysavik.delivery.courier.sdk.camera.ui.`CameraWrapper$$ExternalSyntheticLambda5`
import com.sysavik.delivery.courier.settings.ui.main.navigation.`ScreenModule$$ExternalSyntheticLambda1`
import com.sysavik.delivery.courier.splash.ui.`ComposableSingletons$SplashScreenKt$$ExternalSyntheticLambda0`
import kotlin.time.`InstantKt$$ExternalSyntheticLambda1`
import okio.`ForwardingFileSystem$$ExternalSyntheticLambda0`
import ru.weldalix.chat.chatsdk.controller.`ChatController$$ExternalSyntheticLambda12`
import ru.weldalix.chat.chatsdk.controller.`ChatController$$ExternalSyntheticLambda30`
import ru.weldalix.chat.chatsdk.controller.`ChatController$$ExternalSyntheticLambda33`
*/

/**
 * The constructor is private and nothing here creates an instance. The outer class only groups the
 * nested component implementations.
 */
/**
 * Each bottom-navigation and navigator binding below is created once per retained component.
 * Activities that share one retained component therefore share the same navigator instances.
 */
internal class DaggerSysavikCourierApplication_HiltComponents_SingletonC private constructor() {
    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /**
     * Every SwitchingProvider built here gets this component and its `singletonCImpl`. So inside
     * `get()`, `singletonCImpl` and `activityRetainedCImpl.singletonCImpl` always refer to the
     * same singleton component.
     */
    class ActivityRetainedCImpl(
        val singletonCImpl: SingletonCImpl,
    ) : SysavikCourierApplication_HiltComponents.ActivityRetainedC() {
        /**
         * This is an alias of `this` that the builder and `SwitchingProvider` use. It holds no
         * separate state.
         */
        val activityRetainedCImpl: ActivityRetainedCImpl = this

        val provideActivityRetainedLifecycleProvider: Provider<ActivityRetainedLifecycle>
        val provideCourierAppRouteNavigatorProvider: Provider<CourierNavigator>
        val provideProvider: Provider<BottomNavKey>
        val provideBottomNavKeyProvider: Provider<BottomNavKey>
        val provideProvider2: Provider<BottomNavKey>
        val provideCourierTabNavigatorProvider: Provider<CourierTabNavigator>
        val settingsNavigatorProvider: Provider<SettingsNavigator>
        val provideCourierBottomSheetNavigatorProvider: Provider<CourierBottomSheetNavigator>
        val bindStringResProvider: Provider<StringResourcesProvider>
        val provideCourierMainRouteNavigatorProvider: Provider<CourierNavigator>
        val viewModelKeyStoreProvider: Provider<ViewModelKeyStore>
        val scheduleNavigatorProvider: Provider<ScheduleNavigator>
        val billingNavigatorProvider: Provider<BillingNavigator>
        val marketBottomSheetNavigatorProvider: Provider<MarketBottomSheetNavigator>
        val subscriptionNavigatorProvider: Provider<SubscriptionNavigator>
        val diagnosticNavigatorProvider: Provider<DiagnosticNavigator>
        val orderDetailsNavigatorProvider: Provider<OrderDetailsNavigator>
        val navigatorUiMapperProvider: SwitchingProvider<NavigatorUiMapper>
        val bindNavigatorManagerProvider: Provider<NavigatorManager>
        val ordersNavigatorProvider: Provider<OrdersNavigator>
        val planningBottomSheetNavigatorProvider: Provider<PlanningBottomSheetNavigator>
        val scheduleBottomSheetNavigatorProvider: Provider<ScheduleBottomSheetNavigator>

        /**
         * Assignment order here need not follow dependency order. `DoubleCheck.provider` only
         * wraps the switch, and nothing calls `get()` during init. Every field must still be
         * assigned before the first `get()`, because a binding reads its dependencies through
         * these fields. The numbers passed in must match the branches in
         * `SwitchingProvider.get()`.
         */
        init {
            // `DoubleCheck` caches the first result under a lock. Concurrent first calls still
            // produce one instance, and later calls return that same instance.
            provideActivityRetainedLifecycleProvider = DoubleCheck.provider<ActivityRetainedLifecycle>(SwitchingProvider(singletonCImpl, this, 0))
            provideCourierAppRouteNavigatorProvider = DoubleCheck.provider<CourierNavigator>(SwitchingProvider(singletonCImpl, this, 1))
            provideProvider = DoubleCheck.provider<BottomNavKey>(SwitchingProvider(singletonCImpl, this, 4))
            provideBottomNavKeyProvider = DoubleCheck.provider<BottomNavKey>(SwitchingProvider(singletonCImpl, this, 5))
            provideProvider2 = DoubleCheck.provider<BottomNavKey>(SwitchingProvider(singletonCImpl, this, 6))
            provideCourierTabNavigatorProvider = DoubleCheck.provider<CourierTabNavigator>(SwitchingProvider(singletonCImpl, this, 3))
            settingsNavigatorProvider = DoubleCheck.provider<SettingsNavigator>(SwitchingProvider(singletonCImpl, this, 2))
            provideCourierBottomSheetNavigatorProvider = DoubleCheck.provider<CourierBottomSheetNavigator>(SwitchingProvider(singletonCImpl, this, 7))
            bindStringResProvider = DoubleCheck.provider<StringResourcesProvider>(SwitchingProvider(singletonCImpl, this, 8))
            // This is a second `CourierNavigator` binding, separate from the one at id 1. Id 1
            // starts at `SplashScreen(null)` and id 10 starts at `HomeScreen`. The two never share
            // a back stack, so consumers must take the provider they mean.
            provideCourierMainRouteNavigatorProvider = DoubleCheck.provider<CourierNavigator>(SwitchingProvider(singletonCImpl, this, 10))
            viewModelKeyStoreProvider = DoubleCheck.provider<ViewModelKeyStore>(SwitchingProvider(singletonCImpl, this, 11))
            scheduleNavigatorProvider = DoubleCheck.provider<ScheduleNavigator>(SwitchingProvider(singletonCImpl, this, 9))
            billingNavigatorProvider = DoubleCheck.provider<BillingNavigator>(SwitchingProvider(singletonCImpl, this, 12))
            marketBottomSheetNavigatorProvider = DoubleCheck.provider<MarketBottomSheetNavigator>(SwitchingProvider(singletonCImpl, this, 13))
            subscriptionNavigatorProvider = DoubleCheck.provider<SubscriptionNavigator>(SwitchingProvider(singletonCImpl, this, 14))
            diagnosticNavigatorProvider = DoubleCheck.provider<DiagnosticNavigator>(SwitchingProvider(singletonCImpl, this, 15))
            orderDetailsNavigatorProvider = DoubleCheck.provider<OrderDetailsNavigator>(SwitchingProvider(singletonCImpl, this, 16))
            // This provider is left unwrapped on purpose of scope. Every `get()` builds a new
            // `NavigatorUiMapper`, and `NavigatorManagerImpl` receives the provider itself rather
            // than one instance.
            navigatorUiMapperProvider = SwitchingProvider(singletonCImpl, this, 18)
            bindNavigatorManagerProvider = DoubleCheck.provider<NavigatorManager>(SwitchingProvider(singletonCImpl, this, 17))
            ordersNavigatorProvider = DoubleCheck.provider<OrdersNavigator>(SwitchingProvider(singletonCImpl, this, 19))
            planningBottomSheetNavigatorProvider = DoubleCheck.provider<PlanningBottomSheetNavigator>(SwitchingProvider(singletonCImpl, this, 20))
            scheduleBottomSheetNavigatorProvider = DoubleCheck.provider<ScheduleBottomSheetNavigator>(SwitchingProvider(singletonCImpl, this, 21))
        }

        /**
         * Each call returns a new builder, but every builder is tied to this same retained
         * component and its cached navigators.
         */
        override fun activityComponentBuilder(): ActivityCBuilder = ActivityCBuilder(singletonCImpl, activityRetainedCImpl)

        /**
         * Repeated calls return the same `RetainedLifecycleImpl` for the life of this component.
         */
        override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = provideActivityRetainedLifecycleProvider.get()

        // Bottom sheet routes shared by the navigators of every feature
        fun bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(): ImmutableSet<Function1<EntryProviderScope<NavKey>, Unit>> {
            // The arguments store is read once and shared by the one route below that takes it.
            val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
            // Neither the set nor the route lambdas are cached. Every caller gets a new set, for
            // example ids 7, 16, 19 and 21 each get their own.
            return ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                // The empty sheet the sheet navigator starts at (and returns to when a sheet closes).
                { scope -> scope.entry<EmptyBottomSheetKey> { key -> key.EmptyBottomSheetContent() } },
                com.sysavik.delivery.courier.bluetooth.ui.navigation.ScreenModule.provideBottomSheetEntryProviderInstaller(),
                com.sysavik.delivery.courier.bdui.ui.navigation.BottomSheetEntryInstaller(),
                com.sysavik.delivery.courier.billing.ui.details.navigation.ScreenModule.provideEntryProviderInstaller(),
                com.sysavik.delivery.courier.billing.ui.period.navigation.ScreenModule.provideEntryProviderInstaller(),
                /* `BorderKt$$ExternalSyntheticLambda1`(1): not the route-finish sheet, which the orders routes (id 19) register; a key twice fails the orders sheets' display */
                com.sysavik.delivery.courier.communications.ui.navigation.ScreenModuleLambda1(),
                { scope -> com.sysavik.delivery.courier.core.communications.ui.navigation.ScreenModuleEntryInstaller()(scope) },
                com.sysavik.delivery.courier.navigator.ui.navigation.ScreenModule.provideEntryProviderInstaller(),
                /* out of the build until its classes compile: `InstantKt$$ExternalSyntheticLambda1`(1), */
                com.sysavik.delivery.courier.orders.ui.newRoute.navigation.BottomSheetEntryInstaller(),
                com.sysavik.delivery.courier.schedule.ui.rejectShift.navigation.ScreenModule.provideEntryProviderInstaller(),
                { scope -> com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation.ShiftProlongationEntryInstaller()(scope as EntryProviderScope<Any>) },
                com.sysavik.delivery.courier.settings.ui.theme.navigation.ScreenModuleLambda(1),
                com.sysavik.delivery.courier.schedule.ui.slotAction.navigation.BottomSheetEntryProviderInstaller(),
                com.sysavik.delivery.courier.schedule.ui.slotDetails.navigation.ScreenModuleLambda1(navigationArgumentsStore),
                com.sysavik.delivery.courier.update.ui.navigation.BottomSheetEntryInstaller(),
            )
        }

        /**
         * Order matters here, because `ImmutableSet.of` keeps insertion order and drops later
         * entries that equal earlier ones. With four distinct keys the set has 4 entries. With two
         * equal keys it has 3. It always holds at least one. `NavKeyModule.provideBottomNavKey()`
         * runs on every call, while the other three come from cached providers.
         */
        fun setOfBottomNavKey(): ImmutableSet<BottomNavKey> =
            ImmutableSet.of(
                NavKeyModule.provideBottomNavKey(),
                provideProvider.get(),
                provideBottomNavKeyProvider.get(),
                provideProvider2.get(),
            )

        // Creates the binding selected by id
        class SwitchingProvider<T>(
            val singletonCImpl: SingletonCImpl,
            val activityRetainedCImpl: ActivityRetainedCImpl,
            val id: Int,
        ) : Provider<T> {
            // The unchecked cast to `T` relies on each caller asking with the type its id builds.
            // For example, a provider for id 11 typed as anything but `ViewModelKeyStore` fails
            // with `ClassCastException` where the value is used. An id with no branch throws
            // `AssertionError(id)`, so a new binding needs both a new branch and a matching id in
            // `init`.
            override fun get(): T {
                return when (id) {
                    // Cached by `DoubleCheck`, this value is what `getActivityRetainedLifecycle()`
                    // returns.
                    0 -> RetainedLifecycleImpl() as T
                    1 -> CourierNavigator(
                        SplashScreen(null),
                    ) as T
                    // Resolving the tab navigator here creates it on first use, so settings and
                    // every other navigator see the same tab navigator.
                    2 -> SettingsNavigator(
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                            com.sysavik.delivery.courier.settings.ui.main.navigation.ScreenModuleExternalSyntheticLambda0(),
                            { scope -> ChatControllerLambda30(1)(scope) },
                            com.sysavik.delivery.courier.settings.ui.theme.navigation.ScreenModuleLambda(0),
                        ),
                        BottomSheetSceneStrategy<NavKey>(),
                    ) as T
                    3 -> {
                        // `first()` throws on an empty list. That cannot happen, because
                        // `setOfBottomNavKey()` always has at least one entry. Kotlin's sort is
                        // stable, so keys that compare equal keep their set order.
                        val bottomNavKeys = activityRetainedCImpl.setOfBottomNavKey()
                        // One locker instance is created per tab navigator and shared by both
                        // lambdas, so both consult the same repositories.
                        val navigationLocker = NavigationLockerInteractorImpl(
                            singletonCImpl.userRepositoryImpl(),
                            singletonCImpl.userConfigurationRepositoryImpl(),
                        )
                        // The first tab in sort order is the start tab
                        val startKey = bottomNavKeys.toList()
                            .sortedWith(ScreenModuleProvideCourierTabNavigatorInlinedSortedBy1<BottomNavKey>())
                            .first()
                        // The tab navigator reads no other navigator binding. That lets ids 2, 9,
                        // 12, 15 and 19 depend on it without a cycle through `DoubleCheck`.
                        CourierTabNavigator(
                            com.sysavik.delivery.courier.home.ui.navigation.ScreenModuleExternalSyntheticLambda0(navigationLocker),
                            { item -> com.sysavik.delivery.courier.home.ui.navigation.ScreenModuleExternalSyntheticLambda1(0, navigationLocker)(item) as Boolean },
                            startKey,
                        ) as T
                    }
                    4 -> com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide() as T
                    5 -> com.sysavik.delivery.courier.orders.main.ui.navigation.provideBottomNavKey() as T
                    6 -> com.sysavik.delivery.courier.profile.ui.navigation.ScreenModule.provide() as T
                    // The bottom sheet navigator gets its own copy of the shared bottom sheet
                    // routes. Ids 16, 19 and 21 build further copies for themselves.
                    7 -> CourierBottomSheetNavigator(
                        activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(),
                        BottomSheetSceneStrategy<NavKey>(),
                    ) as T
                    // This passes the context provider, not a `Context`, so nothing is read from
                    // it when the binding is created.
                    8 -> AndroidStringResourceProvider(
                        singletonCImpl.provideContextProvider.get(),
                    ) as T
                    // This pulls in ids 10, 3, 7 and 11, so creating it also creates those
                    // bindings if they do not exist yet. The bottom navigation key set is built
                    // fresh here.
                    9 -> ScheduleNavigator(
                        activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        activityRetainedCImpl.setOfBottomNavKey(),
                        singletonCImpl.navigationArgumentsStoreProvider.get(),
                        activityRetainedCImpl.viewModelKeyStoreProvider.get(),
                        singletonCImpl.bindAreasRepositoryProvider.get(),
                    ) as T
                    10 -> CourierNavigator(
                        HomeScreen,
                    ) as T
                    11 -> ViewModelKeyStore() as T
                    12 -> BillingNavigator(
                        activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        activityRetainedCImpl.bindStringResProvider.get(),
                    ) as T
                                        13 -> {
                        val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
                        // This lookup and the one above go through the same singleton component.
                        // They differ only in the path taken to reach it.
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val viewModelKeyStore = activityRetainedCImpl.viewModelKeyStoreProvider.get()
                        MarketBottomSheetNavigator(
                            navigationArgumentsStore,
                            ImmutableSet.of(
                                com.sysavik.delivery.courier.schedule.ui.market.navigation.BottomSheetEntryProviderInstaller(
                                    viewModelKeyStore,
                                    screenArgumentsStore,
                                ),
                            ),
                            BottomSheetSceneStrategy<NavKey>(),
                        ) as T
                    }
                                        14 -> {
                        val navigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
                        val viewModelKeyStore = activityRetainedCImpl.viewModelKeyStoreProvider.get()
                        SubscriptionNavigator(
                            navigator,
                            ImmutableSet.of(
                                com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionLocalEntryProviderInstaller(
                                    viewModelKeyStore,
                                ),
                            ),
                            BottomSheetSceneStrategy<NavKey>(),
                        ) as T
                    }
                    15 -> DiagnosticNavigator(
                        activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                        activityRetainedCImpl.provideCourierTabNavigatorProvider.get(),
                        ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                            com.sysavik.delivery.courier.diagnostic.ui.navigation.ScreenModule.provideBottomSheetEntryProviderInstaller(),
                        ),
                        BottomSheetSceneStrategy<NavKey>(),
                    ) as T
                    16 -> {
                        val navigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
                        val bottomSheetNavigator = activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get()
                        val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val routes = ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                            com.sysavik.delivery.courier.orders.details.ui.navigation.OrderDetailsEntryInstaller(
                                screenArgumentsStore,
                            ),
                            com.sysavik.delivery.courier.orders.details.ui.navigation.ScreenModule.provideBottomSheetEntryProviderInstaller(),
                        )
                        OrderDetailsNavigator(
                            navigator,
                            bottomSheetNavigator,
                            navigationArgumentsStore,
                            routes,
                            activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(),
                            BottomSheetSceneStrategy<NavKey>(),
                        ) as T
                    }
                    // `provideContextProvider.get()` is cast to `Context`. The mapper provider is
                    // handed over unscoped, so each use can get a new mapper.
                    17 -> NavigatorManagerImpl(
                        singletonCImpl.provideContextProvider.get() as Context,
                        activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        singletonCImpl.appSettingsRepositoryImpl(),
                        activityRetainedCImpl.navigatorUiMapperProvider,
                    ) as T
                    18 -> NavigatorUiMapper() as T
                    // `singletonCImpl1` is the same component as `singletonCImpl`. The three
                    // arguments-store lookups below all go through it.
                    19 -> {
                        val singletonCImpl1 = activityRetainedCImpl.singletonCImpl
                        val navigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
                        val tabNavigator = activityRetainedCImpl.provideCourierTabNavigatorProvider.get()
                        val bottomNavKeys = activityRetainedCImpl.setOfBottomNavKey()
                        val navigationArgumentsStore = singletonCImpl1.navigationArgumentsStoreProvider.get()
                        val communicationsRoute =
                            com.sysavik.delivery.courier.communications.ui.navigation.ScreenModuleLambda0()
                        val sizeNodeArgumentsStore = singletonCImpl1.navigationArgumentsStoreProvider.get()
                        val sizeNodeRoute = com.sysavik.delivery.courier.location.ui.navigation.ScreenModule.provideEntryProviderInstaller(sizeNodeArgumentsStore)
                        val newRouteArgumentsStore = singletonCImpl1.navigationArgumentsStoreProvider.get()
                        val newRouteRoute = com.sysavik.delivery.courier.orders.ui.newRoute.navigation.ScreenModuleDispatcher(
                            0,
                            newRouteArgumentsStore,
                        )
                        // These tab routes are not registered directly. They reach
                        // `OrdersNavigator` only through the permission request route that wraps
                        // them.
                        val tabRoutes = ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                            communicationsRoute,
                            sizeNodeRoute,
                            newRouteRoute,
                            { scope -> com.sysavik.delivery.courier.presentation.features.incentives.route.navigation.ScreenModuleEntryProviderInstaller()(scope as EntryProviderScope<Any>) },
                            com.sysavik.delivery.courier.splash.ui.ScreenEntryProviderInstaller(),
                        )
                        // This set has two entries, as long as the two lambdas do not compare
                        // equal.
                        val routes = ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                            com.sysavik.delivery.courier.orders.main.ui.navigation.provideOrdersEntryProviderInstaller(navigationArgumentsStore, tabRoutes),
                            { scope -> ChatControllerLambda33(1)(scope) },
                        )
                        OrdersNavigator(
                            navigator,
                            tabNavigator,
                            bottomNavKeys,
                            routes,
                            activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(),
                            BottomSheetSceneStrategy<NavKey>(),
                        ) as T
                    }
                                        20 -> {
                        val navigationArgumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val viewModelKeyStore = activityRetainedCImpl.viewModelKeyStoreProvider.get()
                        PlanningBottomSheetNavigator(
                            navigationArgumentsStore,
                            ImmutableSet.of(
                                com.sysavik.delivery.courier.orders.main.ui.utils.BottomSheetEntryProviderInstaller(
                                    viewModelKeyStore,
                                    screenArgumentsStore,
                                ),
                            ),
                            BottomSheetSceneStrategy<NavKey>(),
                        ) as T
                    }
                    21 -> {
                        val screenArgumentsStore = activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()
                        val routes = ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(
                            com.sysavik.delivery.courier.schedule.ui.main.navigation.BottomSheetEntryProviderInstaller(
                                screenArgumentsStore,
                            ),
                        )
                        // This is another fresh copy of the shared bottom sheet routes,
                        // independent of the one held by `CourierBottomSheetNavigator`.
                        val bottomSheetRoutes =
                            activityRetainedCImpl.bottomSheetRouteSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit()
                        val configuration = BottomSheetSceneStrategy<NavKey>()
                        // This also takes the cached `CourierBottomSheetNavigator` (id 7), so
                        // schedule sheets and the shared sheet navigator use one instance.
                        ScheduleBottomSheetNavigator(
                            routes,
                            bottomSheetRoutes,
                            configuration,
                            singletonCImpl.navigationArgumentsStoreProvider.get(),
                            activityRetainedCImpl.provideCourierBottomSheetNavigatorProvider.get(),
                        ) as T
                    }
                    else -> throw AssertionError(id)
                }
            }
        }
    }

    /**
     * Builds the singleton component from the application context module, as Hilt's
     * ApplicationComponentManager asks for it.
     */
    class Builder {
        private var applicationContextModule: ApplicationContextModule? = null

        fun applicationContextModule(applicationContextModule: ApplicationContextModule): Builder {
            this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule)
            return this
        }

        fun build(): SysavikCourierApplication_HiltComponents.SingletonC {
            return SingletonCImpl(checkNotNull(applicationContextModule) { "ApplicationContextModule must be set" })
        }
    }

    /**
     * The singleton component. Scoped bindings are held in DoubleCheck providers whose
     * SwitchingProvider id picks the binding; unscoped ones are functions that build a new object on
     * each call. Retrofit services are created on the base URLs of sdk.network.Hosts, read when the
     * first service is built, and the Room databases are opened over their generated *_Impl.
     */
    class SingletonCImpl(
        val applicationContextModule: ApplicationContextModule,
    ) : SysavikCourierApplication_HiltComponents.SingletonC() {
        val singletonCImpl: SingletonCImpl = this

        val provideContextProvider: Provider<Context> = ApplicationContextModule_ProvideContextFactory.create(applicationContextModule)

        val referencesCacheProvider: Provider<ReferencesCache> = doubleCheckProvider(this, 0) as Provider<ReferencesCache>

        val navigationArgumentsStoreProvider: Provider<NavigationArgumentsStore> = doubleCheckProvider(this, 1) as Provider<NavigationArgumentsStore>

        val provideConfigurationProvider: Provider<BuildConfiguration> = doubleCheckProvider(this, 2) as Provider<BuildConfiguration>

        val provideJsonProvider: Provider<Json> = doubleCheckProvider(this, 3) as Provider<Json>

        val provideRetrofitProvider: Provider<Retrofit> = doubleCheckProvider(this, 4) as Provider<Retrofit>

        val provideKeycloakRetrofitProvider: Provider<Retrofit> = doubleCheckProvider(this, 5) as Provider<Retrofit>

        val provideImageLoaderProvider: Provider<ImageLoader> = doubleCheckProvider(this, 6) as Provider<ImageLoader>

        val provideOrdersDatabaseProvider: Provider<OrdersDatabase> = doubleCheckProvider(this, 7) as Provider<OrdersDatabase>

        val provideAnalyticsTrackersProvider: Provider<ImmutableMap<TrackerType, CourierSDKAnalytics.Tracker>> =
            doubleCheckProvider(this, 8) as Provider<ImmutableMap<TrackerType, CourierSDKAnalytics.Tracker>>

        val networkStateTrackerProvider: Provider<NetworkStateTracker> = doubleCheckProvider(this, 9) as Provider<NetworkStateTracker>

        val authorizationInteractorImplProvider: Provider<AuthorizationInteractorImpl> = doubleCheckProvider(this, 10) as Provider<AuthorizationInteractorImpl>

        val logoutUseCaseImplProvider: Provider<LogoutUseCaseImpl> = doubleCheckProvider(this, 11) as Provider<LogoutUseCaseImpl>

        val configurationInteractorImplProvider: Provider<ConfigurationInteractorImpl> = doubleCheckProvider(this, 12) as Provider<ConfigurationInteractorImpl>

        val provideUpdateStorageProvider: Provider<UpdateStorage> = doubleCheckProvider(this, 13) as Provider<UpdateStorage>

        val provideUpdateApiProvider: Provider<UpdateApi> = doubleCheckProvider(this, 14) as Provider<UpdateApi>

        val modalNotificationsLocalRepositoryImplProvider: Provider<ModalNotificationsLocalRepositoryImpl> =
            doubleCheckProvider(this, 15) as Provider<ModalNotificationsLocalRepositoryImpl>

        val bindShiftRepositoryProvider: Provider<ShiftRepository> = doubleCheckProvider(this, 16) as Provider<ShiftRepository>

        val provideRouteApiProvider: Provider<RouteApi> = doubleCheckProvider(this, 17) as Provider<RouteApi>

        val provideScheduleApiProvider: Provider<ScheduleApi> = doubleCheckProvider(this, 18) as Provider<ScheduleApi>

        val provideBillingApiProvider: Provider<BillingApi> = doubleCheckProvider(this, 19) as Provider<BillingApi>

        val routeRepositoryImplProvider: Provider<RouteRepositoryImpl> = doubleCheckProvider(this, 20) as Provider<RouteRepositoryImpl>

        val activeShiftRepositoryImplProvider: Provider<ActiveShiftRepositoryImpl> = doubleCheckProvider(this, 21) as Provider<ActiveShiftRepositoryImpl>

        val userRepositoryImplProvider: Provider<UserRepositoryImpl> = doubleCheckProvider(this, 22) as Provider<UserRepositoryImpl>

        val userConfigurationRepositoryImplProvider: Provider<UserConfigurationRepositoryImpl> =
            doubleCheckProvider(this, 23) as Provider<UserConfigurationRepositoryImpl>

        val appSettingsRepositoryImplProvider: Provider<AppSettingsRepositoryImpl> = doubleCheckProvider(this, 24) as Provider<AppSettingsRepositoryImpl>

        val noticeLocalRepositoryImplProvider: Provider<NoticeLocalRepositoryImpl> = doubleCheckProvider(this, 25) as Provider<NoticeLocalRepositoryImpl>

        val informersLocalRepositoryImplProvider: Provider<InformersLocalRepositoryImpl> = doubleCheckProvider(this, 26) as Provider<InformersLocalRepositoryImpl>

        val provideUserConfigurationApiProvider: Provider<UserConfigurationApi> = doubleCheckProvider(this, 27) as Provider<UserConfigurationApi>

        val provideKeycloakApiProvider: Provider<AuthorizationKeycloakApi> = doubleCheckProvider(this, 28) as Provider<AuthorizationKeycloakApi>

        val requestsStateManagerProvider: Provider<RequestsStateManager> = doubleCheckProvider(this, 29) as Provider<RequestsStateManager>

        val bindRefreshTokensManagerProvider: Provider<RefreshTokensManager> = doubleCheckProvider(this, 30) as Provider<RefreshTokensManager>

        val provideCommunicationsCacheDatabaseProvider: Provider<CommunicationsCacheDatabase> = doubleCheckProvider(this, 31) as Provider<CommunicationsCacheDatabase>

        val communicationsInteractorProvider: Provider<CommunicationsInteractor> = doubleCheckProvider(this, 32) as Provider<CommunicationsInteractor>

        val notificationSettingsStorageProvider: Provider<NotificationSettingsStorage> = doubleCheckProvider(this, 33) as Provider<NotificationSettingsStorage>

        val chatSupportRepositoryImplProvider: Provider<ChatSupportRepositoryImpl> = doubleCheckProvider(this, 34) as Provider<ChatSupportRepositoryImpl>

        val ordersScreenStateRepositoryImplProvider: Provider<OrdersScreenStateRepositoryImpl> = doubleCheckProvider(this, 35) as Provider<OrdersScreenStateRepositoryImpl>

        val bindBillingRepositoryProvider: Provider<BillingRepository> = doubleCheckProvider(this, 36) as Provider<BillingRepository>

        val provideIncentivesApiProvider: Provider<IncentivesApi> = doubleCheckProvider(this, 37) as Provider<IncentivesApi>

        val provideRatingApiProvider: Provider<RatingApi> = doubleCheckProvider(this, 38) as Provider<RatingApi>

        val provideApiProvider: Provider<DiagnosticApi> = doubleCheckProvider(this, 39) as Provider<DiagnosticApi>

        val bindScheduleRepositoryProvider: Provider<ScheduleRepository> = doubleCheckProvider(this, 40) as Provider<ScheduleRepository>

        val bindAreasRepositoryProvider: Provider<AreasLocalRepository> = doubleCheckProvider(this, 41) as Provider<AreasLocalRepository>

        val bindAreasRemoteRepositoryProvider: Provider<AreasRemoteRepository> = doubleCheckProvider(this, 42) as Provider<AreasRemoteRepository>

        val bindMarketSlotsRemoteRepositoryProvider: Provider<MarketSlotsRemoteRepository> = doubleCheckProvider(this, 43) as Provider<MarketSlotsRemoteRepository>

        val bindPlanningSlotsRemoteRepositoryProvider: Provider<PlanningSlotsRemoteRepository> = doubleCheckProvider(this, 44) as Provider<PlanningSlotsRemoteRepository>

        val bindSlotRepositoryProvider: Provider<SlotLocalRepository> = doubleCheckProvider(this, 45) as Provider<SlotLocalRepository>

        val slotSubscriptionsInteractorProvider: Provider<SlotSubscriptionsInteractor> = doubleCheckProvider(this, 46) as Provider<SlotSubscriptionsInteractor>

        val slotInteractorProvider: Provider<SlotInteractor> = doubleCheckProvider(this, 47) as Provider<SlotInteractor>

        val provideAnalyticsDatabaseProvider: Provider<AnalyticsDatabase> = doubleCheckProvider(this, 48) as Provider<AnalyticsDatabase>

        val courierAnalyticsTrackerProvider: Provider<CourierAnalyticsTracker> = doubleCheckProvider(this, 49) as Provider<CourierAnalyticsTracker>

        val provideAnalyticsProvider3: Provider<NotificationsAnalyticsEvents> = doubleCheckProvider(this, 50) as Provider<NotificationsAnalyticsEvents>

        val provideScheduleDatabaseProvider: Provider<ScheduleDatabase> = doubleCheckProvider(this, 51) as Provider<ScheduleDatabase>

        val bindPhotoControlRepositoryRepositoryProvider: Provider<PhotoControlRepository> = doubleCheckProvider(this, 52) as Provider<PhotoControlRepository>

        val shiftInteractorProvider: Provider<ShiftInteractor> = doubleCheckProvider(this, 53) as Provider<ShiftInteractor>

        val soundNotificationImplProvider: Provider<SoundNotificationImpl> = doubleCheckProvider(this, 54) as Provider<SoundNotificationImpl>

        val bindNotificationsControllerProvider: Provider<SystemNotificationCreator> = doubleCheckProvider(this, 55) as Provider<SystemNotificationCreator>

        val notificationsHandlerImplProvider: Provider<NotificationsHandlerImpl> = doubleCheckProvider(this, 56) as Provider<NotificationsHandlerImpl>

        val informersStoreHolderProvider: Provider<InformersStoreHolder> = doubleCheckProvider(this, 57) as Provider<InformersStoreHolder>

        val provideLocationCacheDatabaseProvider: Provider<LocationCacheDatabase> = doubleCheckProvider(this, 58) as Provider<LocationCacheDatabase>

        val operationsTimerManagerProvider: Provider<OperationsTimerManager> = doubleCheckProvider(this, 59) as Provider<OperationsTimerManager>

        val provideAnalyticsEventsProvider3: Provider<OrdersAnalyticsEvents> = doubleCheckProvider(this, 60) as Provider<OrdersAnalyticsEvents>

        val provideWhereToWaitApiProvider: Provider<WhereToWaitApi> = doubleCheckProvider(this, 61) as Provider<WhereToWaitApi>

        val providerBluetoothManagerProvider: Provider<BluetoothManager> = doubleCheckProvider(this, 62) as Provider<BluetoothManager>

        val provideApiProvider2: Provider<YearResultsApi> = doubleCheckProvider(this, 63) as Provider<YearResultsApi>

        val provideIncentivesDatabaseProvider: Provider<IncentivesDatabase> = doubleCheckProvider(this, 64) as Provider<IncentivesDatabase>

        val bDUILocalRepositoryImplProvider: Provider<BDUILocalRepositoryImpl> = doubleCheckProvider(this, 65) as Provider<BDUILocalRepositoryImpl>

        val bleDevicesRepositoryImplProvider: Provider<BleDevicesRepositoryImpl> = doubleCheckProvider(this, 66) as Provider<BleDevicesRepositoryImpl>

        val bleServerControllerProvider: Provider<BleServerController> = doubleCheckProvider(this, 67) as Provider<BleServerController>

        val bindTBankBleControllerProvider: Provider<TBankBleController> = doubleCheckProvider(this, 68) as Provider<TBankBleController>

        val getChatConfigProvider: Provider<ChatConfigProvider> = doubleCheckProvider(this, 69) as Provider<ChatConfigProvider>

        val chatRepositoryImplProvider: Provider<ChatRepositoryImpl> = doubleCheckProvider(this, 70) as Provider<ChatRepositoryImpl>

        val provideChatOkHttpClientProvider: Provider<OkHttpClient> = doubleCheckProvider(this, 71) as Provider<OkHttpClient>

        val provideChatRetrofitProvider: Provider<Retrofit> = doubleCheckProvider(this, 72) as Provider<Retrofit>

        val providerAnalyticsEventsProvider: Provider<ScheduleAnalyticsEvents> = doubleCheckProvider(this, 73) as Provider<ScheduleAnalyticsEvents>

        val provideAnalyticsEventsProvider5: Provider<OrderDetailsAnalyticsEvents> = doubleCheckProvider(this, 74) as Provider<OrderDetailsAnalyticsEvents>

        val provideAnalyticsProvider2: Provider<BDUIAnalyticsEvents> = doubleCheckProvider(this, 75) as Provider<BDUIAnalyticsEvents>

        val bindBDUIRemoteRepositoryProvider: Provider<BDUIRemoteRepositoryImpl> = doubleCheckProvider(this, 76) as Provider<BDUIRemoteRepositoryImpl>

        val deliveryVoiceSupportRepositoryImplProvider: Provider<DeliveryVoiceSupportRepositoryImpl> =
            doubleCheckProvider(this, 77) as Provider<DeliveryVoiceSupportRepositoryImpl>

        val provideAnalyticsEventsProvider4: Provider<NewRouteAnalyticsEvents> = doubleCheckProvider(this, 78) as Provider<NewRouteAnalyticsEvents>

        /** The location service's notification: the one system notification creator. */
        val bindServiceNotificationBuilderProvider: Provider<ServiceNotifications> = bindNotificationsControllerProvider as Provider<ServiceNotifications>

        val bindNotificationLongPollingDelegateProvider: Provider<NotificationLongPollingDelegate> =
            doubleCheckProvider(this, 79) as Provider<NotificationLongPollingDelegate>

        /** One tracker, shared by the location service and its restarts. */
        val locationTrackerProvider: Provider<LocationTracker> = doubleCheckProvider(this, 80) as Provider<LocationTracker>

        /** Unscoped: each get() builds a new mapper. */
        val wTWAddressMapperProvider: javax.inject.Provider<WTWAddressMapper> = javax.inject.Provider { WTWAddressMapper() }

        val ratingResponseMapperProvider: javax.inject.Provider<RatingResponseMapper> = javax.inject.Provider { RatingResponseMapper(bDUIMapper()) }

        val ratingDetailsResponseMapperProvider: javax.inject.Provider<RatingDetailsResponseMapper> =
            javax.inject.Provider { RatingDetailsResponseMapper(bDUIMapper()) }

        fun communicationsRemoteRepositoryImpl(): CommunicationsRemoteRepositoryImpl = CommunicationsRemoteRepositoryImpl(
            createService(CommunicationsApi::class.java),
            provideConfigurationProvider.get(),
            { CommunicationsResponseMapper(ImmutableMap.of(InformerResponse::class.java, InformerResponseMapper(MessageLevelMapper()))) },
            { PushNotificationResponseMapper() },
        )

        fun analyticsLocalRepositoryImpl(): AnalyticsLocalRepositoryImpl = AnalyticsLocalRepositoryImpl(
            provideAnalyticsDatabaseProvider.get().analyticsDao(),
            { AnalyticsToEntityMapper() },
            { AnalyticsFromEntityMapper(provideJsonProvider.get()) },
        )

        fun analyticsRemoteRepositoryImpl(): AnalyticsRemoteRepositoryImpl =
            AnalyticsRemoteRepositoryImpl(createService(AnalyticsApi::class.java)) { AnalyticsToRequestMapper() }

        fun slotDurationInteractor(): SlotDurationInteractor = SlotDurationInteractor(userConfigurationRepositoryImpl())

        fun scheduleInteractor(): ScheduleInteractor = ScheduleInteractor(bindScheduleRepositoryProvider.get(), userConfigurationRepositoryImpl())

        fun context(): Context = provideContextProvider.get()

        fun authStorage(): AuthStorage = AuthStorage(context().authDataStore)

        fun authorizationLocalRepositoryImpl(): AuthorizationLocalRepositoryImpl = AuthorizationLocalRepositoryImpl(authStorage())

        fun authorizationRemoteRepositoryImpl(): AuthorizationRemoteRepositoryImpl =
            AuthorizationRemoteRepositoryImpl(provideKeycloakApiProvider.get(), authStorage())

        fun authorizationImpl(): AuthorizationImpl = AuthorizationImpl(authorizationLocalRepositoryImpl(), authStorage())

        fun appSettingsRepositoryImpl(): AppSettingsRepositoryImpl = appSettingsRepositoryImplProvider.get()

        fun userRepositoryImpl(): UserRepositoryImpl = userRepositoryImplProvider.get()

        fun userConfigurationRepositoryImpl(): UserConfigurationRepositoryImpl = userConfigurationRepositoryImplProvider.get()

        fun routeRepositoryImpl(): RouteRepositoryImpl = routeRepositoryImplProvider.get()

        fun activeShiftRepositoryImpl(): ActiveShiftRepositoryImpl = activeShiftRepositoryImplProvider.get()

        fun noticeListMapper(): NoticeListMapper =
            NoticeListMapper(NoticeSaver(noticeLocalRepositoryImplProvider.get()), NoticeMapper(MessageLevelMapper()))

        fun waypointsLocalRepositoryImpl(): WaypointsLocalRepositoryImpl {
            val json = provideJsonProvider.get()
            return WaypointsLocalRepositoryImpl(
                provideOrdersDatabaseProvider.get().waypointsDao(),
                WaypointEntityMapper(WaypointOperationMapper(WaypointOperationDetailsMapper(json)), WaypointFormatMapper(), json),
                WaypointListResponseToEntityMapper(WaypointTypeMapper(), json),
                WaypointListOperationsResponseToEntityMapper(),
                WaypointListOperationsDetailsResponseToEntityMapper(LabelMapper(MessageLevelMapper()), WaypointAddressResponseMapper(),
                    WaypointDetailsContactResponseMapper(), TimerResponseMapper(), noticeListMapper(), json),
                WaypointListOperationsDetailsActionsResponseToEntityMapper(ActionOnEntityMapper(), json),
            )
        }

        fun actionsRouteRepositoryImpl(): ActionsRouteRepositoryImpl {
            val json = provideJsonProvider.get()
            return ActionsRouteRepositoryImpl(provideRouteApiProvider.get(), provideOrdersDatabaseProvider.get().actionsHistoryDao(), json,
                ActionHistoryMapper(json), OrdersCacheHolder(referencesCacheProvider.get()))
        }

        fun deliveryRepositoryImpl(): DeliveryRepositoryImpl = DeliveryRepositoryImpl(routeRepositoryImpl(), waypointsLocalRepositoryImpl())

        fun isActiveWorkUseCaseImpl(): IsActiveWorkUseCaseImpl = IsActiveWorkUseCaseImpl(
            HasActiveOrdersUseCaseImpl(deliveryRepositoryImpl(), routeRepositoryImpl()),
            HasBeginningShiftUseCaseImpl(bindShiftRepositoryProvider.get()),
            IsOnShiftUseCaseImpl(activeShiftRepositoryImpl()),
        )

                fun needTrackGeoUseCaseImpl(): NeedTrackGeoUseCaseImpl =
            NeedTrackGeoUseCaseImpl(HasNeedGeoFlagUseCaseImpl(activeShiftRepositoryImpl()), isActiveWorkUseCaseImpl())

        fun updateDeviceErrorsUseCaseImpl(): UpdateDeviceErrorsUseCaseImpl = UpdateDeviceErrorsUseCaseImpl(
            DeviceControlManagerImpl(context(), SystemNotificationsHelper, userRepositoryImpl()),
            userConfigurationRepositoryImpl(),
        )

        fun locationServiceLifecycleManagerImpl(): LocationServiceLifecycleManagerImpl = LocationServiceLifecycleManagerImpl(context())

        fun markNotificationViewedUseCaseImpl(): MarkNotificationViewedUseCaseImpl =
            MarkNotificationViewedUseCaseImpl(modalNotificationsLocalRepositoryImplProvider.get())

        fun refreshDeliveryListUseCaseImpl(): RefreshDeliveryListUseCaseImpl = RefreshDeliveryListUseCaseImpl(deliveryRepositoryImpl())

        fun locationLocalRepositoryImpl(): LocationLocalRepositoryImpl = LocationLocalRepositoryImpl(
            provideLocationCacheDatabaseProvider.get().locationDao(),
            LocationStorage(context().locationStore),
            { LocationToEntityMapper },
            { LocationFromEntityMapper },
            LocationCacheHolder(referencesCacheProvider.get()),
            provideJsonProvider.get(),
        )

        fun changeDeliveryStatusUseCaseImpl(): ChangeDeliveryStatusUseCaseImpl {
            val onlineChangeDeliveryStatusUseCase = OnlineChangeDeliveryStatusUseCaseImpl(
                SyncRouteActionsUseCaseImpl(routeRepositoryImpl(), actionsRouteRepositoryImpl()),
                actionsRouteRepositoryImpl(),
            )
            return ChangeDeliveryStatusUseCaseImpl(
                deliveryRepositoryImpl(),
                onlineChangeDeliveryStatusUseCase,
                OfflineChangeDeliveryStatusUseCaseImpl(onlineChangeDeliveryStatusUseCase, deliveryRepositoryImpl(), actionsRouteRepositoryImpl(),
                    SyncRouteWorkerLauncherImpl(context())),
                GetCourierLocationOnChangeDeliveryStatusUseCaseImpl(
                    CourierLocationLocalRepositoryImpl(LocationStorage(context().locationStore), provideJsonProvider.get()),
                ),
            )
        }

        fun biometryRepository(): BiometryRepository = BiometryRepository(
            BiometryStorage(context().biometryStore),
            provideOrdersDatabaseProvider.get().biometryBleDao(),
            createService(BiometryApi::class.java),
            provideJsonProvider.get(),
        )

        fun biometryBleRepository(): BiometryBleRepository = BiometryBleRepository(provideOrdersDatabaseProvider.get().biometryBleDao())

        fun bDUILocalRepositoryImpl(): BDUILocalRepositoryImpl = bDUILocalRepositoryImplProvider.get()

        fun bDUIMapper(): BDUIMapper = BDUIMapper(provideJsonProvider.get(), BDUIContentSrcHandler(bDUILocalRepositoryImplProvider.get()))

        fun incentivesRepositoryImpl(): IncentivesRepositoryImpl {
            val json = provideJsonProvider.get()
            return IncentivesRepositoryImpl(
                provideIncentivesApiProvider.get(),
                provideIncentivesDatabaseProvider.get().incentivesDao(),
                { IncentiveResponseToEntityMapper(LabelMapper(MessageLevelMapper()), json) },
                { IncentiveEntityMapper(IncentiveStateMapper(), bDUIMapper(), json) },
                referencesCacheProvider.get(),
            )
        }

        fun incentivesRouteRepositoryImpl(): IncentivesRouteRepositoryImpl = IncentivesRouteRepositoryImpl(
            provideIncentivesApiProvider.get(),
            IncentiveResponseMapper(IncentiveStateMapper(), provideJsonProvider.get()),
            referencesCacheProvider.get(),
        )

        fun deviceInfo(): CourierSDKAnalytics.DeviceInfo = DeviceInfo(context())

        /** An analytics events interface is a proxy that hands each call to the trackers. */
        fun <T> analyticsEvents(events: Class<T>): T = events.cast(
            Proxy.newProxyInstance(events.classLoader, arrayOf(events), AnalyticsProxyInvocationHandler(provideAnalyticsTrackersProvider.get())),
        )

        fun <T> createService(service: Class<T>): T = provideRetrofitProvider.get().create(service)

        /** The worker factories of WorkManager, keyed by worker class name, for HiltWorkerFactory. */
        fun mapOfStringAndProviderOfWorkerAssistedFactoryOf(): Map<String, javax.inject.Provider<WorkerAssistedFactory<out ListenableWorker>>> =
            ImmutableMap.builder<String, javax.inject.Provider<WorkerAssistedFactory<out ListenableWorker>>>()
                .put(
                    "com.sysavik.delivery.courier.core.configuration.data.worker.UpdateConfigurationWorker",
                    workerFactory { appContext, workerParameters ->
                        UpdateConfigurationWorker(appContext, workerParameters, configurationInteractorImplProvider.get())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.core.configuration.data.worker.SetLauncherIconWokrer",
                    workerFactory { appContext, workerParameters ->
                        SetLauncherIconWokrer(appContext, workerParameters, LauncherIconControllerImpl(appContext), LifecycleManagerImpl(),
                            userConfigurationRepositoryImpl())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.orders.core.data.worker.SyncRouteWorker",
                    workerFactory { appContext, workerParameters ->
                        SyncRouteWorker(appContext, workerParameters, SyncRouteActionsUseCaseImpl(routeRepositoryImpl(), actionsRouteRepositoryImpl()))
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.communications.data.worker.SendTokenWorker",
                    workerFactory { appContext, workerParameters -> SendTokenWorker(appContext, workerParameters, communicationsRemoteRepositoryImpl()) },
                )
                .put(
                    "com.sysavik.delivery.courier.communications.data.worker.MarkInformerViewedWorker",
                    workerFactory { appContext, workerParameters ->
                        MarkInformerViewedWorker(appContext, workerParameters, communicationsRemoteRepositoryImpl())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.communications.data.worker.RemoveOldNotificationsWorker",
                    workerFactory { appContext, workerParameters ->
                        RemoveOldNotificationsWorker(appContext, workerParameters, communicationsInteractorProvider.get())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.communications.data.worker.UpdateCommunicationsWorker",
                    workerFactory { appContext, workerParameters ->
                        UpdateCommunicationsWorker(appContext, workerParameters, communicationsInteractorProvider.get())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.communications.data.worker.InitPushTokenWorker",
                    workerFactory { appContext, workerParameters ->
                        InitPushTokenWorker(appContext, workerParameters, provideConfigurationProvider.get(), communicationsInteractorProvider.get())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.communications.data.worker.ResetTokenWorker",
                    workerFactory { appContext, workerParameters -> ResetTokenWorker(appContext, workerParameters, provideConfigurationProvider.get()) },
                )
                .put(
                    "com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.SyncAnalyticsWorker",
                    workerFactory { appContext, workerParameters ->
                        SyncAnalyticsWorker(appContext, workerParameters, courierAnalyticsTrackerProvider.get(), analyticsLocalRepositoryImpl(),
                            analyticsRemoteRepositoryImpl())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.SendSingleAnalyticEventWorker",
                    workerFactory { appContext, workerParameters ->
                        SendSingleAnalyticEventWorker(appContext, workerParameters, analyticsRemoteRepositoryImpl())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.communications.presentation.worker.RemoveNotificationWorker",
                    workerFactory { appContext, workerParameters ->
                        RemoveNotificationWorker(bindNotificationsControllerProvider.get(), markNotificationViewedUseCaseImpl(), appContext, workerParameters)
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.incentives.data.work.MarkIncentivesAsViewedWorker",
                    workerFactory { appContext, workerParameters ->
                        MarkIncentivesAsViewedWorker(appContext, workerParameters, MarkIncentivesAsViewUseCaseImpl(incentivesRepositoryImpl()))
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.orders.newRoute.data.wokrer.MarkNotificationViewedWorker",
                    workerFactory { appContext, workerParameters ->
                        MarkNotificationViewedWorker(appContext, workerParameters, markNotificationViewedUseCaseImpl())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.sdk.bdui.ui.work.BDUIOnViewActionWorker",
                    workerFactory { appContext, workerParameters ->
                        BDUIOnViewActionWorker(appContext, workerParameters, bindBDUIRemoteRepositoryProvider.get(), provideJsonProvider.get())
                    },
                )
                .put(
                    "com.sysavik.delivery.courier.update.data.worker.CheckVersionWorker",
                    workerFactory { appContext, workerParameters ->
                        CheckVersionWorker(appContext, workerParameters, CheckVersionInteractor(UpdateRemoteRepositoryImpl(provideUpdateApiProvider.get()),
                            UpdateLocalRepositoryImpl(provideUpdateStorageProvider.get()), isActiveWorkUseCaseImpl()))
                    },
                )
                .build()

        private fun workerFactory(create: (Context, WorkerParameters) -> ListenableWorker): javax.inject.Provider<WorkerAssistedFactory<out ListenableWorker>> =
            javax.inject.Provider { WorkerAssistedFactory { appContext, workerParameters -> create(appContext, workerParameters) } }

        fun hiltWorkerFactory(): HiltWorkerFactory =
            WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf())

        override fun injectSysavikCourierApplication(sysavikCourierApplication: SysavikCourierApplication) {
            sysavikCourierApplication.workerFactory = hiltWorkerFactory()
            sysavikCourierApplication.analyticsTrackers = provideAnalyticsTrackersProvider.get()
            sysavikCourierApplication.networkStateTracker = networkStateTrackerProvider.get()
        }

        override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ActivityRetainedCBuilder(singletonCImpl)

        override fun serviceComponentBuilder(): ServiceComponentBuilder = ServiceCBuilder(singletonCImpl)

        // Creates the scoped binding selected by id; DoubleCheck keeps the first result.
        class SwitchingProvider<T>(
            val singletonCImpl: SingletonCImpl,
            val id: Int,
        ) : Provider<T> {
            override fun get(): T {
                val context = singletonCImpl.context()
                return when (id) {
                    0 -> ReferencesCache() as T
                    1 -> NavigationArgumentsStore() as T
                    2 -> BuildConfiguration(MobileService.GMS) as T
                    3 -> CommonModule_ProvideJsonFactory.provideJson() as T
                    4 -> {
                        val buildConfiguration = singletonCImpl.provideConfigurationProvider.get()
                        val json = singletonCImpl.provideJsonProvider.get()
                        val authorization = singletonCImpl.authorizationImpl()
                        val client = CourierOkHttpClientFactory(buildConfiguration).create(
                            listOf(
                                UserAgentInterceptor(buildConfiguration),
                                DeviceIdInterceptor(DeviceIdProviderImpl(UserStorage(context.userDataStore)) { DeviceIdGenerator(context) }),
                                AuthInterceptor(authorization),
                                RefreshInterceptor(authorization, buildConfiguration, json),
                                NetworkQualityInterceptor(singletonCImpl.requestsStateManagerProvider.get()),
                                HttpLoggerInterceptor(),
                            ),
                        )
                        Retrofit.Builder()
                            .baseUrl(Hosts.courierUrl + "/")
                            .client(client)
                            .addCallAdapterFactory(CallAdapterFactory(CallAdapterFactory.MainThreadExecutor(), json))
                            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                            .build() as T
                    }
                    5 -> {
                        val buildConfiguration = singletonCImpl.provideConfigurationProvider.get()
                        val json = singletonCImpl.provideJsonProvider.get()
                        Retrofit.Builder()
                            .baseUrl(Hosts.authUrl)
                            .client(CourierOkHttpClientFactory(buildConfiguration).create(listOf(KeycloakHeaderInterceptor(), HttpLoggerInterceptor())))
                            .addCallAdapterFactory(CallAdapterFactory(CallAdapterFactory.MainThreadExecutor(), json))
                            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                            .build() as T
                    }
                    6 -> ImageLoader.Builder(context).build() as T
                    7 -> Room.databaseBuilder(context, OrdersDatabase::class.java, "sysavikCourier_orders.db").build() as T
                    8 -> ImmutableMap.of<TrackerType, CourierSDKAnalytics.Tracker>(
                        TrackerType.APPMETRICA, AppMetricaTracker(context, singletonCImpl.provideConfigurationProvider.get()),
                        TrackerType.COURIER, singletonCImpl.courierAnalyticsTrackerProvider.get(),
                    ) as T
                    9 -> {
                        val networkStateManager = NetworkStateManager(context.getSystemService(ConnectivityManager::class.java)!!)
                        NetworkStateTracker(
                            singletonCImpl.analyticsEvents(NetworkAnalyticsEvents::class.java),
                            networkStateManager,
                            singletonCImpl.requestsStateManagerProvider.get(),
                        ) as T
                    }
                    10 -> AuthorizationInteractorImpl(
                        singletonCImpl.authorizationRemoteRepositoryImpl(),
                        singletonCImpl.authorizationLocalRepositoryImpl(),
                        singletonCImpl.provideConfigurationProvider.get(),
                    ) as T
                    11 -> LogoutUseCaseImpl(
                        singletonCImpl.authorizationRemoteRepositoryImpl(),
                        ImmutableSet.of<Clearable>(
                            singletonCImpl.authorizationLocalRepositoryImpl(),
                            singletonCImpl.userRepositoryImpl(),
                            singletonCImpl.routeRepositoryImpl(),
                            singletonCImpl.actionsRouteRepositoryImpl(),
                            singletonCImpl.waypointsLocalRepositoryImpl(),
                            singletonCImpl.modalNotificationsLocalRepositoryImplProvider.get(),
                            singletonCImpl.informersLocalRepositoryImplProvider.get(),
                            singletonCImpl.incentivesRepositoryImpl(),
                        ),
                    ) as T
                    12 -> ConfigurationInteractorImpl(
                        singletonCImpl.userConfigurationRepositoryImpl(),
                        singletonCImpl.userRepositoryImpl(),
                        BillingAvailablePeriodRemoteRepositoryImpl(singletonCImpl.provideBillingApiProvider.get()) { AvailablePeriodMapper() },
                        singletonCImpl.isActiveWorkUseCaseImpl(),
                        UpdateConfigurationWorkerLauncherImpl(context),
                        SetLauncherIconWorkerLauncherImpl(context),
                        ClearUserCommunicationsUseCaseImpl(singletonCImpl.informersLocalRepositoryImplProvider.get()),
                        AppMetricaUserProfile(singletonCImpl.deviceInfo()),
                    ) as T
                    13 -> UpdateStorage(context.updateDataStore) as T
                    14 -> singletonCImpl.createService(UpdateApi::class.java) as T
                    15 -> ModalNotificationsLocalRepositoryImpl(
                        ModalNotificationsStorage(context.modalNotificationsDataStore),
                        ModalNotificationFactory(),
                        ModalNotificationMapper(),
                        singletonCImpl.provideJsonProvider.get(),
                    ) as T
                    16 -> ShiftRepositoryImpl(
                        singletonCImpl.provideScheduleApiProvider.get(),
                        { ShiftMapper(ShopMapper()) },
                        { AvailableShiftProlongationResponseMapper(SuggestedSlotMapper(), singletonCImpl.noticeListMapper()) },
                        singletonCImpl.referencesCacheProvider.get(),
                    ) as T
                    17 -> singletonCImpl.createService(RouteApi::class.java) as T
                    18 -> singletonCImpl.createService(ScheduleApi::class.java) as T
                    19 -> singletonCImpl.createService(BillingApi::class.java) as T
                    20 -> {
                        val json = singletonCImpl.provideJsonProvider.get()
                        val waypointsLocalRepository = singletonCImpl.waypointsLocalRepositoryImpl()
                        RouteRepositoryImpl(
                            singletonCImpl.provideRouteApiProvider.get(),
                            RouteStorage(context.routeStore),
                            RouteResponseMapper(TimerResponseMapper(), ActionOnEntityMapper(), singletonCImpl.noticeListMapper()),
                            singletonCImpl.actionsRouteRepositoryImpl(),
                            waypointsLocalRepository,
                            waypointsLocalRepository,
                            RequestSynchronizer(),
                            OrdersCacheHolder(singletonCImpl.referencesCacheProvider.get()),
                            json,
                        ) as T
                    }
                    21 -> ActiveShiftRepositoryImpl(
                        singletonCImpl.provideScheduleApiProvider.get(),
                        { OnShiftMapper() },
                        { ActiveShiftMapper() },
                        ShiftStorage(context.shiftStore),
                        RequestSynchronizer(),
                        singletonCImpl.provideJsonProvider.get(),
                        singletonCImpl.referencesCacheProvider.get(),
                    ) as T
                    22 -> UserRepositoryImpl(
                        UserStorage(context.userDataStore),
                        singletonCImpl.referencesCacheProvider.get(),
                        singletonCImpl.provideJsonProvider.get(),
                    ) as T
                    23 -> UserConfigurationRepositoryImpl(
                        singletonCImpl.provideUserConfigurationApiProvider.get(),
                        ConfigurationStorage(context.configDataStore),
                        UserConfigurationResponseMapper(
                            UserConfigurationResponseToUserMapper(),
                            UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper),
                        ),
                        singletonCImpl.provideJsonProvider.get(),
                        UserConfigurationCacheHolder(singletonCImpl.referencesCacheProvider.get()),
                    ) as T
                    24 -> AppSettingsRepositoryImpl(
                        AppSettingsStorage(context.appSettingsDataStore),
                        singletonCImpl.referencesCacheProvider.get(),
                    ) as T
                    25 -> NoticeLocalRepositoryImpl() as T
                    26 -> InformersLocalRepositoryImpl(
                        InformersStorage(context.informersDataStore),
                        singletonCImpl.provideJsonProvider.get(),
                    ) as T
                    27 -> singletonCImpl.createService(UserConfigurationApi::class.java) as T
                    28 -> singletonCImpl.provideKeycloakRetrofitProvider.get().create(AuthorizationKeycloakApi::class.java) as T
                    29 -> RequestsStateManager() as T
                    30 -> RefreshTokensManagerImpl(
                        AccessTokenInteractorImpl(singletonCImpl.authorizationRemoteRepositoryImpl(), singletonCImpl.authorizationLocalRepositoryImpl()),
                    ) as T
                    31 -> Room.databaseBuilder(context, CommunicationsCacheDatabase::class.java, "sysavikCourier_communications.db").build() as T
                    32 -> CommunicationsInteractor(
                        singletonCImpl.communicationsRemoteRepositoryImpl(),
                        singletonCImpl.modalNotificationsLocalRepositoryImplProvider.get(),
                        PushNotificationsLocalRepositoryImpl(singletonCImpl.provideCommunicationsCacheDatabaseProvider.get().pushNotificationsDao()),
                        singletonCImpl.informersLocalRepositoryImplProvider.get(),
                    ) as T
                    33 -> NotificationSettingsStorage(context.notificationSettingsDataStore) as T
                    34 -> ChatSupportRepositoryImpl() as T
                    35 -> OrdersScreenStateRepositoryImpl() as T
                    36 -> BillingRepositoryImpl(
                        singletonCImpl.provideBillingApiProvider.get(),
                        singletonCImpl.userConfigurationRepositoryImpl(),
                        { BillingForPeriodMapper() },
                        { BillingRouteDetailsMapper(RouteTransactionMapper(), WaypointTypeMapper(), WaypointFormatMapper()) },
                        singletonCImpl.referencesCacheProvider.get(),
                    ) as T
                    37 -> singletonCImpl.createService(IncentivesApi::class.java) as T
                    38 -> singletonCImpl.createService(RatingApi::class.java) as T
                    39 -> singletonCImpl.createService(DiagnosticApi::class.java) as T
                    40 -> ScheduleRepositoryImpl(
                        singletonCImpl.provideScheduleApiProvider.get(),
                        { SlotMapper(StartPointMapper(ArrayResponseToCoordinatesMapper), CourierAreaMapper(), ActionOnEntityMapper(), NoticeMapper(MessageLevelMapper())) },
                        singletonCImpl.referencesCacheProvider.get(),
                    ) as T
                    41 -> {
                        val cache = singletonCImpl.referencesCacheProvider.get()
                        AreasLocalRepositoryImpl(cache, AreasCacheHolder(cache), singletonCImpl.userConfigurationRepositoryImpl()) as T
                    }
                    42 -> AreasRemoteRepositoryImpl(singletonCImpl.createService(AreasApi::class.java)) {
                        AreaMapper(StartPointMapper(ArrayResponseToCoordinatesMapper), ArrayResponseToCoordinatesMapper, LabelMapper(MessageLevelMapper()))
                    } as T
                    43 -> MarketSlotsRemoteRepositoryImpl(
                        singletonCImpl.createService(MarketSlotsApi::class.java),
                        { AreaMarketAvailabilityMapper() },
                        { MarketSlotsOnAreaMapper(singletonCImpl.noticeListMapper()) },
                    ) as T
                    44 -> PlanningSlotsRemoteRepositoryImpl(
                        singletonCImpl.createService(PlanningApi::class.java),
                        { SuggestedSlotListMapper(SuggestedSlotMapper(), singletonCImpl.noticeListMapper()) },
                        { AreaPlanningAvailabilityMapper() },
                    ) as T
                    45 -> SlotLocalRepositoryImpl(SlotCacheHolder(singletonCImpl.referencesCacheProvider.get())) as T
                    46 -> SlotSubscriptionsInteractor(
                        SubscriptionsRemoteRepositoryImpl(
                            singletonCImpl.createService(SubscriptionsApi::class.java),
                            { SubscriptionResponseMapper(SlotSubscriptionResponseMapper()) },
                            { SubscriptionRequestMapper(SlotSubscriptionRequestMapper()) },
                        ),
                        singletonCImpl.slotDurationInteractor(),
                    ) as T
                    47 -> SlotInteractor(
                        singletonCImpl.bindAreasRepositoryProvider.get(),
                        singletonCImpl.bindSlotRepositoryProvider.get(),
                        singletonCImpl.bindPlanningSlotsRemoteRepositoryProvider.get(),
                        singletonCImpl.bindMarketSlotsRemoteRepositoryProvider.get(),
                        singletonCImpl.userRepositoryImpl(),
                    ) as T
                    48 -> Room.databaseBuilder(context, AnalyticsDatabase::class.java, "sysavikCourier_analytics.db").build() as T
                    49 -> CourierAnalyticsTracker(com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.model.Configuration(context), singletonCImpl.analyticsLocalRepositoryImpl(), singletonCImpl.deviceInfo()) as T
                    50 -> singletonCImpl.analyticsEvents(NotificationsAnalyticsEvents::class.java) as T
                    51 -> Room.databaseBuilder(context, ScheduleDatabase::class.java, "sysavikCourier_schedule.db").build() as T
                    52 -> {
                        val json = singletonCImpl.provideJsonProvider.get()
                        PhotoControlRepositoryImpl(
                            singletonCImpl.createService(PhotoControlApi::class.java),
                            singletonCImpl.provideScheduleDatabaseProvider.get().photoControlStatusDao(),
                            PhotoControlStorage(context.photoControlStore),
                            {
                                ImageCompressor(
                                    ImageCompressConfigurationRepositoryImpl(ConfigurationStorage(context.configDataStore), json),
                                    singletonCImpl.analyticsEvents(ImageCompressorAnalyticsEvents::class.java),
                                )
                            },
                            PhotoControlResponseMapper(PhotoControlItemResponseMapper(), ActionOnEntityMapper()),
                            PhotoControlEntityMapper(json),
                            json,
                            singletonCImpl.analyticsEvents(PhotoControlAnalyticsEvents::class.java),
                        ) as T
                    }
                    53 -> {
                        val photoControlRepository = singletonCImpl.bindPhotoControlRepositoryRepositoryProvider.get()
                        ShiftInteractor(
                            singletonCImpl.bindShiftRepositoryProvider.get(),
                            singletonCImpl.activeShiftRepositoryImpl(),
                            photoControlRepository,
                            PhotoControlInteractor(photoControlRepository),
                        ) as T
                    }
                    // The alarm players are left unprepared: SoundNotificationImpl prepares one before it plays.
                    // They loop, so an alarm sounds until its timer or the courier stops it.
                    54 -> {
                        fun player(resId: Int) = MediaPlayer().apply {
                            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
                            isLooping = true
                            setDataSource(context, Uri.parse("android.resource://" + context.packageName + "/" + resId))
                        }
                        SoundNotificationImpl(
                            context.getSystemService(AudioManager::class.java)!!,
                            context.getSystemService(Vibrator::class.java)!!,
                            CourierMediaPlayers(player(R.raw.communications_orders_alarm), player(R.raw.communications_slots_alarm)),
                            NotificationSettingsRepositoryImpl(singletonCImpl.notificationSettingsStorageProvider.get()),
                        ) as T
                    }
                    55 -> SystemNotificationCreator(context, PendingIntentProviderImpl(context, DeepLinkToUriMapper)) as T
                    56 -> NotificationsHandlerImpl(
                        singletonCImpl.communicationsInteractorProvider.get(),
                        singletonCImpl.chatSupportRepositoryImplProvider.get(),
                        singletonCImpl.ordersScreenStateRepositoryImplProvider.get(),
                        UpdateCommunicationsWorkerLauncherImpl(context),
                        singletonCImpl.bindNotificationsControllerProvider.get(),
                        PushMessageReceiveNotifierImpl(context),
                        IsAuthorizedUseCaseImpl(singletonCImpl.authorizationLocalRepositoryImpl()),
                        singletonCImpl.soundNotificationImplProvider.get(),
                        LifecycleManagerImpl(),
                    ) as T
                    57 -> InformersStoreHolder(
                        singletonCImpl.informersLocalRepositoryImplProvider.get(),
                        MarkInformerViewedWorkerLauncherImpl(context),
                        InformerUiMapper(NoticeLevelUiMapper()),
                    ) as T
                    58 -> Room.databaseBuilder(context, LocationCacheDatabase::class.java, "sysavikCourier_location.db").build() as T
                    59 -> OperationsTimerManager() as T
                    60 -> singletonCImpl.analyticsEvents(OrdersAnalyticsEvents::class.java) as T
                    61 -> singletonCImpl.createService(WhereToWaitApi::class.java) as T
                    62 -> context.getSystemService(BluetoothManager::class.java) as T
                    63 -> singletonCImpl.createService(YearResultsApi::class.java) as T
                    64 -> Room.databaseBuilder(context, IncentivesDatabase::class.java, "sysavikCourier_incentives.db").build() as T
                    65 -> BDUILocalRepositoryImpl(singletonCImpl.referencesCacheProvider.get()) as T
                    66 -> BleDevicesRepositoryImpl() as T
                    // The GATT-server controller; the devices repository is the one singleton its use case shares.
                    67 -> {
                        val bleDevicesRepository = singletonCImpl.bleDevicesRepositoryImplProvider.get()
                        val biometryBleRepository = singletonCImpl.biometryBleRepository()
                        BleServerController(
                            context,
                            singletonCImpl.providerBluetoothManagerProvider.get(),
                            GetVerificationCodeUseCaseImpl(
                                bleDevicesRepository,
                                biometryBleRepository,
                                OnSendBiometrySessionId(singletonCImpl.biometryRepository(), singletonCImpl.biometryRepository()),
                                RssiCheckSettingsRepositoryImpl(ConfigurationStorage(context.configDataStore), BleServerSettingsToRssiSettings(),
                                    singletonCImpl.provideJsonProvider.get()),
                            ),
                            biometryBleRepository,
                            bleDevicesRepository,
                            EmaDistanceEstimator(),
                        ) as T
                    }
                    69 -> ChatConfigProvider(
                        ChatSdkConfig(
                            baseUrl = Hosts.apiUrl,
                            additionalData = ChatSdkConfig.AdditionalData(),
                            chatUiParams = ChatSdkConfig.ChatUiParams(),
                        ),
                    ) as T
                    // The courier chat: its message gateway (ChatApi, ChatMediaApi) and its SSE stream.
                    70 -> {
                        val json = singletonCImpl.provideJsonProvider.get()
                        val client = singletonCImpl.provideChatOkHttpClientProvider.get()
                        val retrofit = singletonCImpl.provideChatRetrofitProvider.get()
                        val config = singletonCImpl.getChatConfigProvider.get()
                        val sseConfig = SseConfig()
                        val publisher = SseEventPublisher()
                        val protocol = CentrifugeProtocolHandler(client, sseConfig, json)
                        val parsers = linkedSetOf(
                            PushEventParser(json, SseMessageDtoMapper), DisconnectParser(json), ConnectParser(json),
                            SubscribeParser(json), ErrorParser(json), PongParser(),
                        )
                        val sse = SseRepositoryImpl(
                            SseConnectionManager(
                                // The stream's client goes without the HTTP logger: it reads a response's whole
                                // body, which an event stream ends only when it closes.
                                sseConfig, EventSourceFactory(client.newBuilder().apply { interceptors().removeAll { it is HttpLoggerInterceptor } }.build(), sseConfig, json),
                                SseEventProcessor(protocol, publisher, SseCommandHandler(parsers)), publisher,
                            ),
                            protocol, publisher,
                        )
                        val messages = MessagesStorage()
                        val users = ChatUserStorage()
                        val dtoMapper = MessageDtoMapper(config, SuggestDtoMapper(json), BlockReplyDtoParser(json))
                        ChatRepositoryImpl(
                            messages, users,
                            PendingMessagesStorage(context.pendingMessages, json, config),
                            DraftMessageStorage(context.draftMessages, json, config),
                            dtoMapper,
                            ChatRemoteDataSource(retrofit.create(ChatApi::class.java), MessageRequestMapper(config, AdditionalMessageDataBuilder()), config, dtoMapper),
                            config,
                            AttachmentRepositoryImpl(
                                FileHelper(context, com.sysavik.delivery.courier.chat.attachment.data.files.ImageCompressor(context, FileTransformerImpl(TransformationFactory(OkioSourceFactory(context))))),
                                FileUploader(context, retrofit.create(ChatMediaApi::class.java)),
                                FileToAttachmentMapper(),
                            ),
                            sse,
                            ChatEventHandler(SseMessageMapper(config, users, SuggestDtoMapper(json)), messages),
                            SuggestDataBuilder(json), MessageFactory(), sseConfig,
                        ) as T
                    }
                    71 -> {
                        val buildConfiguration = singletonCImpl.provideConfigurationProvider.get()
                        CourierOkHttpClientFactory(buildConfiguration).create(
                            listOf(UserAgentInterceptor(buildConfiguration), AuthInterceptor(singletonCImpl.authorizationImpl()), HttpLoggerInterceptor()),
                        ) as T
                    }
                    72 -> {
                        val json = singletonCImpl.provideJsonProvider.get()
                        Retrofit.Builder()
                            .baseUrl(Hosts.apiUrl + "/")
                            .client(singletonCImpl.provideChatOkHttpClientProvider.get())
                            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
                            .build() as T
                    }
                    73 -> singletonCImpl.analyticsEvents(ScheduleAnalyticsEvents::class.java) as T
                    74 -> singletonCImpl.analyticsEvents(OrderDetailsAnalyticsEvents::class.java) as T
                    75 -> singletonCImpl.analyticsEvents(BDUIAnalyticsEvents::class.java) as T
                    76 -> BDUIRemoteRepositoryImpl(singletonCImpl.createService(BDUIApi::class.java)) { singletonCImpl.bDUIMapper() } as T
                    77 -> DeliveryVoiceSupportRepositoryImpl(singletonCImpl.createService(SupportApi::class.java), SupportStorage(context.supportDataStore)) as T
                    78 -> singletonCImpl.analyticsEvents(NewRouteAnalyticsEvents::class.java) as T
                    79 -> NotificationLongPollingDelegateImpl(singletonCImpl.communicationsRemoteRepositoryImpl(),
                        singletonCImpl.notificationsHandlerImplProvider.get(), singletonCImpl.provideAnalyticsProvider3.get()) as T
                    80 -> {
                        val locationLocalRepository = singletonCImpl.locationLocalRepositoryImpl()
                        LocationTracker(
                            context,
                            ImmutableSet.of<LocationClient>(GPSLocationClient(), NetworkLocationClient(), FusedLocationClient(), YandexLocationClient()),
                            SendLocationUseCaseImpl(IsTimeoutLocationSendingErrorUseCaseImpl(locationLocalRepository),
                                LocationRemoteRepositoryImpl(singletonCImpl.createService(LocationApi::class.java)) { LocationRequestMapper() },
                                locationLocalRepository, singletonCImpl.analyticsEvents(LocationAnalyticsEvents::class.java)),
                            CoordinatesInteractor(),
                        ) as T
                    }
                    68 -> TBankBleController(
                        context,
                        singletonCImpl.providerBluetoothManagerProvider.get(),
                        BleAdvertiser(context),
                        singletonCImpl.biometryBleRepository(),
                    ) as T
                    else -> throw AssertionError(id)
                }
            }
        }
    }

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
      this.ordersStateReducerProvider = DoubleCheck.provider<OrdersStateReducer>(SwitchingProvider<OrdersStateReducer>(singletonCImpl, activityRetainedCImpl, this, 40) as Provider<OrdersStateReducer>)
      // Same caching as the reducer. One WtwAddressStateHolder, and with it one
      // WhereToWaitRepositoryImpl and one WhereToWaitCacheHolder, exists per ViewModelCImpl.
      this.wtwAddressStateHolderProvider = DoubleCheck.provider<WtwAddressStateHolder>(SwitchingProvider<WtwAddressStateHolder>(singletonCImpl, activityRetainedCImpl, this, 41) as Provider<WtwAddressStateHolder>)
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
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize<String, Any>(28)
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
    override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> = LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize<String, Any>(44)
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
        .build()) as Map<Class<*>, javax.inject.Provider<ViewModel>>

    /**
     * Each call builds a new set of five screen registrations, and two of them capture the
     * navigation arguments store resolved at call time. ImmutableSet.of keeps insertion order and
     * drops an element equal to an earlier one. The cast to Set of functions is unchecked. Callers
     * in branches 32, 45 and 89 cast the result again to ImmutableSet, which holds because
     * ImmutableSet.of returns one.
     */
    fun singleScreenSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit(): Set<(EntryProviderScope<NavKey>) -> Unit> =
        ImmutableSet.of<Any>(com.sysavik.delivery.courier.communications.ui.navigation.ScreenModuleLambda0(),
        com.sysavik.delivery.courier.location.ui.navigation.ScreenModule.provideEntryProviderInstaller(activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()),
        com.sysavik.delivery.courier.orders.ui.newRoute.navigation.ScreenModuleDispatcher(0,
        activityRetainedCImpl.singletonCImpl.navigationArgumentsStoreProvider.get()),
        com.sysavik.delivery.courier.presentation.features.incentives.route.navigation.ScreenModuleEntryProviderInstaller(),
        com.sysavik.delivery.courier.splash.ui.ScreenEntryProviderInstaller()
        ) as Set<(EntryProviderScope<NavKey>) -> Unit>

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
                ChatUiMapper(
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
                DiagnosticBlockUiMapper, activityRetainedCImpl.diagnosticNavigatorProvider.get(),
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
            val bduiScreens = com.sysavik.delivery.courier.bdui.ui.navigation.TabEntryInstaller()
            val argumentsStore = singletonCImpl.navigationArgumentsStoreProvider.get()
            val billingNavigator = activityRetainedCImpl.billingNavigatorProvider.get()
            val userConfigurationRepository = singletonCImpl.userConfigurationRepositoryImpl()
            val billingScreens = com.sysavik.delivery.courier.billing.ui.main.navigation.BillingEntryProvider(argumentsStore, userConfigurationRepository,
                billingNavigator)
            val diagnosticScreens = com.sysavik.delivery.courier.diagnostic.ui.navigation.ScreenModule.provideEntryProviderInstaller(activityRetainedCImpl.diagnosticNavigatorProvider.get())
            val ratingScreens = com.sysavik.delivery.courier.rating.ui.navigation.ScreenModuleLambda(1)
            val mainRouteNavigator = activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
            // The tab screen set holds twelve registrations, and iteration follows this insertion
            // order. The rating screen module appears twice, built with arguments 1 and 0, as two
            // separate instances. The billing registration captures the arguments store, user
            // configuration repository and billing navigator resolved just above.
            val tabScreens = ImmutableSet.of<(EntryProviderScope<NavKey>) -> Unit>(bduiScreens, billingScreens,
                diagnosticScreens, ratingScreens,
                { scope -> com.sysavik.delivery.courier.lock.ui.navigation.ScreenModuleExternalSyntheticLambda0(0, mainRouteNavigator)(scope) },
                com.sysavik.delivery.courier.orders.main.ui.navigation.provideEntryProviderInstaller(),
                { scope -> com.sysavik.delivery.courier.presentation.features.incentives.main.navigation.ScreenModule.provideEntryProviderInstaller()(scope as EntryProviderScope<Any>) },
                com.sysavik.delivery.courier.profile.ui.navigation.ScreenModule.provideEntryProviderInstaller(),
                com.sysavik.delivery.courier.rating.ui.navigation.ScreenModuleLambda(0),
                com.sysavik.delivery.courier.schedule.ui.main.navigation.ScheduleEntryProviderInstaller(),
                com.sysavik.delivery.courier.settings.ui.main.navigation.ScreenModuleExternalSyntheticLambda1(),
                com.sysavik.delivery.courier.settings.ui.notifications.navigation.ScreenModule.provideEntryProviderInstaller()
            )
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
            val authorizationViewModel = TemporaryBlockUiMapper as T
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
                javax.inject.Provider<LogoutUseCase> { singletonCImpl.logoutUseCaseImplProvider.get() },
                javax.inject.Provider<ConfigurationInteractor> { singletonCImpl.configurationInteractorImplProvider.get() },
                singletonCImpl.locationServiceLifecycleManagerImpl(),
                singletonCImpl.bindNotificationsControllerProvider.get(),
                singletonCImpl.soundNotificationImplProvider.get(), DeepLinkHandler(DeepLinkMapper,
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
                com.sysavik.delivery.courier.bdui.ui.navigation.MainEntryInstaller(),
                com.sysavik.delivery.courier.education.ui.navigation.ScreenModule.provideEntryProviderInstaller(),
                com.sysavik.delivery.courier.diagnostic.ui.navigation.ScreenModule.provideMainEntryProviderInstaller(),
                com.sysavik.delivery.courier.home.ui.navigation.ScreenModule.provideEntryProviderInstaller(),
                com.sysavik.delivery.courier.support.ui.navigation.ScreenModule.provideEntryProviderInstaller(),
                com.sysavik.delivery.courier.orders.details.ui.navigation.BottomSheetEntryInstaller(activityRetainedCImpl.orderDetailsNavigatorProvider.get()),
                { scope -> com.sysavik.delivery.courier.bdui.ui.BDUIBaseViewModelLambda1(1, activityRetainedCImpl.viewModelKeyStoreProvider.get())(scope) },
                com.sysavik.delivery.courier.billing.ui.period.navigation.ScreenModule.provideMainEntryProviderInstaller(),
                { scope -> com.sysavik.delivery.courier.schedule.ui.photoControl.main.navigation.ScreenModule.provideEntryProviderInstaller()(scope as EntryProviderScope<Any>) },
                com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningMainEntryInstaller(activityRetainedCImpl.viewModelKeyStoreProvider.get()),
                com.sysavik.delivery.courier.schedule.ui.slotAction.navigation.EntryProviderInstaller(),
                com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionEntryProviderInstaller(activityRetainedCImpl.viewModelKeyStoreProvider.get()),
                { scope -> com.sysavik.delivery.courier.schedule.ui.takeShift.navigation.ScreenModule.provideEntryProviderInstaller()(scope as EntryProviderScope<Any>) },
                /* out of the build until its classes compile: `VectorConvertersKt$$ExternalSyntheticLambda16`(1), */
                com.sysavik.delivery.courier.supportV2.ui.navigation.ScreenModule.provideEntryProviderInstaller(activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()),
                com.sysavik.delivery.courier.yearResults.ui.navigation.ScreenModule.provideEntryProviderInstaller()),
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
                TimerUiMapper), singletonCImpl.operationsTimerManagerProvider.get(),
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
            // A new Config is built for each SupportChatViewModel from the chat endpoints and the
            // showcase of the hosts setting (sdk.network.Hosts).
            val authorizationViewModel = SupportChatViewModel(activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get(),
                singletonCImpl.userRepositoryImpl(),
                Config(Hosts.chatUrl, Hosts.chatShowcase, Hosts.chatSocketUrl))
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
                singletonCImpl.bindShiftRepositoryProvider.get(), ShiftUiMapper,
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
              public override fun create(period: DatePeriod?): BillingViewModel =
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
                  DiagnosticBlockUiMapper, activityRetainedCImpl.diagnosticNavigatorProvider.get())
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
                  OperationDetailsUiMapper(viewModelCImpl.actionMapperProvider.get(), TimerUiMapper,
                  ViewModelCImpl.noticeUiMapper(), LabelUiMapper(), RoutePointFormatUiMapper()),
                  singletonCImpl.operationsTimerManagerProvider.get(), javax.inject.Provider<com.sysavik.delivery.courier.orders.details.domain.repository.DeliveryVoiceSupportRepository> { singletonCImpl.deliveryVoiceSupportRepositoryImplProvider.get() },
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
              public override fun create(screenKey: String?): RatingViewModel =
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
              public override fun create(registerUri: String?): SplashViewModel =
                  SplashViewModel(registerUri, IsAuthorizedUseCaseImpl(singletonCImpl.authorizationLocalRepositoryImpl()),
                  singletonCImpl.authorizationInteractorImplProvider.get(),
                  singletonCImpl.logoutUseCaseImplProvider.get() as LogoutUseCase,
                  UpdateRequiredRepositoryImpl(TryFetchNeedUpdateTypeUseCaseImpl(UpdateLocalRepositoryImpl(singletonCImpl.provideUpdateStorageProvider.get()),
                  UpdateRecommendedRepositoryImpl(singletonCImpl.modalNotificationsLocalRepositoryImplProvider.get()),
                  CheckVersionWorkerLauncherImpl(singletonCImpl.provideContextProvider.get()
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
