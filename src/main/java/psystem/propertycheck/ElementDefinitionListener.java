/*
 * Callbacks through which an editor reports each step of defining an element; doAction takes one
 * of the action codes below plus its arguments.
 */
package psystem.propertycheck;

public interface ElementDefinitionListener {
    public static final int ACTION_ADD = 0;
    public static final int ACTION_CLEAR = 1;
    public static final int ACTION_DELETE = 2;

    void patternSelected(Pattern pattern);
    void patternClassSelected(String patternClass);
    void updateFormula(Object ... params);
    void idDefined(String id);
    void formulaEdited(String formula);
    void doAction(int actionCode, Object ... params);
    void patternUseChanged(boolean b);
    void translationSelected(int index);
}
