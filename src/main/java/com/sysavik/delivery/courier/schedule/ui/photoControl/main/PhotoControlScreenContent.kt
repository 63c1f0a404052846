/*
 * Builds the photo-control screen: a two-column grid of required photo types, where each cell
 * shows either a take-photo button or the captured image with a status overlay, plus a footer
 * button. PhotoControlScreen wraps everything in CourierScreenContainer, which owns the title, the
 * back action and the alert dialog. PhotoControlScreenContent splits the body into a footer and a
 * grid. The footer is driven by the PrimaryButtonUiDelegate flow, and the grid reads the list of
 * types from screenData. The grid looks up each type's own StateFlow in photoMap, so each photo's
 * state is collected inside its own cell. Per-type callbacks are bound to their item at the grid
 * level, so cells only receive no-argument lambdas.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate.PrimaryButtonUiDelegate
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.model.PhotoStateUi
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.size.DsMainButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.container.DsFooterScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.image.DsAsyncImage
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsLinearProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.text.LabelText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes
import kotlinx.coroutines.flow.StateFlow

/**
 * The same screenData flow goes both to CourierScreenContainer and, through the content lambda, to
 * the grid. Dialog confirm, dialog dismiss and back are handled by the container, while the four
 * per-photo callbacks pass straight through to the content.
 */
@Composable
fun PhotoControlScreen(
    screenData: StateFlow<ScreenState<List<ControlPhotoTypeUi>>>,
    primaryButtonUiDelegate: StateFlow<PrimaryButtonUiDelegate>,
    photoMap: Map<ControlPhotoTypeUi, StateFlow<PhotoStateUi>>,
    dialogState: DsAlertDialogState,
    scaffoldState: ScaffoldState,
    onTakePhoto: (ControlPhotoTypeUi) -> Unit,
    onRetryUpload: (ControlPhotoTypeUi) -> Unit,
    onShowErrorState: (ControlPhotoTypeUi) -> Unit,
    onImageError: (ControlPhotoTypeUi) -> Unit,
    onDialogConfirm: () -> Unit,
    onDialogDismiss: () -> Unit,
    onBackClick: () -> Unit,
) {
    CourierScreenContainer(
        flow = screenData,
        title = stringResource(id = R.string.photo_control),
        onBack = onBackClick,
        modifier = Modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        alertState = dialogState,
        onConfirmAlert = onDialogConfirm,
        onDismissAlert = onDialogDismiss
    ) {
        PhotoControlScreenContent(
            screenData = screenData,
            primaryButtonUiDelegate = primaryButtonUiDelegate,
            photoMap = photoMap,
            scaffoldState = scaffoldState,
            onTakePhoto = onTakePhoto,
            onRetryUpload = onRetryUpload,
            onShowErrorState = onShowErrorState,
            onImageError = onImageError
        )
    }
}

/**
 * The footer collects the delegate flow and calls Content() on its current value, so emitting a
 * new delegate replaces the whole footer. The snackbar host comes from the same scaffoldState that
 * the outer container receives.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun PhotoControlScreenContent(
    screenData: StateFlow<ScreenState<List<ControlPhotoTypeUi>>>,
    primaryButtonUiDelegate: StateFlow<PrimaryButtonUiDelegate>,
    photoMap: Map<ControlPhotoTypeUi, StateFlow<PhotoStateUi>>,
    scaffoldState: ScaffoldState,
    onTakePhoto: (ControlPhotoTypeUi) -> Unit,
    onRetryUpload: (ControlPhotoTypeUi) -> Unit,
    onShowErrorState: (ControlPhotoTypeUi) -> Unit,
    onImageError: (ControlPhotoTypeUi) -> Unit,
) {
    DsFooterScreenContainer(
        modifier = Modifier.fillMaxSize(),
        snackbarHostState = scaffoldState.snackbarHostState,
        footer = {
            primaryButtonUiDelegate.collectAsState()
                .value
                .Content()
        },
        content = {
            PhotoControlListPhoto(
                screenData = screenData,
                photoMap = photoMap,
                onTakePhoto = onTakePhoto,
                onRetryUpload = onRetryUpload,
                onShowErrorState = onShowErrorState,
                onImageError = onImageError
            )
        }
    )
}

@Composable
fun PhotoControlListPhoto(
    screenData: StateFlow<ScreenState<List<ControlPhotoTypeUi>>>,
    photoMap: Map<ControlPhotoTypeUi, StateFlow<PhotoStateUi>>,
    onTakePhoto: (ControlPhotoTypeUi) -> Unit,
    onRetryUpload: (ControlPhotoTypeUi) -> Unit,
    onShowErrorState: (ControlPhotoTypeUi) -> Unit,
    onImageError: (ControlPhotoTypeUi) -> Unit
) {
    // Collecting here makes the grid recompose whenever the list of photo types in screenData
    // changes.
    val content = screenData.collectAsState()
    // With two fixed columns, 16.dp outer padding and 16.dp spacing, each cell's width is (width -
    // 48.dp) / 2. For example, a 360.dp wide screen gives (360 - 48) / 2 = 156.dp, and
    // PhotoContainer then makes the photo 156.dp square. Height is capped at 2000.dp.
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 2000.dp)
    ) {
        // Keys come from each type's value, so two items in the list with the same value would
        // break LazyVerticalGrid, which requires unique keys.
        val data = content.value.data
        items(
            count = data.size,
            key = { data[it].value },
        ) { index ->
            val item = data[index]
            // getValue throws NoSuchElementException when the type has no entry, so photoMap must
            // hold a flow for every type that screenData can list.
            PhotoItem(
                ui = item,
                valueFlow = photoMap.getValue(item),
                onTakePhoto = { onTakePhoto(item) },
                onRetryUpload = { onRetryUpload(item) },
                onShowErrorState = { onShowErrorState(item) },
                onImageError = { onImageError(item) }
            )
        }
    }
}


@Composable
fun PhotoItem(
    ui: ControlPhotoTypeUi,
    valueFlow: StateFlow<PhotoStateUi>,
    onTakePhoto: () -> Unit,
    onRetryUpload: () -> Unit,
    onShowErrorState: () -> Unit,
    onImageError: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        // Long photo names wrap up to five lines above the square photo area.
        LabelText(
            text = stringResource(ui.photoNameStringRes),
            maxLines = 5
        )
        PhotoContainer(
            valueFlow = valueFlow,
            onTakePhoto = onTakePhoto,
            onRetryUpload = onRetryUpload,
            onShowErrorState = onShowErrorState,
            onImageError = onImageError
        )
    }
}

@Composable
fun PhotoContainer(
    valueFlow: StateFlow<PhotoStateUi>,
    onTakePhoto: () -> Unit,
    onRetryUpload: () -> Unit,
    onShowErrorState: () -> Unit,
    onImageError: () -> Unit,
) {
    // The box is square via aspectRatio(1f). Its children are layered in call order: the image or
    // take-photo button first, then the valid badge, then the processing overlay, with later
    // layers drawn on top.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .clip(LocalDsShapes.current.large),
        contentAlignment = Alignment.TopStart
    ) {
        // Providing onPrimary.high as LocalContentColor is what UploadingProgress reads for its
        // bar color.
        val contentColor = LocalDsColors.current.onPrimary.high
        CompositionLocalProvider(
            LocalContentColor provides contentColor
        ) {
            val value = valueFlow.collectAsState()
            // Only the None state shows the take-photo button. Every other state renders imageUri
            // as a string, and a failed load is reported back through onImageError.
            if (value.value == PhotoStateUi.None) {
                TakePhotoButton(onTakePhoto)
            } else {
                DsAsyncImage(
                    model = value.value.imageUri.toString(),
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(LocalDsShapes.current.large),
                    onError = {
                        onImageError()
                    }
                )
            }
            // The valid state adds a check badge on top of the image in the top-right corner, with
            // no overlay.
            if (value.value is PhotoStateUi.Valid) {
                PhotoValidState()
            }
            // Uploading, Error, Invalid and Validation are the states that get the darkened
            // overlay. None and Valid skip it.
            val invalidImageDelegate = value.value
            if (invalidImageDelegate is PhotoStateUi.Uploading ||
                invalidImageDelegate is PhotoStateUi.Error ||
                invalidImageDelegate is PhotoStateUi.Invalid ||
                invalidImageDelegate is PhotoStateUi.Validation
            ) {
                ProcessingImageState(
                    ui = value.value,
                    onTakePhoto = onTakePhoto,
                    onRetryUpload = onRetryUpload,
                    onShowErrorState = onShowErrorState
                )
            }
        }
    }
}

@Composable
fun TakePhotoButton(onClick: () -> Unit) {
    DsMainButton(
        onClick = onClick,
        text = stringResource(R.string.photo_control__take_photo_button),
        style = DsMainButtonStyle.OutlineSecondary,
        modifier = Modifier
            .fillMaxSize()
            .clip(LocalDsShapes.current.large),
    )
}

/**
 * The inner box is 24.dp with 2.dp padding, so it draws a 20.dp filled circle behind the 24.dp
 * icon. Clipping to CircleShape before the RectangleShape background is what makes that fill
 * round.
 */
@Composable
fun BoxScope.PhotoValidState() {
    Box(
        modifier = Modifier
            .padding(8.dp)
            .size(24.dp)
            .align(Alignment.TopEnd)
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .padding(2.dp)
                .clip(CircleShape)
                .background(LocalDsColors.current.onPrimary.high, RectangleShape)
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_success_filled),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = LocalDsColors.current.success.onSurface
        )
    }
}

@Composable
fun ProcessingImageState(
    ui: PhotoStateUi,
    onTakePhoto: () -> Unit,
    onRetryUpload: () -> Unit,
    onShowErrorState: () -> Unit
) {
    // A 50% black layer in the same large shape covers the image. Overlay content is inset 16.dp
    // and centered unless a child aligns itself.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.Black.copy(alpha = 0.5f),
                shape = LocalDsShapes.current.large
            )
            .clip(LocalDsShapes.current.large)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Each processing state maps to one overlay body. The else branch covers None and Valid,
        // which PhotoContainer never passes here.
        when (ui) {
            is PhotoStateUi.Validation -> ValidationPhotoState()
            is PhotoStateUi.Invalid -> InvalidPhotoState(
                validationError = ui.validationError,
                onClick = onTakePhoto
            )
            is PhotoStateUi.Error -> ErrorUploadingButton(
                onClick = onRetryUpload,
                onShowErrorState = onShowErrorState
            )
            is PhotoStateUi.Uploading -> UploadingProgress(ui.progress)
            else -> Unit
        }
    }
}

/**
 * LaunchedEffect(Unit) runs again whenever this composable re-enters composition. That happens if
 * the photo leaves the Error state and returns to it, or if the cell is disposed by the lazy grid
 * and composed again. The button itself retries the upload.
 */
@Composable
fun ErrorUploadingButton(onClick: () -> Unit, onShowErrorState: () -> Unit) {
    // Reports the error state once when the button first appears
    LaunchedEffect(Unit) {
        onShowErrorState()
    }
    InPhotoButton(
        text = stringResource(R.string.button_send),
        onClick = onClick
    )
}

/**
 * When validationError is null only the re-take button is shown; otherwise the message appears
 * above it, capped at three lines, in the overlay's foreground color.
 */
@Composable
fun InvalidPhotoState(validationError: String?, onClick: () -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (validationError != null) {
            CaptionText(
                text = validationError,
                maxLines = 3,
                color = LocalDsColors.current.onPrimary.high,
            )
        }
        InPhotoButton(
            text = stringResource(R.string.photo_control__take_photo_button),
            onClick = onClick
        )
    }
}

/**
 * The 24.dp spinner has no alignment of its own, so it sits in the center via the overlay's
 * contentAlignment.
 */
@Composable
fun BoxScope.ValidationPhotoState() {
    DsCircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        color = LocalDsColors.current.onPrimary.high,
        strokeWidth = 3.dp
    )
}

/**
 * fillMaxWidth is appended to whatever modifier the caller passes, so the button always spans the
 * overlay's padded width.
 */
@Composable
fun InPhotoButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    DsMainButton(
        modifier = modifier.fillMaxWidth(),
        onClick = onClick,
        text = text,
        size = DsMainButtonSize.Small
    )
}

/**
 * The bar is pinned to the bottom of the overlay's padded area, 16.dp above the photo edge. It
 * uses the provided LocalContentColor and falls back to the primary color only when that local is
 * null.
 */
@Composable
fun BoxScope.UploadingProgress(progress: Float) {
    DsLinearProgressIndicator(
        modifier = Modifier.fillMaxWidth()
            .align(alignment = Alignment.BottomCenter),
        color = LocalContentColor.current
            ?: LocalDsColors.current.primary,
        progress = progress
    )
}
