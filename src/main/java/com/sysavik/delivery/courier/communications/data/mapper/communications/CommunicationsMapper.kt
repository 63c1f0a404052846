/*
 * Contract for mapping one CommunicationResponse to a Communication; a null result means no
 * mapping.
 */
package com.sysavik.delivery.courier.communications.data.mapper.communications

import com.sysavik.delivery.courier.communications.remote.response.CommunicationResponse
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Communication

internal interface CommunicationsMapper : (CommunicationResponse) -> Communication?
