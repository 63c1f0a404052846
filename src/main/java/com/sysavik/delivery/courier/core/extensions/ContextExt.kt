/*
 * Registers broadcast receivers through a call that builds on every API level, and sends
 * broadcasts that carry only an action from any Context.
 */
package com.sysavik.delivery.courier.core.extensions

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * The lint check is suppressed because the pre-Android 13 branch can only use the two-argument
 * call, which has no export flag.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
fun Context.registerAppReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // Android 13 added the flagged overload, and RECEIVER_EXPORTED lets this receiver also get
        // matching broadcasts sent by other apps.
        registerReceiver(
            receiver,
            filter,
            Context.RECEIVER_EXPORTED
        )
    } else {
        registerReceiver(receiver, filter)
    }
}

fun Context.sendActionBroadcast(action: String) {
    // The intent carries only the action, with no extras or target package, so it goes to
    // receivers whose filter matches that action.
    Intent(action).also {
        sendBroadcast(it)
    }
}
