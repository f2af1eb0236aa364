/*
 * Keeps the parts of a pattern read from a pattern file: class, question, display template,
 * ordered variables and named translations. Substitution goes by position, so the i-th variable's
 * name is replaced by params[i]. This happens both in the template, for display, and in a chosen
 * translation principle, for the formula. The variables and translations lists are returned
 * directly, so changes made through the getters alter the pattern itself.
 */
package psystem.propertycheck;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * A formula pattern: a template with named variables and a set of
 * translation principles into which the variable values are substituted.
 */
public class Pattern{
    private String id;
    private String patternClass;
    private String question;
    private String template;
    private String description;
    private ArrayList<Translation> translations;
    private ArrayList<Variable> variables;

    public Pattern(){
        this(null, null);
    }

    public Pattern(String id, String patternClass){
        setId(id);
        setPatternClass(patternClass);

        initData();
    }

    /**
     * The pattern class stays null. The single translation has an empty name and sits at index 0.
     */
    public Pattern(String id, String translationPrinciple, Variable[] variables){
        setId(id);
        initData();

        translations.add(new Translation("", translationPrinciple));
        for(Variable v : variables) this.variables.add(v);
    }

    /**
     * Description starts empty, while question and template stay null; templateWithParams needs a
     * template set first.
     */
    private void initData(){
        description = "";
        translations = new ArrayList();
        variables = new ArrayList();
    }
    
    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setPatternClass(String patternClass){
        this.patternClass = patternClass;
    }

    public String getPatternClass(){
        return patternClass;
    }
    
    public void setQuestion(String question){
        this.question = question;
    }
    
    public String getQuestion(){
        return question;
    }
    
    public void setTemplate(String template){
        this.template = template;
    }
    
    public String getTemplate(){
        return template;
    }
    
    public void setDescription(String description){
        this.description = description;
    }
    
    public String getDescription(){
        return description;
    }

    public void addVariable(Variable v){
        variables.add(v);
    }

    public void addVariable(String name, String type, String value){
        variables.add(new Variable(name, type, value));
    }

    public void removeVariable(Variable v){
        variables.remove(v);
    }

    public void removeVariable(int index){
        variables.remove(index);
    }

    public ArrayList<Variable> getVariables(){
        return variables;
    }

    public void addTranslation(Translation t){
        translations.add(t);
    }

    public void removeTranslation(Translation t){
        translations.remove(t);
    }

    public Translation getTranslation(int index){
        // Index follows the order in which translations were added; an index out of range throws.
        return translations.get(index);
    }

    public void addTranslation(String name, String principle){
        translations.add(new Translation(name, principle));
    }

    public ArrayList<Translation> getTranslations(){
        return translations;
    }

    /**
     * Number of values a caller must supply, one per variable, in the same order as the variables.
     */
    public int requiredParams(){
        return variables.size();
    }

    /**
     * Each variable name is replaced, at every occurrence, by the matching param's text, in
     * variable order. Example: template "G X -> Y" with variables X, Y and params "a", "b" gives
     * "G a -> b". Names match as plain substrings. The search for a name goes on after the value
     * just put in, so a value may contain its own name; a later name is also searched inside
     * values already substituted.
     */
    public String templateWithParams(Object[] params){
        StringBuffer buf = new StringBuffer(template);
        Iterator<Variable> itv = variables.iterator();
        int index;
        for(int i = 0; itv.hasNext(); i++){
            // params needs a non-null entry for each variable; a shorter array or a null entry
            // throws.
            String value = params[i].toString();
            String name = itv.next().getName();
            
            index = buf.indexOf(name, 0);
            if(index != -1){
                    buf.replace(index, index+name.length(), value);
            }
            while(index != -1){
                index = buf.indexOf(name, index + value.length());
                if(index != -1){
                    buf.replace(index, index+name.length(), value);
                }
            }
        }
        return buf.toString();
    }

    /**
     * Applies the same substitution as templateWithParams, but to the translation's principle
     * instead of the template. Example: principle "AG(X -> AF Y)" with variables X, Y and params
     * "p", "q" gives "AG(p -> AF q)".
     */
    public String translate(Translation t, Object[] params){
        StringBuffer buf = new StringBuffer(t.getPrinciple());
        Iterator<Variable> itv = variables.iterator();
        int index;
        for(int i = 0; itv.hasNext(); i++){
            String value = params[i].toString();
            String name = itv.next().getName();
            
            index = buf.indexOf(name, 0);
            if(index != -1){
                    buf.replace(index, index+name.length(), value);
            }
            while(index != -1){
                // Starting the next search after the inserted value keeps the loop finite even
                // when the value contains the name; -1 means no occurrence is left.
                index = buf.indexOf(name, index + value.length());
                if(index != -1){
                    buf.replace(index, index+name.length(), value);
                }
            }
        }
        return buf.toString();
    }

    /**
     * Picks the translation by its position in the list, so the index must be smaller than the
     * number of translations.
     */
    public String translate(int translationIndex, Object[] params){
        return translate(translations.get(translationIndex), params);
    }
    
    /**
     * Gives a multi-line summary, with one "name :: type" line per variable and one "To name:
     * principle" line per translation.
     */
    public String toString(){
        String result = "Pattern "+id+" - "+patternClass+" - "+question+" - "+template+"\n";
        result += "Variables: \n";
        Iterator<Variable> vit = variables.iterator();
        Variable v;
        while(vit.hasNext()){
            v = vit.next();
            result += v.getName()+" :: "+v.getType()+"\n";
        }
        result += "Translations:\n";
        Iterator<Translation> it = translations.iterator();
        Translation t;
        while(it.hasNext()){
            t = it.next();
            result += "To "+t.getName()+": ";
            result += t.getPrinciple()+"\n";
        }
        return result;
    }
    
}
