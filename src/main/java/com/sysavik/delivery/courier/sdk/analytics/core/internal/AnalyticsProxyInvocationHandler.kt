/*
 * Turns calls on an annotated analytics interface into tracked events by reflection. Object
 * methods are answered directly, and a getter whose first annotation is ScreenName returns that
 * annotation's value. Any other method is parsed once into a cached EventFactory holding the
 * EventName and per-parameter names. The arguments are then mapped to a params map and logged.
 * Flocon analytics items are built for "all" and for each annotated tracker type, and the Event is
 * passed to every configured tracker that UseTrackers selects.
 */
package com.sysavik.delivery.courier.sdk.analytics.core.internal

import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.sdk.analytics.core.Action
import com.sysavik.delivery.courier.sdk.analytics.core.Block
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics
import com.sysavik.delivery.courier.sdk.analytics.core.Element
import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.Screen
import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName
import com.sysavik.delivery.courier.sdk.analytics.core.SendImmediately
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers
import com.sysavik.delivery.courier.sdk.logger.Logger
import io.github.teltaza.flocon.Flocon
import io.github.teltaza.flocon.plugins.analytics.model.AnalyticsEvent
import io.github.teltaza.flocon.plugins.analytics.model.AnalyticsItem
import io.github.teltaza.flocon.plugins.analytics.model.AnalyticsPropertiesConfig
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

internal class AnalyticsProxyInvocationHandler(
    val trackers: ImmutableMap<TrackerType, CourierSDKAnalytics.Tracker>
) : InvocationHandler {
    /**
     * Keyed by Method, so annotation parsing runs once per interface method; entries are never
     * removed.
     */
    private val eventFactories: MutableMap<Method, EventFactory> = mutableMapOf()

    override fun invoke(
        proxy: Any,
        method: Method,
        args: Array<out Any?>?
    ): Any? {

        // Object methods on the proxy
        if (method.declaringClass == Any::class.java) {
            // Identity semantics: a proxy equals only itself, and hashCode agrees with that
            // through identityHashCode; any other Object method yields null.
            return when (method.name) {
                "equals" -> proxy === args?.getOrNull(0)
                "hashCode" -> System.identityHashCode(proxy)
                "toString" -> "AnalyticsProxy@${Integer.toHexString(System.identityHashCode(proxy))}"
                else -> null
            }
        }

        // Screen
        method.declaredAnnotations
            .firstOrNull()
            .let { ann ->
                when (ann) {
                    is ScreenName -> return ann.value

                    else -> {}
                }
            }

        // Event factory, cached per method
        val eventFactory = eventFactories.getOrPut(
            key = method,
            defaultValue = {
                val annotations = method.declaredAnnotations
                check(annotations.isNotEmpty()) { "No annotations" }
                val eventName = annotations
                    .filterIsInstance<EventName>()
                    .firstOrNull()
                    ?.value
                check(eventName != null) { "No EventName annotation" }

                val argNames = Array<String>(method.parameterCount) { index ->
                    val paramsAnnotations = method.parameterAnnotations[index]
                    // Every parameter needs at least one annotation, or check throws
                    // IllegalStateException. Only the first annotation counts, and an unrecognised
                    // one gives the name "". For example, receiveServerError(code, message,
                    // screen) gives ["code", "error_message", "screen"].
                    check(paramsAnnotations.isNotEmpty()) { "No annotations" }
                    "${
                        when (val ann = paramsAnnotations.firstOrNull()) {
                            is Screen -> "screen"
                            is Block -> "block"
                            is Element -> "element"
                            is Action -> "action"
                            is Param -> ann.value
                            else -> ""
                        }
                    }"
                }
                EventFactory(eventName, argNames)
            }
        )

        val event = CourierSDKAnalytics.Event(
            name = eventFactory.eventName,
            params = if (args.isNullOrEmpty()) {
                // A method without parameters may get null or empty args; the check throws if the
                // cached factory still expects names.
                check(eventFactory.argNames.isEmpty())
                emptyMap()
            } else {
                // Names are matched to arguments by position, so the two arrays must be the same
                // length.
                check(args.size == eventFactory.argNames.size)
                // Entries go in with put, so two parameters resolving to the same name (for
                // example, two empty names) keep only the later non-null value.
                buildMap {
                    // return@forEachIndexed skips just the current index; the remaining arguments
                    // are still added.
                    eventFactory.argNames.forEachIndexed { index, name ->
                        // A null argument is left out, as params hold no nulls.
                        put(
                            key = name,
                            value = args[index] ?: return@forEachIndexed
                        )
                    }
                }
            }
        )

        // Uses the first UseTrackers annotation; without one it falls back to TrackerType.DEFAULT.
        // The BaseErrorAnalyticsEvents methods resolve to COURIER.
        val annotatedTrackers = method.declaredAnnotations
            .filterIsInstance<UseTrackers>()
            .firstOrNull()
            ?.trackers
            ?: TrackerType.DEFAULT

        // A missing SendImmediately annotation means false.
        val alwaysSend = method.declaredAnnotations
            .filterIsInstance<SendImmediately>()
            .firstOrNull()
            ?.value ?: false

        // Logs the name, tracker values, the send flag and each param on its own indented line.
        Logger.info(
            tag = "CourierAnalyticsEvents",
            message = buildString {
                append("Event: ${event.name}\n")
                append("Trackers: ${annotatedTrackers.map { it.value }}")
                append("\n")
                append("Send immediately: $alwaysSend")
                append("\n")
                append("Params:\n")
                for ((k, v) in event.params) {
                    append("    ")
                    append("$k  -  $v")
                    append("\n")
                }
            },
        )

        // An aggregate copy under the name "all"; the loop below builds one more per annotated
        // tracker type.
        Flocon.buildAnalyticsItems(
            "all",
            AnalyticsEvent(
                eventName = event.name,
                properties = buildList {
                    // "send_immediately" is always the first property, followed by each param's
                    // value converted with toString.
                    add(AnalyticsPropertiesConfig("send_immediately", "$alwaysSend"))
                    event.params.forEach { (key, value) ->
                        add(AnalyticsPropertiesConfig(key, value.toString()))
                    }
                }
            )
        )
        // Runs for every annotated type, whether or not the constructor map holds a tracker for
        // it.
        for (tracker in annotatedTrackers) {
            Flocon.buildAnalyticsItems(
                tracker.value,
                AnalyticsEvent(
                    eventName = event.name,
                    properties = buildList {
                        add(AnalyticsPropertiesConfig("send_immediately", "$alwaysSend"))
                        event.params.forEach { (key, value) ->
                            add(AnalyticsPropertiesConfig(key, value.toString()))
                        }
                    }
                )
            )
        }

        // Only types that appear both in the constructor map and in the annotation receive the
        // event. An annotated type with no registered tracker is skipped without error.
        trackers
            .filterKeys { annotatedTrackers.contains(it) }
            .forEach { (_, tracker) ->
                tracker.track(
                    event = event,
                    sendImmediately = alwaysSend,
                )
            }

        // Event methods declare no result, so the handler returns Unit. Only ScreenName getters
        // return a value.
        return Unit
    }
}

// Builds Flocon analytics items for the given events; the result is not sent anywhere
@OptIn(ExperimentalUuidApi::class)
private fun Flocon.buildAnalyticsItems(
    analyticsName: String,
    vararg events: AnalyticsEvent,
): List<AnalyticsItem> = events.toList().map { analyticsEvent ->
    AnalyticsItem(
        Uuid.random().toHexDashString(),
        analyticsName,
        analyticsEvent.eventName,
        System.currentTimeMillis(),
        analyticsEvent.properties,
    )
}
