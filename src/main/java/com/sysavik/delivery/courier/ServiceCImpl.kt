/*
 * Injects dependencies into the app's Android services: the FCM and HMS push receivers, the
 * location service and the photo upload service. Nearly every value comes from the singleton
 * component, while a few light objects are constructed inline on each injection. The two message
 * mappers are handed over as providers rather than instances. The nested SwitchingProvider picks
 * by its id which mapper type a get() call builds. Each inject method must run before its service
 * touches the fields it fills.
 */
package com.sysavik.delivery.courier

import com.sysavik.delivery.courier.communications.data.launcher.SendPushTokenWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.presentation.mapper.FcmMessageDataMapper
import com.sysavik.delivery.courier.communications.presentation.mapper.HmsMessageDataMapper
import com.sysavik.delivery.courier.communications.presentation.service.FcmMessaging
import com.sysavik.delivery.courier.communications.presentation.service.HmsMessaging
import com.sysavik.delivery.courier.core.communications.domain.NotificationDetailsFactory
import com.sysavik.delivery.courier.location.domain.internal.ResetLastSuccessUploadTimeUseCaseImpl
import com.sysavik.delivery.courier.location.presentation.GeofenceManager
import com.sysavik.delivery.courier.location.presentation.LocationService
import com.sysavik.delivery.courier.orders.core.data.repository.WaypointsCoordinatesRepositoryImpl
import com.sysavik.delivery.courier.schedule.presentation.UploadPhotoService
import dagger.internal.Provider

internal class ServiceCImpl(
    @JvmField val singletonCImpl: DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
) : SysavikCourierApplication_HiltComponents.ServiceC() {
  /**
   * Created once per ServiceCImpl, yet each get() still builds a new FcmMessageDataMapper because
   * SwitchingProvider caches nothing.
   */
  @JvmField
  val fcmMessageDataMapperProvider: SwitchingProvider<FcmMessageDataMapper> = SwitchingProvider(0)

  @JvmField
  val hmsMessageDataMapperProvider: SwitchingProvider<HmsMessageDataMapper> = SwitchingProvider(1)

  /**
   * Mirrors injectHmsMessaging field for field; only the mapper provider differs.
   */
  override fun injectFcmMessaging(fcmMessaging: FcmMessaging) {
    fcmMessaging.analytics = singletonCImpl.provideAnalyticsProvider3.get()
    fcmMessaging.notificationsHandler = singletonCImpl.notificationsHandlerImplProvider.get()
    // Both are resolved, but the results are not stored
    singletonCImpl.communicationsInteractorProvider.get()
    singletonCImpl.appSettingsRepositoryImpl()
    // Assigns the provider itself, so every get() on it yields a fresh mapper.
    fcmMessaging.mapper = fcmMessageDataMapperProvider
    // A new launcher is built per injection, wrapping the context taken from the singleton
    // component.
    fcmMessaging.sendPushTokenWorkerLauncher = SendPushTokenWorkerLauncherImpl(singletonCImpl.provideContextProvider.get())
  }

  override fun injectHmsMessaging(hmsMessaging: HmsMessaging) {
    hmsMessaging.analytics = singletonCImpl.provideAnalyticsProvider3.get()
    hmsMessaging.notificationsHandler = singletonCImpl.notificationsHandlerImplProvider.get()
    // Both are resolved, but the results are not stored
    singletonCImpl.communicationsInteractorProvider.get()
    singletonCImpl.appSettingsRepositoryImpl()
    hmsMessaging.mapper = hmsMessageDataMapperProvider
    hmsMessaging.sendPushTokenWorkerLauncher = SendPushTokenWorkerLauncherImpl(singletonCImpl.provideContextProvider.get())
  }

  override fun injectLocationService(locationService: LocationService) {
    locationService.needTrackGeoUseCase = singletonCImpl.needTrackGeoUseCaseImpl()
    locationService.notificationBuilder = singletonCImpl.bindServiceNotificationBuilderProvider.get()
    // locationLocalRepositoryImpl() is called here and again for GeofenceManager. Whether both
    // receive the same repository depends on that method.
    locationService.resetLastSuccessUploadTimeUseCase =
        ResetLastSuccessUploadTimeUseCaseImpl(singletonCImpl.locationLocalRepositoryImpl())
    locationService.geofenceManager = GeofenceManager(singletonCImpl.provideContextProvider.get(),
        WaypointsCoordinatesRepositoryImpl(singletonCImpl.waypointsLocalRepositoryImpl()), singletonCImpl.locationLocalRepositoryImpl())
    locationService.refreshTokensManager = singletonCImpl.bindRefreshTokensManagerProvider.get()
    locationService.notificationLongPollingDelegate = singletonCImpl.bindNotificationLongPollingDelegateProvider.get()
    locationService.locationTracker = singletonCImpl.locationTrackerProvider.get()
    // NotificationDetailsFactory takes no arguments: every service is handed the one object.
    locationService.notificationDetailsFactory = NotificationDetailsFactory
  }

  override fun injectUploadPhotoService(uploadPhotoService: UploadPhotoService) {
    uploadPhotoService.notificationBuilder = singletonCImpl.bindNotificationsControllerProvider.get()
    uploadPhotoService.photoControlRepository = singletonCImpl.bindPhotoControlRepositoryRepositoryProvider.get()
    uploadPhotoService.notificationDetailsFactory = NotificationDetailsFactory
  }

  // 0 creates the FCM mapper, 1 the HMS mapper
  class SwitchingProvider<T>(@JvmField val id: Int) : Provider<T> {
    /**
     * Builds a new instance on every call, and any id other than 0 or 1 throws AssertionError
     * carrying that id. The unchecked cast holds only because each field pairs its id with the
     * matching type parameter, as the two fields above do.
     */
    override fun get(): T {
      when (id) {
        0 -> return FcmMessageDataMapper() as T

        1 -> return HmsMessageDataMapper() as T

        else -> throw AssertionError(id)
      }
    }
  }
}
