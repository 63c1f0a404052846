/*
 * Connects the courier profile screen to its Hilt-provided view model: it registers handlers for
 * the model's one-off side effects, then renders the stateless profile overload from the model's
 * state flow. User actions return to the model as ProfileScreenEvent values through postEvent.
 * Side effects copy the user id and confirm it with a snackbar, open an invite link, or send a
 * broadcast on logout.
 */
package com.sysavik.delivery.courier.profile.ui

import android.content.ClipData
import android.content.Intent
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.extensions.sendActionBroadcast
import com.sysavik.delivery.courier.core.navigation.CourierSingleScreenNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenSideEffect
import kotlinx.coroutines.launch

@Composable
fun ProfileScreen(
    model: ProfileViewModel = hiltViewModel(),
) {
    // The same scaffold state goes to both the side-effect registration and the rendered screen,
    // so snackbars raised by handlers appear in that screen's scaffold.
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val clipboardManager = LocalClipboard.current

    // Each handler casts its argument to the class used as its map key, so a handler registered
    // under a different class would throw ClassCastException.
    BaseScreenStateRegister(
        model = model,
        onSideEffect = mapOf(
            ProfileScreenSideEffect.CopyUserIdButtonClicked::class to {
                val clipData = ClipData.newPlainText(
                    "",
                    (it as ProfileScreenSideEffect.CopyUserIdButtonClicked).id
                )
                scope.launch {
                    clipboardManager.setClipEntry(
                        ClipEntry(clipData)
                    )
                }
                // This is a separate coroutine from the clipboard write, so that write never waits
                // for the snackbar, whose showSnackbar call suspends until it is dismissed.
                scope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        context.getString(
                            R.string.user_id_copied
                        )
                    )
                }
            },
            ProfileScreenSideEffect.OpenInviteFriendScreen::class to {
                val data = (it as ProfileScreenSideEffect.OpenInviteFriendScreen)
                    .uri
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    data,
                ).apply {
                    // This flag lets startActivity succeed even when the composition's context is
                    // not an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            },
            ProfileScreenSideEffect.Logout::class to {
                context.sendActionBroadcast("com.sysavik.delivery.courier.UNAUTHORIZED")
            }
        ),
        state = scaffoldState.snackbarHostState,
        onStart = { model.postEvent(ProfileScreenEvent.OnStart) },
    )

    // Clicks are cast to ProfileScreenEvent before posting, so any action of another type throws
    // instead of reaching the model.
    ProfileScreen(
        viewStates = model.stateFlow,
        scaffoldState = scaffoldState,
        onActionClicked = {
            model.postEvent(it as ProfileScreenEvent)
        },
        topBarContent = {
            CourierSingleScreenNavDisplay(
                key = NavScreenKeys.SingleScreenKeys.ShiftIndicator,
                entries = model.singleScreenEntries
            )
        },
    )
}
