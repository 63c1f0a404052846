// Part of the courier backend's replacement (stubs/server, test code): the in-memory state it
// works on -- shifts, routes with their waypoints and operations, photos, incentives -- built from
// the seed (stubs/seed.json) and changed only by the app's calls.
package stubs

import kotlinx.serialization.json.JsonObject
import java.time.OffsetDateTime

object ShiftStatus {
    const val SENT = "sent"
    const val CONFIRMED = "confirmed"
    const val ON_SHIFT = "on_shift"
    const val PAUSE_PLANNING = "pause_planning"
    const val PAUSED = "paused"
    const val FINISHING = "finishing"
    const val FINISHED = "finished"
    const val CANCELLED = "cancelled"

    /** The states of a shift that has started and not ended. */
    val ACTIVE = setOf(ON_SHIFT, PAUSE_PLANNING, PAUSED, "pause_waiting_delivery", FINISHING)
}

object PhotoStatus {
    const val VALIDATION = "validation"
    const val FINISHED = "finished"
    const val NOT_UPLOADED = "not_uploaded"
    const val VALID = "valid"
    const val NOT_VALID = "not_valid"
}

class Photo(val type: String, var status: String = PhotoStatus.NOT_UPLOADED, var error: String? = null, var bytes: ByteArray? = null)

class Shift(
    val id: Long,
    val area: JsonObject,
    val startPoint: JsonObject,
    val movementType: String,
    var start: OffsetDateTime,
    var end: OffsetDateTime,
    var status: String,
    val minimalPayment: String?,
    photoTypes: List<String>,
    var pausesLeft: Int,
) {
    var pauseStartedAt: OffsetDateTime? = null
    var startedAt: OffsetDateTime? = null
    var finishedAt: OffsetDateTime? = null
    var cancelReason: String? = null
    val photos = photoTypes.associateWith { Photo(it) }.toMutableMap()

    val photoControlDone: Boolean get() = photos.values.all { it.status == PhotoStatus.VALID }
}

class Order(val deliveryId: Long, val data: JsonObject) {
    /** The notices shown with the order's operations (the seed order's "notice"). */
    val notices = data.objects("notice").toMutableList()
    val number: String get() = data.str("order_number")
    val amount: Int get() = data.int("amount")
}

class Operation(val id: String, val order: Order, val type: String, val steps: List<JsonObject>) {
    var step = 0
    var status = "new"
    var declined: String? = null
    var finishedAt: OffsetDateTime? = null

    val finished: Boolean get() = finishedAt != null
    val next: JsonObject? get() = steps.getOrNull(step).takeIf { !finished }
}

class Waypoint(val type: String, val name: String, val format: String, val address: String, val coordinates: List<Double>, val operations: List<Operation>)

class RouteState(val id: Long, val shift: Shift, val waypoints: List<Waypoint>, val acceptanceUntil: OffsetDateTime) {
    /** The notices shown with the route offer (the seed route's "notice"). */
    val notices = mutableListOf<JsonObject>()
    var status = "acceptance"
    var finishedAt: OffsetDateTime? = null
    val changedIncentives = mutableListOf<Long>()

    val operations: List<Operation> get() = waypoints.flatMap { it.operations }
    val orders: List<Order> get() = operations.map { it.order }.distinct()

    /** Income: the orders handed over; a declined order earns nothing. */
    val delivered: List<Operation> get() = operations.filter { it.type == "B" && it.finished && it.declined == null }
    val amount: Int get() = delivered.sumOf { it.order.amount }
}

class Incentive(val data: JsonObject, val start: OffsetDateTime, val end: OffsetDateTime) {
    val id: Long get() = data.long("id")
    var current: Int = data.int("current_amount")
    var viewed = false
    val target: Int get() = data.int("target_amount")
    val status: String get() = if (current >= target) "completed" else data.str("status")
}
