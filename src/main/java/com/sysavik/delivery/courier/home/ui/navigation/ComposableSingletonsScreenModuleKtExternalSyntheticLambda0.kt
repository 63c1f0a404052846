/*
 * Renders one of two navigation destinations: classId 0 draws the home screen, and any other value
 * draws the pre-create screen. The pre-create path settles the key's change bits and remembers a
 * view-model creation callback tied to that key. It then fetches a Hilt view model stored under
 * the key's text. When shouldExecute declines, the group is skipped rather than redrawn.
 */
package com.sysavik.delivery.courier.home.ui.navigation

import androidx.compose.runtime.Composer
import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.home.ui.HomeScreen
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel
import dagger.hilt.android.lifecycle.withCreationCallback

/**
 * Arguments arrive untyped as key, Composer and change flags and are cast directly, so a wrong
 * type throws ClassCastException.
 */
internal class ComposableSingletonsScreenModuleKtExternalSyntheticLambda0(
    private val classId: Int
) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any {
        when (this.classId) {
            0 -> {
                homeScreenContent(
                    p1 as NavScreenKeys.MainScreenKeys.HomeScreen,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
            }

            else -> {
                preCreateScreenContent(
                    p1 as ScheduleScreenNavKeys.PreCreateScreen,
                    p2 as Composer,
                    (p3 as Int).toInt()
                )
            }
        }
        return Unit
    }

    private fun homeScreenContent(
        it: NavScreenKeys.MainScreenKeys.HomeScreen,
        composer: Composer,
        changed: Int
    ) {
        // The second argument is false only when bit 16 is set and bit 1 is clear: changed 16
        // gives 16 and 17 = 16, so it is false, while changed 0 gives true.
        if (composer.shouldExecute(changed and 1, changed and 17 != 16)) {
            HomeScreen(null, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    private fun preCreateScreenContent(
        screen: ScheduleScreenNavKeys.PreCreateScreen,
        composer: Composer,
        changed: Int
    ) {
        var changed = changed
        // Resolve the change bits of the screen parameter when the caller left them undecided
        if (changed and 6 == 0) {
            // Bit 8 chooses an instance check over a value check; either way 4 marks the key
            // changed and 2 unchanged, so changed 0 becomes 4 when composer.changed reports a
            // difference.
            changed = changed or if (changed and 8 == 0) {
                if (composer.changed(screen)) 4 else 2
            } else {
                if (composer.changedInstance(screen)) 4 else 2
            }
        }
        // An unchanged key (2) with bit 16 set gives 18 and 19 = 18, so the second argument is
        // false; a changed key (4) keeps it true.
        if (composer.shouldExecute(changed and 1, changed and 19 != 18)) {
            // Key the view model by the screen so recompositions and configuration changes reuse it.
            val key = screen.toString()
            // A new callback is built when the key was marked changed or, under the instance
            // check, changedInstance sees a new object; otherwise the remembered one is reused.
            val invalid = changed and 14 == 4 || changed and 8 != 0 && composer.changedInstance(screen)
            var callback = composer.rememberedValue()
            if (invalid || callback === Composer.Empty) {
                callback = ScreenModuleExternalSyntheticLambda1(1, screen)
                composer.updateRememberedValue(callback)
            }
            @Suppress("UNCHECKED_CAST")
            val creationCallback = callback as (PreCreateViewModel.Factory) -> PreCreateViewModel
            // Composition fails with IllegalStateException when no view model store owner is
            // present.
            val viewModelStoreOwner = LocalViewModelStoreOwner.getCurrent(composer)
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val factory = createHiltViewModelFactory(viewModelStoreOwner, composer)
            val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                viewModelStoreOwner.defaultViewModelCreationExtras.withCreationCallback(creationCallback)
            } else {
                CreationExtras.Empty.withCreationCallback(creationCallback)
            }
            // Screens whose strings are equal share one stored view model.
            val viewModel: PreCreateViewModel =
                viewModel(PreCreateViewModel::class, viewModelStoreOwner, key, factory, extras, composer)
            PreCreateScreen(viewModel, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
