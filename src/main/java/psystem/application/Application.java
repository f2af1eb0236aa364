/*
 * Declares one way to request an action by integer code, 0 for exit and 1 for about, with optional
 * parameters.
 */
package psystem.application;

public interface Application {
	
	public static final int EXIT_ACTION = 0;
	public static final int ABOUT_ACTION = 1;
	
	public void requestAction(int action, Object ...parameters);

}
