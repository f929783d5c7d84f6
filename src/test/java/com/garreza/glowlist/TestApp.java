package com.garreza.glowlist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.garreza.glowlist.retrofit.ServiceGenerator;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/** The app as Robolectric starts it for each test, pointed first at a fresh stand-in backend. */
public class TestApp extends ApplicationMain {
    public static Backend backend;
    /** Server answers (and failures) handed to the main thread so far, run or not yet run. */
    public static final AtomicInteger answers = new AtomicInteger();
    private boolean ended;

    @Override
    public void onCreate() {
        // The field is static, so it still holds the previous test's backend.
        if (backend != null) {
            backend.stop();
        }
        try {
            backend = Backend.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // As on a device, Retrofit hands its callbacks to the main thread; once this test has
        // ended, late answers are dropped rather than run in the next one.
        Handler main = new Handler(Looper.getMainLooper());
        ServiceGenerator.builder.baseUrl(backend.baseUrl()).callbackExecutor(r -> {
            // The same lock as onTerminate, so no answer is counted or posted after ended is set.
            synchronized (this) {
                if (!ended) {
                    answers.incrementAndGet();
                    main.post(r);
                }
            }
        });
        // The base URL is set first, so clients the app builds at start already point at this
        // backend.
        super.onCreate();
        // Android creates the manifest's providers at start; Robolectric only when first asked for.
        getContentResolver().acquireContentProviderClient("com.garreza.glowlist.com.squareup.picasso").close();
    }

    /**
     * Robolectric ends each test here, before it clears the main looper. The test's windows are
     * closed too, so images that load late lay out no screen of a test that is over.
     */
    @Override
    public void onTerminate() {
        synchronized (this) {
            ended = true;
        }
        // Every window still open is removed, whichever test opened it.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
        super.onTerminate();
    }

    /** The screen the app started from this one, checked to be of that type, now shown. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the started intent off the queue; it is null when nothing was started, which fails
        // on the next line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, since answers arrive from other threads, not on the
        // looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check lets answers already posted run first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives the backend's threads time to hand over their answers between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
