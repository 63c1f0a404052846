/*
 * Opens a dialer prefilled with the side effect's phone number through a chooser, and does nothing
 * when the context has no activity or no app can handle the intent.
 */
package com.sysavik.delivery.courier.orders.details.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sysavik.delivery.courier.core.presentation.getActivity
import kotlinx.coroutines.CoroutineScope

internal class MakeCallSideEffectHandler(
    private val context: Context
) : suspend (CoroutineScope, OrderDetailsScreenSideEffect) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, effect: OrderDetailsScreenSideEffect) {
        val phoneNumber = (effect as OrderDetailsScreenSideEffect.MakeCallIntent).phoneNumber
        val componentActivity = context.getActivity()
        // ACTION_DIAL only fills in the number; the user still places the call.
        val intent = Intent.createChooser(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")), "")
        if (componentActivity != null && intent.resolveActivity(componentActivity.packageManager) != null) {
            context.startActivity(intent)
        }
    }

}
