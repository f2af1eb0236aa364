/*
 * Builds a PSystem from a parsed SBML document by walking it with XPath in a fixed order: model
 * id, parameters as constants, compartments as membranes, species as objects placed in their
 * membranes, constraints as per-membrane bounds, and reactions as rewriting rules. Later stages
 * look up ids recorded by earlier ones, so compartments are read before species, and species
 * before constraints and reactions. The membrane map is handed to the system only at the end. Two
 * inner classes wrap the DOM as a read-only Swing tree model so displayJTree can show the document
 * in a window.
 */
package psystem.conversion;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import psystem.structure.Bounds;
import psystem.structure.Membrane;
import psystem.structure.MultisetRewritingRule;
import psystem.structure.PMultiset;
import psystem.structure.PObject;
import psystem.structure.PSystem;
import psystem.structure.Reaction;

public class DOMSystemBuilder implements ModelBuilder {
    /**
     * Wraps one DOM node for the JTree; a new wrapper is made on every lookup, so identity is
     * judged by the wrapped node, not by the wrapper.
     */
    private class AdapterNode {
            Node domNode;
            /**
             * Labels indexed by the DOM node type code, which runs from 1 for elements to 12 for
             * notations; slot 0 matches no DOM type.
             */
            final String []typeName = {
                    "none","Element","Attr","Text","CDATA",
                    "EntityRef","Entity","ProcInstr","Comment","Document",
                    "DocType","DocFragment","Notation",
            };

            public AdapterNode(Node node) {domNode = node;}
            public String toString() {
                    // The label is built as type, then name, then the first line of the value. An
                    // element named species gives "Element: species"; a text node's name "#text"
                    // is skipped, and its value "  5\n  " becomes "Text: 5".
                    String s=typeName[domNode.getNodeType()];
                    String nodeName=domNode.getNodeName();
                    
                    if (!nodeName.startsWith("#")){
                        s+=": "+nodeName;
                    }
                    
                    if (domNode.getNodeValue()!=null){
                        // Processing instructions take a comma as separator instead of a colon.
                        if(s.startsWith("ProcInstr")) s+=", ";
                        else s+=": ";

                        // Trim whitespace off the value;
                        // this removes the newlines on indented elements
                        String t=domNode.getNodeValue().trim();
                        // Only the text before the first remaining newline is kept, so a
                        // multi-line value shows as one line.
                        int x=t.indexOf("\n");
                        if (x>=0) t=t.substring(0,x);
                        s+=t;
                    }
                    return s;

            }


            /**
             * Linear scan over the children, comparing wrapped DOM nodes by reference because
             * child creates a fresh wrapper each time; -1 means the node is not among this node's
             * children.
             */
            public int index(AdapterNode child) {
                    int count = childCount();
                    for (int i=0; i<count; i++) {
                            AdapterNode n = this.child(i);
                            if (child.domNode == n.domNode) return i;
                    }
                    return -1; // Should never get here.
            }

            /**
             * The wrapper is created anew on each call and never cached.
             */
            public AdapterNode child(int searchIndex) {
                    //Note: JTree index is zero-based.
                    Node node = domNode.getChildNodes().item(searchIndex);
                    return new AdapterNode(node);
            }

            public int childCount() {
                    return domNode.getChildNodes().getLength();
            }
    }



    /**
     * Answers every query live from the wrapped DOM nodes; listener registration and edits are
     * ignored, so no change events are ever sent to the tree.
     */
    private class DomToTreeModelAdapter implements javax.swing.tree.TreeModel {
        private Document document;

        public DomToTreeModelAdapter(Document doc) {
            document = doc;
        }

        // Basic TreeModel operations
        public Object getRoot() {
                // The Document node itself is the root, so the first level shown holds its
                // children, such as the sbml element.
                return new AdapterNode(document);
        }

        public boolean isLeaf(Object aNode) {
                // Determines whether the icon shows up to the left.
                // Return true for any node with no children
                AdapterNode node = (AdapterNode) aNode;
                if (node.childCount() > 0) return false;
                return true;
        }

        public int getChildCount(Object parent) {
                AdapterNode node = (AdapterNode) parent;
                return node.childCount();
        }

        public Object getChild(Object parent, int index) {
                AdapterNode node = (AdapterNode) parent;
                return node.child(index);
        }

        public int getIndexOfChild(Object parent, Object child) {
                AdapterNode node = (AdapterNode) parent;
                // Works even though getRoot and getChild hand out new wrappers each time, because
                // AdapterNode.index compares the underlying DOM nodes.
                return node.index((AdapterNode) child);
        }

        public void valueForPathChanged(TreePath path, Object newValue) {
                // Null. We won't be making changes in the GUI
                }

                // This method is useful only with editable trees
                public void addTreeModelListener( TreeModelListener listener ) {}

                // This method is useful only with editable trees
                public void removeTreeModelListener( TreeModelListener listener ) {}
    }

    public DOMSystemBuilder() {
    }

    /**
     * Returns null for anything other than a DOM Document and also when an XPath expression fails;
     * a non-integer constraint bound instead lets NumberFormatException escape. Missing attributes
     * evaluate to the empty string, not null.
     */
    public PSystem build(Object data){
        if(!(data instanceof Document)) return null;
        
        Document doc=(Document)data;
        PSystem ps=new PSystem();
        XPathFactory xpfactory=XPathFactory.newInstance();
        XPath path=xpfactory.newXPath();
        
        try {
            Node model=(Node) path.evaluate("/sbml/model",doc, XPathConstants.NODE);
            String modelID=path.evaluate("@id", model);

            ps.setName(modelID);
            
            // The id and value attributes of each parameter become a named constant, kept as text.
            NodeList parameterList=(NodeList) path.evaluate("listOfParameters/parameter", model,  XPathConstants.NODESET);
            if (parameterList!=null){
                int length=parameterList.getLength();
                for (int i=0;i<length;i++){
                    Node param=parameterList.item(i);
                    if(param instanceof Element){
                        String cName=path.evaluate("@id", param);
                        String cValue=path.evaluate("@value", param);
                            
                        ps.addConstant(cName,cValue);
                    }
                }
            }

            // Membranes are keyed by compartment id; the TreeMap keeps them in id order, which
            // later decides which membrane owns a reaction.
            TreeMap<String, Membrane> mems = new TreeMap<String, Membrane>();
            
            NodeList membraneList=(NodeList) path.evaluate("listOfCompartments/compartment", model, XPathConstants.NODESET);
            if (membraneList!=null){
                int length=membraneList.getLength();
                for(int i=0;i<length;i++){
                    Node mem=membraneList.item(i);
                    if(mem instanceof Element){
                        String mName=path.evaluate("@name", mem);
                        String mID=path.evaluate("@id", mem);
                        
                        Membrane m=new Membrane(mID);
                        m.setLabel(mName);
                        mems.put(mID, m);
                    }
                }
            }

            // Two maps from species id: one to its compartment id, one to its object label. They
            // let constraints and reactions, which name species by id, find both.
            Hashtable<String, String> idMemMap = new Hashtable<String, String>();
            Hashtable<String, String> idObjMap = new Hashtable<String, String>();
            
            NodeList objectList = (NodeList) path.evaluate("listOfSpecies/species", model, XPathConstants.NODESET);

            if (objectList != null) {
                int length = objectList.getLength();

                for (int i = 0; i < length; i++){
                    Node obj=objectList.item(i);
                    if(obj instanceof Element){
                        String oType=path.evaluate("@type", obj);
                        // The object label comes from the type attribute and falls back to name
                        // when type is empty; several species sharing a type therefore share one
                        // label.
                        if (oType==null || oType.length()==0){
                            oType=path.evaluate("@name", obj);
                        }

                        String oID=path.evaluate("@id", obj);
                        String oMem = path.evaluate("@compartment", obj);

                        // initialAmount must be an integer string; a missing attribute ("") or
                        // "3.0" fails parseInt and leaves 0.
                        int amount=0;
                        try {
                            amount = Integer.parseInt(path.evaluate("@initialAmount", obj));
                        } catch (NumberFormatException exception) {
                        }

                        idObjMap.put(oID, oType);
                        idMemMap.put(oID, oMem);

                        // The object is registered with the system even when its compartment is
                        // unknown; it is placed in a membrane only when the compartment id
                        // matches.
                        ps.addObject(new PObject(oType));

                        Membrane m=mems.get(oMem);

                        if (m!=null){
                            // Capacity starts at the system defaults; a constraint on the same
                            // species later adds bounds for this label to the membrane config.
                            m.addObject(oType, amount, ps.DEFAULT_MEMBRANE_CAPACITY_MIN,ps.DEFAULT_MEMBRANE_CAPACITY_MAX);
                        }
                    }
                }

            }
            
            NodeList conList = (NodeList) path.evaluate("listOfConstraints/constraint", model, XPathConstants.NODESET);

            if (conList!=null){
                int length=conList.getLength();
                if (length>0){
                    for (int i=0;i<length;i++){
                        Node con=conList.item(i);
                        
                        // A constraint is read by position: the first apply holds the species id
                        // (ci) and one bound (cn), and the second apply holds the other bound.
                        String lBound=path.evaluate("math/apply[1]/cn",con).trim();
                        String uBound=path.evaluate("math/apply[2]/cn",con).trim();
                        String id=path.evaluate("math/apply[1]/ci",con).trim();

                        int lb=Integer.parseInt(lBound);
                        int ub=Integer.parseInt(uBound);

                        // Bounds may come in either order; lb 10 and ub 2 are swapped to give
                        // Bounds(2, 10).
                        if (lb>ub){
                            int x=lb; lb=ub; ub=x;
                        }

                        String objlabel=idObjMap.get(id);
                        String memID=idMemMap.get(id);
                        
                        // The constrained species must have been declared in a known compartment;
                        // otherwise the lookup yields null and this throws NullPointerException.
                        mems.get(memID).getMembraneConfig().addConfig(objlabel, new Bounds(lb, ub));
                    }
                }
            }

            NodeList reactionList = (NodeList) path.evaluate("listOfReactions/reaction", model, XPathConstants.NODESET);

            if (reactionList != null) {
                int length = reactionList.getLength();

                for (int i = 0; i < length; i++) {
                    String reactionName = path.evaluate("@id", reactionList.item(i));
                    
                    NodeList reactantList=(NodeList) path.evaluate("listOfReactants/speciesReference", reactionList.item(i), XPathConstants.NODESET);
                    NodeList productList=(NodeList) path.evaluate("listOfProducts/speciesReference", reactionList.item(i), XPathConstants.NODESET);

                    // For this reaction, maps a compartment id to a pair of multisets: index 0
                    // collects the reactants and index 1 the products in that compartment.
                    TreeMap<String, PMultiset[]> mReactions = new TreeMap<String, PMultiset[]>(); // string - membranes id

                    if (reactantList != null) {
                        int reLength = reactantList.getLength();

                        for (int j = 0; j < reLength; j++) {
                            String specieID = path.evaluate("@species", reactantList.item(j));
                            String amount = path.evaluate("@stoichiometry", reactantList.item(j));

                            // Each species reference must name a declared species; an unknown id
                            // gives a null key, which a naturally ordered TreeMap rejects.
                            String inMem = idMemMap.get(specieID);
                            String trueID = idObjMap.get(specieID);

                            PMultiset[] inOut = mReactions.get(inMem);

                            if (inOut == null) {
                                inOut = new PMultiset[2];
                                inOut[0] = new PMultiset();
                                inOut[1] = new PMultiset();
                                mReactions.put(inMem, inOut);
                            }

                            // Stoichiometry defaults to 1 when the attribute is missing or not an
                            // integer: "" and "1.5" both give 1, while "2" gives 2.
                            int n = 1;

                            try {
                                n = Integer.parseInt(amount);
                            } catch (NumberFormatException nfe) { }
                            inOut[0].addObject(trueID, n);
                        }
                    }

                    if (productList != null) {
                        int prLength = productList.getLength();

                        for (int j = 0; j < prLength; j++) {
                            String specieID = path.evaluate("@species", productList.item(j));
                            String amount = path.evaluate("@stoichiometry", productList.item(j));

                            String inMem = idMemMap.get(specieID);
                            String trueID = idObjMap.get(specieID);

                            PMultiset[] inOut = mReactions.get(inMem);

                            if (inOut == null) {
                                inOut = new PMultiset[2];
                                inOut[0] = new PMultiset();
                                inOut[1] = new PMultiset();
                                mReactions.put(inMem, inOut);
                            }

                            int n = 1;

                            try {
                                n = Integer.parseInt(amount);
                            } catch (NumberFormatException nfe) { }
                            // Products are filed per compartment the same way. Reactant X in a and
                            // product Y in b give {a: [{X}, {}], b: [{}, {Y}]}, which becomes two
                            // Reaction objects under one rule.
                            inOut[1].addObject(trueID, n);
                        }
                    }

                    MultisetRewritingRule rule=new MultisetRewritingRule(reactionName);

                    // A named constant (ci) is preferred; otherwise a literal (cn) is parsed, and
                    // a missing or unparsable literal gives propensity 0.
                    String prop=path.evaluate("kineticLaw/math/ci",reactionList.item(i));
                        
                    if (prop!=null && prop.length()!=0){
                        rule.setPropensityConstant(prop);
                    }else{
                        prop=path.evaluate("kineticLaw/math/cn",reactionList.item(i));
                        double propDouble=0;

                        try {
                            propDouble=Double.parseDouble(prop);
                        } catch (NumberFormatException nfe) { }

                        rule.setPropensity(propDouble);
                    }

                    // Each compartment touched becomes one Reaction under the rule, while the rule
                    // itself is stored in the first membrane in id order; keys "c1" and "c2" put
                    // it in c1.
                    Membrane containerMembrane=null;

                    Set<String> membranesString=mReactions.keySet();
                    Iterator<String> it=membranesString.iterator();

                    while (it.hasNext()){
                        String ms=it.next();

                        Membrane membrane=mems.get(ms);
                        if (containerMembrane==null) containerMembrane=membrane;
                        PMultiset[] msets=mReactions.get(ms);

                        Reaction r=new Reaction(msets[0],msets[1],membrane);

                        rule.addReaction(r);
                    }
                    // Requires at least one reactant or product; with none, no membrane is chosen
                    // and this throws NullPointerException.
                    containerMembrane.addRule(rule);
                }
            }
            
            // Membranes are attached only after species, constraints and rules have filled them.
            ps.setMembranes(mems);
            
        } catch (XPathExpressionException xpe) {
            return null;
        }
        
        return ps;
    }
    
    /**
     * Opens a window with the document tree on the left and a read-only HTML pane on the right,
     * each 300 by 600 pixels. EXIT_ON_CLOSE means closing this window ends the whole application.
     */
    public void displayJTree(Document doc){
        JPanel gui;
        
        int leftWidth = 300;

        int rightWidth = 300;

        int windowWidth = leftWidth + rightWidth;

        int windowHeight = 600;
        
        gui = new JPanel();
        EmptyBorder eb=new EmptyBorder(5,5,5,5);
        BevelBorder bb=new BevelBorder(BevelBorder.LOWERED);

        CompoundBorder CB=new CompoundBorder(eb,bb);
        // The border layers, from outside in, are 5 pixels of space, a lowered bevel, then 5 more
        // pixels of space.
        gui.setBorder(new CompoundBorder(CB,eb));

        // Set up the tree
        JTree tree = new JTree(new DomToTreeModelAdapter(doc));

        // Build left-side view
        JScrollPane treeView = new JScrollPane(tree);
        treeView.setPreferredSize(new Dimension(leftWidth, windowHeight));

        // Build right-side view
        JEditorPane htmlPane = new JEditorPane("text/html", "");
        htmlPane.setEditable(false);
        JScrollPane htmlView = new JScrollPane(htmlPane);
        htmlView.setPreferredSize(new Dimension(rightWidth, windowHeight));

        // Build split-pane view
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,treeView, htmlView);
        splitPane.setContinuousLayout(true);
        // The divider sits at half of 600, i.e. 300, so each pane starts at its preferred width.
        splitPane.setDividerLocation(windowWidth / 2);
        splitPane.setPreferredSize(new Dimension(windowWidth+10, windowHeight+10));

        // Add GUI components
        gui.setLayout(new BorderLayout());
        gui.add(BorderLayout.CENTER, splitPane);
        
        JFrame frame=new JFrame("DOM display");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(gui);
        frame.pack();
        // A null argument centres the frame on the screen.
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
    
}
