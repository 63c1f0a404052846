package com.sysavik.delivery.courier.lock.ui.navigation

import androidx.compose.runtime.Composer
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.lock.ui.LockScreen
import com.sysavik.delivery.courier.lock.ui.model.LockScreenNavEvents
import kotlin.jvm.functions.Function3

public class ScreenModuleExternalSyntheticLambda1(private val navigator: CourierNavigator) :
    Function3<Any?, Any?, Any?, Any> {
    public override operator fun invoke(p0: Any?, p1: Any?, p2: Any?): Any {
        val screen = p0 as NavScreenKeys.MainScreenKeys.LockScreen
        val composer = p1 as Composer
        var changed = p2 as Int
        // Only runs when the caller left the screen's change state open: bit 8 chooses instance
        // comparison, then 4 records changed and 2 unchanged.
        if ((changed and 6) == 0) {
            val screenChanged =
                if ((changed and 8) == 0) composer.changed(screen) else composer.changedInstance(screen)
            changed = changed or (if (screenChanged) 4 else 2)
        }
        // When Compose reports nothing to redraw, the group is skipped and the previous LockScreen
        // output stays.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            val lockedScreen = screen.lockedScreen
            val navigatorChanged = composer.changedInstance(navigator)
            var onNavEvent = composer.rememberedValue()
            // Reuse the remembered callback unless the navigator changed
            if (navigatorChanged || onNavEvent == Composer.Empty) {
                onNavEvent = ScreenModuleExternalSyntheticLambda2(navigator)
                composer.updateRememberedValue(onNavEvent)
            }
            // Passing 0 leaves LockScreen to check its own arguments for changes.
            LockScreen(lockedScreen, onNavEvent as (LockScreenNavEvents) -> Unit, composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
