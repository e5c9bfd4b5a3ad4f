package app.calldorado.state;

import android.content.Context;

import com.calldorado.android.R;

/**
 * The labels and summaries of the call log's day, week and month spans, read from the resources.
 */
public final class TextResources
{
	public final String dailyLabel, weeklyLabel, monthlyLabel, dailySummary, weeklySummary, monthlySummary;

	private TextResources(Context context)
	{
		dailyLabel = context.getString(R.string.cdo_daily_label);
		weeklyLabel = context.getString(R.string.cdo_weekly_label);
		monthlyLabel = context.getString(R.string.cdo_monthly_label);
		dailySummary = context.getString(R.string.cdo_daily_summary);
		weeklySummary = context.getString(R.string.cdo_weekly_summary);
		monthlySummary = context.getString(R.string.cdo_monthly_summary);
	}

	public static TextResources getInstance(Context context)
	{
		return new TextResources(context);
	}
}
