@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.ShiftProlongationBottomSheet
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body for one UI action on slot slotId. A "prolongation_requested" action opens the
 * prolongation sheet. Any other action goes through handleActionOnEntity.
 */
class ScheduleViewModelHandleActionLambda(
    private val action: ActionUi,
    private val viewModel: ScheduleViewModel,
    private val slotId: Long,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * Label 0 means not started and 1 means waiting on handleActionOnEntity. Any other value makes
     * invokeSuspend throw.
     */
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ScheduleViewModelHandleActionLambda(action, viewModel, slotId, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as ScheduleViewModelHandleActionLambda).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                when {
                    // This branch never touches processSlot and never calls handleActionOnEntity.
                    action.code == "prolongation_requested" -> viewModel.bottomSheetNavigator.mainBottomSheetNavigator.push(
                        ShiftProlongationBottomSheet
                    )
                    else -> {
                        // processSlot is set from the cache before the handler runs, so the
                        // handler sees this slot. It may be null if the slot is not cached.
                        viewModel.processSlot = viewModel.scheduleRepository.cachedSlotById(slotId)
                        // Label is set before the call so that a suspended handler resumes in
                        // branch 1 instead of running the action again.
                        label = 1
                        if (viewModel.handleActionOnEntity(action, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                }
            }
            // Rethrows a handler failure. On success the value is dropped and the lambda completes
            // with Unit.
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
