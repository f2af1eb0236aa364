/*
 * Provides a Swing panel in which the user picks a pattern class and then a pattern, fills in that
 * pattern's variables through generated text fields and state combo boxes, and manages the
 * property list held in SessionData. User actions are not handled in place. They are broadcast
 * through the fire methods to each registered ElementDefinitionListener in registration order:
 * first a PropertyBuilderController wrapping the formula text area, then the panel itself, which
 * only rebuilds its inputs when a pattern is selected. The combo and list models read SessionData
 * live and register no data listeners, so views are refreshed with updateUI after each change.
 * Input components come from fixed pools sized once in init and reused for every pattern, and
 * collected values go into the shared inputParams array.
 */
package psystem.propertycheck;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import psystem.application.Tool;
import psystem.application.UserMessageHandler;

/**
 * Acts both as the event source for definition listeners and as one of its own listeners, so that
 * its own pattern selection rebuilds the input row.
 */
public class PropertyBuilder extends JPanel implements ElementDefinitionListener {
    /**
     * Read on every call by the inner models and handlers: patternClasses, propertyPatterns,
     * states and properties.
     */
    private SessionData data;
    /**
     * Its GUI is the parent of the export dialogs, so setTool must be called before the export
     * button is used.
     */
    private Tool tool;

    //Listeners
    private ArrayList<ElementDefinitionListener> listeners;

    //Models
    private PatternCBModel patternCBModel;
    /**
     * One renderer and one handler are shared by all pooled state combo boxes.
     */
    private StateCBRenderer stateCBRenderer;
    private StateCBHandler stateCBHandler;
    private TranslationCBModel translationCBModel;
    private ButtonHandler buttonHandler;
    /**
     * Serves as the key listener of the formula text area and the focus listener of every pooled
     * text field.
     */
    private TextHandler textHandler;

    //GUI components
    private JPanel propConstructionPanel; //contains components relative to the selected pattern

    //Combo-boxes to select and contain patterns
    private JComboBox propClasscb; //choose the type of pattern
    /**
     * Enabled only while a pattern class other than "None" is selected.
     */
    private JComboBox propPatterncb; //select the pattern to formulate as a property

    /**
     * Holds the selected pattern's translations, or a single "None" entry when there is no
     * pattern.
     */
    private JComboBox propTranslationcb; //choose which translation to associate with the property

    //text area where the formula is displayed
    private JTextArea propta; //display the formula of the property

    /**
     * Shows data.properties through PropListModel. Because that model sends no events, each add or
     * delete is followed by updateUI.
     */
    private JList propertyList;

    //buttons for user interaction
    private JButton propUpdatebt; //update the text area
    private JButton propClearbt; //clear all cells in the property panel
    private JButton propAddbt; //update the property list with the textarea formula
    private JButton propSavebt;
    private JButton propDeletebt; //delete the selected properties from the list
    private JButton saveListbt;
    private JButton exportbt; //export the formulae to a PCTL, CSL or text file

    private final int COMPONENT_POOL_SIZE = 5;
    private final int COMPONENT_SEQUENCE_SIZE = 10;
    /**
     * Number of leading componentSequence slots filled for the current pattern. getParamsFromInput
     * reads only these, because later slots can hold components from an earlier, longer pattern.
     */
    private int compLength;
    /**
     * Holds, for the current pattern, label, input, label, input, …, label in template order, so i
     * variables fill 2i+1 slots.
     */
    private Component[] componentSequence;
    private JLabel[] labels;
    private ResultTextField[] tfs;
    private ResultComboBox[] cbs;
    /**
     * Scratch records that pair each variable found in the template with its offset and parameter
     * index. The first i entries are sorted by offset on each rebuild.
     */
    private ParamInTemplate[] pits;

    /**
     * Indexed by paramIndex, which is the position of the variable among those found in the
     * template, not its template position. The same array object is passed to every updateFormula
     * listener, because an Object[] given to a varargs parameter is passed as is.
     */
    private Object[] inputParams;

    /**
     * The order matters: data must be set before init, which reads data.propertyPatterns to size
     * the pools. makeGUI needs the handlers and models made by init. The controller is added after
     * makeGUI because it wraps propta.
     */
    public PropertyBuilder(SessionData data) {
        super(new BorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Properties"));
        this.setSessionData(data);
        init();
        makeGUI();

        // Registered before the panel, so the controller hears each event first.
        this.addDefinitionListener(new PropertyBuilderController(data, new TextComponentMonitor(propta)));

        //set this class as a listener to provide internal synchronization
        this.addDefinitionListener(this);
    }

    private void init() {
        listeners = new ArrayList<>();

        patternCBModel = new PatternCBModel();
        stateCBRenderer = new StateCBRenderer();
        stateCBHandler = new StateCBHandler();
        translationCBModel = new TranslationCBModel();
        buttonHandler = new ButtonHandler();
        textHandler = new TextHandler();

        // The pools grow past their base sizes to fit the largest loaded pattern: n variables take
        // n+1 labels and 2n+1 sequence slots.
        int extra = 0;
        for (ArrayList<Pattern> patterns : data.propertyPatterns)
            for (Pattern p : patterns) extra = Math.max(extra, p.getVariables().size() + 1 - COMPONENT_POOL_SIZE);
        // Example: if the largest pattern has 7 variables, extra = 7+1-5 = 3, so poolSize is 8 and
        // componentSequence gets 16 slots, while 15 are needed. With 3 variables the max stays 0
        // and the base sizes apply.
        int poolSize = COMPONENT_POOL_SIZE + extra;

        componentSequence = new Component[COMPONENT_SEQUENCE_SIZE + 2 * extra];

        labels = new JLabel[poolSize];

        tfs = new ResultTextField[poolSize];
        cbs = new ResultComboBox[poolSize];
        pits = new ParamInTemplate[poolSize];
        inputParams = new Object[COMPONENT_SEQUENCE_SIZE + 2 * extra];

        for (int i = 0; i < poolSize; i++) {
            labels[i] = new JLabel("");
            // Three columns wide. paramIndex is set later, when the field is placed in a sequence.
            tfs[i] = new ResultTextField(3);
            // Leaving any parameter field recomputes the formula through focusLost.
            tfs[i].addFocusListener(textHandler);
            cbs[i] = new ResultComboBox();
            // Each combo gets its own model, so each holds its own selection while all of them
            // list the same data.states.
            cbs[i].setModel(new StateCBModel());
            cbs[i].setRenderer(stateCBRenderer);
            cbs[i].addItemListener(stateCBHandler);
            pits[i] = new ParamInTemplate();
            // Only the first poolSize slots get the " - " placeholder. paramIndex stays below the
            // largest pattern's variable count, so the remaining slots stay null.
            inputParams[i] = " - ";
        }
    }

    /**
     * The inner models read this field on each call and pick up a new value, but the pool sizes
     * computed in init are not recalculated, and the controller keeps the object it was built
     * with.
     */
    public void setSessionData(SessionData data) {
        this.data = data;
    }

    public SessionData getSessionData() {
        return data;
    }

    /**
     * Needed before an export, since the save and overwrite dialogs use tool.getGUI() as their
     * parent.
     */
    public void setTool(Tool tool) {
        this.tool = tool;
    }

    public Tool getTool() {
        return tool;
    }

    /**
     * Listeners are kept in an ArrayList, so a listener added twice is notified twice and the fire
     * methods call them in insertion order.
     */
    public void addDefinitionListener(ElementDefinitionListener listener) {
        listeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void removeDefintionListener(ElementDefinitionListener listener) {
        listeners.remove(listener);
    }

    /**
     * None of the fire methods copy the list, so a listener that adds or removes listeners during
     * a notification makes the iterator throw ConcurrentModificationException.
     */
    public void firePatternSelected(Pattern p) {
        Iterator<ElementDefinitionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().patternSelected(p);
        }
    }

    public void fireIdDefined(String id) {
        Iterator<ElementDefinitionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().idDefined(id);
        }
    }

    /**
     * Receives inputParams from several handlers, always after getParamsFromInput has refreshed
     * it.
     */
    public void fireUpdateFormula(Object... params) {
        Iterator<ElementDefinitionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().updateFormula(params);
        }
    }

    public void fireFormulaEdited(String formula) {
        Iterator<ElementDefinitionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().formulaEdited(formula);
        }
    }

    /**
     * action is one of the ACTION_ constants. params depends on the action: the formula text for
     * add, the selected list values for delete, nothing for clear.
     */
    public void fireDoAction(int action, Object... params) {
        Iterator<ElementDefinitionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().doAction(action, params);
        }
    }

    public void firePatternUseChanged(boolean b) {
        Iterator<ElementDefinitionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().patternUseChanged(b);
        }
    }

    public void fireTranslationSelected(int translationIndex) {
        Iterator<ElementDefinitionListener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().translationSelected(translationIndex);
        }
    }

    /**
     * Builds a vertical split pane. The top holds a three-column grid of spacer, content and
     * spacer, with the pattern selectors and generated inputs in row 0 and the formula area and
     * its buttons in row 1. The bottom holds the property list and its save and export buttons.
     */
    private void makeGUI() {
        JPanel controlPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0.0;
        // Row 0 gets all extra vertical space, because row 1 is added later with weighty 0.
        constraints.weighty = 100.0;

        JLabel space = new JLabel();
        space.setPreferredSize(new Dimension(10, 50));
        controlPanel.add(space, constraints);

        JPanel topPanel = new JPanel(new BorderLayout(5, 5));
        // Four rows: a label and a combo for the class, then a label and a combo for the pattern.
        JPanel selectionPanel = new JPanel(new GridLayout(4, 1));
        //pattern class combo box
        selectionPanel.add(new JLabel("Pattern class: "));
        propClasscb = new JComboBox();
        propClasscb.setModel(new PatternClassCBModel());
        propClasscb.addItemListener(new PatternClassCBHandler());
        selectionPanel.add(propClasscb);

        //pattern selection combo box
        selectionPanel.add(new JLabel("Pattern: "));
        propPatterncb = new JComboBox();
        propPatterncb.setModel(patternCBModel);
        propPatterncb.setRenderer(new PatternCBCellRenderer());
        propPatterncb.addItemListener(new PatternCBHandler());
        // Stays disabled until PatternClassCBHandler sees a class other than "None".
        propPatterncb.setEnabled(false);
        selectionPanel.add(propPatterncb);

        topPanel.add(selectionPanel, BorderLayout.NORTH);

        // Leading FlowLayout places the generated labels and inputs left to right and wraps them
        // when the row is full.
        propConstructionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));

        topPanel.add(propConstructionPanel, BorderLayout.CENTER);

        constraints.gridx = 1;
        // The large weight gives almost all extra width to the content column, next to 0 and 100
        // for the spacers.
        constraints.weightx = 800.0;
        controlPanel.add(topPanel, constraints);

        constraints.gridx = 2;
        constraints.weightx = 100.0;
        JLabel space2 = new JLabel();
        space2.setPreferredSize(new Dimension(20, 50));
        controlPanel.add(space2, constraints);

        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        JLabel space3 = new JLabel();
        space3.setPreferredSize(new Dimension(10, 50));
        controlPanel.add(space3, constraints);

        //Text area panel
        JPanel lowerPanel = new JPanel(new BorderLayout(5, 5));
        // One Insets and one Dimension are shared by the four list-action buttons so that they all
        // get the same size.
        Insets insets = new Insets(2, 5, 2, 5);
        Dimension prefSize = new Dimension(60, 20);
        propUpdatebt = new JButton("Update");
        propUpdatebt.addActionListener(buttonHandler);
        //translations combo box
        propTranslationcb = new JComboBox();
        propTranslationcb.setModel(translationCBModel);
        propTranslationcb.addItemListener(new TranslationCBHandler());

        JPanel aux1 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        aux1.add(propUpdatebt);
        aux1.add(new JLabel("Translation: "));
        aux1.add(propTranslationcb);
        lowerPanel.add(aux1, BorderLayout.NORTH);
        propta = new JTextArea(3, 20);
        // Enter adds the text as a property, and any other key fires patternUseChanged(false). See
        // TextHandler.
        propta.addKeyListener(textHandler);
        JScrollPane sp = new JScrollPane(propta);
        lowerPanel.add(sp, BorderLayout.CENTER);
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.LEADING));
        propClearbt = new JButton("Clear");
        propClearbt.setMargin(insets);
        propClearbt.setPreferredSize(prefSize);
        propClearbt.addActionListener(buttonHandler);
        propAddbt = new JButton("Add");
        propAddbt.setMargin(insets);
        propAddbt.setPreferredSize(prefSize);
        propAddbt.addActionListener(buttonHandler);
        propSavebt = new JButton("Save");
        propSavebt.setMargin(insets);
        propSavebt.setPreferredSize(prefSize);
        propSavebt.addActionListener(buttonHandler);
        propSavebt.setEnabled(false);
        propDeletebt = new JButton("Delete");
        propDeletebt.setMargin(insets);
        propDeletebt.setPreferredSize(prefSize);
        propDeletebt.addActionListener(buttonHandler);
        bp.add(propClearbt);
        bp.add(propAddbt);
        bp.add(propSavebt);
        bp.add(propDeletebt);
        lowerPanel.add(bp, BorderLayout.SOUTH);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 1000.0;
        constraints.weighty = 0.0;
        controlPanel.add(lowerPanel, constraints);
        JLabel space4 = new JLabel();
        space4.setPreferredSize(new Dimension(10, 50));
        constraints.gridx = 2;
        constraints.gridy = 1;
        constraints.weightx = 100.0;
        constraints.weighty = 0.0;
        controlPanel.add(space4, constraints);

        JPanel listPanel = new JPanel(new BorderLayout());
        propertyList = new JList();
        // A live view of data.properties without data listeners. Refreshes rely on updateUI.
        propertyList.setModel(new PropListModel());
        propertyList.setCellRenderer(new PropListCellRenderer());
        JScrollPane sp2 = new JScrollPane(propertyList);
        listPanel.add(sp2, BorderLayout.CENTER);
        JPanel bp2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        saveListbt = new JButton("Save list");
        saveListbt.addActionListener(buttonHandler);
        saveListbt.setEnabled(false);
        exportbt = new JButton("Export Formulae");
        exportbt.addActionListener(buttonHandler);
        bp2.add(saveListbt);
        bp2.add(exportbt);
        listPanel.add(bp2, BorderLayout.SOUTH);
        JSplitPane splitp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitp.setDividerSize(5);
        // Puts the divider 300 pixels from the top.
        splitp.setDividerLocation(300);
        splitp.setTopComponent(controlPanel);
        splitp.setBottomComponent(listPanel);
        // Delete and export start disabled. An add that brings the list to exactly one property
        // enables them.
        propertyListEmpty(true);
        this.add(splitp);
    }

    /**
     * Rebuilds the input row for pattern p out of the pools. Example: template "Reach X within T"
     * with variables [T (text), X (state)] gives pits X@6 (param 1) and T@15 (param 0) after
     * sorting. The row becomes label "Reach ", a state combo for param 1, label " within ", a text
     * field for param 0, and an empty trailing label, so compLength is 5.
     */
    private void makePropConstructionPanel(Pattern p) {
        propConstructionPanel.removeAll();
        // A null pattern leaves the panel empty but does not reset compLength.
        if (p == null) {
            propConstructionPanel.updateUI();
            return;
        }
        String template = p.getTemplate();
        ArrayList<Variable> vars = p.getVariables();
        Iterator<Variable> it = vars.iterator();
        int i = 0, ci = 0, ti = 0, li = 0, offset = -1, varLength = 0, lastOffset = 0;
        while (it.hasNext()) {
            Variable v = it.next();
            // indexOf finds only the first occurrence of the name. A variable missing from the
            // template is skipped and uses no paramIndex, so indices count found variables only.
            offset = template.indexOf(v.getName());
            if (offset != -1) {
                pits[i].v = v;
                pits[i].offsetInTemplate = offset;
                pits[i].paramIndex = i;
                i++;
            }
        }
        // Sorting by offsetInTemplate puts the filled part of the pool into template order.
        Arrays.sort(pits, 0, i);

        //fill componentSequence array with labels or variables values to be set
        int j, k = 0;
        // i variables use i+1 labels and 2i+1 sequence slots; init sizes the pools for this.
        for (j = 0; j < i; j++) {
            // Each name's first occurrence must start at or after the end of the previous one, or
            // the substring range below is negative and substring throws.
            offset = template.indexOf(pits[j].v.getName());
            //create the label with introductory text for next component to be added
            String txt = template.substring(lastOffset + varLength, offset);
            labels[li].setText(txt);
            componentSequence[k++] = labels[li++];

            //create component corresponding to the current variable's type
            String vtype = pits[j].v.getType();
            // Only the type "state" gets a combo box; every other type gets a text field.
            if (vtype.equals("state")) {
                componentSequence[k++] = cbs[ci];
                cbs[ci].paramIndex = pits[j].paramIndex;
                // Resets the combo to the " - " entry so that a reused combo does not keep a state
                // chosen for an earlier pattern.
                cbs[ci].setSelectedIndex(0);
                cbs[ci++].updateUI();
            } else {
                componentSequence[k++] = tfs[ti];
                tfs[ti].paramIndex = pits[j].paramIndex;
                // Clears text left from the field's previous use.
                tfs[ti++].setText("");
            }
            lastOffset = offset;
            varLength = pits[j].v.getName().length();
        }
        // Text after the last variable. With no variables, lastOffset and varLength stay 0 and the
        // whole template becomes one label, giving compLength 1.
        String txt = template.substring(lastOffset + varLength, template.length());
        labels[li].setText(txt);
        componentSequence[k++] = labels[li++];
        //add components, already initialized, to the formulation panel
        compLength = k;
        for (j = 0; j < k; j++) {
            propConstructionPanel.add(componentSequence[j]);
        }
        propConstructionPanel.updateUI();
    }

    /**
     * Reached through the listener list because the constructor registers the panel as its own
     * listener.
     */
    public void patternSelected(Pattern p) {
        makePropConstructionPanel(p);
        updateTranslations(p);
    }

    public void patternClassSelected(String patternClass) {
    }

    /**
     * Empty on purpose: of the listener events, the panel reacts only to patternSelected.
     */
    public void updateFormula(Object... paramValue) {
    }

    public void idDefined(String id) {
    }

    public void formulaEdited(String formula) {
    }

    public void doAction(int action, Object... params) {
    }

    public void translationSelected(int translationIndex) {
    }

    public void patternUseChanged(boolean b) {
    }

    /**
     * Walks only the live part of the sequence, skips labels, and stores each input's value at its
     * paramIndex. Text fields give their text, possibly "", and combos give their selected item,
     * possibly the " - " string.
     */
    private void getParamsFromInput() {
        for (int i = 0; i < compLength; i++) {
            if (componentSequence[i] instanceof ResultTextField) {
                ResultTextField in = (ResultTextField) componentSequence[i];
                inputParams[in.paramIndex] = in.getText();
            } else if (componentSequence[i] instanceof ResultComboBox) {
                ResultComboBox in = (ResultComboBox) componentSequence[i];
                inputParams[in.paramIndex] = in.getSelectedItem();
            }
        }
    }

    /**
     * With no pattern, the model falls back to its single "None" entry. Otherwise the previous
     * index is kept when the new list is long enough. Example: index 2 with a new list of 2
     * translations fails 2 < 2, so index 0 is selected.
     */
    private void updateTranslations(Pattern p) {
        if (p == null) {
            translationCBModel.translations = null;
            propTranslationcb.setSelectedIndex(0);
            propTranslationcb.updateUI();
            return;
        }
        int currentSelectedIndex = propTranslationcb.getSelectedIndex();
        // Replaced before updateUI so that the combo renders the new list.
        translationCBModel.translations = p.getTranslations();
        propTranslationcb.updateUI();
        if (translationCBModel.translations != null) {
            if (currentSelectedIndex < translationCBModel.getSize()) {
                propTranslationcb.setSelectedIndex(currentSelectedIndex);
            } else {
                propTranslationcb.setSelectedIndex(0);
            }
        }
    }

    /**
     * Refreshes every component ever placed in componentSequence, including stale slots past
     * compLength. Each non-null slot holds a JLabel, a JTextField or a JComboBox, so the
     * JComponent cast holds.
     */
    public void updateGUIElements() {
        for (int i = 0; i < componentSequence.length; i++) {
            if (componentSequence[i] != null) {
                ((JComponent) componentSequence[i]).updateUI();
            }
        }
    }

    /**
     * true disables delete and export, and false enables them. The other buttons are not touched.
     */
    private void propertyListEmpty(boolean b) {
        if (b) {
            propDeletebt.setEnabled(false);
            exportbt.setEnabled(false);
        } else {
            propDeletebt.setEnabled(true);
            exportbt.setEnabled(true);
        }
    }

    /**
     * Index 0 is "None", and index n is data.patternClasses[n-1]. PatternClassCBHandler uses the
     * same n-1 to index data.propertyPatterns, so the two arrays must be parallel.
     */
    private class PatternClassCBModel implements ComboBoxModel {
        private Object selectedItem;

        public PatternClassCBModel() {
            setSelectedItem(getElementAt(0));
        }

        public void setSelectedItem(Object anItem) {
            selectedItem = anItem;
        }

        public Object getSelectedItem() {
            return selectedItem;
        }

        public int getSize() {
            return data.patternClasses.length + 1;
        }

        public Object getElementAt(int index) {
            if (index == 0) {
                return "None";
            } else {
                return data.patternClasses[index - 1];
            }
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * Swaps the pattern combo's list to the chosen class, or empties and disables the combo for
     * "None".
     */
    private class PatternClassCBHandler implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                int index = ((JComboBox) (e.getSource())).getSelectedIndex();
                if (index == 0) {
                    patternCBModel.patternArray = null;
                    propPatterncb.setEnabled(false);
                } else {
                    if (!propPatterncb.isEnabled()) propPatterncb.setEnabled(true);
                    patternCBModel.patternArray = data.propertyPatterns[index - 1];
                }
                // Puts the pattern combo back on "None" after the list swap, so that no pattern
                // from the previous class stays selected.
                propPatterncb.setSelectedIndex(0);
                propPatterncb.updateUI();
            }
        }
    }

    /**
     * Lists "None" followed by patternArray. A null patternArray makes every index return "None"
     * and the size 1.
     */
    private class PatternCBModel implements ComboBoxModel {
        private Object selectedItem;
        public ArrayList<Pattern> patternArray;

        public PatternCBModel() {
            setSelectedItem(getElementAt(0));
        }

        public void setSelectedItem(Object anItem) {
            selectedItem = anItem;
        }

        public Object getSelectedItem() {
            return selectedItem;
        }

        public int getSize() {
            if (patternArray != null)
                return patternArray.size() + 1;
            else
                return 1;
        }

        public Object getElementAt(int index) {
            if (index == 0 || patternArray == null)
                return "None";
            else
                return patternArray.get(index - 1);
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * Shows a pattern by its question text instead of by toString.
     */
    private class PatternCBCellRenderer extends BasicComboBoxRenderer {
        public PatternCBCellRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object
                value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof Pattern) {
                Pattern p = (Pattern) value;
                setText(p.getQuestion());
            } else {
                setText((value == null) ? "" : value.toString());
            }
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());

            return this;
        }
    }

    /**
     * Does not filter on SELECTED, so a selection change, which Swing reports as a deselect and
     * then a select event, notifies listeners twice. Each call reads getSelectedItem, so both
     * carry the new selection. "None" is sent as null.
     */
    private class PatternCBHandler implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            Object result = ((JComboBox) e.getSource()).getSelectedItem();
            Pattern p;
            if (result instanceof Pattern)
                p = (Pattern) result;
            else p = null;
            firePatternSelected(p);
        }
    }

    /**
     * Index 0 is the " - " placeholder, and index n is data.states[n-1], read live so that new
     * states appear after a refresh.
     */
    private class StateCBModel implements ComboBoxModel {
        private Object selectedItem;

        public StateCBModel() {
            setSelectedItem(getElementAt(0));
        }

        public void setSelectedItem(Object anItem) {
            selectedItem = anItem;
        }

        public Object getSelectedItem() {
            return selectedItem;
        }

        public int getSize() {
            return data.states.size() + 1;
        }

        public Object getElementAt(int index) {
            if (index == 0) {
                return " - ";
            } else
                return data.states.get(index - 1);
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * Shows ElementDef values by their id and everything else by toString, with "" for null.
     */
    private class StateCBRenderer extends BasicComboBoxRenderer {
        public StateCBRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object
                value, int index, boolean isSelected, boolean cellHasFocus) {
            if (value instanceof ElementDef) {
                setText(((ElementDef) value).getId());
            } else {
                setText((value == null) ? "" : value.toString());
            }
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());

            return this;
        }
    }

    /**
     * Any state choice re-reads every input and recomputes the whole formula, not only the changed
     * parameter.
     */
    private class StateCBHandler implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                getParamsFromInput();
                fireUpdateFormula(inputParams);
            }
        }
    }

    /**
     * Has no "None" entry while translations is set, so a combo index equals the position in the
     * pattern's translation list. The single "None" entry appears only when the list is null.
     */
    private class TranslationCBModel implements ComboBoxModel {
        private Object selectedItem;
        public ArrayList<Translation> translations;

        public TranslationCBModel() {
            setSelectedItem(getElementAt(0));
        }

        public void setSelectedItem(Object anItem) {
            selectedItem = anItem;
        }

        public Object getSelectedItem() {
            return selectedItem;
        }

        public int getSize() {
            if (translations == null) {
                return 1;
            } else
                return translations.size();
        }

        public Object getElementAt(int index) {
            if (translations == null) {
                return "None";
            } else
                return translations.get(index);
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * Only a real Translation is announced, so selecting the "None" placeholder notifies nobody.
     */
    private class TranslationCBHandler implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                Object item = propTranslationcb.getSelectedItem();
                if (item != null && item instanceof Translation) {
                    fireTranslationSelected(propTranslationcb.getSelectedIndex());
                }
            }
        }
    }

    /**
     * Read straight from data.properties. An index past the end yields null, which the renderer
     * shows as empty text.
     */
    private class PropListModel implements ListModel {
        public int getSize() {
            return data.properties.size();
        }

        public Object getElementAt(int index) {
            if (index < data.properties.size()) {
                return data.properties.get(index);
            } else return null;
        }

        public void addListDataListener(ListDataListener l) {
        }

        public void removeListDataListener(ListDataListener l) {
        }
    }

    /**
     * Shows each property as a 2×2 grid: fixed captions in column 0, pattern text and formula in
     * column 1. The labels are opaque so that the selection background fills them.
     */
    private class PropListCellRenderer extends JPanel implements ListCellRenderer {
        private JLabel[] info;
        private GridBagConstraints constraints;

        public PropListCellRenderer() {
            super(new GridBagLayout());
            info = new JLabel[4];
            for (int i = 0; i < info.length; i++) {
                info[i] = new JLabel();
                info[i].setOpaque(true);
            }

            info[0].setText("Pattern:");
            info[1].setText("Formula:");
            constraints = new GridBagConstraints();
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 1.0;
            constraints.weighty = 0.0;
            constraints.anchor = GridBagConstraints.WEST;
            add(info[0], constraints);
            constraints.gridy = 1;
            add(info[1], constraints);
            constraints.weightx = 100.0;
            constraints.gridx = 1;
            constraints.gridy = 0;
            add(info[2], constraints);
            constraints.gridy = 1;
            add(info[3], constraints);
            setBorder(BorderFactory.createEtchedBorder());
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            if (value instanceof ElementDef) {
                ElementDef el = (ElementDef) value;
                // Example: an ElementDef without a pattern shows "No pattern" in the first row,
                // and its toString as the formula.
                String pp = el.getPatternWithParams();
                if (pp == null) pp = "No pattern";
                String formula = el.toString();
                info[2].setText(pp);
                info[3].setText(formula);
            } else {
                String smth = (value == null) ? "" : value.toString();
                info[2].setText(smth);
                info[3].setText(smth);
            }

            if (isSelected) {
                Color c1 = list.getSelectionBackground();
                Color c2 = list.getSelectionForeground();
                setBackground(c1);
                setForeground(c2);
                for (int i = 0; i < info.length; i++) {
                    info[i].setBackground(c1);
                }
            } else {
                Color c1 = list.getBackground();
                Color c2 = list.getForeground();
                setBackground(c1);
                setForeground(c2);
                for (int i = 0; i < info.length; i++) {
                    info[i].setBackground(c1);
                }
            }

            Font font = list.getFont();
            this.setFont(font);

            return this;
        }
    }

    /**
     * One file chooser is kept for the handler's lifetime, so the last folder and filter are
     * remembered between exports.
     */
    private class ButtonHandler implements ActionListener {
        private JFileChooser fc;

        public ButtonHandler() {
            fc = new JFileChooser();
            FileNameExtensionFilter pctlFilter = new FileNameExtensionFilter(".pctl (PCTL files)", "pctl");
            FileNameExtensionFilter cslFilter = new FileNameExtensionFilter(".csl (CSL files)", "csl");
            FileNameExtensionFilter txtFilter = new FileNameExtensionFilter(".txt (Text files)", "txt");
            fc.addChoosableFileFilter(pctlFilter);
            fc.addChoosableFileFilter(cslFilter);
            fc.addChoosableFileFilter(txtFilter);
            // PCTL is the default filter, so a name typed without an extension gets ".pctl".
            fc.setFileFilter(pctlFilter);
        }

        /**
         * The match is case sensitive: "props.PCTL" with extension "pctl" becomes
         * "props.PCTL.pctl".
         */
        private String addExtensionIfNotPresent(String fileName, String extension) {
            if (!fileName.endsWith("." + extension)) {
                return fileName + "." + extension;
            } else return fileName;
        }

        /**
         * Dispatches on the identity of the source button. The panel's own state changes only
         * through the list refresh and the button enabling after each action.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == propAddbt) {
                // ACTION_ADD carries the formula text, and ACTION_DELETE the selected values.
                fireDoAction(ACTION_ADD, propta.getText());
                propertyList.updateUI();
                // A size of exactly 1 after the add means the list went from empty to one entry.
                // If the listeners did not add anything, nothing changes.
                if (data.properties.size() == 1) {
                    propertyListEmpty(false);
                }
            } else if (source == propUpdatebt) {
                getParamsFromInput();
                fireUpdateFormula(inputParams);
            } else if (source == propDeletebt) {
                Object[] obj = propertyList.getSelectedValues();
                if (obj != null) {
                    fireDoAction(ACTION_DELETE, obj);
                    //after deleting, disable the list buttons if no property is left
                    if (data.properties.size() == 0) {
                        propertyListEmpty(true);
                    }
                }
                propertyList.updateUI();
            } else if (source == propClearbt) {
                // When a class was selected, this cascades first: the class handler empties the
                // pattern combo, which announces a null pattern and clears the input row. Only
                // then are listeners sent ACTION_CLEAR.
                propClasscb.setSelectedIndex(0);
                fireDoAction(ACTION_CLEAR);
            } else if (source == propSavebt) {

            } else if (source == exportbt) {
                // Loops while the user declines to overwrite an existing file, so the save dialog
                // reappears. Cancelling either dialog ends the export without writing.
                File f = null;
                int fc_result = -1;
                final int SAVE = 0;
                final int WAIT = 1;
                final int CANCEL = 2;
                int act = SAVE;
                do {
                    fc_result = fc.showSaveDialog(tool.getGUI());
                    if (fc_result == JFileChooser.APPROVE_OPTION) {
                        f = fc.getSelectedFile();
                        if (f.exists()) {
                            int ow = UserMessageHandler.displayMessage(UserMessageHandler.OUTPUT_FILE_EXISTS, tool.getGUI());
                            if (ow == JOptionPane.CANCEL_OPTION) act = CANCEL;
                            else if (ow == JOptionPane.NO_OPTION) act = WAIT;
                            else if (ow == JOptionPane.YES_OPTION) act = SAVE;
                        } else act = SAVE;
                    } else {
                        act = CANCEL;
                    }
                } while (act == WAIT);
                if (act == CANCEL) return;

                // f is set here, because act is SAVE only after an approved choice.
                String fName = f.getAbsolutePath();
                FileFilter filter = fc.getFileFilter();
                // The extension comes from the selected filter: "props" with the PCTL filter
                // becomes "props.pctl", while "props.pctl" stays as it is. With "All Files" the
                // name is kept as typed.
                if (filter instanceof FileNameExtensionFilter)
                    fName = addExtensionIfNotPresent(fName, ((FileNameExtensionFilter) filter).getExtensions()[0]);
                // Writes every property in data.properties, whatever is selected in the list.
                PropertySaveModule.save(new File(fName), data.properties);
            }
        }
    }

    private class TextHandler implements KeyListener, ActionListener, FocusListener {

        //KeyListener
        public void keyTyped(KeyEvent e) {
        }

        /**
         * Enter adds the current text area content the same way the Add button does.
         */
        public void keyPressed(KeyEvent e) {
            int kcode = e.getKeyCode();
            if (kcode == KeyEvent.VK_ENTER) {
                fireDoAction(ACTION_ADD, propta.getText());
                propertyList.updateUI();
                if (data.properties.size() == 1) {
                    propertyListEmpty(false);
                }
            } else {
                // Every other key, including arrows and modifier keys, reports that the formula is
                // being edited by hand.
                firePatternUseChanged(false);
            }
        }

        public void keyReleased(KeyEvent e) {
        }

        //ActionListener
        public void actionPerformed(ActionEvent e) {

        }

        //FocusListener
        public void focusGained(FocusEvent e) {
        }

        /**
         * Leaving a parameter field applies its value without pressing Update.
         */
        public void focusLost(FocusEvent e) {
            getParamsFromInput();
            fireUpdateFormula(inputParams);
        }
    }

    /**
     * Orders variables by where they appear in the template. Example: offsets 6 and 15 compare as
     * 6 - 15 = -9, so the variable at 6 comes first.
     */
    private class ParamInTemplate implements Comparable {
        public Variable v;
        public int paramIndex;
        public int offsetInTemplate;

        public ParamInTemplate() {
        }

        public ParamInTemplate(Variable v, int paramIndex, int offsetInTemplate) {
            this.v = v;
            this.paramIndex = paramIndex;
            this.offsetInTemplate = offsetInTemplate;
        }

        public int compareTo(Object o) {
            if (o instanceof ParamInTemplate) {
                ParamInTemplate pit = (ParamInTemplate) o;
                // An entry with no variable sorts after this one.
                if (pit.v == null) return -1;
                else
                    return this.offsetInTemplate - pit.offsetInTemplate;
            }
            return -1;
        }

        public String toString() {
            return "[" + ((v == null) ? "" : v.getName()) + ":" +
                    paramIndex + ":" + offsetInTemplate + "]";
        }
    }

    /**
     * paramIndex is the inputParams slot this field writes to. It is reassigned each time the
     * field is reused.
     */
    private class ResultTextField extends JTextField {
        public int paramIndex;

        public ResultTextField(int cols) {
            super(cols);
        }
    }

    /**
     * paramIndex is the inputParams slot this combo writes to. It is reassigned each time the
     * combo is reused.
     */
    private class ResultComboBox extends JComboBox {
        public int paramIndex;

        public ResultComboBox() {
        }
    }

    /**
     * Paints its text centred. Each paint also sets its preferred size to the text bounds plus
     * insets, which affects layout only on the next pass.
     */
    private class MyLabel extends JPanel {
        private String text;
        private Color displayColor;
        private Dimension dim;
        private int x, y;

        public MyLabel() {
            text = "";
            dim = new Dimension(0, 0);
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setColor(Color c) {
            this.displayColor = c;
        }

        public Color getColor() {
            return displayColor;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

            Font f = getFont();
            Rectangle2D rect = g.getFontMetrics().getStringBounds(text, g);
            int width = SwingUtilities.computeStringWidth(g.getFontMetrics(), text);
            Insets ins = getInsets();
            dim.width = width + ins.left + ins.right;
            dim.height = (int) rect.getHeight() + ins.top + ins.bottom;
            setPreferredSize(dim);
            double twidth = (rect.getWidth() / 2.0) - 2.0;
            double theight = (rect.getHeight() / 2.0) - 2.0;

            // Example with no insets, text width 40 and height 16: twidth is 18, so x = 20 - 18 =
            // 2; theight is 6, so y = 8 + 6 - 2 = 12.
            x = (int) ((dim.width / 2.0) - twidth);
            y = (int) (dim.height / 2.0 + theight) - 2;

            g2d.setFont(f);
            g2d.setColor(displayColor);
            g2d.drawString(text, x, y);

        }
    }
}
