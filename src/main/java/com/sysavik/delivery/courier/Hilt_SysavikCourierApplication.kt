package com.sysavik.delivery.courier

import android.app.Application
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base for SysavikCourierApplication, as Hilt generates it for @HiltAndroidApp: it holds the
 * singleton component, built on first use, and injects the application in onCreate before the
 * subclass's own onCreate code runs.
 */
abstract class Hilt_SysavikCourierApplication : Application(), GeneratedComponentManagerHolder {
    private var injected = false

    private val componentManager = ApplicationComponentManager(
        ComponentSupplier {
            DaggerSysavikCourierApplication_HiltComponents_SingletonC.builder()
                .applicationContextModule(ApplicationContextModule(this@Hilt_SysavikCourierApplication))
                .build()
        },
    )

    final override fun componentManager(): ApplicationComponentManager = componentManager

    final override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun onCreate() {
        hiltInternalInject()
        super.onCreate()
    }

    protected fun hiltInternalInject() {
        if (injected) return
        injected = true
        (generatedComponent() as SysavikCourierApplication_GeneratedInjector)
            .injectSysavikCourierApplication(this as SysavikCourierApplication)
    }
}
