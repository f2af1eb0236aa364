/*
 * Writes timestamped event lines to an Output; update picks the message by one of the four event
 * constants.
 */
package psystem.application;

import java.util.Calendar;

import psystem.Output;

public class Log 
{
	public static final int INPUT_SELECTED = 1;
	public static final int OUTPUT_SELECTED = 2;
	public static final int OUTPUT_CREATED = 3;
	public static final int MODEL_LOAD = 4;
	
	private Output out;
	private Calendar time; 
	
	public Log(Output out)
	{
		setOutput(out);
	}
	
	public void setOutput(Output out)
	{
		this.out = out;
	}
	
	public Output getOutput()
	{
		return out;
	}
	
	public void update(int updateType, Object... params)
	{
		// The single argument reference %1$ feeds hour, minute and second from one Calendar,
		// giving for example "14:05:09 Input file selected: in.xml". The first three types need a
		// non-null params[0]. MODEL_LOAD ignores params, and any other type writes nothing.
		time = java.util.Calendar.getInstance();
		String ti = 	String.format("%1$tH:%1$tM:%1$tS", time);
		
		switch(updateType)
		{
		case INPUT_SELECTED:
			out.println(ti + " Input file selected: " + params[0].toString());
			break;
			
		case OUTPUT_SELECTED:
			out.println(ti + " Output file selected: " + params[0].toString());
			break;
			
		case OUTPUT_CREATED:
			out.println(ti + " Output file created: " + params[0].toString());
			break;
			
		case MODEL_LOAD:
			out.println(ti + " Model loaded" );
			break;
		}
	}
}
