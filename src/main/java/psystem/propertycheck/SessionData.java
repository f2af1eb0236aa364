/*
 * Holds the data of one editing session: the patterns loaded from XML files and the states and
 * properties the user defines. loadPatterns parses each existing source file and gathers state and
 * property patterns from every document. It then rebuilds the public arrays, with one entry per
 * distinct property pattern class in first-seen order, and propertyPatterns[i] holds the patterns
 * whose class is patternClasses[i]. The lists are public fields that other code changes directly,
 * as the controller does when it adds to properties. While loading, placeholders in translation
 * text are turned back into >, < and &.
 */
package psystem.propertycheck;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import psystem.XMLparser;

public class SessionData {
    /**
     * Distinct class names in the order they are first met across all sources; positions match
     * those of propertyPatterns.
     */
    public String[] patternClasses;
    /**
     * Runs parallel to patternClasses and is rebuilt by each non-empty loadPatterns call.
     */
    public ArrayList<Pattern>[] propertyPatterns;
    public Pattern[] statePatterns;
    public ArrayList<ElementDef> states;
    public ArrayList<ElementDef> properties;

    /**
     * isNewID checks against this list; nothing in this class adds to it.
     */
    public ArrayList<String> stateIDs;

    /**
     * Placeholders that pattern files use in translation values; replaceExpressionsWithSymbols
     * turns them into the real characters.
     */
    private static final String GREATER_THAN = "@gt@";
    private static final String LOWER_THAN = "@lt@";
    private static final String AMPERSAND = "@amp@";

    public SessionData(){
        init();
    }

    /**
     * Replaces the three lists with empty ones and leaves the loaded pattern arrays as they were.
     */
    public void init(){
        states = new ArrayList();
        properties = new ArrayList();
        stateIDs = new ArrayList();
    }

    public void addState(ElementDef state){
        states.add(state);
    }

    public void removeState(ElementDef state){
        states.remove(state);
    }

    public ElementDef getState(int index){
        return states.get(index);
    }

    public void addProperty(ElementDef property){
        properties.add(property);
    }

    /**
     * ElementDef does not override equals, so only the same object is removed.
     */
    public void removeProperty(ElementDef property){
        properties.remove(property);
    }

    public ElementDef getProperty(int index){
        return properties.get(index);
    }

    public void loadPatterns(File[] sources){
        // An empty array returns at once and keeps earlier patterns. Otherwise all pattern arrays
        // are replaced, even if no file could be read.
        if(sources.length == 0) return;

        ArrayList<String> pClasses = new ArrayList();
        ArrayList<Pattern> pPatterns = new ArrayList();
        ArrayList<Pattern> sPatterns = new ArrayList();

        Document doc;

        for(int i = 0; i<sources.length; i++){
            // Null and missing files are skipped without notice.
            if(sources[i] != null && sources[i].exists()){
                XMLparser parser = new XMLparser();
                doc = parser.parse(sources[i]);

                loadDocumentData(doc, pClasses, pPatterns, sPatterns);
            }
        }

        // The arrays are built only after every document is read, so classes from all sources are
        // merged into one set.
        patternClasses = pClasses.toArray(new String[0]);

        statePatterns = sPatterns.toArray(new Pattern[0]);

        // Creates one empty list per class before any pattern is sorted into it.
        propertyPatterns = new ArrayList[patternClasses.length];
        for(int i = 0; i<patternClasses.length; i++){
            propertyPatterns[i] = new ArrayList();
        }

        // Example: patterns A with class "liveness", B with "safety" and C with "liveness" give
        // patternClasses [liveness, safety], then propertyPatterns[0] = [A, C] and [1] = [B]. A
        // class appears only once, so a pattern lands in at most one list, and a pattern with a
        // null class lands in none.
        Iterator<Pattern> it = pPatterns.iterator();
        Pattern p;
        while(it.hasNext()){
            p = it.next();
            for(int i = 0; i<patternClasses.length; i++){
                String pClass = p.getPatternClass();
                if(pClass != null && pClass.equals(patternClasses[i])){
                    propertyPatterns[i].add(p);
                }
            }
        }
    }

    private void loadDocumentData(Document doc, Collection<String> pClasses, Collection<Pattern> pPatterns, Collection<Pattern> sPatterns){
                // Creates a new XPath object for each document.
                XPathFactory xpfactory = XPathFactory.newInstance();
                XPath path = xpfactory.newXPath();

                /* STATE PATTERNS LOAD - BEGIN */
                try {
                    // The state and property sections have separate try blocks, so an XPath error
                    // while reading states is printed and the property section still runs.
                    NodeList statePatternList = (NodeList) path.evaluate("/patterns/listOfStatePatterns/*",
                                                                                doc, XPathConstants.NODESET);
                    int length = statePatternList.getLength();
                    for(int i = 0; i<length; i++){
                        Node sPatternNode = statePatternList.item(i);

                        Pattern pattern = new Pattern();

                        // A string-typed evaluate gives "" for a missing attribute or element, so
                        // absent parts become empty strings rather than null.
                        String patternId = path.evaluate("@id", sPatternNode);
                        pattern.setId(patternId);

                        String question = path.evaluate("question/@value", sPatternNode);
                        pattern.setQuestion(question);

                        String template = path.evaluate("template/@value", sPatternNode);
                        pattern.setTemplate(template);

                        // Variables are added in document order, and that order fixes which param
                        // position each variable takes.
                        NodeList varList = (NodeList) path.evaluate("var", sPatternNode, XPathConstants.NODESET);
                        int l = varList.getLength();
                        Node varNode;
                        String varId;
                        String varType;
                        for(int j = 0; j<l; j++){
                            varNode = varList.item(j);
                            varId = path.evaluate("@id", varNode);
                            varType = path.evaluate("@type", varNode);
                            pattern.addVariable(new Variable(varId, varType));
                        }

                        // Translations keep document order, which is the index a translation is
                        // chosen by.
                        NodeList translationList = (NodeList) path.evaluate("translationList/translation", sPatternNode, XPathConstants.NODESET);
                        l = translationList.getLength();
                        Node transNode;
                        String translationName;
                        String translationValue;
                        for(int j = 0; j<l; j++){
                            transNode = translationList.item(j);
                            translationName = path.evaluate("@to", transNode);
                            translationValue = path.evaluate("@value", transNode);
                            // Restores >, < and & from their placeholders before the principle is
                            // stored.
                            translationValue = replaceExpressionsWithSymbols(translationValue);
                            pattern.addTranslation(translationName, translationValue);
                        }


                        sPatterns.add(pattern);
                    }
                } catch(XPathExpressionException ex){
                    ex.printStackTrace();
                }
                /* STATE PATTERNS LOAD - END */

                /* PROPERTY PATTERNS LOAD - BEGIN */
                try {
                    NodeList propertyPatternList = (NodeList) path.evaluate("/patterns/listOfPropertyPatterns/*",
                                                                                doc, XPathConstants.NODESET);
                    int length = propertyPatternList.getLength();
                    for(int i = 0; i<length; i++){
                        Node pPatternNode = propertyPatternList.item(i);

                        Pattern pattern = new Pattern();

                        String patternId = path.evaluate("@id", pPatternNode);
                        pattern.setId(patternId);

                        // Only property patterns carry a class, and state patterns leave it null.
                        String patternClass = path.evaluate("@class", pPatternNode);
                        pattern.setPatternClass(patternClass);
                        // The contains check keeps each class once, in first-seen order, across
                        // every document passed in during the same load.
                        if(!pClasses.contains(patternClass)) pClasses.add(patternClass);

                        String question = path.evaluate("question/@value", pPatternNode);
                        pattern.setQuestion(question);

                        String template = path.evaluate("template/@value", pPatternNode);
                        pattern.setTemplate(template);

                        NodeList varList = (NodeList) path.evaluate("var", pPatternNode, XPathConstants.NODESET);
                        int l = varList.getLength();
                        Node varNode;
                        String varId;
                        String varType;
                        for(int j = 0; j<l; j++){
                            varNode = varList.item(j);
                            varId = path.evaluate("@id", varNode);
                            varType = path.evaluate("@type", varNode);
                            pattern.addVariable(new Variable(varId, varType));
                        }

                        NodeList translationList = (NodeList) path.evaluate("translationList/translation", pPatternNode, XPathConstants.NODESET);
                        l = translationList.getLength();
                        Node transNode;
                        String translationName;
                        String translationValue;
                        for(int j = 0; j<l; j++){
                            transNode = translationList.item(j);
                            translationName = path.evaluate("@to", transNode);
                            translationValue = path.evaluate("@value", transNode);
                            translationValue = replaceExpressionsWithSymbols(translationValue);
                            pattern.addTranslation(translationName, translationValue);
                        }


                        pPatterns.add(pattern);
                    }
                } catch(XPathExpressionException ex){
                    ex.printStackTrace();
                }
                /* PROPERTY PATTERNS LOAD - END */
    }

    /**
     * True when the id is not in stateIDs; the comparison uses String.equals.
     */
    public boolean isNewID(String id){
        return !stateIDs.contains(id);
    }

    private String replaceExpressionsWithSymbols(String source){
        // replaceAll takes a regular expression, but the placeholder has no special characters, so
        // it acts like the literal replace on the next lines. Example: "X @gt@ 0 @amp@@amp@ Y"
        // becomes "X > 0 && Y".
        source = source.replaceAll(GREATER_THAN, ">");
        source = source.replace(LOWER_THAN, "<");
        source = source.replace(AMPERSAND, "&");
        return source;
    }
}
