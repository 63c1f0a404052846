/*
 * Builds a PendingIntent that opens MainActivity, with a deep link turned into a URI by the mapper
 * as the intent data.
 */
package com.sysavik.delivery.courier.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.sysavik.delivery.courier.core.communications.domain.mapper.DeepLinkToUriMapper
import com.sysavik.delivery.courier.core.communications.domain.model.DeepLink
import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.ui.MainActivity

class PendingIntentProviderImpl(
    private val context: Context,
    private val mapper: DeepLinkToUriMapper
) {

    fun getMainActivityPendingIntent(deepLink: DeepLink?): PendingIntent {
        // Android reuses one PendingIntent when request code and intent match, and
        // FLAG_UPDATE_CURRENT then overwrites it, so the request code comes from getUniqueId.
        val requestId = getUniqueId()
        val intent = Intent(context, MainActivity::class.java)
        // Without a deep link the default one is used
        intent.data = mapper.invoke(deepLink ?: DeepLink())

        // Android 12 and later require a mutability flag.
        val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return PendingIntent.getActivity(context, requestId, intent, flag)
    }
}
