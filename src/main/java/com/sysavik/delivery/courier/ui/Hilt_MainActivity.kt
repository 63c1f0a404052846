package com.sysavik.delivery.courier.ui

import android.content.Context
import android.os.Bundle
import androidx.activity.contextaware.OnContextAvailableListener
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager
import dagger.hilt.android.internal.managers.`ActivityRetainedComponentManager$1`
import dagger.hilt.internal.GeneratedComponentManager
import java.util.Objects

/**
 * Base for MainActivity. It injects the activity and supplies the view model factory. Any subclass
 * other than MainActivity fails the cast during injection.
 */
abstract class Hilt_MainActivity : AppCompatActivity, GeneratedComponentManager<kotlin.Any?> {
    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val componentManagerLock: Any = Any()

    private var injected = false

    private fun _init_() {
        // The listener fires inside super.onCreate, so fields are injected before code after
        // super.onCreate runs.
        addOnContextAvailableListener(
            object : OnContextAvailableListener {
                override fun onContextAvailable(context: Context) {
                    // Guards against injecting twice if the callback fires more than once.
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
        // Double-checked locking. The volatile read skips the lock once a manager exists, and the
        // re-read under the lock stops two threads from each creating one.
        var componentManager_ = componentManager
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

    final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            // Hilt view models are built through the component builder. Other classes fall back to
            // this default factory, so it must not be null.
            val defaultFactory = super.defaultViewModelProviderFactory
            val result = EntryPoints.get(
                this,
                DefaultViewModelFactories.ActivityEntryPoint::class.java,
            )
                .getHiltInternalFactoryFactory()
            return HiltViewModelFactory(
                result.keySet,
                Objects.requireNonNull(
                    defaultFactory,
                ),
                result.viewModelComponentBuilder,
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = componentManager()
        val retainedComponentManager = component.activityRetainedComponentManager
        val viewModelStoreOwner = retainedComponentManager.viewModelStoreOwner
        val viewModelClass = ActivityRetainedComponentManager.ActivityRetainedComponentViewModel::class
        val qualifiedName = viewModelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // Uses the same default key as ViewModelProvider.get(class), so this instance is the one
        // retained across configuration changes.
        ViewModelProvider.create(
            viewModelStoreOwner.viewModelStore,
            `ActivityRetainedComponentManager$1`(retainedComponentManager.context),
            viewModelStoreOwner.defaultViewModelCreationExtras,
        )
            .get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, viewModelClass)
            .savedStateHandleHolder
            .apply {
                component.activitySavedStateHandleHolder = this
                // Extras are attached only when absent. onDestroy clears them, so each new
                // activity instance sets its own.
                if (extras == null) {
                    val defaultExtras = component.activity.defaultViewModelCreationExtras
                    // The cast below needs the mutable extras that only ComponentActivity
                    // supplies.
                    if (!isComponentActivity) {
                        throw IllegalStateException("setExtras should only be called for an Activity that extends ComponentActivity")
                    }
                    extras = defaultExtras as MutableCreationExtras
                }
            }
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Clears this instance's extras so the retained holder does not keep them after the
        // activity is gone.
        componentManager().activitySavedStateHandleHolder?.apply {
            extras = null
        }
    }
}
