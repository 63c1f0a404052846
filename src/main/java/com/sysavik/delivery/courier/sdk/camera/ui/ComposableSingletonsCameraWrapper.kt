package com.sysavik.delivery.courier.sdk.camera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Dimmed circular background filling the available space.
 */
val lambda_blackBox: @Composable () -> Unit =
        {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(0.5f), CircleShape)
                    .clip(CircleShape)
            )
        }

/**
 * Flip camera icon tinted with the theme's onPrimary color.
 */
val lambda_flipCameraIcon: @Composable () -> Unit =
        {
            Icon(
                painter = painterResource(R.drawable.ic_flip_camera_outline),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                tint = LocalDsColors.current.onPrimary.high,
            )
        }
