/*
 * Loads an image from a string model with Coil's SubcomposeAsyncImage and fills in design-system
 * defaults: a full-size skeleton while loading and a tinted placeholder icon on failure. Because
 * loading and error are subcomposed slots, callers can replace either one or pass null to drop it.
 * onSuccess and onError only observe state changes. The image has no content description, so it is
 * treated as decorative.
 */
package com.sysavik.delivery.courier.sdk.ds.components.image

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImagePainter
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageScope
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonBoxContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Загрузка изображения
 *
 * @param model данные изображения/ссылка
 * @param modifier модификатор изображения
 * @param scale методика изменения размера, [ContentScale.Crop] по умолчанию
 * @param placeholderRes ресурс заглушки при полной ошибке
 * @param onSuccess Обработчик успешного результата загрузки
 * @param onError Обработчик результата загрузки с ошибкой
 */
@Composable
fun DsAsyncImage(
    model: String,
    modifier: Modifier,
    scale: ContentScale = ContentScale.Crop,
    @DrawableRes placeholderRes: Int = R.drawable.ic_no_image,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    loading: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit)? = {
        DsSkeletonBoxContainer {
            // fillMaxSize lets the skeleton span the space the loading slot gets, which follows
            // the modifier passed to the image.
            DsSkeletonComponent(
                modifier = Modifier.fillMaxSize()
            )
        }
    },
    error: (@Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit)? = {
        DsIcon(
            iconRes = placeholderRes,
            modifier = Modifier.fillMaxSize(),
            tint = LocalDsColors.current.onSurface.disable
        )
    }
) {
    // Content is centered and resized by scale, which is Crop by default. An image whose aspect
    // ratio differs from the bounds is therefore cut at the edges rather than letterboxed.
    SubcomposeAsyncImage(
        modifier = modifier,
        model = model,
        contentDescription = null,
        alignment = Alignment.Center,
        contentScale = scale,
        onSuccess = onSuccess,
        onError = onError,
        loading = loading,
        error = error
    )
}
