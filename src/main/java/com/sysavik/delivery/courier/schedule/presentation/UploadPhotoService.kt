/*
 * Runs photo uploads as a foreground Android service that is started, not bound. Each valid start
 * intent launches a coroutine that calls PhotoControlRepository.uploadPhoto and is tracked in
 * uploadJobs. The first upload takes a wake lock, shows the foreground notification and starts a
 * 3-second poll. The service stops when the poll finds no running job, when a stop action arrives
 * with nothing in progress, or when an upload fails with Unauthorized. Broadcasts about whether
 * the upload screen is visible decide whether a failed upload also posts a system notification.
 */
package com.sysavik.delivery.courier.schedule.presentation

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.domain.NotificationDetailsFactory
import com.sysavik.delivery.courier.core.communications.domain.ServiceNotifications
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.unprocessableEntity.PhotoAlreadyUploadedException
import com.sysavik.delivery.courier.core.extensions.registerAppReceiver
import com.sysavik.delivery.courier.core.extensions.sendActionBroadcast
import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository
import com.sysavik.delivery.courier.sdk.logger.Logger
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlin.properties.Delegates
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@AndroidEntryPoint
class UploadPhotoService : Hilt_UploadPhotoService() {

    @Inject
    lateinit var photoControlRepository: PhotoControlRepository

    @Inject
    lateinit var notificationDetailsFactory: NotificationDetailsFactory

    @Inject
    lateinit var notificationBuilder: ServiceNotifications

    /**
     * Set by the first accepted upload and cleared by tryStopService, so going foreground and
     * taking the wake lock happen once per started period, and a second stop call does nothing.
     */
    private var isServiceStarted = false

    /**
     * Delegates.notNull throws if these are read before onCreate assigns them.
     */
    private var powerManager: PowerManager by Delegates.notNull()
    private var wakeLock: PowerManager.WakeLock by Delegates.notNull()

    /**
     * Starts true, so until an UploadPhotoScreenHied broadcast arrives, a failed upload sends only
     * the error broadcast and no system notification.
     */
    private var isUploadPhotoScreenShowed = true

    /**
     * Jobs are added but never removed, so both stop checks also see finished jobs and treat them
     * as completed.
     */
    private val uploadJobs: MutableSet<Job> = mutableSetOf()

    /**
     * SupervisorJob keeps one failed upload from cancelling the others. Only exceptions rethrown
     * from the launch body reach this handler.
     */
    private val serviceScope: CoroutineScope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.Main + CoroutineExceptionHandler { _, throwable ->
                Logger.error(throwable)
                when (throwable) {
                    is HttpException.Unauthorized -> {
                        sendActionBroadcast("com.sysavik.delivery.courier.UNAUTHORIZED")
                        // Stops the service even while other uploads are running; the onDestroy
                        // that follows cancels the scope and with it those uploads.
                        tryStopService()
                    }

                    else -> {}
                }
            }
        )

    private val handler = Handler(Looper.getMainLooper())

    // Polls the upload jobs and stops the service once none is running
    private val checkUploadJobs = object : Runnable {
        override fun run() {
            // With jobs [done, active], the poll reposts itself 3000 ms later; once every job is
            // done, it stops the service.
            if (uploadJobs.isNotEmpty() && uploadJobs.any { !it.isCompleted }) {
                handler.postDelayed(this, 3000)
            } else {
                tryStopService()
            }
        }
    }

    private val serviceNotificationDetails: NotificationDetails by lazy {
        notificationDetailsFactory.createSystemNotification(getString(R.string.photo_control), getString(R.string.photo_control__uploading))
    }
    private val uploadPhotoErrorNotificationDetails: NotificationDetails by lazy {
        notificationDetailsFactory.createSystemNotification(getString(R.string.photo_control), getString(R.string.photo_control__upload_error))
    }

    private val screenBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.sysavik.delivery.courier.UploadPhotoScreenShowed" -> {
                    isUploadPhotoScreenShowed = true
                }

                "com.sysavik.delivery.courier.UploadPhotoScreenHied" -> {
                    isUploadPhotoScreenShowed = false
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        powerManager = this.getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running while the screen is off, so uploads continue.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sysavikCourier:fileUploadService")
        registerAppReceiver(screenBroadcastReceiver, IntentFilter().apply {
            addAction("com.sysavik.delivery.courier.UploadPhotoScreenShowed")
            addAction("com.sysavik.delivery.courier.UploadPhotoScreenHied")
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(screenBroadcastReceiver)
        // Removing the pending poll here keeps it from firing on a destroyed service.
        handler.removeCallbacks(checkUploadJobs)
        if (wakeLock.isHeld)
            wakeLock.release()
        // Cancels any uploads that have not finished.
        serviceScope.cancel()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "com.magtnit.delivery.courier.ACTION_START_UPLOAD" -> {
                // Both the file URI and photo type extras are required; the shift id is optional.
                intent.takeIf {
                    it?.action == "com.magtnit.delivery.courier.ACTION_START_UPLOAD" &&
                            it?.extras != null &&
                            it.hasExtra("com.magtnit.delivery.courier.EXTRA_FILE_URI") &&
                            it.hasExtra("com.magtnit.delivery.courier.EXTRA_PHOTO_TYPE")
                }?.let {
                    // androidx toFile throws unless the URI has the file scheme.
                    val file = it.getStringExtra("com.magtnit.delivery.courier.EXTRA_FILE_URI")?.toUri()?.toFile()
                    // A type string that is missing from ControlPhotoType.map gives null, and the
                    // request is then dropped without any report.
                    val type = ControlPhotoType.map[it.getStringExtra("com.magtnit.delivery.courier.EXTRA_PHOTO_TYPE")]
                    // -1 means no shift id was passed
                    val shiftId = it.getLongExtra("com.magtnit.delivery.courier.EXTRA_SHIFT_ID", -1).takeIf { id -> id != -1L }
                    if (file != null && type != null) {
                        if (!isServiceStarted) {
                            // 20 * 60 * 1000 = 1,200,000 ms, so the lock releases itself after 20
                            // minutes even if the service is never stopped.
                            wakeLock.acquire(20 * 60 * 1000L)
                            val (notificationId, notification) =
                                notificationBuilder.buildServiceNotification(serviceNotificationDetails)
                            startForeground(notificationId, notification)
                            isServiceStarted = true
                            // The first poll is scheduled here; later polls are rescheduled by the
                            // runnable itself.
                            handler.postDelayed(checkUploadJobs, 3000)
                        }
                        // Runs on Dispatchers.Main, which is not immediate, so the job reaches
                        // uploadJobs before its body starts.
                        val job = serviceScope.launch {
                            try {
                                photoControlRepository.uploadPhoto(file, type, shiftId)
                            } catch (e: PhotoAlreadyUploadedException) {
                                // An upload that the server already has is only logged, not
                                // reported as an error.
                                Logger.warning(e)
                            } catch (e: CancellationException) {
                                // CancellationException is rethrown so that cancelling the scope
                                // is not treated as an upload failure.
                                throw e
                            } catch (e: HttpException.Unauthorized) {
                                // Unauthorized is rethrown to reach the scope's exception handler,
                                // which broadcasts and stops the service.
                                throw e
                            } catch (e: Exception) {
                                Logger.error("SysavikCourierLog", e)
                                if (!isUploadPhotoScreenShowed)
                                    notificationBuilder.showInfoNotification(
                                        details = uploadPhotoErrorNotificationDetails
                                    )
                                // The error broadcast is sent whether or not the screen is
                                // visible, and it carries the type so a listener can tell which
                                // photo failed.
                                sendBroadcast(
                                    Intent("com.sysavik.delivery.courier.UploadPhotoError").apply {
                                        putExtra(
                                            "com.sysavik.delivery.courier.UploadPhotoErrorExtraType",
                                            type.value
                                        )
                                    }
                                )
                            }
                        }
                        uploadJobs.add(job)
                    }
                }
            }

            "com.magtnit.delivery.courier.ACTION_STOP_SERVICE" -> {
                // Stops only when the repository shows no entry in Progress and every job has
                // finished. Otherwise the request is ignored and the poll stops the service later.
                if (photoControlRepository.uploadPhotoStateFlow.value.values.none {
                        it is FileUploadProgress.Progress
                    } && uploadJobs.all { it.isCompleted || it.isCancelled })
                    tryStopService()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun tryStopService() {
        if (isServiceStarted) {
            handler.removeCallbacks(checkUploadJobs)
            if (wakeLock.isHeld)
                wakeLock.release()
            // STOP_FOREGROUND_REMOVE also dismisses the uploading notification.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            // Clearing the flag lets a start command that arrives before destruction go foreground
            // and take the wake lock again.
            isServiceStarted = false
        }
    }

}
