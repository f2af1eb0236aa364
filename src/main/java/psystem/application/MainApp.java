/*
 * Starts the property-building application. It loads saved settings, hands their pattern files to
 * a PropertyBuilderTool that receives this object as its application, and shows the tool in a
 * frame of 1024 by 800 centered on screen. Through requestAction, this object then answers exit
 * and about requests.
 */
package psystem.application;

import java.io.File;

import javax.swing.JFrame;

import psystem.propertycheck.PatternSourceSelector;

public class MainApp implements Application 
{	
	private AppFrame frame;
	private AppSettings settings;
	private File[] files = {new File("patterns2.xml")};
	
	private PropertyBuilderTool propertyBuilderTool;
	private PatternSourceSelector sSelector;
	
	public MainApp()
	{
		settings = new AppSettings();
		settings.retrieveSettings();
		
		// Replaces the patterns2.xml array from the field initializer with the files read from
		// settings, so that default is not used from here on.
		files = settings.getPatternFiles();
		
		propertyBuilderTool = new PropertyBuilderTool(files);
		propertyBuilderTool.setApplication(this);
		
		frame = new AppFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1024,800);
		frame.setLocationRelativeTo(null);
		frame.getContentPane().add(propertyBuilderTool);
		frame.setVisible(true);
	}

	@Override
	public void requestAction(int action, Object... params) 
	{
		// Other actions are ignored.
		switch(action)
		{
		// exit the application
		case EXIT_ACTION:
			// The window is disposed before System.exit(0) ends the process with a success status.
			frame.dispose();
			System.exit(0);
			break;
			
		// show the about message
		case ABOUT_ACTION:
			UserMessageHandler.displayMessage(UserMessageHandler.ABOUT, frame);
			break;
		}
		
	}
}
