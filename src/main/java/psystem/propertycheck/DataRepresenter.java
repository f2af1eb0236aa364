/*
 * Turns any object into the line of text that the save routines write out.
 */
package psystem.propertycheck;

public interface DataRepresenter {
    String getData(Object data);
}
