/*
 * Keeps composable lambdas in an object, so each read returns the same instance. They supply a
 * full-width spacer, a coins image, the route-finish sheet title and a three-line error block.
 */
package com.sysavik.delivery.courier.orders.routeFinish.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkedText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object RouteFinishScreenContentSingletons {
    /**
     * The spacer sets no height, so it fills the width but adds no vertical space.
     */
    val lambda1: @Composable () -> Unit = {
        Spacer(Modifier.fillMaxWidth(1.0f))
    }

    /**
     * With a null contentDescription, accessibility services treat the image as decorative.
     */
    val lambda2: @Composable () -> Unit = {
        Image(painterResource(R.drawable.ic_coins), contentDescription = null)
    }

    /**
     * Its RowScope receiver means it can only be called inside a Row-scoped slot.
     */
    val lambda3: @Composable RowScope.() -> Unit = {
        DsBottomSheetDefaultTitle(stringResource(R.string.billing__route_finish))
    }

    /**
     * Puts 8.dp between the error title and the two message lines and aligns them to the start
     * edge. Each text reads onSurface.strong from LocalDsColors during composition.
     */
    val lambda4: @Composable () -> Unit = {
        Column(
            Modifier.fillMaxWidth(1.0f),
            Arrangement.spacedBy(8.dp),
            Alignment.Start,
        ) {
            Body1Text(
                stringResource(R.string.billing__route__error_title),
                color = LocalDsColors.current.onSurface.strong,
            )
            DsMarkedText(
                stringResource(R.string.billing__route__error_message_1),
                color = LocalDsColors.current.onSurface.strong,
            )
            DsMarkedText(
                stringResource(R.string.billing__route__error_message_2),
                color = LocalDsColors.current.onSurface.strong,
            )
        }
    }
}
