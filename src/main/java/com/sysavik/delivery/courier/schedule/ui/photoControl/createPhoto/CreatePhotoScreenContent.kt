/*
 * Renders a photo-capture screen driven by a state flow. The public composable wraps the content
 * in the shared screen container, titled from the photo type. The content stacks three layers: a
 * preview of the taken image, a live camera and a sliding panel with send and retake buttons. The
 * same state flow goes to both the container and the content, and the content collects it itself
 * to decide what to show. The isShowDialog flag switches between capture mode, where the camera is
 * shown and the buttons are hidden, and confirmation mode, where the camera is removed and the
 * buttons slide in. Every user action is passed out as a callback rather than handled here.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.model.CreatePhotoScreenStateUi
import com.sysavik.delivery.courier.sdk.camera.ui.CameraWrapper
import com.sysavik.delivery.courier.sdk.ds.components.DsSlideVerticalContent
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.image.DsAsyncImage
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun CreatePhotoScreen(
    stateFlow: StateFlow<ScreenState<CreatePhotoScreenStateUi>>,
    photoType: ControlPhotoTypeUi,
    onPhotoTaken: (Uri) -> Unit,
    onImageLoaded: () -> Unit,
    onImageError: () -> Unit,
    onCameraError: () -> Unit,
    onSendClick: () -> Unit,
    onRetakeClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The title is resolved from the photo type's string resource on each composition, and the
    // back action goes straight to onBackClick.
    CourierScreenContainer(
        flow = stateFlow,
        title = stringResource(photoType.photoNameStringRes),
        onBack = onBackClick,
        modifier = Modifier.fillMaxSize(),
    ) {
        CreatePhotoScreenContent(
            stateFlow = stateFlow,
            photoType = photoType,
            onPhotoTaken = onPhotoTaken,
            onImageLoaded = onImageLoaded,
            onImageError = onImageError,
            onCameraError = onCameraError,
            onSendClick = onSendClick,
            onRetakeClick = onRetakeClick,
        )
    }
}

@Composable
private fun CreatePhotoScreenContent(
    stateFlow: StateFlow<ScreenState<CreatePhotoScreenStateUi>>,
    photoType: ControlPhotoTypeUi,
    onPhotoTaken: (Uri) -> Unit,
    onImageLoaded: () -> Unit,
    onImageError: () -> Unit,
    onCameraError: () -> Unit,
    onSendClick: () -> Unit,
    onRetakeClick: () -> Unit,
) {
    // Box draws its children in declaration order, so the image preview lies under the camera, and
    // the button panel lies on top of both, pinned to the bottom.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The flow is collected inside the Box, so each new emission recomposes this content.
        val state by stateFlow.collectAsState()
        // The preview is composed only once imageUri is set, and the load result is reported
        // through onImageLoaded or onImageError.
        state.data.imageUri?.let { uri ->
            DsAsyncImage(
                modifier = Modifier.fillMaxSize(),
                model = uri.toString(),
                onSuccess = {
                    onImageLoaded()
                },
                onError = {
                    onImageError()
                },
            )
        }

        // The camera stays active until a taken photo is awaiting confirmation
        if (!state.data.isShowDialog) {
            // While isShowDialog is true, the camera leaves composition, which uncovers the
            // preview beneath it. The Uri of a saved photo goes to onPhotoTaken. The lens, mask
            // and panel text come from photoType, and there is no panel text when
            // cameraTitleStringRes is null.
            CameraWrapper.CameraComponent(
                onPhotoSaved = onPhotoTaken,
                modifier = Modifier.fillMaxSize(),
                cameraSelector = photoType.defaultCamera,
                cameraMaskUi = photoType.mask,
                cameraTopPanelText = photoType.cameraTitleStringRes?.let { stringResource(it) },
                onPhotoSaveError = onCameraError,
            )
        }

        // This uses the inverse of the camera condition, so the buttons and the camera are not
        // offered at the same time.
        DsSlideVerticalContent(
            visible = state.data.isShowDialog,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
        ) {
            BottomButtonsComponent(
                onSendClick = onSendClick,
                onRetakeClick = onRetakeClick,
            )
        }
    }
}

@Composable
private fun BottomButtonsComponent(
    onSendClick: () -> Unit,
    onRetakeClick: () -> Unit,
) {
    // The background comes before the insets padding, so the surface colour runs under the
    // navigation bar while the buttons stay above it, with 16dp around and between them.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalDsColors.current.surface.default, RectangleShape)
            .windowInsetsPadding(WindowInsets.navigationBars)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DsMainButton(
            onClick = onSendClick,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.photo_control__send_button),
        )
        // Only the retake button sets a style, OutlinePrimary; the send button uses DsMainButton's
        // default style.
        DsMainButton(
            onClick = onRetakeClick,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.photo_control__retake_image_button),
            style = DsMainButtonStyle.OutlinePrimary,
        )
    }
}
