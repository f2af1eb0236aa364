package psystem.propertycheck;

import psystem.application.UserMessageHandler;

/**
 * StateBuilderController.java
 * 
 * The background monitor for StateBuilder.
 * 
 * @see StateBuilder.
 * @see ElementDefinitionListener.
 */
public class StateBuilderController implements ElementDefinitionListener
{
    private SessionData data;
    private ElementDef currentState;
    // the output (the only one)
    private FormulaMonitor monitor;

    public StateBuilderController(SessionData data, FormulaMonitor monitor)
    {
        this.setSessionData(data);
        this.setFormulaMonitor(monitor);
        this.initCurrentState();
    }

    private void initCurrentState()
    {
        this.currentState = new ElementDef("");
        this.currentState.fillParamsEmptyString();
    }


    public void setSessionData(SessionData data)
    {
        this.data = data;
    }

    public SessionData getSessionData()
    {
        return this.data;
    }

    public void setFormulaMonitor(FormulaMonitor monitor)
    {
        this.monitor = monitor;
    }

    public FormulaMonitor getFormulaMonitor()
    {
        return this.monitor;
    }

    // methods from ElementDefinitionListener interface
    public void patternClassSelected(String patternClass)
    {
        // leave empty
    }

    /**
     * A new pattern was selected.
     */
    public void patternSelected(Pattern p)
    {
        // store the definition in the current state
        this.currentState.setPattern(p);
        // Parameters are reset so that values from the previous pattern do not appear in the new
        // formula.
        this.currentState.fillParamsEmptyString();
        if (p == null)
        {
            // disable the pattern use
            this.currentState.enablePatternUse(false);
        }
        else
        {
            // enable the pattern use
            this.currentState.enablePatternUse(true);
        }
        // make the new formula and display it
        this.monitor.displayFormula
          (this.currentState.toString());
    }

    /**
     * Param values were updated.
     */
    public void updateFormula(Object... params)
    {
        // see whether a pattern was selected
        if (this.currentState.getPattern() == null) return;

        // reactivate the pattern
        this.currentState.enablePatternUse(true);
        // update the params
        int length = this.currentState.getPattern().requiredParams();
        for (int i = 0; i < length; i++)
        {
            // Only requiredParams() entries are copied; params must hold at least that many, or
            // this throws.
            this.currentState.params[i] = params[i];
        }

        // create the new formula and display it
        this.monitor.displayFormula
          (this.currentState.toString());
    }

    /**
     * An ID was changed.
     */
    public void idDefined(String id)
    {
        this.currentState.setId(id);
        // create the new formula and display it
        this.monitor.displayFormula
          (this.currentState.toString());
    }

    /**
     * A formula was edited.
     */
    public void formulaEdited(String formula)
    {
        // set the current state to be custom-defined
        this.currentState.enablePatternUse(false);
    }

    public void translationSelected(int translationIndex)
    {
        // leave this method empty
    }

    /**
     * Other actions.
     */
    public void doAction(int action, Object... params)
    {
        switch(action)
        {
            case ACTION_ADD:
            {
                // store the id
                this.currentState.setId((String)params[0]);
                // validate
                if (this.validateCurrentState())
                {
                    // if the pattern is not used, set the custom formula
                    // to the one given by the user
                    if (!this.currentState.isUsingPattern())
                    {
                        // With a pattern in use, the typed expression is ignored and the formula
                        // comes from the pattern and its parameters.
                        this.currentState.setCustomFormula((String)params[1]);
                    }

                    // store the state
                    this.data.stateIDs.add(this.currentState.getId());
                    // The stored object is then replaced by a clone, so later edits do not change
                    // the saved state.
                    this.data.states.add(this.currentState);
                    // continue with a copy of the current state
                    this.currentState = (ElementDef)this.currentState.clone();
                }
                break;
            }
            case ACTION_CLEAR:
            {
                // reset the id
                this.currentState.setId("");
                this.currentState.setPattern(null);
                this.currentState.enablePatternUse(false);
                this.currentState.fillParamsEmptyString();
                this.currentState.setCustomFormula("");

                // make the new formula (empty) and display it
                this.monitor.displayFormula
                  (this.currentState.toString());
                break;
            }
            case ACTION_DELETE:
            {
                // remove all the listed states
                if (params != null)
                {
                    for (int i = 0; i < params.length; i++)
                    {
                        if ((params[i]) != null)
                        {
                            // remove the id
                            this.data.stateIDs.remove(((ElementDef)params[i]).getId());
                            // remove the state
                            this.data.removeState((ElementDef)params[i]);
                        }
                    }
                }
                break;
            }
            default: break;
        }
    }
    
    public void patternUseChanged(boolean b)
    {
        this.currentState.enablePatternUse(b);
    }

    /**
     * Validates the current state and displays an error message if the
     * state could not be validated.
     */
    private boolean validateCurrentState()
    {
        String id = this.currentState.getId();
        if (id.equals(""))
        {
            UserMessageHandler.displayMessage(UserMessageHandler.NO_STATE_ID, null);
            return false;
        }

        // see if the id was used
        if (!this.data.isNewID(id))
        {
            UserMessageHandler.displayMessage(UserMessageHandler.DUPLICATE_ID, null);
            return false;
        }

        return true;
    }
}
