/*
 * Holds one defined element, which is either a pattern with a chosen translation and parameter
 * values or a hand-written custom formula. getPropertyFormula decides which text is current. When
 * pattern use is on, it rebuilds the translation from the pattern and the params array on every
 * call; otherwise it returns the custom formula. Callers fill the public params array in place,
 * and clone copies that array so a copy can be edited on its own.
 */
package psystem.propertycheck;

import java.util.Arrays;

public class ElementDef implements Cloneable {
    /**
     * Size of every params array. A pattern used here must have no more variables than this,
     * because params is indexed by variable position.
     */
    public static final int MAX_PARAM_LENGTH = 10;
    
    private String id;
    private Pattern pattern;
    /**
     * Entries start as null, and translation calls toString on each entry it uses. They must
     * therefore be filled, for example with fillParamsEmptyString, before a pattern formula is
     * built.
     */
    public Object[] params;
    private boolean usePattern;
    private String customFormula;
    private String patternFormula;
    private int translationIndex;

    /**
     * Pattern use is off and the custom formula is "", so toString gives "" until something is
     * set.
     */
    public ElementDef(){
        this("");
    }

    public ElementDef(Pattern pattern, int chosenTranslation){
        setPattern(pattern);
        setCustomFormula("");
        setTranslationIndex(chosenTranslation);
        enablePatternUse(true);

        initParams();
    }

    public ElementDef(String customFormula){
        setCustomFormula(customFormula);
        enablePatternUse(false);

        initParams();
    }

    public void initParams(){
        params = new Object[MAX_PARAM_LENGTH];
    }

    public void fillParamsEmptyString(){
        for(int i = 0; i<params.length;i++){
            params[i] = "";
        }
    }

    public void setId(String id){
        this.id = id;
    }
    
    public String getId(){
        return id;
    }

    public void setCustomFormula(String customFormula){
        this.customFormula = customFormula;
    }

    public String getCustomFormula(){
        return customFormula;
    }

    public void setPattern(Pattern pattern){
        this.pattern = pattern;
    }

    public Pattern getPattern(){
        return pattern;
    }

    public void setTranslationIndex(int translationIndex){
        this.translationIndex = translationIndex;
    }

    public int getTranslationIndex(){
        return translationIndex;
    }

    public void enablePatternUse(boolean b){
        usePattern = b;
    }

    public boolean isUsingPattern(){
        return usePattern;
    }

    /**
     * Stores the translation in patternFormula. When no pattern is set, the earlier value is kept.
     */
    private void calcPatternFormula(){
        if(pattern != null){
            patternFormula = pattern.translate(translationIndex, params);
        }
    }

    public String getPatternWithParams(){
        if(pattern == null) return null;
        return pattern.templateWithParams(params);
    }

    public String getPropertyFormula(){
        calcPatternFormula();
        if(usePattern){
            return patternFormula;
        } else {
            return customFormula;
        }
    }

    @Override
    public String toString(){
        return getPropertyFormula();
    }

    @Override
    public Object clone(){
        // The params array is copied, so the copy can be filled on its own; the Pattern object and
        // the param values themselves are shared.
        ElementDef ned = new ElementDef();

        ned.setId(id);
        ned.setTranslationIndex(translationIndex);
        ned.setCustomFormula(customFormula);
        ned.setPattern(pattern);
        ned.params = Arrays.copyOf(params, params.length);
        ned.enablePatternUse(usePattern);
        ned.calcPatternFormula();

        return ned;
    }

}
