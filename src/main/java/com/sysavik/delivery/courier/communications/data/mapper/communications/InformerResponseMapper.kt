/*
 * Maps a CommunicationResponse to an Informer when it is an InformerResponse, and returns null for
 * any other response type. A null result therefore means the response was not an InformerResponse.
 */
package com.sysavik.delivery.courier.communications.data.mapper.communications

import com.sysavik.delivery.courier.communications.remote.response.CommunicationResponse
import com.sysavik.delivery.courier.communications.remote.response.InformerResponse
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.communications.domain.model.MessageLevel
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Communication
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer

internal class InformerResponseMapper(
    private val messageLevelMapper: MessageLevelMapper,
) : CommunicationsMapper {

    override fun invoke(response: CommunicationResponse): Communication? {
        return (response as? InformerResponse)?.let {
            // The placeholder code is resolved through PlaceholderKey.get. A level missing from
            // the mapper's table falls back to NEUTRAL. The remaining fields are copied unchanged.
            Informer(
                id = it.id,
                markdownMessage = it.markdownMessage,
                placeholderKey = Informer.PlaceholderKey.get(it.placeholderCode),
                title = it.title,
                level = messageLevelMapper.map[it.level] ?: MessageLevel.NEUTRAL,
                closeable = it.closeable,
            )
        }
    }
}
