/*
 * Draws the Compose content for the rating and incentive details navigation entries, plus two
 * small fixed pieces: a loading skeleton and a navigate icon. For the two screens, invoke casts
 * the navigation key and builds a Hilt view model scoped to the current ViewModelStoreOwner. The
 * key's data reaches the view model through an assisted-injection creation callback, and the view
 * model is then handed to the screen composable. classId is fixed at construction and picks the
 * branch, and p1 is read only by branches 0 and 1.
 */
package com.sysavik.delivery.courier.rating.ui.navigation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsScreen
import com.sysavik.delivery.courier.incentives.ui.details.IncentiveDetailsViewModel
import com.sysavik.delivery.courier.rating.ui.RatingScreen
import com.sysavik.delivery.courier.rating.ui.RatingViewModel
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardNavigateIcon
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

// Composable content shared by several screens; classId selects which one is drawn.
class ScreenContentLambda(private val classId: Int) {
  @Composable
  operator fun invoke(p1: Any?) {
    when (classId) {
      0 -> {
        // The cast throws ClassCastException if p1 is not a RatingScreen key, so classId 0 must
        // only receive that key type, as ratingScreenLambda guarantees through its parameter type.
        val key: NavScreenKeys.ProfilePageKeys.RatingScreen = p1 as NavScreenKeys.ProfilePageKeys.RatingScreen
        // structureKey is the view model store key, and the same key in the same owner returns the
        // stored instance instead of creating a new one.
        val structureKey: String = rememberSaveable { getUuid() }
        // Hilt hands its generated assisted factory to this callback, which supplies the screen
        // key as the runtime argument the injector cannot provide. The same key in the same owner
        // returns the stored instance instead of creating a new one.
        val viewModel: RatingViewModel = hiltViewModel<RatingViewModel, RatingViewModel.Factory>(
            key = structureKey,
            creationCallback = { it.create(key.screenKey) },
        )
        RatingScreen(viewModel,key.screenTitle)
        return
      }
      1 -> {
        val key: NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen = p1 as NavScreenKeys.ProfilePageKeys.IncentiveDetailsScreen
        // Keying by incentiveId gives each incentive its own view model in the same store, and
        // revisiting an id reuses it; ids 5 and 7 give keys "5" and "7".
        val structureKey: String = key.incentiveId.toString()
        val viewModel: IncentiveDetailsViewModel = hiltViewModel<IncentiveDetailsViewModel, IncentiveDetailsViewModel.Factory>(
            key = structureKey,
            creationCallback = { it.create(key.incentiveId) },
        )
        IncentiveDetailsScreen(viewModel)
        return
      }
      2 -> {
        // Placeholder layout: a 146 by 16 dp bar sits above a column of two 12 dp tall bars, one
        // full width and one 256 dp wide, spaced 8 dp apart.
        DsSkeletonComponent(Modifier.width(146.dp).height(16.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
          DsSkeletonComponent(Modifier.fillMaxWidth().height(12.dp))
          DsSkeletonComponent(Modifier.width(256.dp).height(12.dp))
        }
        return
      }
      else -> {
        // Any classId other than 0, 1 or 2 draws only the navigate icon and ignores p1.
        DsCardNavigateIcon()
        return
      }
    }
  }
}
