/*
 * A base view model for a reject-reason picker, whose state starts empty. setRejectReasons keeps
 * only the configured reasons whose codes are in reasonCodes, turns them into UI rows and stores
 * them. Screen events are dispatched through eventHandler by their class. Item clicks rewrite
 * which row is selected. Button rows and the select button hand off to the abstract hooks that
 * subclasses implement.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ButtonType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.RejectSelectorUi
import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class RejectReasonViewModel(
    val reasonCodes: List<String>
) : BaseViewModel<List<RejectSelectorUi>, ScreenSideEffect, RejectReasonScreenEvent>(
    ScreenState(data = emptyList())
) {

    abstract fun navigateToCommentBottomSheet(
        reasonCode: String,
        comment: String?
    )

    abstract fun onSelectButtonClicked(
        reason: RejectSelectorUi
    )

    /**
     * Each lambda is keyed by the event class it casts to, so a key and its cast must change
     * together or the cast throws.
     */
    override val eventHandler: Map<KClass<out RejectReasonScreenEvent>, (RejectReasonScreenEvent) -> Unit> =
        mapOf(
            RejectReasonScreenEvent.SelectButtonClicked::class to { stateEvent ->
                this.onSelectButtonClicked((stateEvent as RejectReasonScreenEvent.SelectButtonClicked).reason)
            },
            RejectReasonScreenEvent.OnItemClick::class to { stateEvent ->
                val currentItem = (stateEvent as RejectReasonScreenEvent.OnItemClick).selector
                intent {
                    // Until setRejectReasons has filled the state, this list is empty and a click
                    // changes nothing.
                    val state = stateFlow.value.data

                    // Mark only the clicked reason as selected
                    val list = state.map { allReason ->
                        RejectSelectorUi(
                            code = allReason.code,
                            name = allReason.name,
                            selected = allReason.code == currentItem.item,
                            type = allReason.type
                        )
                    }

                    reduceState {
                        it.copy(data = list)
                    }
                }
            },
            RejectReasonScreenEvent.ButtonItemClicked::class to { stateEvent ->
                // A button reason asks for the courier's own words; the comment sheet is titled with the reason's name.
                val reason = (stateEvent as RejectReasonScreenEvent.ButtonItemClicked).reason
                navigateToCommentBottomSheet(reasonCode = reason.code, comment = reason.name)
            }
        )

    fun setRejectReasons(allRejectReasons: List<RejectReason>) {
        intent {
            // For example, with reasonCodes ["A","C"] and reasons A, B, C, the rows are A and C,
            // in the order of allRejectReasons.
            val list = withContext(Dispatchers.Default) {
                allRejectReasons.filter { allRejectReason ->
                    reasonCodes.contains(allRejectReason.code)
                }.map { filteredReason ->
                    RejectSelectorUi(
                        code = filteredReason.code,
                        name = filteredReason.comment,
                        selected = false,
                        type = if (filteredReason.needComment) ButtonType.BUTTON else ButtonType.SELECTOR,
                    )
                }
            }

            // The whole list is replaced, so any earlier selection is cleared.
            reduceState {
                it.copy(
                    data = list
                )
            }
        }
    }

}
