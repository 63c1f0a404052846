package kotlinx.coroutines.selects

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Allows to perform [select] in a loop and determine from within the clause if the loop should break or continue.
 *
 * @param builder builder for select
 */
@ExperimentalCoroutinesApi
public suspend inline fun whileSelect(
    crossinline builder: SelectBuilder<Boolean>.() -> Unit,
) {
    // Each pass builds a fresh select; the loop repeats while the chosen clause returns true.
    do {
        val impl = SelectImplementation<Boolean>(coroutineContext)
        builder(impl)
    } while (impl.doSelect())
}
