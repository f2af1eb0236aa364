/*
 * A JFrame subclass whose only setup is a fixed window title.
 */
package psystem.application;

import javax.swing.JFrame;

public class AppFrame extends JFrame {
	
	private final String appName = "Application";
	
	public AppFrame() {
		super();
		setTitle(appName);
	}

}
