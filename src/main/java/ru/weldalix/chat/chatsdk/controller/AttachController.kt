package ru.weldalix.chat.chatsdk.controller

import android.content.Context
import android.location.LocationManager
import ru.weldalix.chat.chatsdk.model.errors.ChatError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.weldalix.chat.chatsdk.fragment.chathelpers.FileUploadListener
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.service.LocationProviderService

/**
 * Контроллер для чего-то, что можно прикрепить к сообщению
 *
 * Содержит [submitFailedListener] для уведомления вызываемого слоя об ошибках отправки.
 * [listener] используется для уведомления вызываемого слоя о вводимой или вводимом в форму
 * сообщения файле.
 *
 */
abstract class AttachController {
    var attachedFile: FileInfo? = null

    /**
     *  Обратный вызов для уведомления вызываемого слоя об ошибке отправки сообщения.
     */
    var submitFailedListener: ((ChatError) -> Unit)? = null

    /**
     * Обратный вызов для уведомления вызываемого слоя об
     * изменении введеных в форму данных
     */
    var listener: InputFormListener? = null
    var fileUploadListener: FileUploadListener? = null

    /**
     * Обработчик событий загрузки файла
     */
    inner class FileUploadCallback {

        fun onProgressUpdate(percentage: Int) {
            // A new scope is made per call to move view updates to the main thread.
            // Dispatchers.Main is not immediate, so onFormChanged in also() runs on the caller's
            // thread before the view changes.
            CoroutineScope(Dispatchers.Main).launch {
                fileUploadListener?.apply {
                    fileUploadView.apply {
                        setProgressVisible(true)
                        setProgress(percentage)
                    }
                }
            }.also { onFormChanged() }
        }

        fun onFinish() {
            CoroutineScope(Dispatchers.Main).launch {
                fileUploadListener?.apply {
                    fileUploadView.apply {
                        setProgressVisible(false)
                        // Reset to 0 so the next upload starts from an empty bar.
                        setProgress(0)
                    }
                }
            }.also { onFormChanged() }
        }

        /**
         * Unlike onProgressUpdate and onFinish, this does not call onFormChanged.
         */
        fun onError() {
            CoroutineScope(Dispatchers.Main).launch {
                fileUploadListener?.apply {
                    fileUploadView.apply {
                        setProgressVisible(false)
                        setProgress(0)
                    }
                }
            }
        }
    }

    /**
     * Сервис получения геолокации
     */
    val locationProviderService = LocationProviderService()

    /**
     * Вызывается при изменении данных в форме прикрепления такого
     * как вставка/удаление файла
     */
    fun onFormChanged() {
        // Does nothing while no listener is set.
        listener?.onInputFormChanged()
    }

    /**
     * Интерфейс для реализации уведомления о вводе в форму.
     * По существу листенер действий над формой
     *
     */
    interface InputFormListener {
        fun onInputFormChanged()
    }

    fun isLocationEnabled(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var gpsEnabled = false
        var networkEnabled = false

        // A provider that throws when queried is treated as disabled.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // True when either the GPS or the network provider is enabled. For example, GPS on with
        // network off gives true.
        return gpsEnabled || networkEnabled
    }
}
