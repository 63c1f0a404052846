package com.sysavik.delivery.courier.sdk.ds.components.image

import androidx.annotation.DrawableRes
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

/**
 * Стандартная иконка
 *
 * @param iconRes ресурс иконки
 * @param modifier модификатор иконки
 * @param tint цвет, если требуется замена
 */
@Composable
fun DsIcon(
    @DrawableRes iconRes: Int,
    modifier: Modifier,
    tint: Color
) =
    Icon(
        painter = painterResource(id = iconRes),
        contentDescription = null,
        modifier = modifier,
        tint = tint
    )
