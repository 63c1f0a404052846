/*
 * Reports which device requirements the app still lacks as a list of DeviceAppError values, where
 * an empty list means every checked requirement is met. The stored user is read first: a LEAD user
 * is checked only for notification access and its required channels, while any other user,
 * including a missing one, gets the full set of checks.
 */
package com.sysavik.delivery.courier.core.configuration.presentation

import android.Manifest.permission
import android.content.Context
import android.content.Context.LOCATION_SERVICE
import android.content.Context.POWER_SERVICE
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.PowerManager

import androidx.core.content.ContextCompat

import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DeviceAppError
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.permissions.domain.PermissionsHelper
import com.sysavik.delivery.courier.core.presentation.notifications.SystemNotificationsHelperApi
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.domain.models.UserType

/** Реализация API основных контрольных параметров устройства, необходимых для работы приложения. */
class DeviceControlManagerImpl(
	val context: Context,
	val systemNotificationsHelper: SystemNotificationsHelperApi,
	val userDataLocalRepository: UserRepositoryImpl,
) {

	/**
	 * Проверка соответствия текущего состояния устройства основным
	 * требованиям для полноценной работы приложения.
	 */
	suspend fun checkListOfAppControlPermit(): List<DeviceAppError> = withIOContext {
		// A null user falls through to the full check list, because the safe call makes the LEAD
		// comparison false.
		val currentUser = userDataLocalRepository.getUser()

		if (currentUser?.type == UserType.LEAD) {
			// For LEAD users the list holds at most NOTIFICATIONS, so location, GPS, battery and
			// camera are not checked.
			return@withIOContext buildList {

				if (
					ContextCompat.checkSelfPermission(context, permission.ACCESS_NOTIFICATION_POLICY)
					!= PackageManager.PERMISSION_GRANTED
					|| !systemNotificationsHelper.isRequiredChannelsEnabled(context)
				) add(DeviceAppError.NOTIFICATIONS)
			}
		}

		// Entries are added in a fixed order (LOCATION, GPS, NOTIFICATIONS, BATTERY_OPTIMISATION,
		// CAMERA), so callers get them in that order when several fail.
		return@withIOContext buildList {
			val appContext = context

			if (!PermissionsHelper.isGrantLocationPermissions(appContext)) add(DeviceAppError.LOCATION)

			// Only the GPS provider counts here, so network location being enabled does not stop
			// the GPS entry from being added.
			if ((appContext.getSystemService(LOCATION_SERVICE) as LocationManager).run {
					!isProviderEnabled(LocationManager.GPS_PROVIDER)
				}) add(DeviceAppError.GPS)

			if (
				!PermissionsHelper.isGrantPermission(
					context = appContext,
					permission = permission.ACCESS_NOTIFICATION_POLICY,
				) || !systemNotificationsHelper.isRequiredChannelsEnabled(appContext)
			) add(DeviceAppError.NOTIFICATIONS)

			val appPackageName = appContext.applicationContext.packageName

			// Adds BATTERY_OPTIMISATION while the system still applies battery optimisations to
			// this application's package.
			if (
				(appContext.applicationContext.getSystemService(POWER_SERVICE) as PowerManager)
					.run {
						!isIgnoringBatteryOptimizations(appPackageName)
					}
			) add(DeviceAppError.BATTERY_OPTIMISATION)

			if (
				!PermissionsHelper.isGrantPermission(
					context = appContext,
					permission = permission.CAMERA,
				)
			) add(DeviceAppError.CAMERA)
		}
	}
}
