/*
 * Declares a text sink that takes text with or without a trailing line break, or a bare line
 * break.
 */
package psystem;

public interface Output {
	
	public void print(String text);
	
	public void println(String text);
	
	public void println();

}
