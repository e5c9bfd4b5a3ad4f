/*
 * Decides which call screen settings apply, and stores a ScreenPriority and a legacy spid in a
 * private SharedPreferences file. resolveSetting reads the client config each time and builds its
 * result there. screenPrio is cached in memory and loaded lazily from its stored JSON. Its getter
 * and setter both synchronize on lock, so a load and a save cannot interleave.
 */
package app.calldorado.state;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoLog;
import com.calldorado.data.ScreenPriority;
import com.calldorado.data.Setting;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenPrioStore
{
	private static final String LOG_TAG = "";
	private Context context;
	private final String prefsName = "calldorado.screenPrio";
	private ScreenPriority screenPrio = null;
	private Object lock = new Object();

	public ScreenPrioStore(Context context)
	{
		this.context = context;
	}

	public final Setting resolveSetting()
	{
		Setting clientSetting = CalldoradoApplication.getInstance(context).getClientConfig().getUserSettings();

		// When the user settings version differs from the last version sent, the client's settings
		// are returned unchanged and the server copy is ignored.
		if (CalldoradoApplication.getInstance(context).getClientConfig().getUserSettingsVersion() != CalldoradoApplication.getInstance(context).getClientConfig().getSentSettingsVersion())
		{
			CalldoradoLog.log(LOG_TAG, "Settings were changed while offline -Using client settings");
			return clientSetting;
		}

		Setting serverSetting = CalldoradoApplication.getInstance(context).getClientConfig().getServerSetting();
		// Server call screen flags combined with the client's location, tutorial and notification choices
		Setting actualSetting = new Setting(serverSetting.isWic(), serverSetting.isWicInContacts(), serverSetting.isNoAnswer(), serverSetting.isNoAnswerInContacts(), serverSetting.isMissedCall(), serverSetting.isMissedCallInContacts(), serverSetting.isCompletedCall(), serverSetting.isCompletedCallInContacts(), serverSetting.isUnknownCaller(), clientSetting.isLocationEnabled(), clientSetting.isTutorialsEnabled(), clientSetting.isNotificationsEnabled());

		CalldoradoLog.log(LOG_TAG, "clientSetting = " + clientSetting.toString());
		CalldoradoLog.log(LOG_TAG, "serverSetting = " + serverSetting.toString());
		CalldoradoLog.log(LOG_TAG, "actualSetting = " + actualSetting.toString());

		return actualSetting;
	}

	/**
	 * Updates the cache and the stored copy together under the lock, so later reads see the same
	 * value from either source.
	 */
	public final void setScreenPrio(ScreenPriority screenPrio)
	{

		synchronized (lock)
		{
			this.screenPrio = screenPrio;
			SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// A null priority is stored as an empty string, which getScreenPrio treats as nothing
			// stored.
			if (this.screenPrio != null)
			{
				editor.putString("screenPrio", String.valueOf(ScreenPriority.toJson(screenPrio)));
			} else
			{
				editor.putString("screenPrio", "");
			}
			// commit writes synchronously, so the value is on disk before the lock is released.
			editor.commit();
		}
	}

	public final ScreenPriority getScreenPrio()
	{
		synchronized (lock)
		{
			// Preferences are read only while the cache is empty; when nothing is stored, the
			// cache stays null and each call reads them again.
			if (screenPrio == null)
				try
				{
					SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
					String screenPrioJson = sp.getString("screenPrio", "");
					if (screenPrioJson != null && !screenPrioJson.isEmpty())
					{
						this.screenPrio = ScreenPriority.fromJson(new JSONObject(screenPrioJson));
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
					// On a parse failure the method returns null instead of throwing.
					this.screenPrio = null;
				}
		}
		return this.screenPrio;
	}

	/**
	 * Cached value for the spid; unlike screenPrio, it is read and written without the lock.
	 */
	String legacySpid;

	public final String getLegacySpid()
	{
		if (legacySpid == null)
		{
			SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			// Defaults to "0" when no spid was ever saved; the result is then cached for later
			// calls.
			legacySpid = sp.getString("legacySpid", "0");
		}
		return legacySpid;
	}

	public final void setLegacySpid(String legacySpid)
	{
		// The cache is set before the value is persisted, so getLegacySpid returns the new value
		// at once.
		this.legacySpid = legacySpid;

		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("legacySpid", legacySpid);
		editor.commit();
	}
}
