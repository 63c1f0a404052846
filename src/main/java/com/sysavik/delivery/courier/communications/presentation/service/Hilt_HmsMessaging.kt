/*
 * Base of HmsMessaging. It creates its Hilt component manager lazily and injects the subclass
 * through the service component's injector interface.
 */
package com.sysavik.delivery.courier.communications.presentation.service

import com.huawei.hms.push.HmsMessageService
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base for HmsMessaging. It injects the service in onCreate, before any message or token arrives.
 */
abstract class Hilt_HmsMessaging : HmsMessageService(), GeneratedComponentManagerHolder {
    /**
     * Volatile, so the unlocked read in componentManager sees either null or a fully constructed
     * manager.
     */
    @Volatile
    private var componentManager: ServiceComponentManager? = null

    private val componentManagerLock: Any = Any()

    /**
     * Set on the first inject call, so later calls return early and the fields are injected only
     * once.
     */
    private var injected = false

    override fun onCreate() {
        // Injects before super.onCreate, so the subclass's fields are ready when the base
        // service's onCreate runs.
        inject()
        super.onCreate()
    }

    protected fun inject() {
        if (injected) return
        injected = true
        (generatedComponent() as HmsMessaging_GeneratedInjector).injectHmsMessaging(this as HmsMessaging)
    }

    final override fun componentManager(): ServiceComponentManager {
        // Checks once without taking the lock. Inside componentManagerLock it checks again, so two
        // racing threads still share a single ServiceComponentManager.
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
        // Non-null here, because it was either read or created in the block above.
        return componentManager_!!
    }

    final override fun generatedComponent(): Any = componentManager().generatedComponent()
}
