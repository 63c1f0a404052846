/*
 * Turns selections held in the local area and slot repositories into slot requests to the remote
 * repositories. createTmpSlotFromMarketSlotParameters copies the selected market slot, area and
 * start point into a temporary slot and a movement type stored in slotLocalRepository.
 * takeMarketSlotFromTmp then sends that temporary slot, and does nothing unless one was stored.
 * takeSuggestedSlot sends the selected suggested slot along with the stored start point id and
 * movement type. Every call runs on the IO dispatcher.
 */
package com.sysavik.delivery.courier.schedule.domain.interactor

import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.extensions.requiredFindById
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import com.sysavik.delivery.courier.schedule.domain.repository.AreasLocalRepository
import com.sysavik.delivery.courier.schedule.domain.repository.MarketSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.domain.repository.PlanningSlotsRemoteRepository
import com.sysavik.delivery.courier.schedule.domain.repository.SlotLocalRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SlotInteractor(
    val areasLocalRepository: AreasLocalRepository,
    val slotLocalRepository: SlotLocalRepository,
    val planningSlotsRemoteRepository: PlanningSlotsRemoteRepository,
    val marketSlotsRemoteRepository: MarketSlotsRemoteRepository,
    val userRepository: UserRepositoryImpl
) {

    suspend fun createTmpSlotFromMarketSlotParameters() {
        withContext(Dispatchers.IO) {
            // A missing area ends the call quietly. A missing market slot throws
            // IllegalStateException, and a start point id with no match in the area throws
            // NoSuchElementException, both before any local state is written.
            val selectedArea = areasLocalRepository.selectedArea ?: return@withContext
            val selectedSlot = checkNotNull(slotLocalRepository.selectedMarketSlot)
            val startTime = selectedSlot.startTime
            val startPoint = selectedArea.startPoints.first {
                it.id == areasLocalRepository.selectedStartPointId
            }
            // These writes feed the later calls: tmpSlot is read by takeMarketSlotFromTmp, and
            // slotMovementType is read by takeSuggestedSlot.
            slotLocalRepository.tmpSlotDate = startTime
            slotLocalRepository.slotMovementType = selectedSlot.movementType
            slotLocalRepository.tmpSlot = TmpCreatingSlot(
                groupId = selectedSlot.groupId,
                area = CourierArea(id = selectedArea.id, name = selectedArea.name),
                startPoint = startPoint,
                duration = durationFormat(startTime, selectedSlot.endTime),
                minimumPayment = selectedSlot.minimalPayment
            )
        }
    }

    suspend fun takeMarketSlotFromTmp() {
        withContext(Dispatchers.IO) {
            val tmpSlot = slotLocalRepository.tmpSlot ?: return@withContext
            // A null groupId is sent as an empty string rather than stopping the request.
            marketSlotsRemoteRepository.acceptMarketSlot(
                groupId = tmpSlot.groupId.orEmpty(),
                startPointId = tmpSlot.startPoint.id,
                areaId = tmpSlot.area.id
            )
        }
    }

    suspend fun takeSuggestedSlot() {
        withContext(Dispatchers.IO) {
            // Each missing selection throws IllegalArgumentException before the remote call is
            // made.
            val selectedSuggestedSlot = requireNotNull(slotLocalRepository.selectedSuggestedSlot)
            val startTime = selectedSuggestedSlot.startTime
            val endTime = selectedSuggestedSlot.endTime
            val startPointId = requireNotNull(areasLocalRepository.selectedStartPointId)
            val slotType = requireNotNull(slotLocalRepository.slotMovementType)
            val isExact = selectedSuggestedSlot.isExact

            planningSlotsRemoteRepository.acceptAvailableSuggestedSlot(
                startTime = startTime,
                endTime = endTime,
                startPointId = startPointId,
                movementType = slotType,
                isExact = isExact
            )
        }
    }
}
