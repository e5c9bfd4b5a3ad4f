package com.elrito;

import androidx.work.impl.WorkManagerImpl;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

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

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
