package com.sysavik.delivery.courier.core.navigation.navigator

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation3.runtime.NavKey

/**
 * Base navigation state holder for stack-based navigation.
 *
 * Manages a [SnapshotStateList] as the back stack, providing common operations
 * for navigation history manipulation. Removal and conditional insertion
 * operations are synchronized.
 *
 * @property startDestination The initial destination when the stack is reset
 * @property backStack The mutable snapshot-backed list representing the navigation stack
 */
open class CourierNavigator(
    private val startDestination: NavKey,
) {
    /**
     * The stack starts with exactly one entry, the start destination; pop and popToStart never
     * shrink it below one entry.
     */
    val backStack: SnapshotStateList<NavKey> = mutableStateListOf(startDestination)

    private val lock = Any()


    /**
     * Removes the top destination from the back stack.
     *
     * Only removes if the stack has more than one element. The first element
     * (start destination) is never removed for top-level navigators.
     */
    fun pop() {
        synchronized(lock) {
            // A one-entry stack is left untouched, so pop on the root does nothing instead of
            // emptying the list.
            if (backStack.size > 1) {
                backStack.removeLastOrNull()
            }
        }
    }

    /**
     * Leaves the start destination as the only entry of the back stack.
     */
    open fun reset() {
        synchronized(lock) {
            backStack.clear()
            backStack.add(startDestination)
        }
    }

    /**
     * Removes all destinations from the back stack except the first one.
     */
    fun popToStart() {
        synchronized(lock) {
            // Example: a stack of four entries loses three and keeps its first entry, which may
            // differ from startDestination after replace or replaceAll.
            while (backStack.size > 1) {
                backStack.removeLastOrNull()
            }
        }
    }

    /**
     * Appends a new destination to the back stack.
     *
     * @param key The route key to add
     */
    fun push(key: NavKey) {
        backStack.add(key)
    }

    /**
     * Adds a key only if it doesn't already exist in the stack.
     *
     * Prevents duplicate destinations from being added to the back stack.
     *
     * @param key The route key to add if not present
     */
    fun pushOrIgnore(key: NavKey) {
        synchronized(lock) {
            if (!backStack.contains(key)) backStack.add(key)
        }
    }

    /**
     * Replaces the top destination with a new one.
     *
     * Removes the current top element and appends the new key.
     *
     * @param key The new route key to replace with
     */
    fun replace(key: NavKey) {
        // On a one-entry stack the root itself is swapped for key; on an empty stack nothing is
        // removed and key becomes the only entry.
        backStack.apply {
            removeLastOrNull()
            add(key)
        }
    }

    /**
     * Replaces every entry of the back stack with the given destination,
     * keeping the stack size unchanged.
     *
     * @param key The key to put in place of every entry
     */
    fun replaceAll(key: NavKey) {
        // Example: a stack of two becomes two copies of key; an empty stack stays empty.
        backStack.replaceAll { key }
    }
}
