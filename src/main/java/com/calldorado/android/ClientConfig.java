/*
 * Reads and writes the SDK's settings in one private SharedPreferences file; each getter has its
 * own key and default. Setters and update() both go through save(), which picks the preference
 * type from the value's Java type. update() copies every key of a server config as it is, so the
 * server's JSON types decide how values are stored. Caller-ID settings are kept as JSON arrays of
 * twelve flags, and a counter of the user's changes is compared with the last counter the server
 * took.
 */
package com.calldorado.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calldorado.Calldorado;
import com.calldorado.data.PremiumInfo;
import com.calldorado.data.Setting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's configuration: the user's choices, the debug switches and what the server sends,
 * kept in one SharedPreferences file.
 */
public class ClientConfig {
    private final Context context;
    private final SharedPreferences prefs;

    public ClientConfig(Context context) {
        this.context = context;
        // Instances made with this file name read and write the same stored values.
        prefs = context.getSharedPreferences("calldorado_client_config", Context.MODE_PRIVATE);
    }

    /**
     * Boolean, Integer and Long values keep their preference types. Anything else, such as a
     * Double, a JSON object or array, or null, is stored as its String.valueOf text, so null
     * becomes "null".
     */
    private void save(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply() updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }

    /** The stored values, as sent to the server. */
    public JSONObject toJson() {
        // Includes every stored key, such as the accepted_ condition flags and the settings
        // counters, not only the keys the server sent.
        return new JSONObject(prefs.getAll());
    }

    /** Stores each value of a config that the server sent. */
    public void update(JSONObject serverConfig) {
        // Each server value overwrites the local value of the same key, and keys the server leaves
        // out keep their values. org.json parses a whole number that fits an int as an Integer and
        // a larger one as a Long, so 5 is stored as an int and 5000000000 as a long.
        for (Iterator<String> keys = serverConfig.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Getters read with a fixed type, so a key whose server value has another JSON type
            // makes its getter throw ClassCastException.
            save(key, serverConfig.opt(key));
        }
    }

    @Override
    public String toString() {
        return "ClientConfig " + toJson();
    }

    // conditions

    public HashMap<Calldorado.Condition, Boolean> getAcceptedConditions() {
        // Every condition gets an entry, which is false when nothing has been stored for it.
        HashMap<Calldorado.Condition, Boolean> accepted = new HashMap<>();
        for (Calldorado.Condition condition : Calldorado.Condition.values()) {
            accepted.put(condition, prefs.getBoolean("accepted_" + condition.name(), false));
        }
        return accepted;
    }

    /**
     * Only the conditions in the map change; the others keep their stored values.
     */
    public void setAcceptedConditions(Map<Calldorado.Condition, Boolean> conditions) {
        for (Map.Entry<Calldorado.Condition, Boolean> entry : conditions.entrySet()) {
            // A null value is stored as false.
            save("accepted_" + entry.getKey().name(), Boolean.TRUE.equals(entry.getValue()));
        }
    }

    public boolean isSupportEmailEnabled() {
        return prefs.getBoolean("supportEmailEnabled", false);
    }

    public void setSupportEmailEnabled(boolean enabled) {
        save("supportEmailEnabled", enabled);
    }

    public void setSupportEmail(String email) {
        save("supportEmail", email);
    }

    // third-party conditions: the server's remote switches and the condition each one needs

    public boolean getTutelaRemoteSwitch() {
        // All three remote switches stay off until the server sends them.
        return prefs.getBoolean("tutelaRemoteSwitch", false);
    }

    public boolean getTenjinRemoteSwitch() {
        return prefs.getBoolean("tenjinRemoteSwitch", false);
    }

    public boolean getP3RemoteSwitch() {
        return prefs.getBoolean("p3RemoteSwitch", false);
    }

    public String getTutelaConditionKey() {
        // Each condition key defaults to the name of a Condition constant.
        return prefs.getString("tutelaConditionKey", Calldorado.Condition.PRIVACY_POLICY.name());
    }

    public String getTenjinConditionKey() {
        return prefs.getString("tenjinConditionKey", Calldorado.Condition.EULA.name());
    }

    public String getP3ConditionKey() {
        return prefs.getString("p3ConditionKey", Calldorado.Condition.PRIVACY_POLICY.name());
    }

    public String getInstallProtectionWinner() {
        // Empty until the server sends a value.
        return prefs.getString("installProtectionWinner", "");
    }

    // debug switches

    public boolean isDebugConfig() {
        return prefs.getBoolean("debugConfig", false);
    }

    public void setDebugConfig(boolean debugConfig) {
        save("debugConfig", debugConfig);
    }

    public boolean isDelayedResponse() {
        return prefs.getBoolean("delayedResponse", false);
    }

    public void setDelayedResponse(boolean delayedResponse) {
        save("delayedResponse", delayedResponse);
    }

    public boolean isDemoMode() {
        return prefs.getBoolean("demoMode", false);
    }

    public void setDemoMode(boolean demoMode) {
        save("demoMode", demoMode);
    }

    public void setDemoModeFlag(int demoModeFlag) {
        save("demoModeFlag", demoModeFlag);
    }

    public boolean isStaging() {
        // CalldoradoApplication reads this flag only when it makes an instance.
        return prefs.getBoolean("staging", false);
    }

    public void setStaging(boolean staging) {
        save("staging", staging);
    }

    public String getStatsUrl() {
        return prefs.getString("statsUrl", "https://stats.example/r/Report.ashx");
    }

    public void setStatsUrl(String statsUrl) {
        save("statsUrl", statsUrl);
    }

    public void setEnvironmentSynced(boolean environmentSynced) {
        save("environmentSynced", environmentSynced);
    }

    public int getFanLayout() {
        return prefs.getInt("fanLayout", 0);
    }

    public void setFanLayout(int fanLayout) {
        save("fanLayout", fanLayout);
    }

    public int getFanZone() {
        return prefs.getInt("fanZone", 0);
    }

    public void setFanZone(int fanZone) {
        save("fanZone", fanZone);
    }

    /** The debug dialog writes this switch to the default preferences. */
    public boolean isForceAftercallLayout() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("forceAftercallLayout", false);
    }

    // stats

    public int getStatsRowLimit() {
        // Caps a stats batch at 1,000 rows unless the server sets another limit.
        return prefs.getInt("statsRowLimit", 1000);
    }

    public boolean isStatsDispatchEnabled() {
        // Off by default, so StatsDispatcher cancels the periodic work until the server or a
        // setter turns it on.
        return prefs.getBoolean("statsDispatchEnabled", false);
    }

    public void setStatsDispatchEnabled(boolean statsDispatchEnabled) {
        save("statsDispatchEnabled", statsDispatchEnabled);
    }

    public boolean isHaltStats() {
        // While true, every send returns without sending, whatever the interval.
        return prefs.getBoolean("haltStats", false);
    }

    public void setHaltStats(boolean haltStats) {
        save("haltStats", haltStats);
    }

    public boolean isShowSentNotifications() {
        return prefs.getBoolean("showSentNotifications", false);
    }

    public void setShowSentNotifications(boolean showSentNotifications) {
        save("showSentNotifications", showSentNotifications);
    }

    public boolean isBypassStatTimeLimit() {
        // While true, sends ignore the ten-minute gap between successes.
        return prefs.getBoolean("bypassStatTimeLimit", false);
    }

    public void setBypassStatTimeLimit(boolean bypassStatTimeLimit) {
        save("bypassStatTimeLimit", bypassStatTimeLimit);
    }

    // premium and aftercall details, as the server sends them

    public boolean isPremium() {
        return prefs.getBoolean("premium", false);
    }

    public String getOwnedItems() {
        return prefs.getString("ownedItems", "");
    }

    public String getActiveSubs() {
        return prefs.getString("activeSubs", "");
    }

    public String getSkuFromApp() {
        return prefs.getString("skuFromApp", "");
    }

    public PremiumInfo getPremiumInfo() {
        String sku = prefs.getString("premiumSku", null);
        // Null when no premium SKU is stored.
        return sku == null ? null : new PremiumInfo(sku);
    }

    /** The server may send this as a small whole number, which update() stores as an int. */
    public long getAftercallCreatedAt() {
        Object createdAt = prefs.getAll().get("aftercallCreatedAt");
        // Both int and long values pass through Number; a string or a missing key gives 0.
        return createdAt instanceof Number ? ((Number) createdAt).longValue() : 0;
    }

    public String getLoadType() {
        return prefs.getString("loadType", "");
    }

    public int getCardSetting() {
        return prefs.getInt("cardSetting", 0);
    }

    public void setCardSetting(int cardSetting) {
        save("cardSetting", cardSetting);
    }

    // start-up

    public boolean isServiceStarted() {
        return prefs.getBoolean("serviceStarted", false);
    }

    public void setServiceStarted(boolean serviceStarted) {
        save("serviceStarted", serviceStarted);
    }

    // caller-ID settings: the user's, and the server's that Update config brings

    public Setting getUserSettings() {
        return readSetting("userSettings");
    }

    public void setUserSettings(Setting setting) {
        writeSetting("userSettings", setting);
        // The counter is raised after the flags are written. Example: a user version of 3 against
        // a sent version of 2 means one change the server has not yet taken.
        save("userSettingsVersion", getUserSettingsVersion() + 1);
    }

    public Setting getServerSetting() {
        return readSetting("serverSetting");
    }

    /** Counts the user's settings changes. */
    public int getUserSettingsVersion() {
        return prefs.getInt("userSettingsVersion", 0);
    }

    /** The user's settings change that the server last took with Send config. */
    public int getSentSettingsVersion() {
        return prefs.getInt("sentSettingsVersion", 0);
    }

    public void setSentSettingsVersion(int version) {
        save("sentSettingsVersion", version);
    }

    private Setting readSetting(String key) {
        // Twelve flags, each true unless stored otherwise.
        boolean[] flags = new boolean[12];
        try {
            JSONArray stored = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < flags.length; i++) {
                // Missing positions default to true; for example, "[false,true]" gives false, true
                // and then ten more true.
                flags[i] = stored.optBoolean(i, true);
            }
        } catch (JSONException e) {
            // Stored text that does not parse as a JSON array leaves all twelve flags true.
            java.util.Arrays.fill(flags, true);
        }
        return Setting.fromArray(flags);
    }

    private void writeSetting(String key, Setting setting) {
        JSONArray flags = new JSONArray();
        for (boolean flag : setting.toArray()) {
            flags.put(flag);
        }
        // Stored as the array's JSON text, the form readSetting parses.
        save(key, flags.toString());
    }
}
