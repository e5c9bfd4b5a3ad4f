package com.elrito;

import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs a test in the app as Robolectric starts it, and clears the static singletons that
 * App.onCreate sets, so that the next test's App can set them again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricTestBase {

    @After
    public void clearSingletons() throws Exception {
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(Picasso.class, "singleton");
    }

    /** Runs the main looper, its clock 250 ms on each round, until done holds; fails after 500 rounds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
