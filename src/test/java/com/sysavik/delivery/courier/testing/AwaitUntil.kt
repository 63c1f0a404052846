package com.sysavik.delivery.courier.testing

import android.os.Looper
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (view-model scopes, debounces) in 100 ms steps until [done] holds, for up to 20 s. */
fun awaitUntil(done: () -> Boolean) {
    repeat(200) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    assertTrue("timed out", done())
}

/** As [awaitUntil], for up to [seconds] of real time: for screens that wait on the stub servers under load. */
fun awaitLonger(seconds: Long = 30, done: () -> Boolean) {
    val end = System.nanoTime() + seconds * 1_000_000_000
    while (!done() && System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
    assertTrue("timed out", done())
}
