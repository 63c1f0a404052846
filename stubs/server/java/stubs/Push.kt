// Part of the stub servers (stubs/server, test code): plays Google's and Huawei's push servers.
// A notification the courier backend keeps (CourierBackend.push) is handed to the app's own
// messaging service through the push library's entry point, as its server would deliver it.
package stubs

import android.app.Service
import com.google.firebase.messaging.FirebaseMessagingService
import com.huawei.hms.push.HmsMessageService
import kotlinx.serialization.json.JsonObject
import org.robolectric.Robolectric

object Push {
    /** The notification's fields as the push data map the app's mappers read. */
    fun data(notification: JsonObject): Map<String, String> =
        notification.keys.mapNotNull { key -> notification.strOrNull(key)?.let { key to it } }.toMap()

    /** Starts the app's messaging service (FCM or HMS) under Robolectric and delivers the push to it. */
    fun <T : Service> deliver(serviceClass: Class<T>, notification: JsonObject): T {
        val service = Robolectric.setupService(serviceClass)
        val data = data(notification)
        when (service) {
            is FirebaseMessagingService -> service.onMessageReceived(
                com.google.firebase.messaging.RemoteMessage.Builder("courier@fcm.stub").setData(data).build()
            )
            is HmsMessageService -> service.onMessageReceived(com.huawei.hms.push.RemoteMessage(data))
            else -> error("${serviceClass.name} is not a push messaging service")
        }
        return service
    }

    /** A new push token, as the push server announces it to the app's service. */
    fun <T : Service> newToken(serviceClass: Class<T>, token: String): T {
        val service = Robolectric.setupService(serviceClass)
        when (service) {
            is FirebaseMessagingService -> service.onNewToken(token)
            is HmsMessageService -> service.onNewToken(token)
            else -> error("${serviceClass.name} is not a push messaging service")
        }
        return service
    }
}
