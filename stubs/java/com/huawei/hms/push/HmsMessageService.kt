// Stand-in for Huawei HMS push's message service and message (com.huawei.hms.push), not served by
// any registry. Huawei's servers are played by the stub server, which hands a RemoteMessage to the
// app's service through onMessageReceived.
package com.huawei.hms.push

import android.app.Service
import android.content.Intent
import android.os.IBinder

class RemoteMessage(val dataOfMap: Map<String, String>)

abstract class HmsMessageService : Service() {
    open fun onMessageReceived(message: RemoteMessage) = Unit

    open fun onNewToken(s: String) = Unit

    override fun onBind(intent: Intent?): IBinder? = null
}
