/*
 * Wires the control photo camera screen into navigation: the route builds a Hilt view model
 * through an assisted factory, seeded from the key's shift id and photo type, then hands it to the
 * screen composable. The installer maps the key type to that route on an entry provider scope.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoScreen
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoViewModel

import dagger.hilt.android.lifecycle.withCreationCallback

@Composable
fun CreateControlPhotoRoute(screen: ScheduleScreenNavKeys.CreateControlPhotoScreen) {
    // rememberSaveable keeps this key across recomposition and saved-state restore, so the same
    // view model is found again, while each newly composed entry gets its own key and view model.
    val key = rememberSaveable { getUuid() }
    // Runs only when no view model exists yet for the key, so later changes to screen do not reach
    // an existing instance.
    val creationCallback = { factory: CreateControlPhotoViewModel.Factory ->
        factory.create(
            screen.shiftId,
            screen.controlPhotoType,
        )
    }
    // Throws IllegalStateException when no owner is in composition, rather than creating the view
    // model elsewhere.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel = hiltViewModel<CreateControlPhotoViewModel, CreateControlPhotoViewModel.Factory>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = key,
        creationCallback = creationCallback,
    )
    CreateControlPhotoScreen(
        viewModel,
    )
}

/**
 * Registers the control photo camera screen under its key on the main route (one of the
 * component's merged main-route lambdas, which has no file of its own).
 */
class CreateControlPhotoEntryInstaller : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // The typed key is passed to the route as it.
        scope.entry<ScheduleScreenNavKeys.CreateControlPhotoScreen> { CreateControlPhotoRoute(it) }
    }
}
