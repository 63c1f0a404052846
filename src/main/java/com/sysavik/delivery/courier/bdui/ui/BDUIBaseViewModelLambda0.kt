/*
 * A single Function1 whose body is picked by classId, and which always returns Unit. Each branch
 * casts the captured value and the receiver to the types it needs, so a mismatch throws
 * ClassCastException. Id 0 clears a BDUI screen's cached layout, id 1 draws an informer
 * placeholder list, and every other id forwards a copied string to an order details view model.
 */
package com.sysavik.delivery.courier.bdui.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.core.communications.ui.informer.informerListPlaceholder
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsScreenEvent
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel
import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl

class BDUIBaseViewModelLambda0(
    private val classId: Int,
    private val captured: Any?,
) :
    Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        when (classId) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                (captured
                        as BDUIBaseViewModel<Any?>).let { model ->
                    // Drops the cached layout of this screen when it is disposed
                    model.viewModelScope.launch {
                        // Writes null under the pair of this screen's key and BDUICache, from a
                        // coroutine on the view model's scope.
                        model.bduiLocalRepository.cache.setValue(
                            model.screeKey,
                            BDUILocalRepositoryImpl.BDUICache,
                            null
                        )
                    }
                }
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                (captured
                        as State<List<Nothing>>?).let { expr ->
                    (receiver as LazyListScope).informerListPlaceholder(
                        expr?.value?: emptyList(),
                        Modifier
                    )
                }
            }

            else -> {
                ((receiver as String)
                        ).let { view ->
                    (captured
                            as OrderDetailsViewModel).postEvent(OrderDetailsScreenEvent.CopyButtonClicked(view))
                }
            }
        }
        return Unit
    }
}
