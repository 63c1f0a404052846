// The courier backend's replacement (stubs/server, test code; the real one can't be had here):
// every endpoint of the app's mobile-api Retrofit interfaces, answering in the JSON shapes its
// response classes read, on the in-memory state of CourierModel.kt. Taking a slot creates a
// shift, shift and route actions move their states, income comes from the finished routes, and
// marks, uploads, locations, tokens and events are stored. Calls need a token from the Keycloak
// stand-in (Authorization: Bearer ...), else 401.
package stubs

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import java.time.Duration
import java.time.OffsetDateTime
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class CourierBackend(private val server: StubServer, seed: JsonObject) {
    private val ids = AtomicLong(10_000)
    private val lock = Any()

    var driver: JsonObject = seed.obj("driver")
    private val areas = seed.objects("areas")
    private val planning = seed.obj("planning")
    private val photoTypes = seed.obj("photo_control").arr("types").map { it.toString().trim('"') }
    private val pauses = seed.obj("pauses")
    private val flow = seed.obj("route_flow")
    private val routeTemplates = seed.objects("routes")
    private val income = seed.obj("income")
    private val rating = seed.obj("rating")
    private val content = seed.obj("content")
    private val yearResults = seed.obj("year_results")
    private val waitingAddress = seed.obj("waiting_address")
    /** Below this app version every call answers 426 (update required). */
    var minVersion: String = seed.obj("update").str("min_app_version")

    /** While set, every mobile-api call answers 503, as a backend that is down. */
    @Volatile
    var unavailable = false
    /** The update asked for below [minVersion]: "hard" answers 426 on every call, "soft" (a recommendation) on check_version alone. */
    var updateType: String = seed.obj("update").str("type")

    val marketSlots: MutableList<JsonObject>
    val shifts = mutableListOf<Shift>()
    val routes = mutableListOf<RouteState>()
    val bonuses: List<Pair<OffsetDateTime, JsonObject>>
    val incentives: MutableList<Incentive>
    val informers = seed.objects("informers").toMutableList()
    /** Notifications for the courier: the server's pushes, handed over once through "undelivered". */
    val notifications = mutableListOf<JsonObject>()
    private val delivered = mutableSetOf<Long>()
    var subscriptions: JsonElement = obj("subscriptions" to emptyList<Any>())
    val pushTokens = mutableMapOf<String, JsonObject>()
    val locations = mutableListOf<JsonObject>()
    val analytics = mutableListOf<JsonObject>()
    val supportCalls = mutableListOf<Long>()
    val viewedContent = mutableListOf<String>()
    val biometrySessions = mutableMapOf<String, String>()
    var lastGeoLocation: String? = null
    private var nextTemplate = 0

    init {
        val now = Dates.now()
        val preferences = driver.obj("preference_settings")
        driver = driver.with("preference_settings" to preferences.with("planning_horizon_from" to json(Dates.millis(now)),
            "planning_horizon_to" to json(Dates.millis(now.plusDays(preferences.long("planning_horizon_days"))))))
        marketSlots = seed.objects("market_slots").map {
            val start = now.plusHours(it.long("start_in_hours")).withMinute(0)
            it.with("start_time" to json(Dates.seconds(start)), "end_time" to json(Dates.seconds(start.plusHours(it.long("hours")))))
        }.toMutableList()
        seed.objects("history").forEach { past ->
            val start = now.minusDays(past.long("days_ago")).withHour(past.int("start_hour")).withMinute(0)
            val shift = newShift(past.long("area_id"), past.long("start_point_id"), past.str("movement_type"), start,
                start.plusHours(past.long("hours")), ShiftStatus.FINISHED, null)
            shift.startedAt = start
            shift.finishedAt = shift.end
            shift.photos.values.forEach { it.status = PhotoStatus.VALID }
            past.arr("routes").forEachIndexed { i, index ->
                val route = newRoute(shift, routeTemplates[index.toString().toInt()], start)
                route.status = "finished"
                val done = start.plusHours(1L + i)
                route.operations.forEach { it.finishedAt = done; it.status = it.steps.last().str("status"); it.step = it.steps.size }
                route.finishedAt = done
            }
        }
        bonuses = seed.objects("bonuses").map { now.minusDays(it.long("days_ago")) to it }
        incentives = seed.objects("incentives").map {
            Incentive(it, now.toLocalDate().atStartOfDay(now.offset).toOffsetDateTime(), now.toLocalDate().plusDays(it.long("days")).atStartOfDay(now.offset).toOffsetDateTime())
        }.toMutableList()
        routes()
    }

    private fun area(id: Long) = areas.firstOrNull { it.long("id") == id } ?: throw StubError(404, null, "No area $id")

    private fun startPoint(area: JsonObject, id: Long) =
        area.objects("start_points").firstOrNull { it.long("id") == id } ?: throw StubError(422, "SLOT_IS_NOT_AVAILABLE", "No start point $id in area ${area.long("id")}")

    private fun newShift(areaId: Long, startPointId: Long, movement: String, start: OffsetDateTime, end: OffsetDateTime, status: String, payment: String?): Shift {
        val area = area(areaId)
        return Shift(ids.incrementAndGet(), area, startPoint(area, startPointId), movement, start, end, status, payment, photoTypes, pauses.int("number"))
            .also { shifts += it }
    }

    private fun newRoute(shift: Shift, template: JsonObject, now: OffsetDateTime): RouteState {
        val routeId = ids.incrementAndGet()
        val orders = template.objects("orders").map { Order(ids.incrementAndGet(), it) }
        val steps = { type: String -> flow.objects(type) }
        val shop = shift.startPoint
        val pickup = Waypoint("A", shop.strOrNull("name") ?: shop.str("address"), "shop", shop.str("address"), shop.doubles("coordinates"),
            orders.map { Operation("$routeId-A-${it.deliveryId}", it, "A", steps("A")) })
        val drops = orders.map {
            Waypoint("B", it.data.obj("contact").str("name"), "client", it.data.str("address"), it.data.doubles("coordinates"),
                listOf(Operation("$routeId-B-${it.deliveryId}", it, "B", steps("B"))))
        }
        return RouteState(routeId, shift, listOf(pickup) + drops, now.plusSeconds(flow.long("acceptance_seconds")))
            .also { it.notices += template.objects("notice"); routes += it }
    }

    /** Brings time-bound states up to now: ended pauses, lapsed route offers. */
    private fun routes() {
        val now = Dates.now()
        shifts.filter { it.status == ShiftStatus.PAUSED }.forEach { shift ->
            if (shift.pauseStartedAt!!.plusSeconds(pauses.long("seconds")) <= now) {
                shift.status = ShiftStatus.ON_SHIFT
                shift.pauseStartedAt = null
            }
        }
        routes.filter { it.status == "acceptance" && it.acceptanceUntil <= now }.forEach { it.status = "declined" }
        shifts.filter { it.status == ShiftStatus.ON_SHIFT && currentRoute(it) == null }.forEach { assignRoute(it, now) }
    }

    private fun currentRoute(shift: Shift) = routes.firstOrNull { it.shift == shift && it.status in setOf("acceptance", "active") }

    private fun activeShift() = shifts.firstOrNull { it.status in ShiftStatus.ACTIVE }

    private fun assignRoute(shift: Shift, now: OffsetDateTime) {
        if (routeTemplates.isEmpty()) return
        newRoute(shift, routeTemplates[nextTemplate++ % routeTemplates.size], now)
    }

    private fun <T> locked(call: Call, open: Boolean = false, block: () -> T): T {
        if (!open) server.keycloak.userOf(call.header("Authorization")) ?: throw StubError(401, null, "Unauthorized")
        return synchronized(lock) { routes(); block() }
    }

    /** The app's version from its User-Agent ("CourierApp_Android/1.61.0") is below the seed's minimum. */
    private fun outdated(call: Call): Boolean {
        val version = call.header("User-Agent")?.substringAfter('/', "")?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return false
        val minimum = minVersion.split('.').map { it.toInt() }
        return (0 until maxOf(version.size, minimum.size)).map { version.getOrElse(it) { 0 } - minimum.getOrElse(it) { 0 } }.firstOrNull { it != 0 }?.let { it < 0 } ?: false
    }

    /** A mobile-api endpoint; only an open one answers without a signed-in courier. */
    private fun api(method: String, path: String, open: Boolean = false, handler: (Call) -> Any?) = server.route(method, "/mobile-api/$path") { call ->
        if (outdated(call) && (updateType == "hard" || path == "check_version")) {
            return@route Reply.json(obj("error" to "Обновите приложение", "code" to "UPDATE_REQUIRED", "data" to obj("type" to updateType)), 426)
        }
        if (unavailable) return@route Reply.json(obj("message" to "Сервис временно недоступен"), 503)
        when (val result = locked(call, open) { handler(call) }) {
            is Reply -> result
            null, Unit -> Reply.empty()
            else -> Reply.json(json(result))
        }
    }

    init {
        api("GET", "check_version", open = true) { Unit }
        api("GET", "driver/settings") { driver }
        api("GET", "driver/on-shift") { onShift() }
        api("GET", "driver/shifts/sent/count") {
            obj("shift_count" to shifts.count { it.status == ShiftStatus.SENT && it.end > Dates.now() })
        }
        api("GET", "driver/shifts/beginning") {
            val soon = Dates.now().plusMinutes(driver.obj("shift_settings").long("max_time_before_start"))
            obj("shifts" to shifts.filter { it.status == ShiftStatus.CONFIRMED && it.start <= soon && it.end > Dates.now() }.map(::shiftJson))
        }
        api("POST", "driver/shift/{shift_id}/pause") { call -> pause(shift(call.longParam("shift_id"))) }
        api("DELETE", "driver/shift/{shift_id}/pause") { call ->
            val shift = shift(call.longParam("shift_id"))
            if (shift.status !in setOf(ShiftStatus.PAUSED, ShiftStatus.PAUSE_PLANNING)) throw StubError(422, "INCORRECT_STATUS", "Пауза не запланирована")
            shift.status = ShiftStatus.ON_SHIFT
            shift.pauseStartedAt = null
            Unit
        }
        api("GET", "planned_slots") {
            obj("slots" to shifts.filter { it.status !in setOf(ShiftStatus.FINISHED, ShiftStatus.CANCELLED) && it.end > Dates.now() }
                .sortedBy { it.start }.map(::slotJson))
        }
        api("POST", "shift/{id}/do") { call -> shiftAction(shift(call.longParam("id")), call.json()) }
        api("GET", "shift/{id}/available_prolongations") { call ->
            val shift = shift(call.longParam("id"))
            obj("slots" to listOf(1L, 2L).map { hours ->
                val end = shift.end.plusHours(hours)
                obj("start_time" to Dates.seconds(shift.start), "end_time" to Dates.seconds(end), "area_id" to shift.area.long("id"),
                    "movement_type" to shift.movementType, "is_exact" to true,
                    "duration_sec" to Duration.between(shift.start, end).seconds, "minimal_payment" to shift.minimalPayment)
            })
        }
        api("GET", "shift/{id}/photo_control") { call -> photoControl(shift(call.longParam("id"))) }
        api("POST", "photo/upload") { call -> uploadPhoto(call) }
        api("GET", "areas/intersects") { call -> areasIn(call.requireQuery("right_upper_point"), call.requireQuery("left_lower_point")).map(::areaJson) }
        api("GET", "areas") { call -> obj("areas" to call.queryLongs("area_ids").map { areaJson(area(it)) }) }
        api("GET", "market_slot/available_slots_on_area") { call ->
            val day = Dates.day(call.requireQuery("start_date"))
            obj("slots" to marketOn(call.requireQuery("area_id").toLong(), day).map { it.filterKeys { k -> k in MARKET_KEYS } })
        }
        api("GET", "market_slot/availability_on_areas") { call ->
            val day = Dates.day(call.requireQuery("start_date"))
            obj("areas" to call.queryLongs("area_ids").map { obj("id" to it, "slot_amount" to marketOn(it, day).size) })
        }
        api("POST", "market_slot/available_slots/accept") { call -> acceptMarketSlot(call.json()) }
        api("GET", "planned_slots/available_slots") { call ->
            val areaId = call.requireQuery("area_id").toLong()
            val start = Dates.parse(call.requireQuery("start_time"))
            val end = Dates.parse(call.requireQuery("end_time"))
            obj("slots" to suggested(areaId, start, end, call.requireQuery("movement_type")))
        }
        api("GET", "planned_slots/availability_on_areas") { call ->
            val open = planning.arr("area_ids").map { it.toString().toLong() }
            obj("areas" to call.queryLongs("area_ids").map {
                obj("id" to it, "planning_available" to (it in open), "slot_count" to if (it in open) planning.int("slot_count") else 0)
            })
        }
        api("POST", "planned_slots/available_slot/accept") { call -> acceptPlannedSlot(call.json()) }
        api("GET", "subscriptions") { subscriptions }
        api("POST", "subscriptions") { call -> subscriptions = call.json(); Unit }
        api("GET", "route/active") { obj("route" to activeShift()?.let(::currentRoute)?.let(::routeJson)) }
        api("POST", "route/{id}/do") { call ->
            lastGeoLocation = call.header("X-Geo-Location")
            routeAction(routes.firstOrNull { it.id == call.longParam("id") } ?: throw StubError(404, null, "Маршрут не найден"), call.json())
        }
        api("GET", "driver/waiting_address") { waitingAddress }
        api("POST", "location") { call -> locations += call.json().objects("data"); Unit }
        api("POST", "biometry/activate_session") { call ->
            val session = call.json().str("session_id")
            if (session.isBlank()) throw StubError(422, "INCORRECT_STATUS", "Пустая сессия")
            obj("new_session_id" to UUID.randomUUID().toString().also { biometrySessions[session] = it })
        }
        api("GET", "income/available_period") {
            val first = shifts.filter { it.startedAt != null }.minOfOrNull { it.start } ?: Dates.now()
            obj("max_days" to income.int("max_days"), "from" to Dates.seconds(first), "till" to Dates.seconds(Dates.now()))
        }
        api("GET", "income/period") { call -> incomeFor(Dates.parse(call.requireQuery("from")), Dates.parse(call.requireQuery("to"))) }
        api("GET", "income/route/{route_id}") { call -> obj("amount" to finishedRoute(call.longParam("route_id")).amount) }
        api("GET", "income/route/{route_id}/details") { call -> routeDetails(finishedRoute(call.longParam("route_id"))) }
        api("GET", "v2/incentives") { obj("incentives" to incentives.map(::incentiveJson)) }
        api("GET", "incentives/count") { obj("total" to incentives.size, "not_viewed" to incentives.count { !it.viewed }) }
        api("GET", "incentives/counter-changes") { call ->
            val route = finishedRoute(call.requireQuery("route_id").toLong())
            obj("incentives" to incentives.filter { it.id in route.changedIncentives }.map(::incentiveJson))
        }
        api("POST", "incentives/mark_read") { call ->
            val read = call.json().arr("incentive_ids").map { it.toString().toLong() }
            incentives.filter { it.id in read }.forEach { it.viewed = true }
            Unit
        }
        api("GET", "v2/rating") { rating }
        api("GET", "v2/rating/{code}/details") { call ->
            val part = rating.objects("component_groups").firstOrNull { it.str("code") == call.param("code") } ?: throw StubError(404, null, "Нет такого показателя")
            obj("rating" to part.int("points"), "max_rating" to part.int("max_points"), "content_src" to rating.strOrNull("content_src"))
        }
        api("PATCH", "driver/push_data") { call -> call.json().let { pushTokens[it.str("push_service")] = it }; Unit }
        api("GET", "communications") { obj("communications" to informers) }
        api("PATCH", "informers/{id}/close") { call ->
            val id = call.longParam("id")
            val informer = informers.firstOrNull { it.long("id") == id } ?: throw StubError(404, null, "Информер не найден")
            if (informer.strOrNull("closeable") == "false") throw StubError(422, null, "Информер нельзя закрыть")
            informers -= informer
            Unit
        }
        api("GET", "notifications/undelivered") {
            val fresh = notifications.filter { it.long("courier_notification_id") !in delivered }
            delivered += fresh.map { it.long("courier_notification_id") }
            obj("notifications" to fresh)
        }
        api("GET", "notifications/count_unread") { obj("count" to notifications.count { it.long("courier_notification_id") !in delivered }) }
        api("POST", "support/request_call") { call ->
            val delivery = call.json().long("delivery_id")
            activeShift()?.let(::currentRoute)?.orders?.firstOrNull { it.deliveryId == delivery } ?: throw StubError(404, null, "Заказ не найден")
            supportCalls += delivery
            obj("message" to "Оператор перезвонит вам в течение нескольких минут")
        }
        api("POST", "temporary_blocking/remove") { call ->
            val type = call.json().str("type")
            val blocks = driver.objects("temporary_blocks")
            val code = { block: JsonObject -> block.strOrNull("code") ?: block.strOrNull("type") }
            if (blocks.none { code(it) == type }) throw StubError(404, null, "Блокировка не найдена")
            driver = driver.with("temporary_blocks" to json(blocks.filter { code(it) != type }))
            Unit
        }
        api("GET", "content/{key}") { call ->
            val key = call.param("key")
            obj("src" to (if (key == "notifications") notificationsScreen().toString() else content.strOrNull(key) ?: throw StubError(404, null, "Нет содержимого")))
        }
        api("GET", "courier/results_2025") { yearResults }
        api("POST", "analytics") { call -> analytics += call.json().objects("events"); Unit }
        // The screens' own view marks, at the paths their content names.
        server.route("PATCH", "/(?!mobile-api/).+") { call -> locked(call) { viewedContent += call.path; Reply.empty() } }
    }

    /** A push for the courier: kept until the app fetches the undelivered ones. */
    fun push(type: String, title: String, body: String, priority: String = "medium", clickAction: String? = null): JsonObject = synchronized(lock) {
        obj("courier_notification_id" to ids.incrementAndGet(), "courier_push_type" to type, "courier_priority" to priority,
            "clickAction" to clickAction, "mgnt_push_ts" to Dates.millis(Dates.now()), "title" to title, "body" to body)
            .also { notifications += it }
    }

    /** The profile's notification list: a card a notification, newest first, unread until the list reports it seen. */
    private fun notificationsScreen() = obj("content" to notifications.reversed().map {
        val seen = "notifications/${it.str("courier_notification_id")}/viewed"
        obj("type" to "notification_card", "id" to it.str("courier_notification_id"), "title" to it.str("title"), "markdown_text" to it.str("body"),
            "unread" to viewedContent.none { path -> path.endsWith(seen) }, "on_view" to obj("path" to seen, "body" to "{}"))
    }, "empty_state" to obj("icon_key" to "notification", "title" to "Уведомлений нет", "message" to "Здесь появятся новые уведомления"))

    private fun shift(id: Long) = shifts.firstOrNull { it.id == id } ?: throw StubError(404, null, "Смена не найдена")

    private fun finishedRoute(id: Long) = routes.firstOrNull { it.id == id && it.status == "finished" } ?: throw StubError(404, null, "Маршрут не найден")

    private fun pointJson(point: JsonObject) = obj("id" to point.long("id"), "address" to point.str("address"),
        "coordinates" to point.arr("coordinates"), "name" to point.strOrNull("name"))

    private fun shopJson(point: JsonObject) = obj("id" to point.long("id"), "address" to point.str("address"), "name" to point.strOrNull("name"),
        "coordinates" to point.doubles("coordinates").let { obj("latitude" to it[0], "longitude" to it[1]) })

    private fun shiftJson(shift: Shift) = obj("id" to shift.id, "start_time" to Dates.millis(shift.start), "finish_time" to Dates.millis(shift.end),
        "status" to shift.status, "expired" to (shift.end <= Dates.now()), "shop" to shopJson(shift.startPoint), "movement_type" to shift.movementType,
        "remaining" to Duration.between(Dates.now(), shift.start).seconds.coerceAtLeast(0))

    private fun action(code: String, label: String, transition: String = "next", target: String? = null, extra: Map<String, Any?> = emptyMap()) =
        obj("code" to code, "transition_type" to transition, "button_label" to label, "target_status" to target) + extra.mapValues { json(it.value) }

    private fun shiftActions(shift: Shift): List<Map<String, JsonElement>> {
        val reasons = driver.objects("shift_reject_reasons").map { it.str("code") }
        val cancel = action(CANCEL, "Отказаться", "cancel", ShiftStatus.CANCELLED, mapOf("decline_reason_codes" to reasons))
        return when (shift.status) {
            ShiftStatus.SENT -> listOf(action(CONFIRM, "Подтвердить", target = ShiftStatus.CONFIRMED), cancel)
            ShiftStatus.CONFIRMED -> listOf(action(START, "Начать смену", target = ShiftStatus.ON_SHIFT), cancel)
            in ShiftStatus.ACTIVE -> listOf(action(PROLONG, "Продлить смену", target = shift.status), action(FINISH, "Завершить смену", target = ShiftStatus.FINISHED,
                extra = mapOf("confirmation" to obj("message" to "Завершить смену?", "button_label" to "Завершить", "cancel_button" to "Отмена"))))
            else -> emptyList()
        }
    }

    private fun slotJson(shift: Shift) = obj("id" to shift.id, "start_point" to pointJson(shift.startPoint), "status" to shift.status,
        "movement_type" to shift.movementType, "area" to obj("id" to shift.area.long("id"), "name" to shift.area.str("name")),
        "minimum_payment" to shift.minimalPayment?.toIntOrNull(), "available_actions" to shiftActions(shift),
        "start_time" to Dates.seconds(shift.start), "end_time" to Dates.seconds(shift.end))

    private fun onShift(): JsonObject {
        val shift = activeShift() ?: return obj("on_shift" to false, "need_geo" to false)
        val pauseSeconds = pauses.long("seconds")
        val remaining = shift.pauseStartedAt?.let { pauseSeconds - Duration.between(it, Dates.now()).seconds } ?: pauseSeconds
        return obj("on_shift" to true, "need_geo" to true, "shift" to obj(
            "id" to shift.id, "status" to shift.status, "duration" to Duration.between(shift.start, shift.end).seconds,
            "available_pause" to obj("timer" to obj("total_duration" to pauseSeconds, "remaining_duration" to remaining.coerceAtLeast(0)),
                "total_number" to pauses.int("number"), "remaining_number" to shift.pausesLeft,
                "disabled_cause" to if (shift.pausesLeft == 0) "Паузы на эту смену закончились" else null),
            "movement_type" to shift.movementType, "minimal_payment" to shift.minimalPayment,
            "start_time" to Dates.millis(shift.start), "finish_time" to Dates.millis(shift.end)))
    }

    private fun pause(shift: Shift): Unit {
        if (shift.status != ShiftStatus.ON_SHIFT) throw StubError(422, "INCORRECT_STATUS", "Смена не идёт")
        if (shift.pausesLeft == 0) throw StubError(422, "ACTION_BLOCKED", "Паузы на эту смену закончились")
        shift.pausesLeft--
        if (currentRoute(shift)?.status == "active") {
            shift.status = ShiftStatus.PAUSE_PLANNING
        } else {
            currentRoute(shift)?.status = "declined"
            shift.status = ShiftStatus.PAUSED
            shift.pauseStartedAt = Dates.now()
        }
    }

    private fun shiftAction(shift: Shift, body: JsonObject): JsonObject {
        val code = body.strOrNull("code") ?: body.strOrNull("action") ?: throw StubError(400, null, "Missing code")
        val now = Dates.now()
        val message = when (code) {
            CONFIRM -> {
                requireStatus(shift, ShiftStatus.SENT)
                shift.status = ShiftStatus.CONFIRMED
                "Смена подтверждена"
            }
            CANCEL -> {
                if (shift.status !in setOf(ShiftStatus.SENT, ShiftStatus.CONFIRMED)) throw StubError(422, "INCORRECT_STATUS", "Смену нельзя отменить")
                shift.cancelReason = body.objOrNull("reason")?.strOrNull("decline_reason_code")
                shift.status = ShiftStatus.CANCELLED
                "Смена отменена"
            }
            START -> {
                requireStatus(shift, ShiftStatus.CONFIRMED)
                if (driver.objects("temporary_blocks").isNotEmpty()) throw StubError(422, "COURIER_WORK_DISABLED", "Работа временно недоступна")
                if (activeShift() != null) throw StubError(422, "SHIFT_ALREADY_STARTED", "Смена уже начата")
                val earliest = shift.start.minusMinutes(driver.obj("shift_settings").long("max_time_before_start"))
                if (now < earliest || now >= shift.end) throw StubError(422, "SHIFT_IS_EXPIRED", "Смену сейчас нельзя начать")
                if (!shift.photoControlDone) throw StubError(422, "PHOTO_CONTROL_NOT_FINISHED", "Пройдите фотоконтроль")
                shift.status = ShiftStatus.ON_SHIFT
                shift.startedAt = now
                assignRoute(shift, now)
                "Смена начата"
            }
            FINISH -> {
                if (shift.status !in ShiftStatus.ACTIVE) throw StubError(422, "INCORRECT_STATUS", "Смена не идёт")
                val route = currentRoute(shift)
                if (route?.status == "active") {
                    shift.status = ShiftStatus.FINISHING
                    "Смена завершится после маршрута"
                } else {
                    route?.status = "declined"
                    finishShift(shift, now)
                    "Смена завершена"
                }
            }
            PROLONG, PROLONG_FROM_PUSH -> {
                if (shift.status !in ShiftStatus.ACTIVE) throw StubError(422, "INCORRECT_STATUS", "Смена не идёт")
                val duration = body.longOrNull("new_duration_sec") ?: throw StubError(400, null, "Missing new_duration_sec")
                if (duration <= Duration.between(shift.start, shift.end).seconds) throw StubError(422, "SLOT_IS_NOT_AVAILABLE", "Смену можно только продлить")
                shift.end = shift.start.plusSeconds(duration)
                "Смена продлена"
            }
            else -> throw StubError(422, "INCORRECT_STATUS", "Неизвестное действие $code")
        }
        return obj("message" to message, "actions_done" to true)
    }

    private fun requireStatus(shift: Shift, status: String) {
        if (shift.status != status) throw StubError(422, "SLOT_INCORRECT_STATUS", "Смена в статусе ${shift.status}")
    }

    private fun finishShift(shift: Shift, now: OffsetDateTime) {
        shift.status = ShiftStatus.FINISHED
        shift.finishedAt = now
    }

    private fun photoControl(shift: Shift) = obj(
        "status" to if (shift.photoControlDone) PhotoStatus.FINISHED else PhotoStatus.VALIDATION,
        "photos" to shift.photos.values.map { obj("type" to it.type, "validation_status" to it.status, "validation_error" to it.error) },
        "shift_available_actions" to if (shift.photoControlDone) shiftActions(shift).filter { it["code"] == json(START) } else emptyList())

    private fun uploadPhoto(call: Call): Reply {
        val parts = call.parts()
        val value = { name: String -> parts.firstOrNull { it.name == name }?.bytes?.decodeToString() }
        val file = parts.firstOrNull { it.name == "photo" } ?: throw StubError(400, null, "No photo")
        val shift = value("shift_id")?.toLongOrNull()?.let(::shift) ?: activeShift() ?: shifts.firstOrNull { it.status == ShiftStatus.CONFIRMED }
            ?: throw StubError(404, null, "Смена не найдена")
        val photo = shift.photos[value("type")] ?: throw StubError(422, null, "Такое фото не нужно")
        if (photo.status == PhotoStatus.VALID) throw StubError(422, "ALREADY_UPLOADED", "Фото уже загружено")
        photo.bytes = file.bytes
        // The check a person would make: the file must be a picture.
        val image = file.bytes.size > 3 && (file.bytes.take(3) == JPEG || file.bytes.take(4) == PNG)
        photo.status = if (image) PhotoStatus.VALID else PhotoStatus.NOT_VALID
        photo.error = if (image) null else "Фото не читается, переснимите"
        return Reply.empty()
    }

    private fun areaJson(area: JsonObject) = area.filterKeys { it in setOf("id", "name", "coordinates", "start_points", "disable_cause", "labels") }

    private fun areasIn(topRight: String, bottomLeft: String): List<JsonObject> {
        val (east, north) = topRight.split(',').map { it.toDouble() }
        val (west, south) = bottomLeft.split(',').map { it.toDouble() }
        return areas.filter { area ->
            val points = area.arr("coordinates").flatMap { ring -> ring.jsonArray.map { p -> p.jsonArray.map { it.toString().toDouble() } } }
            points.maxOf { it[1] } >= west && points.minOf { it[1] } <= east && points.maxOf { it[0] } >= south && points.minOf { it[0] } <= north
        }
    }

    private fun marketOn(areaId: Long, day: OffsetDateTime) = marketSlots.filter {
        it.long("area_id") == areaId && Dates.parse(it.str("start_time")).toLocalDate() == day.toLocalDate() && Dates.parse(it.str("end_time")) > Dates.now()
    }

    private fun acceptMarketSlot(body: JsonObject): Unit {
        val slot = marketSlots.firstOrNull { it.str("group_id") == body.str("group_id") }
            ?: throw StubError(422, "SLOT_IS_NOT_AVAILABLE", "Слот уже заняли")
        if (slot.long("area_id") != body.long("area_id")) throw StubError(422, "SLOT_IS_NOT_AVAILABLE", "Слот в другой зоне")
        val start = Dates.parse(slot.str("start_time"))
        val end = Dates.parse(slot.str("end_time"))
        if (end <= Dates.now()) throw StubError(422, "SHIFT_IS_EXPIRED", "Слот уже прошёл")
        overlapCheck(start, end)
        newShift(body.long("area_id"), body.long("start_point_id"), slot.str("movement_type"), start, end, ShiftStatus.CONFIRMED, slot.strOrNull("minimal_payment"))
        marketSlots -= slot
    }

    private fun overlapCheck(start: OffsetDateTime, end: OffsetDateTime) {
        if (shifts.any { it.status !in setOf(ShiftStatus.FINISHED, ShiftStatus.CANCELLED) && it.start < end && start < it.end }) {
            throw StubError(422, "NO_FREE_SLOTS_FOR_INTERVAL", "На это время уже есть смена")
        }
    }

    /** The planned slots open in an area: the asked interval itself, and the same length an hour later. */
    private fun suggested(areaId: Long, start: OffsetDateTime, end: OffsetDateTime, movement: String): List<JsonObject> {
        area(areaId)
        if (areaId !in planning.arr("area_ids").map { it.toString().toLong() } || end <= start) return emptyList()
        return listOf(0L, 1L).map { shift ->
            obj("start_time" to Dates.seconds(start.plusHours(shift)), "end_time" to Dates.seconds(end.plusHours(shift)), "area_id" to areaId,
                "movement_type" to movement, "is_exact" to (shift == 0L), "duration_sec" to Duration.between(start, end).seconds,
                "minimal_payment" to planning.strOrNull("minimal_payment"))
        }
    }

    private fun acceptPlannedSlot(body: JsonObject): Unit {
        val start = Dates.parse(body.str("start_time"))
        val end = Dates.parse(body.str("end_time"))
        if (end <= Dates.now()) throw StubError(422, "SHIFT_IS_EXPIRED", "Время уже прошло")
        val areaId = areas.firstOrNull { area -> area.objects("start_points").any { it.long("id") == body.long("start_point_id") } }?.long("id")
            ?: throw StubError(422, "SLOT_IS_NOT_AVAILABLE", "Нет такой точки старта")
        if (areaId !in planning.arr("area_ids").map { it.toString().toLong() }) throw StubError(422, "SLOT_IS_NOT_AVAILABLE", "Планирование в зоне закрыто")
        overlapCheck(start, end)
        newShift(areaId, body.long("start_point_id"), body.str("movement_type"), start, end, ShiftStatus.SENT, planning.strOrNull("minimal_payment"))
    }

    /**
     * The operation with its details now and, while the route is active, the details it will have
     * after each next step (details_by_statuses): the app shows them when it did a step offline.
     */
    private fun operationJson(route: RouteState, operation: Operation): JsonObject {
        val last = if (operation.finished || route.status != "active") operation.step else operation.steps.size
        val details = (operation.step..last).map { operationDetailsJson(route, operation, it) }
        return obj("id" to operation.id, "status" to operation.status, "details" to details.first(), "details_by_statuses" to details.drop(1))
    }

    /** The details at step [at]; a step without a code to enter can be done offline. */
    private fun operationDetailsJson(route: RouteState, operation: Operation, at: Int): JsonObject {
        val order = operation.order
        val blocked = operation.type == "B" && route.operations.any { it.type == "A" && it.order == order && !it.finished }
        val next = operation.steps.getOrNull(at)?.takeIf { route.status == "active" && !operation.finished }
        val actions = listOfNotNull(next?.let {
            action(it.str("code"), it.str("label"), target = it.str("status"), extra = mapOf("is_operation_finish" to it.bool("finish"),
                "offline" to (it.strOrNull("confirmation") == null),
                "confirmation_type" to it.strOrNull("confirmation"),
                "confirmation" to it.strOrNull("confirmation")?.let { obj("message" to "Введите код от клиента", "button_label" to "Подтвердить") },
                "disable" to if (blocked) obj("disable_cause" to "Сначала заберите заказ", "disable_button" to it.str("label")) else null))
        }, next?.takeIf { operation.type == "B" && !blocked }?.let {
            action(DECLINE, "Не удалось вручить", "cancel", "declined",
                mapOf("decline_reason_codes" to driver.objects("delivery_decline_reasons").map { r -> r.str("code") }, "is_operation_finish" to true))
        })
        val address = order.data
        return obj(
            "is_finished" to (operation.finished || at >= operation.steps.size), "delivery_id" to order.deliveryId, "order_number" to order.number,
            "header_label" to if (operation.type == "A") "Забрать заказ" else "Доставить заказ",
            "address" to if (operation.type == "B") obj("full_name" to address.str("address"), "coordinates" to address.arr("coordinates")) else null,
            "contact" to if (operation.type == "B") obj("name" to address.obj("contact").str("name"), "phone" to address.obj("contact").strOrNull("phone")) else null,
            "pickup_code" to if (operation.type == "A") order.data.strOrNull("pickup_code") else null,
            "call_available" to (operation.type == "B"), "call_available_now" to (operation.type == "B" && route.status == "active"),
            "packet_count" to 1, "available_actions" to actions, "notice" to order.notices,
            "statuses" to listOf(if (at == operation.step) operation.status else operation.steps[at - 1].str("status")))
    }

    private fun routeJson(route: RouteState): JsonObject {
        val left = Duration.between(Dates.now(), route.acceptanceUntil).seconds.coerceAtLeast(0)
        return obj("id" to route.id, "orders_count" to route.orders.size, "status" to route.status,
            "waypoints" to route.waypoints.map { point ->
                obj("name" to point.name, "point_type" to point.type, "point_format" to point.format,
                    "operations" to point.operations.map { operationJson(route, it) })
            },
            "acceptance_timer" to if (route.status == "acceptance") obj("duration" to flow.long("acceptance_seconds"), "direction" to "down",
                "elapsed" to flow.long("acceptance_seconds") - left, "title" to "Примите маршрут") else null,
            "available_actions" to if (route.status == "acceptance") listOf(action(ACCEPT, "Принять маршрут", target = "active"),
                action(DECLINE, "Отказаться", "cancel", "declined")) else emptyList(),
            "notice" to route.notices)
    }

    private fun routeAction(route: RouteState, body: JsonObject): JsonObject {
        val code = body.str("code")
        val now = Dates.now()
        if (route.status == "acceptance") {
            when (code) {
                ACCEPT -> route.status = "active"
                DECLINE -> { route.status = "declined"; if (route.shift.status == ShiftStatus.ON_SHIFT) assignRoute(route.shift, now) }
                else -> throw StubError(422, "INCORRECT_STATUS", "Сначала примите маршрут")
            }
            return obj("message" to if (code == ACCEPT) "Маршрут принят" else "Маршрут отклонён", "actions_done" to true)
        }
        if (route.status != "active") throw StubError(422, "INCORRECT_STATUS", "Маршрут уже завершён")
        val delivery = body.longOrNull("delivery_id")
        val operation = route.operations.firstOrNull { !it.finished && (delivery == null || it.order.deliveryId == delivery) }
            ?: throw StubError(422, "INCORRECT_STATUS", "Нет операции для действия")
        if (operation.type == "B" && route.operations.any { it.type == "A" && it.order == operation.order && !it.finished }) {
            throw StubError(422, "ACTION_BLOCKED", "Сначала заберите заказ")
        }
        val deliveryAction = body.objOrNull("delivery_action")
        if (code == DECLINE && operation.type == "B") {
            operation.declined = deliveryAction?.strOrNull("decline_reason_code") ?: throw StubError(400, null, "Нужна причина")
            operation.status = "declined"
            operation.finishedAt = now
        } else {
            val step = operation.next ?: throw StubError(422, "INCORRECT_STATUS", "Операция завершена")
            if (step.str("code") != code) throw StubError(422, "INCORRECT_STATUS", "Сейчас нельзя: $code")
            if (step.strOrNull("confirmation") == "code" && deliveryAction?.strOrNull("confirmation_code") != operation.order.data.strOrNull("client_code")) {
                throw StubError(422, "TOKEN_VALIDATION_ERROR", "Неверный код")
            }
            operation.status = step.str("status")
            operation.step++
            if (step.bool("finish")) operation.finishedAt = now
        }
        if (route.operations.all { it.finished }) finishRoute(route, now)
        return obj("message" to null, "actions_done" to (route.status == "finished"))
    }

    private fun finishRoute(route: RouteState, now: OffsetDateTime) {
        route.status = "finished"
        route.finishedAt = now
        incentives.filter { now >= it.start && now < it.end }.forEach {
            val gain = if (it.data.strOrNull("per") == "route") 1 else route.delivered.size
            if (gain > 0) { it.current += gain; route.changedIncentives += it.id }
        }
        val shift = route.shift
        when (shift.status) {
            ShiftStatus.FINISHING -> finishShift(shift, now)
            ShiftStatus.PAUSE_PLANNING -> { shift.status = ShiftStatus.PAUSED; shift.pauseStartedAt = now }
            ShiftStatus.ON_SHIFT -> assignRoute(shift, now)
        }
    }

    private fun incomeFor(from: OffsetDateTime, to: OffsetDateTime): JsonObject {
        val shiftIncomes = shifts.filter { it.startedAt != null && it.start >= from && it.start <= to }.sortedBy { it.start }.map { shift ->
            val done = routes.filter { it.shift == shift && it.status == "finished" }
            val amount = done.sumOf { it.amount }
            val guaranteed = shift.minimalPayment?.toIntOrNull() ?: income.int("minimal_bonus")
            val completed = shift.status == ShiftStatus.FINISHED
            obj("shift" to obj("id" to shift.id, "start_time" to Dates.seconds(shift.start), "finish_time" to Dates.seconds(shift.end),
                "movement_type" to shift.movementType), "completed" to completed,
                "orders_quantity" to done.sumOf { it.delivered.size }, "amount" to amount,
                "route_summaries" to done.map { obj("route_id" to it.id, "orders_quantity" to it.delivered.size,
                    "end_datetime" to Dates.seconds(it.finishedAt!!), "amount" to it.amount, "is_surge" to false) },
                "minimal_bonus" to if (completed && amount < guaranteed) obj("amount" to guaranteed - amount) else null)
        }
        val bonusIncomes = bonuses.filter { it.first >= from && it.first <= to }.map { (at, bonus) ->
            obj("title" to bonus.str("title"), "description" to bonus.strOrNull("description"), "assigned_date" to Dates.seconds(at), "amount" to bonus.int("amount"))
        }
        val total = shiftIncomes.sumOf { it.int("amount") + (it.objOrNull("minimal_bonus")?.int("amount") ?: 0) } + bonusIncomes.sumOf { it.int("amount") }
        return obj("amount" to total, "shift_summary_incomes" to shiftIncomes, "bonus_incomes" to bonusIncomes)
    }

    private fun routeDetails(route: RouteState) = obj("other_incomes" to emptyList<Any>(),
        "waypoints" to route.waypoints.filter { it.type == "B" }.map { point ->
            obj("point_type" to "B", "point_format" to point.format, "transactions" to point.operations.filter { it in route.delivered }.map {
                obj("amount" to it.order.amount, "delivery_id" to it.order.deliveryId.toString(), "transaction_date" to Dates.seconds(it.finishedAt!!),
                    "transaction_description" to "Доставка заказа ${it.order.number}")
            })
        })

    private fun incentiveJson(incentive: Incentive): JsonObject {
        val data = incentive.data
        return obj("id" to incentive.id, "status" to incentive.status, "bonus" to data.str("bonus"),
            "target" to obj("target_amount" to incentive.target, "current_amount" to incentive.current,
                "target_amount_unit" to data.str("unit"), "current_amount_unit" to data.str("unit")),
            "period_start" to incentive.start.toLocalDate().toString(), "period_end" to incentive.end.toLocalDate().toString(),
            "status_description" to data.strOrNull("status_description"), "labels" to data.arr("labels"))
    }

    companion object {
        const val CONFIRM = "confirmed_by_courier"
        const val CANCEL = "cancelled_by_courier"
        const val START = "started_by_courier"
        const val FINISH = "finished_by_courier"
        const val PROLONG = "prolongation_requested"
        const val PROLONG_FROM_PUSH = "prolongation_from_push_requested"
        const val ACCEPT = "accept"
        const val DECLINE = "decline"
        private val MARKET_KEYS = setOf("group_id", "movement_type", "minimal_payment", "start_time", "end_time")
        private val JPEG = listOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())
        private val PNG = listOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte())
    }
}
