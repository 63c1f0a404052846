/*
 * Drives the shift rejection reason list. On creation it loads the shift reject reasons from the
 * user configuration repository into the base class state, and the user's choices leave through
 * the schedule bottom-sheet navigator. Selecting a reason ends the flow with no comment. Opening
 * the comment sheet carries the original code list, so that sheet's back button can rebuild this
 * one.
 */
package com.sysavik.delivery.courier.schedule.ui.rejectShift

import com.sysavik.delivery.courier.core.actionOnEntity.ui.RejectReasonViewModel
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.RejectSelectorUi
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(
    assistedFactory = RejectShiftViewModel.Factory::class
)
class RejectShiftViewModel @AssistedInject constructor(
    @Assisted reasonCodes: List<String>,
    val configurationRepository: UserConfigurationRepositoryImpl,
    val bottomSheetNavigator: ScheduleBottomSheetNavigator
) : RejectReasonViewModel(reasonCodes) {

    @AssistedFactory
    interface Factory {
        fun create(
            reasonCodes: List<String>
        ): RejectShiftViewModel
    }

    init {
        // The shown reasons come from configuration, not from reasonCodes. The codes are only
        // handed to the base class and forwarded to the comment sheet.
        intent {
            val reasons = configurationRepository.getShiftRejectReasons()
            setRejectReasons(reasons)
        }
    }

    /**
     * The comment sheet gets the reason code and the name shown for it in this list. This sheet is
     * replaced rather than stacked.
     */
    override fun navigateToCommentBottomSheet(
        reasonCode: String,
        comment: String?
    ) {
        // The name is that of the first loaded reason whose code matches. With no match it becomes
        // an empty string.
        bottomSheetNavigator.replace(
            ScheduleScreenNavKeys.RejectShiftCommentBottomSheet(
                reasonList = reasonCodes,
                reasonCode = reasonCode,
                reasonName = stateFlow.value.data.find { it.code == reasonCode }?.name.orEmpty()
            )
        )
    }

    /**
     * Passes null as the comment, whereas the comment sheet passes the entered text to the same
     * navigator call.
     */
    override fun onSelectButtonClicked(reason: RejectSelectorUi) {
        bottomSheetNavigator.navigateBackFromRejectReason(
            reason.code,
            null
        )
    }
}
