/*
 * Base view model for server-driven screens: it turns component click actions into navigation,
 * deep-link arguments or an external view intent, logs link clicks to analytics, and posts a
 * snackbar side effect on copy. Its screen state starts as ScreenState(null), so DATA stays null
 * until a subclass loads content. emptyStateFlow separately exposes the repository's empty-state
 * model converted to UI form. Subclasses supply DATA and can reuse bduiBaseEventHandler, whose
 * dispose and back entries delegate to numbered function classes that capture this view model.
 */
package com.sysavik.delivery.courier.bdui.ui

import android.content.Intent
import android.net.Uri
import com.sysavik.delivery.courier.bdui.ui.analytics.BDUIAnalyticsEvents
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.utils.ExternalLinksLauncher
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnClickAction
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIActionType
import com.sysavik.delivery.courier.sdk.bdui.domain.repository.BDUIRemoteRepository
import com.sysavik.delivery.courier.sdk.bdui.ui.BDUIActionHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.BDUICopyClickHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.BDUILinkClickHandler
import com.sysavik.delivery.courier.sdk.bdui.ui.mapper.BDUIComponentConverter
import com.sysavik.delivery.courier.sdk.bdui.ui.model.BDUIComponentUi
import javax.inject.Provider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass

internal abstract class BDUIBaseViewModel<DATA>(
    val screeKey: String,
    val navigator: CourierNavigator,
    val tabNavigator: CourierTabNavigator,
    val bottomSheetNavigator: CourierBottomSheetNavigator,
    val bduiLocalRepository: BDUILocalRepositoryImpl,
    val navigationArgumentsStore: NavigationArgumentsStore,
    val externalLinksLauncher: Provider<ExternalLinksLauncher>,
    val analytics: BDUIAnalyticsEvents,
    repository : BDUIRemoteRepository,
    converter : BDUIComponentConverter
) : BaseViewModel<DATA?, BDUIScreenSideEffect, BDUIScreenEvent>(ScreenState(null), null),
    BDUIActionHandler, BDUILinkClickHandler, BDUICopyClickHandler{

    /**
     * A null upstream value stays null and skips the converter. The flow also reads null before
     * the repository emits.
     */
    val emptyStateFlow: StateFlow<BDUIComponentUi?> = stateInThisScope(repository.emptyStateFlow.map { it?.let {
            converter.map(it)
        }
    }, null)

    // Handlers for the events shared by all BDUI screens, keyed by event type
    val bduiBaseEventHandler: Map<KClass<out BDUIScreenEvent>, (BDUIScreenEvent) -> Unit> = mapOf(
        BDUIScreenEvent.OnDispose::class to { event -> BDUIBaseViewModelLambda0(0, this)(event) },
        BDUIScreenEvent.BackButtonClicked::class to { event -> BDUIBaseViewModelLambda1(0, this)(event) },
    )

    /**
     * Final, so every BDUI screen resolves actions the same way. Each branch runs inside intent
     * and reads only contentLink and header from the action.
     */
    final override fun handleActionEvent(action: BDUIOnClickAction) {
        intent{
            when (action.actionType) {
                // The key wraps contentLink as the new screen's key, so the pushed screen loads
                // its own layout from that link.
                BDUIActionType.SHOW_SCREEN -> {
                    // Pushes onto the root back stack. SHOW_TAB pushes the same key
                    // onto the tab stack instead.
                    navigator.backStack.add(NavScreenKeys.BDUIKeys.BDUIGenericScreen(screenKey = action.contentLink, header = action.header))
                }

                BDUIActionType.SHOW_TAB -> {
                    tabNavigator.backStack.add(NavScreenKeys.BDUIKeys.BDUIGenericScreen(screenKey = action.contentLink, header = action.header))
                }

                // Bottom sheets use a separate key type and are opened through show(), not by
                // adding to a back stack.
                BDUIActionType.SHOW_BOTTOM_SHEET -> {
                    bottomSheetNavigator.show(
                        NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet(screenKey = action.contentLink, header = action.header)
                    )
                }

                // No navigation happens here. The link is addressed to the MainScreen key class as
                // a NavByDeepLink argument.
                BDUIActionType.DEEP_LINK -> {
                    navigationArgumentsStore.sendArg(
                        NavScreenKeys.AppScreenKeys.MainScreen::class,
                        NavigationArgs.MainScreenArgs.NavByDeepLink(action.contentLink)
                    )
                }

                BDUIActionType.EXTERNAL_LINK -> {
                    // The launcher comes from the Provider on each click, and only its context is
                    // used.
                    val launcher = externalLinksLauncher.get()
                    val uri = Uri.parse(action.contentLink)
                    val context = launcher.context
                    val viewIntent = Intent(Intent.ACTION_VIEW, uri)
                    // This flag lets startActivity run from a context that may not be an Activity.
                    viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(viewIntent)
                }
            }

        }
    }

    final override fun handleClickOnLink(link: String, text: String) {
        // Only records analytics with this screen's key; the link is not opened from here.
        analytics.notificationLinkClicked(screeKey, link, text)
    }

    final override fun handleCopyClick() {
        intent{
            // A one-off side effect rather than a state change, so the snackbar is not shown again
            // after recomposition.
            postSideEffect(BDUIScreenSideEffect.ShowInfoCopiedSnackbar)
        }
    }
}
