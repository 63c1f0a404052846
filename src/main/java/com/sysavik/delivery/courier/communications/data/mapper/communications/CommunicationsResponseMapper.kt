/*
 * Sends a CommunicationResponse to the mapper registered for its exact runtime class and returns
 * that mapper's result. The lookup matches the concrete class, so a subclass without its own entry
 * yields null.
 */
package com.sysavik.delivery.courier.communications.data.mapper.communications

import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.communications.remote.response.CommunicationResponse
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Communication

internal class CommunicationsResponseMapper(
    private val mappers: ImmutableMap<Class<out CommunicationResponse>, CommunicationsMapper>
) : (CommunicationResponse) -> Communication? {

    override fun invoke(response: CommunicationResponse): Communication? {
        return mappers[response::class.java]?.invoke(response)
    }
}
