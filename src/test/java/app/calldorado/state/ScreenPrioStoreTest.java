/*
 * Robolectric tests of ScreenPrioStore. They check how resolveSetting combines the server's
 * settings with the user's, and that a saved legacy id and screen priority are read back by a
 * newly built store.
 */
package app.calldorado.state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.data.ScreenPriority;
import com.calldorado.data.Setting;
import com.elrito.RobolectricTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class ScreenPrioStoreTest extends RobolectricTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mergesServerAndUserUntilUserChangesSettings() throws Exception {
        ClientConfig config = CalldoradoApplication.getInstance(context).getClientConfig();
        boolean[] server = new boolean[12];
        Arrays.fill(server, true);
        config.update(new JSONObject().put("serverSetting", new JSONArray(server)));
        config.setUserSettings(Setting.fromArray(new boolean[12]));
        // With the current user version marked as sent, the server's all-true array and the user's
        // all-false array are expected to resolve to nine trues followed by three falses.
        config.setSentSettingsVersion(config.getUserSettingsVersion());
        boolean[] merged = {true, true, true, true, true, true, true, true, true, false, false, false};
        assertArrayEquals(merged, new ScreenPrioStore(context).resolveSetting().toArray());

        // Clicking the first toggle in SettingsActivity's layout changes the user settings. After
        // that, resolveSetting returns the user's array with only index 0 true.
        ViewGroup content = Robolectric.setupActivity(SettingsActivity.class).findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        boolean[] user = new boolean[12];
        user[0] = true;
        assertArrayEquals(user, new ScreenPrioStore(context).resolveSetting().toArray());
    }

    @Test
    public void screenPrioAndLegacySpidSurviveANewStore() {
        ScreenPrioStore store = new ScreenPrioStore(context);
        // A store with nothing saved reports "0".
        assertEquals("0", store.getLegacySpid());
        store.setLegacySpid("42");
        store.setScreenPrio(new ScreenPriority(3, 1, 2));
        // A second store over the same context must return both values, which shows they were
        // persisted and not only held in the first object.
        ScreenPrioStore next = new ScreenPrioStore(context);
        assertEquals("42", next.getLegacySpid());
        assertEquals("{\"screens\":[3,1,2]}", ScreenPriority.toJson(next.getScreenPrio()).toString());
    }
}
