/*
 * Implements CameraLauncher by only setting the shared state to Requesting; handleCameraState
 * performs the actual permission and camera launches.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.menu

import androidx.compose.runtime.MutableState

import com.sysavik.delivery.courier.chat.messages.ui.models.attachmentmenu.CameraLauncher

internal class CameraPermissionRequester(
    private val launcherState: MutableState<CameraLauncher.State>,
) : CameraLauncher {
    override fun launch() {
        launcherState.value = CameraLauncher.State.Requesting
    }
}
