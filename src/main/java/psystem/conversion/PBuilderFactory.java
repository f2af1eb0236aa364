/*
 * Picks a ModelBuilder by integer code and supplies one that reads an SBML DOM into an SBMLModel.
 * That builder walks the document with XPath in this order: model id, global parameters,
 * compartments, species, reactions with their reactants, products, kinetic constants and local
 * parameters, then constraints. Unlike DOMSystemBuilder, it keeps attribute values as text and
 * does not link species to compartment objects. It returns null for input that is not a Document,
 * or when an XPath expression fails.
 */
package psystem.conversion;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import psystem.Model;
import psystem.sbml.Compartment;
import psystem.sbml.Constraint;
import psystem.sbml.Reaction;
import psystem.sbml.SBMLModel;
import psystem.sbml.Specie;

public class PBuilderFactory {
    /**
     * Codes accepted by newModelBuilder.
     */
    public static final int DOM_TO_SBMLMODEL = 1;
    public static final int DOM_TO_PSYSTEM = 2;
    
    /**
     * Any code other than 1 or 2 yields null rather than an exception, so callers must check the
     * result. Each call returns a new builder that shares no state with earlier ones.
     */
    public ModelBuilder newModelBuilder(int builderType) {
        switch (builderType) {
            case DOM_TO_SBMLMODEL:
                return new DOMToSBMLModel();
            case DOM_TO_PSYSTEM:
                return new DOMSystemBuilder();
            default:
                return null;
        }
    }
    
    /**
     * A non-static inner class, so each instance is bound to the factory that created it.
     */
    private class DOMToSBMLModel implements ModelBuilder {

        public Model build(Object data){
            if(!(data instanceof Document)) return null;
        
            SBMLModel sbmlmodel=new SBMLModel();
            
            Document doc=(Document)data;
            XPathFactory xpfactory=XPathFactory.newInstance();
            XPath path=xpfactory.newXPath();

            Node model=null;
            try {
                model = (Node) path.evaluate("/sbml/model",doc,XPathConstants.NODE);
                String modelID=path.evaluate("@id", model);

                // The model id is stored even when empty, because a missing attribute evaluates to
                // "".
                sbmlmodel.setModelID(modelID);

                NodeList parameterList=(NodeList) path.evaluate("listOfParameters/parameter", model, XPathConstants.NODESET);

                if (parameterList!=null){
                    int length=parameterList.getLength();
                    for (int i=0;i<length;i++){
                        Node param=parameterList.item(i);
                        if(param instanceof Element){
                            String cName=path.evaluate("@id", param);
                            String cValue=path.evaluate("@value", param);
                            
                            // Global parameters and kinetic-law local parameters both go through
                            // addParameter, so they land in one model-wide collection.
                            sbmlmodel.addParameter(cName,cValue);
                        }
                    }
                }

                NodeList compartmentList=(NodeList) path.evaluate("listOfCompartments/compartment", model, XPathConstants.NODESET);

                if (compartmentList!=null){
                    int length=compartmentList.getLength();
                    for(int i=0;i<length;i++){
                        Node comp=compartmentList.item(i);
                        if(comp instanceof Element){
                            String mName=path.evaluate("@name", comp);
                            String mID=path.evaluate("@id", comp);

                            Compartment c=new Compartment(mID, mName);
                            sbmlmodel.addCompartment(c);
                        }
                    }
                }

                NodeList speciesList=(NodeList) path.evaluate("listOfSpecies/species", model, XPathConstants.NODESET);

                if(speciesList!=null){
                    int length = speciesList.getLength();

                    for(int i=0;i<length;i++){
                        Node specie=speciesList.item(i);
                        if (specie instanceof Element){
                            String sID=path.evaluate("@id", specie);
                            String sName=path.evaluate("@name", specie);
                            String sType=path.evaluate("@type",specie);
                            String sComp=path.evaluate("@compartment", specie);
                            // Species values stay as strings: initialAmount remains "" when
                            // missing, and "3.0" is kept as written rather than turned into 0,
                            // unlike in the P system builder.
                            String sAmount=path.evaluate("@initialAmount", specie);

                            Specie sp=new Specie(sID,sComp,sAmount);
                            sp.setName(sName);
                            sp.setType(sType);

                            sbmlmodel.addSpecie(sp);
                        }
                    }
                }

                NodeList reactionList = (NodeList) path.evaluate("listOfReactions/reaction", model, XPathConstants.NODESET);

                if (reactionList!=null){
                    int length = reactionList.getLength();
                    for (int i=0;i<length;i++){
                        Node reaction=reactionList.item(i);
                        if(reaction instanceof Element){
                            String rID=path.evaluate("@id", reaction);
                            String rName=path.evaluate("@name",reaction);
                            
                            Reaction r=new Reaction();
                            r.setID(rID);
                            r.setName(rName);

                            NodeList reactantList=(NodeList) path.evaluate("listOfReactants/speciesReference", reaction, XPathConstants.NODESET);
                            // No null check is needed here, since a NODESET query with no matches
                            // returns an empty list.
                            int length1=reactantList.getLength();
                            for (int j=0;j<length1;j++){
                                Node reactant=reactantList.item(j);
                                if (reactant instanceof Element){
                                    String rSpecies=path.evaluate("@species", reactant);
                                    String rStoichiometry=path.evaluate("@stoichiometry", reactant);
                                    // Missing stoichiometry becomes "1", so every reactant and
                                    // product carries an explicit count.
                                    if (rStoichiometry==null || rStoichiometry.length()==0) rStoichiometry="1";

                                    r.addReactant(rSpecies, rStoichiometry);
                                }
                            }

                            NodeList productList=(NodeList)path.evaluate("listOfProducts/speciesReference", reaction, XPathConstants.NODESET);
                            int length2=productList.getLength();
                            for (int j=0;j<length2;j++){
                                Node product=productList.item(j);
                                if(product instanceof Element){
                                    String rSpecies=path.evaluate("@species", product);
                                    String rStoichiometry=path.evaluate("@stoichiometry", product);
                                    if (rStoichiometry==null || rStoichiometry.length()==0) rStoichiometry="1";

                                    r.addProduct(rSpecies, rStoichiometry);
                                }
                            }

                            // A NODE query yields only the first kineticLaw/math of the reaction,
                            // or null when there is none.
                            Node nd=(Node)path.evaluate("kineticLaw/math",reaction, XPathConstants.NODE);

                            if (nd!=null){
                                NodeList kConstList=nd.getChildNodes();
                                int length3=kConstList.getLength();

                                // Each direct ci or cn child of math is recorded, trimmed, as a
                                // kinetic constant in document order; elements nested deeper, such
                                // as inside apply, are not visited. For example,
                                // <math><ci>k1</ci></math> records "k1".
                                for (int j=0;j<length3;j++){
                                    Node node=kConstList.item(j);
                                    if(node instanceof Element){
                                        Element e=(Element)node;

                                        if(e.getTagName().equals("ci")){
                                            r.addKineticConstant(e.getTextContent().trim());
                                        }else if (e.getTagName().equals("cn")){
                                            r.addKineticConstant(e.getTextContent().trim());
                                        }
                                    }
                                }
                            }
                            
                            // Local kinetic-law parameters are lifted to model level; one sharing
                            // an id with a global parameter is passed to addParameter again under
                            // that id.
                            NodeList paramList=(NodeList) path.evaluate("kineticLaw/listOfParameters/parameter",reaction,XPathConstants.NODESET);
                            
                            if(paramList!=null){
                                int l=paramList.getLength();
                                for(int j=0;j<l;j++){
                                    Node param=paramList.item(j);
                                    if(param instanceof Element){
                                        String cName=path.evaluate("@id", param);
                                        String cValue=path.evaluate("@value", param);

                                        sbmlmodel.addParameter(cName,cValue);
                                    }
                                }
                            }

                            // The reaction is added only after its reactants, products and
                            // constants are complete.
                            sbmlmodel.addReaction(r);
                        }
                    }
                }

                NodeList constraintsList = (NodeList) path.evaluate("listOfConstraints/constraint", model, XPathConstants.NODESET);
                
                if (constraintsList!=null){
                    int length=constraintsList.getLength();
                    for (int i=0;i<length;i++){
                        Node con=constraintsList.item(i);

                        // Read by the same positions as in the P system builder, but the bounds
                        // stay as trimmed text and are neither parsed nor ordered, so "10" and "2"
                        // are stored as given.
                        String lBound=path.evaluate("math/apply[1]/cn",con).trim();
                        String uBound=path.evaluate("math/apply[2]/cn",con).trim();
                        String id=path.evaluate("math/apply[1]/ci",con).trim();

                        // Constraints are keyed by species id.
                        sbmlmodel.addConstraint(id, new Constraint(lBound, uBound));
                    }
                }
            } catch (XPathExpressionException xpe) {
                // An XPath failure discards the partly filled model and returns null.
                return null;
            }
            return sbmlmodel;
        }

    }
}
