/*
 * Base for flow operators that wrap an upstream flow and may run it through a channel; subclasses
 * supply flowCollect, which emits into a given collector. When capacity is OPTIONAL_CHANNEL,
 * collect tries to skip the channel: it collects in place if the merged context equals the
 * caller's, or switches context without dispatching if only non-dispatcher elements differ. Every
 * other case uses ChannelFlow's channel-based collect, where collectTo routes flowCollect's output
 * into the producer scope.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmField
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.newCoroutineContext

internal abstract class ChannelFlowOperator<S, T>(
    @JvmField
    protected val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    protected abstract suspend fun flowCollect(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path: no channel is needed, so collect the upstream directly when the context allows it
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = coroutineContext
            val newContext = collectContext.newCoroutineContext(context)
            // Nothing in the context changes, so the upstream runs on the caller's coroutine.
            if (newContext == collectContext) return flowCollect(collector)
            // Same dispatcher: switch the context without dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor]) {
                return withContextUndispatched(newContext, withUndispatchedContextCollector(collector, collectContext), block = {
                    flowCollect(it)
                })
            }
        }

        // Any real capacity or a different dispatcher needs the channel.
        return super.collect(collector)
    }

    override suspend fun collectTo(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    override fun toString(): String = "$flow -> ${super.toString()}"
}
