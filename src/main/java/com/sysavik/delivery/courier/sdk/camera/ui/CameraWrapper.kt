/*
 * Shows a live camera preview with an overlay for taking photos. A camera fragment is hosted
 * inside an AndroidView, and an optional top text panel, an optional mask and a bottom bar with
 * flip and shutter buttons are drawn over it. The singleton keeps the hosted fragment in
 * cameraFragment, and both buttons act on the camera through that reference. The fragment's
 * provider callback writes cameraFlipAvailableStateFlow, and the bottom bar collects it to decide
 * whether the flip button is shown. The buttons do nothing until CameraView's factory has set the
 * reference, and they do nothing again once its release has cleared it.
 */
package com.sysavik.delivery.courier.sdk.camera.ui

import android.annotation.SuppressLint
import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.type.getUniqueId
import com.sysavik.delivery.courier.sdk.camera.model.MaskUi
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

/**
 * The object holds just one fragment reference, so the buttons drive whichever CameraView was
 * created most recently.
 */
object CameraWrapper {

    /**
     * Starts true, so the flip button is visible until the provider reports. It becomes false when
     * either the front or the back lens is missing.
     */
    val cameraFlipAvailableStateFlow = MutableStateFlow(true)

    /**
     * Assigned in CameraView's factory and set back to null in its onRelease. While it is null,
     * clicks on the shutter and flip buttons are ignored.
     */
    var cameraFragment: CameraFragment? = null

    /**
     * Shutter button that saves a JPEG into filesDir/tmp_photo and reports the outcome through the
     * two callbacks.
     */
    @Composable
    fun TakePhotoButton(
        modifier: Modifier,
        onPhotoTakeSuccess: (path: Uri) -> Unit,
        onPhotoTakeFailure: () -> Unit,
    ) {
        val onPrimary = LocalDsColors.current.onPrimary.high
        // The outer box is 64dp and carries the 2dp ring, while the filled disc is 58dp, which
        // leaves a 3dp gap on each side between ring and disc.
        CameraButton(
            size = 58.dp,
            onClick = {
                cameraFragment?.let { camera ->
                    camera.analyzer?.flag = true

                    val imageCapture = camera.imageCapture

                    // When imageCapture is null the click ends here and neither callback is
                    // called.
                    if (imageCapture != null) {

                        val ctx = camera.requireContext()

                        // mkdir creates only the last path segment, which is enough because
                        // filesDir itself is the parent.
                        if (!File(ctx.filesDir.toString() + "/tmp_photo").exists())
                            File(ctx.filesDir.toString() + "/tmp_photo").mkdir()

                        // The file name is the current time in milliseconds, for example 123456789
                        // gives tmp_photo/123456789.jpeg. Two shots taken in the same millisecond
                        // get the same name.
                        val photoFile = File(
                            "${ctx.filesDir}/tmp_photo/${System.currentTimeMillis()}.jpeg"
                        )

                        val metadata = ImageCapture.Metadata()

                        // Selector 0 is the front lens, whose shots are mirrored
                        metadata.isReversedHorizontal = camera.cameraSelector == 0

                        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                            .setMetadata(metadata)
                            .build()

                        // Using the main executor makes both callbacks run on the main thread.
                        imageCapture.takePicture(
                            outputFileOptions,
                            ContextCompat.getMainExecutor(camera.requireContext()),
                            object : ImageCapture.OnImageSavedCallback {
                                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                    // A save that reports a null URI is passed to the failure
                                    // callback rather than treated as success.
                                    val savedUri = outputFileResults.savedUri
                                    if (savedUri != null) onPhotoTakeSuccess(savedUri) else onPhotoTakeFailure()
                                }

                                override fun onError(exception: ImageCaptureException) {
                                    onPhotoTakeFailure()
                                }
                            },
                        )
                    }
                }
            },
            modifier = modifier.size(64.dp),
            decoration = {
                Canvas(
                    modifier = Modifier.fillMaxSize(),
                    onDraw = {
                        drawCircle(
                            color = onPrimary,
                            style = Stroke(
                                width = 2.dp.toPx(),
                            )
                        )
                    }
                )
            },
            content = {
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = onPrimary,
                            shape = CircleShape,
                        )
                        .clip(CircleShape)
                )
            },
        )
    }

    /**
     * Generic pressable button with no ripple, because indication is null. While pressed, its
     * centered content shrinks to seven eighths of its size.
     */
    @Composable
    fun CameraButton(
        size: Dp,
        onClick: () -> Unit,
        modifier: Modifier,
        decoration: (@Composable () -> Unit)?,
        content: @Composable () -> Unit,
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // Shares its interaction source with clickable below. For size 58dp, a press animates the
        // content to 58 - 58/8 = 50.75dp over 70ms, and releasing animates it back.
        val iconAnimationEffect by interactionSource.collectIsPressedAsState()
        // Shrinks the content while the button is pressed
        val iconSize by animateDpAsState(
            targetValue = if (iconAnimationEffect) size.minus(size / 8) else size,
            animationSpec = tween(durationMillis = 70),
            label = "DpAnimation",
        )
        Box(
            modifier = modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        ) {
            // The decoration is emitted before the content, so it is drawn underneath the centered
            // content.
            decoration?.invoke()
            Box(modifier = Modifier
                .size(iconSize)
                .align(Alignment.Center),
                content = { content() }
            )
        }
    }

    /**
     * Switches between the front and back lens and then calls setUpCamera on the hosted fragment.
     */
    @Composable
    fun FlipCameraButton(
        modifier: Modifier,
    ) {
        CameraButton(
            size = 24.dp,
            onClick = {
                cameraFragment?.let { fragment ->

                    val changeTo: Int
                    // A selector of 0 or 1 is toggled without checking the provider. Any other
                    // value falls back to the back lens if it exists, otherwise to the front lens.
                    // If neither exists, or the provider is null, error throws
                    // IllegalStateException from the click handler.
                    val cameraProvider = fragment.cameraProvider

                    // Selector 0 is the front lens, 1 the back lens
                    when {
                        fragment.cameraSelector == 0 -> changeTo = 1
                        fragment.cameraSelector == 1 -> changeTo = 0
                        cameraProvider == null -> error("Back and front camera are unavailable")
                        cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) -> changeTo = 1
                        cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) -> changeTo = 0
                        else -> error("Back and front camera are unavailable")
                    }

                    fragment.cameraSelector = changeTo
                    fragment.setUpCamera()
                }
            },
            modifier = modifier.size(58.dp),
            decoration = lambda_blackBox,
            content = lambda_flipCameraIcon,
        )
    }

    /**
     * Embeds a new CameraFragment in a FragmentContainerView and publishes it through
     * cameraFragment.
     */
    @SuppressLint("CommitTransaction")
    @Composable
    fun CameraView(
        cameraSelector: Int,
    ) {
        // The factory runs once for each view instance. On release, the fragment is looked up by
        // the container id and removed with commitAllowingStateLoss, so the removal is not
        // rejected after state has been saved, and then the shared reference is cleared.
        AndroidView(
            factory = { context ->
                val uniqueId = getUniqueId()
                val containerView = FragmentContainerView(context).apply { id = uniqueId }
                val fragment = CameraFragment().apply {
                    // The flip button is offered only when the provider has both a front and a
                    // back lens.
                    onCameraProviderReceived = { provider ->
                        cameraFlipAvailableStateFlow.value =
                            provider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) &&
                                provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)
                    }
                    // The cameraSelector argument is read only here in the factory, so later
                    // recompositions with a different value do not reach the fragment.
                    this.cameraSelector = cameraSelector
                }

                val activity = context.getActivity()
                activity?.let { safeActivity ->
                    val fragmentTransaction = safeActivity.supportFragmentManager?.beginTransaction()
                    // The container needs its unique id so that replace can target it. commit is
                    // asynchronous, so the fragment attaches after the container is returned. When
                    // no activity is found, nothing is committed but the reference below is still
                    // set.
                    fragmentTransaction?.replace(uniqueId, fragment)?.commit()
                }
                CameraWrapper.cameraFragment = fragment

                return@AndroidView containerView
            },
            modifier = Modifier.fillMaxSize(),

            onRelease = { view ->
                val fragmentManager = view.context.getActivity()?.supportFragmentManager
                fragmentManager?.findFragmentById(view.id)?.let { fragment ->
                    fragmentManager?.beginTransaction()?.remove(fragment)?.commitAllowingStateLoss()
                }
                CameraWrapper.cameraFragment = null
            },
        )
    }

    /**
     * Lays out the overlay from top to bottom: optional text panel, then the mask or an empty
     * filler, then the controls bar.
     */
    @Composable
    fun CameraForeground(
        cameraMaskUi: MaskUi?,
        cameraTopPanelText: String?,
        onPhotoSaved: (Uri) -> Unit,
        onPhotoSaveError: () -> Unit,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            cameraTopPanelText?.let {
                TopTextForeground(text = cameraTopPanelText)
            }
            // Both branches use weight(1f), so the middle part takes all leftover height and
            // pushes the controls bar to the bottom.
            if (cameraMaskUi == null)
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                )
            else
                CameraMask(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    ui = cameraMaskUi,
                )
            BottomCameraForeground(
                onPhotoSaved = onPhotoSaved,
                onPhotoSaveError = onPhotoSaveError,
            )
        }
    }

    /**
     * Half-transparent black strip with 16dp padding that shows the text in at most five lines.
     */
    @Composable
    fun TopTextForeground(
        text: String,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.Black.copy(alpha = 0.5f),
                )
                .padding(all = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Body2Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                maxLines = 5,
                color = LocalDsColors.current.onPrimary.high,
            )
        }
    }

    @Composable
    fun BottomCameraForeground(
        onPhotoSaved: (Uri) -> Unit,
        onPhotoSaveError: () -> Unit,
    ) {
        // Recomposes the bar whenever the provider callback changes the flag.
        val cameraFlipAvailable by cameraFlipAvailableStateFlow.collectAsState()

        // Three equal weight slots hold the flip button, the shutter and an empty spacer, which
        // keeps the shutter centered. The navigation-bar inset padding keeps the buttons above the
        // system bar.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.Black.copy(alpha = 0.5f),
                )
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(vertical = 24.dp, horizontal = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                // When flipping is unavailable the slot stays empty but keeps its width, so the
                // shutter does not move.
                if (cameraFlipAvailable)
                    FlipCameraButton(modifier = Modifier.align(Alignment.Center))
            }
            TakePhotoButton(
                modifier = Modifier.weight(1f),
                onPhotoTakeSuccess = onPhotoSaved,
                onPhotoTakeFailure = onPhotoSaveError,
            )
            Spacer(modifier = Modifier.weight(1f))
        }
    }

    /**
     * Box draws its children in order, so the overlay is drawn on top of the preview.
     */
    @Composable
    fun CameraComponent(
        onPhotoSaved: (Uri) -> Unit,
        modifier: Modifier,
        cameraSelector: Int,
        cameraMaskUi: MaskUi?,
        cameraTopPanelText: String?,
        onPhotoSaveError: () -> Unit,
    ) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            CameraView(cameraSelector = cameraSelector)
            CameraForeground(
                cameraMaskUi = cameraMaskUi,
                cameraTopPanelText = cameraTopPanelText,
                onPhotoSaved = onPhotoSaved,
                onPhotoSaveError = onPhotoSaveError
            )
        }
    }
}
