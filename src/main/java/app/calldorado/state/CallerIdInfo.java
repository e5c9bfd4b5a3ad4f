package app.calldorado.state;

import com.calldorado.android.ui.CallerIdActivity;

public final class CallerIdInfo
{
	private CallerIdActivity.Em5 mode;
	private String number, name;

	public CallerIdActivity.Em5 getMode()
	{
		return mode;
	}

	public void setMode(CallerIdActivity.Em5 mode)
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
