/*
 * Holds one call log entry (number, duration, type, date) together with call counts and total
 * durations for the last day, week and month. The entry fields come only from the four-argument
 * constructor. The counts and durations are set one at a time through setters. timeSpanIndicator
 * picks which span the getSpan* methods report: 1 for daily, 2 for weekly, 3 for monthly. Call
 * setTimeSpanIndicator before reading them; until then, or for any other value, the numeric
 * getters return 0 and the text getters return null.
 */
package app.calldorado.state;

import android.content.Context;

/**
 * Used to contain information about a certain call from the calllog, can also later be used to aggregate
 * duration of calls back in the last day/week/month
 */
public final class CallLogCounter
{
	private int dailyCounter = 0;
	private int weeklyCounter = 0;
	private int monthlyCounter = 0;
	private int restCounter = 0;

	private int dailyDuration = 0;
	private int weeklyDuration = 0;
	private int monthlyDuration = 0;

	/**
	 * -1 selects no span, so every getSpan* method falls to its default branch.
	 */
	private int timeSpanIndicator = -1;

	private String number;
	/**
	 * These -1 defaults remain when the no-argument constructor is used, so the getters return -1
	 * rather than real call data.
	 */
	private int duration = -1;
	private int type = -1;
	private long date = -1;

	public CallLogCounter()
	{
	}

	public void setDailyCounter(int dailyCounter)
	{
		this.dailyCounter = dailyCounter;
	}

	public void setMonthlyCounter(int monthlyCounter)
	{
		this.monthlyCounter = monthlyCounter;
	}

	public int getSpanDuration()
	{
		// For example, after setTimeSpanIndicator(2) and setWeeklyDuration(340) this returns 340,
		// whatever the daily and monthly values are.
		switch (timeSpanIndicator)
		{
			case 1:
				return dailyDuration;
			case 2:
				return weeklyDuration;
			case 3:
				return monthlyDuration;
			default:
				return 0;
		}
	}

	public int getSpanCounter()
	{
		switch (timeSpanIndicator)
		{
			case 1:
				return dailyCounter;
			case 2:
				return weeklyCounter;
			case 3:
				return monthlyCounter;
			default:
				return 0;
		}
	}


	public void setDailyDuration(int dailyDuration)
	{
		this.dailyDuration = dailyDuration;
	}

	public void setWeeklyDuration(int weeklyDuration)
	{
		this.weeklyDuration = weeklyDuration;
	}

	public void setMonthlyDuration(int monthlyDuration)
	{
		this.monthlyDuration = monthlyDuration;
	}

	public void setWeeklyCounter(int weeklyCounter)
	{
		this.weeklyCounter = weeklyCounter;
	}


	public int getMonthlyDuration()
	{
		return monthlyDuration;
	}

	/**
	 * Leaves every counter and duration at 0 and the span at -1; the aggregates must be set
	 * separately.
	 */
	public CallLogCounter(String number, int duration, int type, long date)
	{
		this.number = number;
		this.duration = duration;
		this.type = type;
		this.date = date;
	}

	@Override
	public String toString()
	{
		return "CallLogObject{" + "dailyCounter=" + dailyCounter + ", weeklyCounter=" + weeklyCounter + ", monthlyCounter=" + monthlyCounter + ", restCounter=" + restCounter + ", dailyDuration=" + dailyDuration + ", weeklyDuration=" + weeklyDuration + ", monthlyDuration=" + monthlyDuration + ", timeSpanIndicator=" + timeSpanIndicator + ", number='" + number + '\'' + ", duration=" + duration + ", type=" + type + ", date=" + date + '}';
	}

	/**
	 * Returns null for an unselected span, so callers must check for null before displaying the
	 * label.
	 */
	public String getSpanLabel(Context context)
	{
		switch (timeSpanIndicator)
		{
			case 1:
				// TextResources is fetched per call with the given context; only the chosen span's
				// field is read.
				return TextResources.getInstance(context).dailyLabel;
			case 2:
				return TextResources.getInstance(context).weeklyLabel;
			case 3:
				return TextResources.getInstance(context).monthlyLabel;
			default:
				return null;
		}
	}

	/**
	 * Follows the same span mapping and null default as getSpanLabel.
	 */
	public String getSpanSummary(Context context)
	{
		switch (timeSpanIndicator)
		{
			case 1:
				return TextResources.getInstance(context).dailySummary;
			case 2:
				return TextResources.getInstance(context).weeklySummary;
			case 3:
				return TextResources.getInstance(context).monthlySummary;
			default:
				return null;
		}
	}

	public void setTimeSpanIndicator(int timeSpanIndicator)
	{
		this.timeSpanIndicator = timeSpanIndicator;
	}

	public String getNumber()
	{
		return number;
	}

	public int getDuration()
	{
		return duration;
	}

	public int getType()
	{
		return type;
	}

	public long getDate()
	{
		return date;
	}
}
