/*
 * Backs the comment step of shift rejection: it is built with the chosen reason code and the full
 * reason list, and both exits go through the schedule bottom-sheet navigator. Going back swaps
 * this sheet for the reason list sheet rebuilt from the kept list. Entering a comment ends the
 * rejection with the code and that text.
 */
package com.sysavik.delivery.courier.schedule.ui.rejectShift

import com.sysavik.delivery.courier.core.actionOnEntity.ui.comment.RejectReasonCommentViewModel
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel(
    assistedFactory = RejectShiftCommentViewModel.Factory::class
)
class RejectShiftCommentViewModel @AssistedInject constructor(
    @Assisted("reasonCode") val reasonCode: String,
    @Assisted("reasonList") val reasonList: List<String>,
    val bottomSheetNavigator: ScheduleBottomSheetNavigator,
) : RejectReasonCommentViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted("reasonCode")
            reasonCode: String,
            @Assisted("reasonList")
            reasonList: List<String>,
        ): RejectShiftCommentViewModel
    }

    /**
     * Replaces rather than pops, so the list sheet is recreated from reasonList.
     */
    override fun handleBackButton() {
        bottomSheetNavigator.replace(ScheduleScreenNavKeys.RejectShiftBottomSheet(reasonList))
    }

    override fun handleCommentEntered(comment: String) {
        bottomSheetNavigator.navigateBackFromRejectReason(reasonCode, comment)
    }

}
