/*
 * Draws a voice support card: a tappable card with a phone icon, and under it an optional caption.
 * The delegate is built with the voice support model and a click callback. Content reads the
 * enabled flag and the description from that model each time it composes. Taps go out through the
 * callback as SupportType.VOICE.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate.support

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.support.ui.model.SupportType
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetailsVoiceSupport
import com.sysavik.delivery.courier.sdk.ds.components.card.DsButtonCard
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBoxContent
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * Both properties are read-only, so new model data needs a new delegate instance. A new instance
 * also resets the remembered click lambda.
 */
class VoiceSupportCardUiDelegate(
    val orderVoiceSupport: OperationDetailsVoiceSupport,
    val onSupportButtonClicked: (SupportType) -> Unit,
) : SupportCardUiDelegate {

    @Composable
    override fun Content() {
        // The button card and the optional caption share one container with the theme's extraLarge
        // shape.
        DsColumnCardListContainer(
            shape = LocalDsShapes.current.extraLarge
        ) {
            // The model's flag goes straight to the button card's enabled parameter, with no local
            // override.
            val enabled = orderVoiceSupport.enabled
            // The click lambda is remembered per delegate instance, so recompositions keep the
            // same onClick until a new delegate replaces this one. Every tap requests a call
            // from support (VOICE).
            DsButtonCard(
                text = stringResource(id = R.string.voice_support),
                onClick = remember(this@VoiceSupportCardUiDelegate) {
                    { onSupportButtonClicked(SupportType.VOICE) }
                },
                leadingContent = {
                    Image(
                        painter = painterResource(id = R.drawable.ic_phone),
                        contentDescription = null
                    )
                },
                enabled = enabled,
            )
            // When the description is null, no caption box is added and the container holds only
            // the button card.
            orderVoiceSupport.description?.let {
                DsEmptyCardBoxContent {
                    // The caption spans the full width, aligns to the start, and uses the theme's
                    // medium onSurface color.
                    CaptionText(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Start,
                        color = LocalDsColors.current.onSurface.medium
                    )
                }
            }
        }
    }
}
