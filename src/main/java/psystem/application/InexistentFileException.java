/*
 * Unchecked exception that reports a missing file, with a message that names it.
 */
package psystem.application;

import java.io.File;

public class InexistentFileException extends RuntimeException
{
	public InexistentFileException(File f)
	{
		// The message uses only the file name, not its path: a file at dir/in.xml gives "File
		// in.xml does not exist!".
		this("File " + f.getName() + " does not exist!");
	}
	
	public InexistentFileException(String msg) 
	{
		super(msg);
	}
}
