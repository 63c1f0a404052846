/*
 * Runs the screen that takes one control photo for a shift. UI events go through eventHandler,
 * chosen by event class, to handlers that change the shared screen state or post one-off side
 * effects. A taken photo's uri is kept in state, and a loaded file turns on the dialog flag.
 * Retaking clears that state, while sending records the photo in the repository, emits it and
 * navigates back. Sending only works after a photo uri is in state.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto

import android.net.Uri
import androidx.core.net.toFile
import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.model.CreatePhotoScreenStateUi
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

class CreateControlPhotoViewModel @AssistedInject constructor(
    @Assisted private val shiftId: Long,
    @Assisted photoType: String,
    private val photoControlRepository: PhotoControlRepository,
    private val navigator: ScheduleNavigator
) : BaseViewModel<CreatePhotoScreenStateUi, CreateControlPhotoScreenSideEffect, CreateControlPhotoScreenEvent>(
    initialState = ScreenState(data = CreatePhotoScreenStateUi())
) {

    @AssistedFactory
    interface Factory {
        fun create(shiftId: Long, photoType: String): CreateControlPhotoViewModel
    }

    /**
     * getValue throws NoSuchElementException when the photoType string is not a key in the map, so
     * building this view model fails for an unknown type.
     */
    internal val controlPhotoType: ControlPhotoTypeUi =
        ControlPhotoTypeUi.map.getValue(photoType)

    /**
     * Each event class maps to one handler; PhotoTacked is cast back to read its uri.
     */
    override val eventHandler: Map<KClass<out CreateControlPhotoScreenEvent>, (CreateControlPhotoScreenEvent) -> Unit> =
        mapOf(
            CreateControlPhotoScreenEvent.BackButtonClicked::class to { navigator.navigateBack() },
            CreateControlPhotoScreenEvent.PhotoTacked::class to { event ->
                updateUri((event as CreateControlPhotoScreenEvent.PhotoTacked).uri)
            },
            CreateControlPhotoScreenEvent.PhotoFileLoaded::class to { updateImageLoadedFlag() },
            CreateControlPhotoScreenEvent.TakePhotoError::class to {
                viewModelScope.launch {
                    postSideEffect(
                        sideEffect = CreateControlPhotoScreenSideEffect.ShowErrorSnackbar
                    )
                }
            },
            CreateControlPhotoScreenEvent.RetakePhotoButtonClicked::class to { resetState() },
            CreateControlPhotoScreenEvent.SendPhotoButtonClicked::class to { sendPhoto() }
        )

    /**
     * The camera is told to reset before the state goes back to its defaults, which drops the uri
     * and the dialog flag.
     */
    private fun resetState() {
        viewModelScope.launch {
            postSideEffect(
                sideEffect = CreateControlPhotoScreenSideEffect.ResetCamera
            )
            reduceDataState(
                data = CreatePhotoScreenStateUi()
            )
        }
    }

    // Stores the photo status in the repository, then hands the photo over and leaves the screen
    private fun sendPhoto() {
        viewModelScope.launch {
            // requireNotNull throws if no photo was taken or a retake cleared it.
            val imageUri: Uri = requireNotNull(stateFlow.value.data.imageUri)

            // toFile throws unless the uri has the file scheme; the UI type's value is mapped to
            // the domain type by key, and getValue throws on a missing key.
            photoControlRepository.updateUriPhotoStatus(
                photoType = ControlPhotoType.map.getValue(controlPhotoType.value),
                uri = imageUri.toFile().toURI()
            )

            // The side effect is posted before navigating back.
            postSideEffect(
                sideEffect = CreateControlPhotoScreenSideEffect.SendPhoto(
                    shiftId = shiftId,
                    uri = imageUri,
                    type = ControlPhotoType.map.getValue(controlPhotoType.value)
                )
            )

            navigator.navigateBack()
        }
    }

    private fun updateImageLoadedFlag() {
        viewModelScope.launch {
            // The data is rebuilt with the dialog flag forced to true and only the existing uri
            // carried over.
            reduceState {
                copy(
                    data = CreatePhotoScreenStateUi(
                        isShowDialog = true,
                        imageUri = data.imageUri
                    )
                )
            }
        }
    }

    private fun updateUri(uri: Uri) {
        viewModelScope.launch {
            // The data is rebuilt with the new uri and the current dialog flag, so a photo
            // arriving after the file loaded keeps the dialog shown.
            reduceState {
                copy(
                    data = CreatePhotoScreenStateUi(
                        imageUri = uri,
                        isShowDialog = data.isShowDialog
                    )
                )
            }
        }
    }

}
