/*
 * Starts the program by constructing a MainApp and doing nothing else.
 */
package psystem;

import psystem.application.MainApp;

public class Main {
	
	public static void main(String[] args) {
		new MainApp();
	}

}
