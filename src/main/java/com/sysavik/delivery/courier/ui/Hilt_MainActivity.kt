/*
 * Base for MainActivity that injects its dependencies through a lazily created
 * ActivityComponentManager. The constructor registers a context-available listener that casts the
 * generated component to MainActivity_GeneratedInjector and injects this instance. The same
 * manager supplies the generated component and the saved-state holders set up in onCreate and
 * cleared in onDestroy.
 */
package com.sysavik.delivery.courier.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

abstract class Hilt_MainActivity : AppCompatActivity, GeneratedComponentManager<kotlin.Any?> {
    /**
     * Volatile so that a manager published inside the lock is seen by threads reading the field
     * outside it in componentManager().
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentManagerLock: Any = Any()

    private var injected = false

    private fun _init_() {
        addOnContextAvailableListener(
            object : OnContextAvailableListener {
                override fun onContextAvailable(context: Context) {
                    // The flag limits injection to one run per instance even if the listener is
                    // invoked again.
                    if (injected)
                        return
                    injected = true
                    (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(
                        this@Hilt_MainActivity as MainActivity
                    )
                }
            },
        )
    }

    constructor() : super() {
        _init_()
    }

    fun componentManager(): ActivityComponentManager {
        var componentManager_ = componentManager
        // Double-checked locking: the field is read again under the lock so two threads can never
        // both create a manager.
        if (componentManager_ == null) {
            synchronized(
                componentManagerLock,
            ) {
                componentManager_ = componentManager
                if (componentManager_ == null) {
                    componentManager_ = ActivityComponentManager(this)
                    componentManager = componentManager_
                }
            }
        }
        return componentManager_!!
    }

    final override fun generatedComponent(): Any? {
        return componentManager().generatedComponent()
    }

    /**
     * Hilt's activity factory wraps the superclass factory so ViewModels can be created with
     * injected dependencies.
     */
    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained component's saved-state holder gets this activity's creation extras; the
        // holder is cleared in onDestroy, so each new activity instance sets its own.
        componentManager().initSavedStateHandleHolders()
    }

    final override fun onDestroy() {
        super.onDestroy()
        componentManager().clearSavedStateHandleHolders()
    }
}
