/*
 * Routes a tap on an entity action to one flow: a snackbar when the action is disabled, a
 * reject-reason picker for a cancel with decline reasons, biometry or code confirmation, a
 * confirmation dialog, or running the action directly. The pending action stays in processAction
 * between steps so the dialog and reason callbacks can finish it later. Subclasses supply the UI
 * hooks and override doAction. The base doAction logs analytics and clears that state, so an
 * override that skips it leaves processAction set.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui

import com.sysavik.delivery.courier.core.actionOnEntity.ui.analytics.ActionOnEntityAnalyticsEvents
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionConfirmationType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionTypeUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ProcessAction
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel

abstract class ActionOnEntityProcessorViewModel<DATA, SIDE_EFFECT : ScreenSideEffect, EVENT : Any> :
    BaseViewModel<DATA, SIDE_EFFECT, EVENT> {

    /**
     * With this constructor both analytics collaborators are null, so every safe call on
     * actionAnalyticsEvents is skipped.
     */
    constructor(
        state: ScreenState<DATA>,
    ) : super(state, null) {
        this.actionAnalyticsEvents = null
    }

    constructor(
        state: ScreenState<DATA>,
        actionAnalyticsEvents: ActionOnEntityAnalyticsEvents?,
        baseViewModelAnalyticsEvents: BaseViewModelAnalyticsEvents?,
    ) : super(state, baseViewModelAnalyticsEvents) {
        this.actionAnalyticsEvents = actionAnalyticsEvents
    }

    val actionAnalyticsEvents: ActionOnEntityAnalyticsEvents?
    var processAction: ProcessAction? = null

    suspend fun handleActionOnEntity(action: ActionUi) {
        val code = action.code
        val declineReasonCodes = action.declineReasonCodes
        // This is set before the disable check, so even a disabled action is stored briefly;
        // showActionDisableSnackbar then clears it.
        processAction = ProcessAction().also { it.action = action }

        val disable = action.disable
        if (disable != null) {
            showActionDisableSnackbar(action, disable.message)
            return
        }

        when {
            // Branch order sets priority. For example, a CANCEL action with a CODE confirmation
            // and two decline reasons shows the reasons first. Any confirmation then depends only
            // on needConfirmation in declineReasonSelectedHandler.
            action.type == ActionTypeUi.CANCEL && !declineReasonCodes.isNullOrEmpty() -> {
                actionAnalyticsEvents?.showRejectReasons(
                    action.code,
                    declineReasonCodes.size
                )
                showRejectReasons(action)
            }

            action.confirmationType != null -> {
                when (action.confirmationType) {
                    ActionConfirmationType.SYSAVIK_BIOMETRY,
                    ActionConfirmationType.TBANK_BIOMETRY -> {
                        processBiometryConfirmation(action)
                    }

                    ActionConfirmationType.CODE -> {
                        actionAnalyticsEvents?.showCodeInputBottomSheet(code)
                        showCodeInputBottomSheet(action)
                    }

                    // Throws IllegalStateException if reached, although the enclosing branch has
                    // already checked that confirmationType is not null.
                    null -> error("Confirmation type can`t be null")
                }
            }

            action.confirmation != null -> {
                actionAnalyticsEvents?.showConfirmationDialog(code)
                showConfirmationAlertDialog(action)
            }

            else -> doAction(action.code, action.type, null, null)
        }
    }

    /**
     * Runs the stored action with any chosen reason and comment. It does nothing once doAction has
     * cleared processAction, so a second click does not repeat the action.
     */
    suspend fun alertDialogPositiveButtonClickedHandler() {
        processAction?.let {
            doAction(it.action.code, it.action.type, it.reasonCode, it.comment)
        }
    }

    open suspend fun doAction(
        code: String,
        type: ActionTypeUi,
        reasonCode: String?,
        comment: String?,
    ) {
        // A null reason or comment is logged as an empty string.
        actionAnalyticsEvents?.doAction(
            code,
            type.name,
            reasonCode.orEmpty(),
            comment.orEmpty()
        )
        processAction = null
    }

    /**
     * The default logs and then runs the action at once; an override can prompt before calling
     * doAction.
     */
    open suspend fun processBiometryConfirmation(action: ActionUi) {
        actionAnalyticsEvents?.biometryConfirmation(
            action.code,
            action.confirmationType?.name.orEmpty()
        )
        doAction(action.code, action.type, null, null)
    }

    suspend fun declineReasonSelectedHandler(reasonCode: String, comment: String) {
        val newProcessAction = ProcessAction().also {
            // Requires handleActionOnEntity to have stored an action first, otherwise checkNotNull
            // throws IllegalStateException.
            it.action = checkNotNull(processAction).action
            it.reasonCode = reasonCode
            it.comment = comment
        }

        processAction = newProcessAction

        // When confirmation is needed, the action with its reason stays stored until
        // alertDialogPositiveButtonClickedHandler runs it.
        if (!needConfirmation(newProcessAction.action.code)) {
            doAction(
                newProcessAction.action.code,
                newProcessAction.action.type,
                newProcessAction.reasonCode,
                newProcessAction.comment
            )
        }
    }

    open fun showRejectReasons(action: ActionUi) {
    }

    abstract suspend fun showConfirmationAlertDialog(action: ActionUi)
    open fun showCodeInputBottomSheet(action: ActionUi) {
    }

    open suspend fun showActionDisableSnackbar(action: ActionUi, message: String?) {
        actionAnalyticsEvents?.showDisableActionSnackbar(action.code, message.orEmpty())
        // Clearing here makes later dialog or reason callbacks find no pending action.
        processAction = null
    }

    /**
     * The default false means that a chosen decline reason runs the action immediately.
     */
    open suspend fun needConfirmation(code: String): Boolean = false
}
