package com.sysavik.delivery.courier.core.extensions

import com.sysavik.delivery.courier.core.model.DataWithId
import com.sysavik.delivery.courier.core.model.DataWithSelect
import com.sysavik.delivery.courier.core.model.DataWithType

fun <T> Iterable<DataWithId<T>>.mapToIds(): List<T> = map(DataWithId<T>::id)

inline fun <reified T : DataWithSelect> Iterable<T>.findSelected(): T? =
    find(DataWithSelect::selected)

/**
 * Returns the first match, or null on an empty or unmatched list.
 */
inline fun <reified T, reified D : DataWithId<T>> Iterable<D>.findById(
    id: T
): D? = find { it.id == id }

inline fun <reified T, reified D : DataWithType<T>> Iterable<D>.findByType(
    type: T
): D? = find { it.type == type }

/**
 * Matches with ==, so a boxed Int never equals a Long of the same value; throws
 * IllegalArgumentException when nothing matches.
 */
fun <T : DataWithId<out Number>> Iterable<T>.requiredFindById(
    id: Number
): T = requireNotNull(find { it.id == id })

fun Iterable<DataWithType<Enum<*>>>.filterByType(type: Enum<*>): List<DataWithType<Enum<*>>> {
    return filter { it.type == type }
}
