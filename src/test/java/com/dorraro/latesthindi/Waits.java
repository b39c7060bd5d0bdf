/*
 * Turns Robolectric's paused main looper into polling waits: the HTTP and image callbacks are
 * posted to that looper from background threads. The helpers alternate running posted work with
 * real sleeps. network swaps the active network that ConnectivityManager reports.
 */
package com.dorraro.latesthindi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until the HTTP and image callbacks have come; sets the network. */
final class Waits {
    private Waits() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time plus a 10 ms sleep, about 5 s, before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // A real sleep gives background threads time to post work that idleFor alone would
            // never see.
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Runs the looper for a while, so that a request that should not come would have come. */
    static void settle() throws InterruptedException {
        // 30 rounds, about 0.3 s, with no early exit.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** Sets the active network; null is offline. Returns the one it replaces. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Read before the swap, so a test can pass it back later to go online again.
        NetworkInfo before = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return before;
    }
}
