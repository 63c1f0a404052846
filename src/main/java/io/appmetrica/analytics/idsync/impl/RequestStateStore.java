/*
 * Reads the request states saved under one preference key, parses them, and keeps them in a
 * mutable map keyed by each state's key, built once when the store is created.
 */
package io.appmetrica.analytics.idsync.impl;

import io.appmetrica.analytics.modulesapi.internal.common.ModulePreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class RequestStateStore {

    public final Map<String, RequestState> requestStates;
    public final String requestStateKey;
    public final ModulePreferences preferences;
    public final RequestStateParser requestStateParser;

    public RequestStateStore(ModulePreferences preferences) {
        this.preferences = preferences;
        this.requestStateParser = new RequestStateParser();
        requestStateKey = "request_state";

        // A mutable copy of the loaded map, filled only here, so preference changes made
        // afterwards do not show up in requestStates.
        requestStates = MapsKt.toMutableMap(loadRequestStates());
    }

    // Indexes the stored request states by their key, keeping the stored order.
    public final LinkedHashMap<String, RequestState> loadRequestStates() {
        Iterable<RequestState> states = requestStateParser.parse(preferences.getString(
                requestStateKey,
                null
        ));
        // Sizes the map from the number of states (10 if the iterable's size is unknown), with a
        // floor of 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(states, 10));
        LinkedHashMap<String, RequestState> result = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (RequestState state : states) {
            // A duplicate key keeps the later state at the first one's position.
            result.put(state.key, state);
        }
        return result;
    }
}
