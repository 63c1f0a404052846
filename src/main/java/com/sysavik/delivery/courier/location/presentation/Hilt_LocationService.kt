/*
 * Lazily builds one component manager per service and injects the service once, before the
 * platform's onCreate runs.
 */
package com.sysavik.delivery.courier.location.presentation

import android.app.Service
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base for LocationService, as Hilt generates it for @AndroidEntryPoint: it injects the service in onCreate,
 * before any command reaches it.
 */
internal abstract class Hilt_LocationService : Service(), GeneratedComponentManagerHolder {
    @Volatile
    private var componentManager: ServiceComponentManager? = null

    private val componentManagerLock: Any = Any()

    private var injected = false

    override fun onCreate() {
        // Injection runs before super.onCreate, so the injected fields are already set once a
        // subclass's onCreate regains control after its super call.
        inject()
        super.onCreate()
    }

    protected fun inject() {
        // The flag makes a repeat call a no-op, so the service is injected at most once.
        if (injected) return
        injected = true
        (generatedComponent() as LocationService_GeneratedInjector).injectLocationService(this as LocationService)
    }

    final override fun componentManager(): ServiceComponentManager {
        // Double-checked locking: the volatile field is read without the lock, and if it is null
        // it is read again under componentManagerLock, so concurrent callers share one
        // ServiceComponentManager.
        var componentManager_ = componentManager
        if (componentManager_ == null) {
            synchronized(componentManagerLock) {
                componentManager_ = componentManager
                if (componentManager_ == null) {
                    componentManager_ = ServiceComponentManager(this)
                    componentManager = componentManager_
                }
            }
        }
        // componentManager_ is non-null here on both paths, so the !! cannot throw.
        return componentManager_!!
    }

    final override fun generatedComponent(): Any = componentManager().generatedComponent()
}
