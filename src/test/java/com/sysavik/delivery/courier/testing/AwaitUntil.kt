package com.sysavik.delivery.courier.testing

import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper (view-model scopes, debounces) in 100 ms steps until [done] holds, for up
 * to 20 s; then, with the clock left there, gives calls on other threads (the stub servers) up to
 * 20 s of real time to answer on a loaded machine.
 */
fun awaitUntil(done: () -> Boolean) {
    repeat(200) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
    }
    assertTrue("timed out", done())
}
