/*
 * Sealed set of profile screen side effects that extend ScreenSideEffect: open the invite screen
 * with a Uri, copy an id string, or log out.
 */
package com.sysavik.delivery.courier.profile.ui.model

import android.net.Uri
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface ProfileScreenSideEffect : ScreenSideEffect {

    data class OpenInviteFriendScreen(val uri: Uri) : ProfileScreenSideEffect

    data class CopyUserIdButtonClicked(val id: String) : ProfileScreenSideEffect

    data object Logout : ProfileScreenSideEffect
}
