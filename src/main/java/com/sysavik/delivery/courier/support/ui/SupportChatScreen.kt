/*
 * Embeds a chat fragment from a chat library inside a Compose support screen. SupportChatScreen
 * collects the view model's state and, once auth data is present, shows a FragmentContainerView
 * whose id is the file-level containerId. createChatFragment then replaces that container's
 * content with a new ChatFragment whose arguments carry the auth data, config and theme.
 * RegisterDisposableEffectHandler rebuilds the fragment on a "CONFIGURATION_CHANGED" broadcast,
 * and when the screen leaves composition it clears focus, hides the keyboard and unregisters the
 * receiver.
 */
package com.sysavik.delivery.courier.support.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.extensions.registerAppReceiver
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData
import ru.weldalix.chat.chatsdk.fragment.ChatFragment

/**
 * Computed once, when the file's top-level properties are initialized; the container view and the
 * fragment transaction both use it, so the replace targets that view.
 */
val containerId = getUniqueId()

/**
 * Экран чата поддержки.
 */
@Composable
@Suppress("LongMethod", "detekt:CyclomaticComplexMethod")
fun SupportChatScreen(
    viewModel: SupportChatViewModel = hiltViewModel(),
) {
    // Both the state register and the container's back action use this lambda, so every back route
    // posts the same BackButtonClicked event.
    val handleBackClick = {
        viewModel.postEvent(SupportChatScreenEvent.BackButtonClicked)
    }
    val state by viewModel.stateFlow.collectAsState()
    // While this is null, no fragment container is composed (see below).
    val authData = state.data
    val config = viewModel.config

    // Called on every recomposition, but its effect registers the receiver only once per entry
    // into composition.
    RegisterDisposableEffectHandler(authData, config)

    BaseScreenStateRegister(
        model = viewModel,
        onBack = handleBackClick
    )

    CourierScreenContainer(
        flow = viewModel.stateFlow,
        title = stringResource(R.string.chat_support),
        onBack = handleBackClick,
        modifier = Modifier.fillMaxSize(),
        backgroundColor = LocalDsColors.current.surface.default,
    ) {
        // Config may still be null here; the fragment is then created without the config argument.
        authData?.run {
            SupportChatScreenFragment(
                data = this,
                config = config
            )
        }
    }
}

@SuppressLint("CommitTransaction")
@Composable
fun SupportChatScreenFragment(
    data: AuthData,
    config: Config?
) {
    AndroidView(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .windowInsetsPadding(WindowInsets.navigationBars),
        factory = {
            FragmentContainerView(it).apply {
                // AndroidView calls the factory only when it creates the view, so later changes to
                // data reach the fragment only through the broadcast receiver.
                id = containerId
                it.createChatFragment(data, config)
            }
        }
    )
}

@SuppressLint("CommitTransaction")
@Composable
fun RegisterDisposableEffectHandler(authData: AuthData?, config: Config?) {
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    val currentAuthData by rememberUpdatedState(authData)
    val currentConfig by rememberUpdatedState(config)

    // DisposableEffect(Unit) registers only the receiver built in the first composition; it reads
    // the latest authData and config through the updated state.
    val configChangedReceiver = object : BroadcastReceiver() {
        @SuppressLint("CommitTransaction")
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null context skips the rebuild.
            context?.createChatFragment(currentAuthData, currentConfig)
        }
    }

    // The Unit key keeps this effect from restarting when authData or config change.
    DisposableEffect(Unit) {
        context.registerAppReceiver(
            receiver = configChangedReceiver,
            filter = IntentFilter("CONFIGURATION_CHANGED")
        )

        onDispose {
            // Passing false means focus is cleared without forcing it.
            focusManager.clearFocus(false)
            keyboard?.hide()
            // Unregisters on the same context that was used for registration.
            context.unregisterReceiver(configChangedReceiver)
        }
    }
}

@SuppressLint("CommitTransaction")
fun Context.createChatFragment(authData: AuthData?, config: Config?) {
    val fragment = ChatFragment().apply {
        arguments = Bundle().apply {
            // Null values leave the key out of the bundle instead of storing null.
            authData?.let { putParcelable("AUTH_DATA_EXTRA", it) }
            config?.let { putParcelable("CONFIG_EXTRA", it) }
            putInt("CUSTOM_THEME_ID", R.style.SupportChatWeldalixTheme)
        }
    }

    // The !! throws if getActivity returns null. commit() schedules the replace rather than
    // running it immediately.
    getActivity()!!
        .supportFragmentManager
        .beginTransaction()
        .replace(containerId, fragment, null)
        .commit()
}
