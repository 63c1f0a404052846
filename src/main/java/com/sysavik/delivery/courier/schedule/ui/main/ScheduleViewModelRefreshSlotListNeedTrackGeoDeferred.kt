@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.sysavik.delivery.courier.schedule.ui.main

import com.sysavik.delivery.courier.core.workflow.domain.internal.`NeedTrackGeoUseCaseImpl$invoke$2`
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body whose result is the need-track-geo use case result. The body runs off the
 * caller's dispatcher.
 */
class ScheduleViewModelRefreshSlotListNeedTrackGeoDeferred(
    private val viewModel: ScheduleViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Any?>, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ScheduleViewModelRefreshSlotListNeedTrackGeoDeferred(viewModel, completion as Continuation<Any?>) as Continuation<Unit>

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? =
        (create(p1, p2) as ScheduleViewModelRefreshSlotListNeedTrackGeoDeferred).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // Label moves to 1 first, so that if the context switch suspends, the resume lands
                // in branch 1 and returns that value.
                label = 1
                val needTrackGeoUseCase = viewModel.needTrackGeoUseCase
                val block = `NeedTrackGeoUseCaseImpl$invoke$2`(needTrackGeoUseCase, null) as suspend CoroutineScope.() -> Any?
                // Runs the use case on Dispatchers.Default, resuming this continuation when done
                val onDefault: suspend () -> Any? = { withContext(Dispatchers.Default, block) }
                // This returns COROUTINE_SUSPENDED while the work is pending, or the result
                // directly if it finished without suspending.
                return onDefault.startCoroutineUninterceptedOrReturn(this)
            }
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }
}
