package psystem.propertycheck;

/*
 * One translation of a pattern: its name (the "to" attribute of the pattern file, e.g. "PCTL")
 * and the principle into which the variable values are substituted.
 */
public class Translation{
    private String name;
    private String principle;

    public Translation(String name, String principle){
        this.name = name;
        this.principle = principle;
    }

    public String getName(){
        return name;
    }

    public String getPrinciple(){
        return principle;
    }

    /**
     * Only the name is shown, so a translation prints as, e.g., "CSL".
     */
    public String toString(){
        return name;
    }
}
