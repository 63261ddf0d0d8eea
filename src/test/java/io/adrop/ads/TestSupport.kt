package io.adrop.ads

import android.os.Looper
import app.core.SdkCore
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.AdServerStandIn
import java.time.Duration

val app get() = RuntimeEnvironment.getApplication()

/** Initialises the SDK as an app would, and starts the stand-in at the server URL it is set to. */
fun startStandIn(production: Boolean = false): AdServerStandIn {
    Adrop.initialize(app, production)
    return AdServerStandIn(app.getString(R.string.adrop_server_url))
}

/** Runs the main looper, on a moving clock, until condition holds. */
fun awaitUntil(seconds: Long = 5, condition: () -> Boolean) {
    // The deadline is wall-clock time. Once it passes, check throws IllegalStateException("timed
    // out").
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // The real sleep lets other threads progress, such as the server and the SDK runner.
        // Idling moves the looper clock 20 ms, so delayed main-thread posts can fire.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}

/** Waits until the SDK's runner has done what was queued on it so far, and what that queued. */
fun drain() {
    repeat(2) {
        var done = false
        SdkCore.holder.core().runner().run { done = true }
        awaitUntil { done }
    }
}
