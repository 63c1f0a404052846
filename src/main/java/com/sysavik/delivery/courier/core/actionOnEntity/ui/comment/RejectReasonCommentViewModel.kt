/*
 * Holds the rejection comment as the screen's string data, starting empty, and routes screen
 * events to handlers by event class. Edits store the text, a primary click checks the stored text,
 * and a valid comment goes to the subclass through handleCommentEntered. Otherwise an
 * EmptyTextFieldException is put into the state. Back handling is left to subclasses.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.comment

import com.sysavik.delivery.courier.core.exceptions.EmptyTextFieldException
import com.sysavik.delivery.courier.core.ui.ext.validateTextField
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import kotlin.reflect.KClass

/**
 * ViewModel экрана причины отмены.
 */
abstract class RejectReasonCommentViewModel :
    BaseViewModel<String, ScreenSideEffect, RejectReasonCommentScreenEvent>(
        initialState = ScreenState(
            data = ""
        )
    ) {

    /**
     * The CommentEdited entry casts its argument, so it relies on being called only with events of
     * its own key's class.
     */
    override val eventHandler: Map<KClass<out RejectReasonCommentScreenEvent>, (RejectReasonCommentScreenEvent) -> Unit> =
        mapOf(
            RejectReasonCommentScreenEvent.PrimaryButtonClicked::class to {
                intent {
                    // The text comes from earlier CommentEdited events, not from the click event.
                    val data = stateFlow.value.data
                    if (data.validateTextField()) {
                        handleCommentEntered(data)
                    } else {
                        reduceState { copy(exception = EmptyTextFieldException()) }
                    }
                }
            },
            RejectReasonCommentScreenEvent.BackButtonClicked::class to {
                handleBackButton()
            },
            RejectReasonCommentScreenEvent.CommentEdited::class to {
                handleEditedComment((it as RejectReasonCommentScreenEvent.CommentEdited).comment)
            }
        )

    private fun handleEditedComment(comment: String) {
        intent {
            // A valid comment clears the previously shown error
            if (comment.validateTextField()) {
                reduceState { copy(exception = null) }
            }
            // Invalid text is still stored, so the next primary click re-checks it and sets the
            // error.
            reduceDataState(comment)
        }
    }

    abstract fun handleBackButton()

    abstract fun handleCommentEntered(comment: String)

}
