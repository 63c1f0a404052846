/*
 * Connects the rating view model to the stateless screen overload by turning every UI callback
 * into a RatingScreenEvent passed to postEvent. The registered back and start hooks post
 * BackButtonClicked and OnStart, so system back and the back button callback share one event.
 */
package com.sysavik.delivery.courier.rating.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUIActionHandler

@Composable
fun RatingScreen(
    model: RatingViewModel,
    title: String?,
) {
    // Read during composition so the story click can later resolve the localized header from it.
    val context = LocalContext.current

    BaseScreenStateRegister(
        model = model,
        onBack = { model.postEvent(RatingScreenEvent.BackButtonClicked) },
        onStart = { model.postEvent(RatingScreenEvent.OnStart) },
    )

    // Content inside reads the model as its BDUI action handler.
    CompositionLocalProvider(LocalBDUIActionHandler provides model) {
        RatingScreen(
            screenState = model.stateFlow,
            title = title,
            onRefreshButtonClick = {
                model.postEvent(RatingScreenEvent.RefreshButtonClicked)
            },
            onBackButtonClick = {
                model.postEvent(RatingScreenEvent.BackButtonClicked)
            },
            onStoryButtonClick = {
                val header = context.getString(R.string.rating__story_title)
                model.postEvent(RatingScreenEvent.StoryButtonClicked(header = header))
            },
            onRatingButtonClick = { name, code ->
                model.postEvent(RatingScreenEvent.RatingComponentClicked(name, code))
            },
        )
    }

}
