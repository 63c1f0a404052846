/*
 * Runs the courier rating screen. It takes screen events and server-driven click actions, and
 * either reloads rating data into the screen state or routes the user through one of several
 * navigators. The state starts empty and loading, so progress shows until OnStart calls
 * refreshScreen for the first fetch. Loading maps repository data through a mapper fetched from
 * its Provider, then stores the result with the loading flag cleared. Each action type goes to the
 * whole-app navigator, the tab navigator, the bottom sheet navigator, the main screen's argument
 * store, or an outside activity.
 */
package com.sysavik.delivery.courier.rating.ui

import android.content.Intent
import android.net.Uri
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.rating.data.repository.RatingRepositoryImpl
import com.sysavik.delivery.courier.rating.ui.mapper.RatingDetailsUiMapper
import com.sysavik.delivery.courier.rating.ui.mapper.RatingInfoUiMapper
import com.sysavik.delivery.courier.rating.ui.model.RatingInfoUi
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIActionType
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.ui.BDUIActionHandler
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import javax.inject.Provider
import kotlin.reflect.KClass

/**
 * Only screenKey is passed in per screen, through Factory; everything else is injected. The
 * mappers and the link launcher are Providers, so an instance is requested with get() only when a
 * load or an outside link needs it.
 */
class RatingViewModel @AssistedInject constructor(
    @Assisted val screenKey: String?,
    val navigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    val ratingRepository: RatingRepositoryImpl,
    val ratingUiMapper: Provider<RatingInfoUiMapper>,
    val ratingDetailsUiMapper: Provider<RatingDetailsUiMapper>,
    val navigationArgumentsStore: NavigationArgumentsStore,
    val externalLinksLauncher: Provider<ExternalLinksLauncher>
) : BaseViewModel<RatingInfoUi?, ScreenSideEffect, RatingScreenEvent>(
    ScreenState(
        null,
        isLoading = true
    ),
    null
), BDUIActionHandler {

    /**
     * Keys are event classes. The casts inside the handlers hold only when an event reaches the
     * handler registered for its own class.
     */
    override val eventHandler: Map<KClass<out RatingScreenEvent>, (RatingScreenEvent) -> Unit> = mapOf(
        RatingScreenEvent.OnStart::class to { _ -> refreshScreen() },
        RatingScreenEvent.RefreshButtonClicked::class to { _ -> refreshScreen() },
        RatingScreenEvent.BackButtonClicked::class to { _ -> tabNavigator.pop() },
        RatingScreenEvent.StoryButtonClicked::class to { event ->
            // The courier's rating history: a server-driven list under the title the screen gave.
            tabNavigator.backStack.add(
                NavScreenKeys.BDUIKeys.BDUIPagingScreen("courier_stories", (event as RatingScreenEvent.StoryButtonClicked).header)
            )
        },
        RatingScreenEvent.RatingComponentClicked::class to { event ->
            // A component opens the rating screen of its details, titled with its name.
            val clicked = event as RatingScreenEvent.RatingComponentClicked
            tabNavigator.backStack.add(NavScreenKeys.ProfilePageKeys.RatingScreen(clicked.name, clicked.code))
        }
    )

    // With a screen key the detailed rating is shown, otherwise the general one
    private fun refreshScreen() = intent {
        // Loading is set again before each fetch, so a refresh after an earlier load shows
        // progress instead of stale data.
        reduceIsLoadingState(isLoading = true)

        // The screen key decides the data source. Null means the courier's general rating, and any
        // other value is passed to the repository to fetch detailed rating data.
        if (screenKey != null) {
            val ratingDetailsInfo = ratingRepository.getRatingDetails(screenKey)
            // The mapper is called as a function on the repository result. Its output has to fit
            // the state's RatingInfoUi? data type, just as the general mapper's output does.
            val ratingDetailsInfoUi = ratingDetailsUiMapper.get()(ratingDetailsInfo)

            // Data and loading change in one reduce step, so the screen never shows new data while
            // still loading.
            reduceState { copy(data = ratingDetailsInfoUi, isLoading = false) }
        } else {
            val ratingInfo = ratingRepository.getRating()
            val ratingInfoUi = ratingUiMapper.get()(ratingInfo)

            reduceState { copy(data = ratingInfoUi, isLoading = false) }
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(screenKey: String?): RatingViewModel
    }

    /**
     * Runs inside intent, like refreshScreen. Each branch only changes navigation; the screen
     * state stays as it is.
     */
    override fun handleActionEvent(action: BDUIOnClickAction) {
        intent {
            when (action.actionType) {
                BDUIActionType.SHOW_SCREEN -> {
                    val route = NavScreenKeys.BDUIKeys.BDUIGenericScreen(
                        screenKey = action.contentLink,
                        header = action.header
                    )
                    navigator.backStack.add(route)
                }

                BDUIActionType.SHOW_TAB -> {
                    val route = NavScreenKeys.BDUIKeys.BDUIGenericScreen(
                        screenKey = action.contentLink,
                        header = action.header
                    )
                    // Same route as SHOW_SCREEN, but it is added to the current tab's back stack,
                    // so the new screen stays inside the tab instead of covering the whole app.
                    tabNavigator.backStack.add(route)
                }

                BDUIActionType.SHOW_BOTTOM_SHEET -> {
                    val route = NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet(
                        screenKey = action.contentLink,
                        header = action.header
                    )
                    // Bottom sheets are shown through their own navigator instead of being pushed
                    // onto a back stack.
                    bottomSheetNavigator.show(route)
                }

                // The deep link is not opened here. It is stored as an argument for the main
                // screen, keyed by that screen's class, and resolving it is left to the main
                // screen.
                BDUIActionType.DEEP_LINK -> navigationArgumentsStore.sendArg(
                    NavScreenKeys.AppScreenKeys.MainScreen::class,
                    NavigationArgs.MainScreenArgs.NavByDeepLink(action.contentLink)
                )

                BDUIActionType.EXTERNAL_LINK -> {
                    val launcher = externalLinksLauncher.get()
                    val uri = Uri.parse(action.contentLink)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // Starting an activity from a Context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK. Without it, Android throws when the launcher's
                    // context is, for example, an application context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    launcher.context.startActivity(intent)
                }
            }
        }
    }
}
