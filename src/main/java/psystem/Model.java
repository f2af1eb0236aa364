/*
 * Declares integer codes for model kinds; PSYSTEM and XML_PSYSTEM_MODEL share the value 2.
 */
package psystem;

public interface Model {
	public static final int SBML_MODEL = 1;
	public static final int XML_PSYSTEM_MODEL = 2;
	public static final int PSYSTEM = 2;
	public static final int PRISM = 10;
}
