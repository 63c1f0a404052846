/*
 * Lists the events the reject-reason comment screen sends to its view model.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.comment

sealed interface RejectReasonCommentScreenEvent {
    data class CommentEdited(val comment: String) : RejectReasonCommentScreenEvent

    data object BackButtonClicked : RejectReasonCommentScreenEvent

    data object PrimaryButtonClicked : RejectReasonCommentScreenEvent
}
