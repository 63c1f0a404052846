package com.sysavik.delivery.courier.testing

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric

/**
 * Starts the manifest's androidx.startup provider, and so its initializer that attaches
 * ProcessLifecycleOwner, as Android does at the app's start; Robolectric starts no manifest provider.
 * AppInitializer and ProcessLifecycleOwner are statics that outlive the earlier tests' applications
 * in this sandbox, so they begin as a new process has them: nothing initialized, no activity started.
 */
fun startStartupProvider() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    val owner = ProcessLifecycleOwner.get()
    mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
        ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
    }
    Robolectric.setupContentProvider(InitializationProvider::class.java)
}
