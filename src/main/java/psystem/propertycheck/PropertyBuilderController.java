/*
 * Keeps one property under edit and applies each listener callback to it. Most callbacks then push
 * the resulting formula text to the monitor. Selecting a pattern, giving parameters, an id or a
 * translation rebuilds the text through ElementDef.toString; editing the formula by hand only
 * turns pattern use off. The add action stores the edited object itself in the session's property
 * list and carries on with a clone, so later edits through this controller do not reach the stored
 * entry.
 */
package psystem.propertycheck;

public class PropertyBuilderController implements ElementDefinitionListener {
    private SessionData data;
    private ElementDef currentProperty;
    private FormulaMonitor monitor;

    public PropertyBuilderController(SessionData data, FormulaMonitor monitor){
        setSessionData(data);
        setFormulaMonitor(monitor);

        initCurrentProperty();
    }

    /**
     * Pattern use starts off and every param is "", so the first toString gives "" and later
     * translations never meet a null param.
     */
    private void initCurrentProperty(){
        currentProperty = new ElementDef("");
        currentProperty.fillParamsEmptyString();
    }

    public void setSessionData(SessionData data){
        this.data = data;
    }
    
    public SessionData getSessionData(){
        return data;
    }
    
    public void setFormulaMonitor(FormulaMonitor monitor){
        this.monitor = monitor;
    }
    
    public FormulaMonitor getFormulaMonitor(){
        return monitor;
    }
    
    @Override
    public void patternClassSelected(String patternClass) {
    }

    @Override
    public void patternSelected(Pattern p) {
        currentProperty.setPattern(p);
        // Clears the params so values meant for the previous pattern's variables are not carried
        // over.
        currentProperty.fillParamsEmptyString();
        if(p == null){
            currentProperty.enablePatternUse(false);
        } else {
            currentProperty.enablePatternUse(true);
        }
        
        // With a pattern, this shows the translation at the current translation index; with null,
        // it shows the custom formula.
        monitor.displayFormula(currentProperty.toString());
    }

    @Override
    public void updateFormula(Object... params) {
        // With no pattern there is nothing to translate, so the values are ignored and the monitor
        // is not updated.
        if(currentProperty.getPattern() == null) return;
        
        currentProperty.enablePatternUse(true);
        
        // Copies only as many values as the pattern has variables. For a two-variable pattern,
        // updateFormula("p", "q", "r") copies "p" and "q" and ignores "r".
        int length = currentProperty.getPattern().requiredParams();
        for(int i = 0; i<length; i++){
            currentProperty.params[i] = params[i];
        }

        monitor.displayFormula(currentProperty.toString());
    }

    @Override
    public void idDefined(String id) {
        currentProperty.setId(id);
        
        monitor.displayFormula(currentProperty.toString());
    }

    @Override
    public void formulaEdited(String formula) {
        // Nothing is shown here; the edited text is read only when the add action runs.
        currentProperty.enablePatternUse(false);
    }

    @Override
    public void translationSelected(int translationIndex) {
        currentProperty.setTranslationIndex(translationIndex);

        monitor.displayFormula(currentProperty.toString());
    }

    @Override
    public void doAction(int actionCode, Object ... params) {
        switch(actionCode){
            case ACTION_ADD:{
                if(!currentProperty.isUsingPattern()){
                    // The hand-written formula comes from params[0], which must be a String.
                    currentProperty.setCustomFormula((String)params[0]);
                }
                
                data.properties.add(currentProperty);
                currentProperty = (ElementDef)currentProperty.clone();
                break;
            }
            case ACTION_CLEAR:{
                // Id and translation index are kept; only the pattern, params and formula are
                // reset.
                currentProperty.setPattern(null);
                currentProperty.enablePatternUse(false);
                currentProperty.fillParamsEmptyString();
                currentProperty.setCustomFormula("");
                monitor.displayFormula(currentProperty.toString());
                break;
            }
            case ACTION_DELETE:{
                // Each argument must be an ElementDef. ElementDef does not override equals, so
                // removal matches only the same object. Unknown action codes do nothing.
                if(params == null) return;
                for(int i = 0; i< params.length; i++){
                    data.removeProperty((ElementDef)params[i]);
                }
                break;
            }
        }
    }

    @Override
    public void patternUseChanged(boolean b) {
        currentProperty.enablePatternUse(b);
    }
    
}
