/*
 * Registers navigation entries with a Navigation 3 entry provider scope. classId 0 maps the
 * RatingScreen key class to ratingScreenLambda, and any other value maps IncentiveDetailsScreen to
 * that package's content lambda. Each registration passes a content key function and an empty
 * metadata map.
 */
package com.sysavik.delivery.courier.rating.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

// Registers a screen's entry provider; classId selects which screen.
class ScreenModuleLambda(private val classId: Int) : Function1<EntryProviderScope<NavKey>,
    Unit> {
  override operator fun invoke(scope: EntryProviderScope<NavKey>) {
    when (classId) {
      // The rating entry derives its content key from the key's toString.
      0 -> {
        scope.addEntryProvider(NavScreenKeys.ProfilePageKeys.RatingScreen::class,
            ScreenModuleEntryDefaultLambda::invoke, metadata =
            emptyMap(), content = ratingScreenLambda,)
        return
      }
      else -> {
        scope.addEntryProvider(NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen::class,
            com.sysavik.delivery.courier.incentives.ui.details.navigation.EntryToStringFunction::invoke,
            metadata = emptyMap(), content =
            com.sysavik.delivery.courier.incentives.ui.details.navigation.`ComposableSingletons$ScreenModuleKt`.`_lambda$_678162129`,)
        return
      }
    }
  }
}
