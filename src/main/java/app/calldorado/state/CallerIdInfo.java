/*
 * Mutable holder that pairs a caller's number and name with a CallerIdActivity mode; all three
 * stay null until their setters run.
 */
package app.calldorado.state;

import com.calldorado.android.ui.CallerIdActivity;

public final class CallerIdInfo
{
	private CallerIdActivity.Mode mode;
	private String number, name;

	public CallerIdActivity.Mode getMode()
	{
		return mode;
	}

	public void setMode(CallerIdActivity.Mode mode)
	{
		this.mode = mode;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
