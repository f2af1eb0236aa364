/*
 * Builds the Swing panel where users define named states, either by picking a state pattern and
 * filling in its parameters or by typing a formula by hand. Widget events reach private handler
 * classes, which turn them into fire* calls sent, in registration order, to every
 * ElementDefinitionListener. The first is the StateBuilderController made in the constructor,
 * which holds the state being edited and writes its formula into the expression field. The second
 * is this panel, which rebuilds the parameter row when a pattern is chosen. Parameter inputs come
 * from pools built once in init and reused for each pattern, while the combo and list models read
 * SessionData on every call.
 */
package psystem.propertycheck;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import psystem.application.PropertyBuilderTool;
import psystem.application.Tool;

/**
 * StateBuilder.java
 * 
 * The panel for defining states.
 */
public class StateBuilder extends JPanel implements ElementDefinitionListener
{
    // attributes
    private ArrayList<ElementDefinitionListener> listeners;
    /**
     * The models below read statePatterns and states from here on each call, so the views show
     * whatever the controller has added or removed.
     */
    private SessionData data;
    /**
     * Receives a processEvent call after each Add.
     */
    private Tool tool;

    /**
     * One handler serves the pattern combo, the buttons, the expression field's keys and Enter,
     * and focus loss on the pooled text fields, telling sources apart by identity.
     */
    private StateBuilderGUIHandler guiHandler;
    /**
     * One renderer and one item handler are shared by all pooled state combos.
     */
    private StateCBRenderer stateCBRenderer;
    private StateCBHandler stateCBHandler;

    // GUI components
    private JComboBox statePatterncb;
    private JList stateList;

    private JPanel stateConstructorPanel;
    private JTextField stateNametf; // id
    private JTextField stateExpressiontf; // formula
    private JButton stateUpdatebt;
    private JButton stateAddbt;
    private JButton stateClearbt;
    private JButton stateSavebt;
    private JButton stateDeletebt;

    /**
     * Patterns with up to four variables need no growth, since four variables take five labels and
     * four inputs.
     */
    private final int COMPONENT_POOL_SIZE = 5;
    /**
     * Base length of the sequence, enough for the 2n+1 = 9 components that four variables take.
     */
    private final int COMPONENT_SEQUENCE_SIZE = 10;
    /**
     * Count of leading componentSequence entries that belong to the current pattern; slots past it
     * may still hold components from an earlier, longer pattern.
     */
    private int compLength;
    /**
     * Labels and inputs alternate here in template order and are added to the constructor panel in
     * this order.
     */
    private Component [] componentSequence;
    private JLabel [] labels;
    private ResultTextField [] tfs;
    private ResultComboBox [] cbs;
    /**
     * Scratch entries, sorted for each pattern to put its variables in template order.
     */
    private ParamInTemplate [] pits;
    /**
     * Parameter values indexed by paramIndex and handed to the listeners through
     * fireUpdateFormula.
     */
    private Object [] inputParams;

    /**
     * The order matters: data must be set before init, which sizes the pools from its patterns;
     * makeGUI needs the handlers made in init; and the controller's monitor wraps
     * stateExpressiontf, which exists only after makeGUI. Registering the controller before this
     * panel makes it handle each event first.
     */
    public StateBuilder(SessionData data)
    {
        super(new BorderLayout());
        this.setBorder(BorderFactory.createTitledBorder
                          (BorderFactory.createEtchedBorder(), "State definitions"));
        this.setSessionData(data);

        this.init();
        this.makeGUI();

        // add listeners and perform initial settings
        this.addDefinitionListener
          (new StateBuilderController
             (data, new TextComponentMonitor(this.stateExpressiontf)));
        this.addDefinitionListener(this);
    }

    /**
     * Creates the handlers and the pool of reusable input components.
     */
    public void init()
    {
        this.listeners = new ArrayList<ElementDefinitionListener>();

        this.guiHandler = new StateBuilderGUIHandler();
        this.stateCBRenderer = new StateCBRenderer();
        this.stateCBHandler = new StateCBHandler();
        
        // The pools grow past their base sizes to fit the largest loaded pattern: n variables
        // take n+1 labels and 2n+1 sequence slots.
        int extra = 0;
        // Example: with one pattern of six variables, extra is 6 + 1 - 5 = 2, giving a pool of 7
        // and 14 sequence slots, enough for that pattern's 7 labels and 13 components.
        for (Pattern p : this.data.statePatterns)
            extra = Math.max(extra, p.getVariables().size() + 1 - COMPONENT_POOL_SIZE);
        int poolSize = COMPONENT_POOL_SIZE + extra;

        this.componentSequence = new Component[COMPONENT_SEQUENCE_SIZE + 2 * extra];
        this.labels = new JLabel[poolSize];
        this.tfs = new ResultTextField[poolSize];
        this.cbs = new ResultComboBox[poolSize];
        this.pits = new ParamInTemplate[poolSize];
        this.inputParams = new Object[COMPONENT_SEQUENCE_SIZE + 2 * extra];

        for (int i = 0; i < poolSize; i++)
        {
            this.labels[i] = new JLabel("");

            // Each pooled text field pushes the parameters when it loses focus, and each pooled
            // combo pushes them on selection, so the formula follows edits without pressing
            // Update.
            this.tfs[i] = new ResultTextField(3);
            this.tfs[i].addFocusListener(this.guiHandler);

            this.cbs[i] = new ResultComboBox();
            // Each combo gets its own model over the same session state list, so every state
            // parameter keeps its own selection.
            this.cbs[i].setModel(new StateCBModel());
            this.cbs[i].setRenderer(this.stateCBRenderer);
            this.cbs[i].addItemListener(this.stateCBHandler);

            this.pits[i] = new ParamInTemplate();

            // Only the first poolSize slots get the " - " placeholder; the rest stay null.
            this.inputParams[i] = " - ";
        }
    }


    /**
     * Data setter/getter.
     */
    public void setSessionData(SessionData data)
    {
        // Only the reference changes; the pools keep the sizes init took from the data given at
        // construction.
        this.data = data;
    }

    public SessionData getSessionData()
    {
        return this.data;
    }

    public void setTool(Tool tool)
    {
        this.tool = tool;
    }

    public Tool getTool()
    {
        return this.tool;
    }

    public void addDefinitionListener(ElementDefinitionListener listener)
    {
        // Duplicates are allowed, and a listener added twice receives each event twice.
        this.listeners.add(listener);
    }

    public void removeDefintionListener(ElementDefinitionListener listener)
    {
        // ArrayList.remove drops only the first matching entry.
        this.listeners.remove(listener);
    }

    public void firePatternSelected(Pattern p)
    {
        // Listeners run in registration order, so the controller added in the constructor acts
        // before this panel.
        for(Iterator<ElementDefinitionListener> it = this.listeners.iterator();
            it.hasNext();)
        {
            it.next().patternSelected(p);
        }
    }

    public void fireIdDefined(String id)
    {
        for(Iterator<ElementDefinitionListener> it = this.listeners.iterator();
            it.hasNext();)
        {
            it.next().idDefined(id);
        }
    }

    /**
     * An Object[] passed here becomes params itself rather than a one-element wrapper, so passing
     * inputParams hands the listeners that same array.
     */
    public void fireUpdateFormula(Object... params)
    {
        for(Iterator<ElementDefinitionListener> it = this.listeners.iterator();
            it.hasNext();)
        {
            it.next().updateFormula(params);
        }
    }

    public void fireFormulaEdited(String formula)
    {
        for(Iterator<ElementDefinitionListener> it = this.listeners.iterator();
            it.hasNext();)
        {
            it.next().formulaEdited(formula);
        }
    }

    /**
     * action is one of the ACTION_ constants from ElementDefinitionListener. params are the id and
     * expression text for add, the selected states for delete and nothing for clear.
     */
    public void fireDoAction(int action, Object... params)
    {
        for(Iterator<ElementDefinitionListener> it = this.listeners.iterator();
            it.hasNext();)
        {
            it.next().doAction(action, params);
        }
    }

    public void firePatternUseChanged(boolean b)
    {
        // False is sent while the expression is typed by hand, so the controller stops building
        // the formula from the pattern.
        for(Iterator<ElementDefinitionListener> it = this.listeners.iterator();
            it.hasNext();)
        {
            it.next().patternUseChanged(b);
        }
    }

    // methods from ElementDefinitionListener interface
    public void patternClassSelected(String patternClass)
    {
        // leave empty
    }

    public void patternSelected(Pattern p)
    {
        // Each selection, including "None" passed as null, rebuilds the parameter inputs after the
        // controller has already stored the pattern and redisplayed the formula.
        this.makeStateConstructorPanel(p);
    }

    public void updateFormula(Object... paramValue)
    {
        // leave empty
    }

    public void idDefined(String id)
    {
        // leave empty
    }

    public void formulaEdited(String formula)
    {
        // leave empty
    }

    public void translationSelected(int translationIndex)
    {
        // leave empty here
    }

    public void doAction(int action, Object... params)
    {
        // Only clear needs work here; add and delete are handled by the controller, and the GUI
        // handler repaints the list.
        switch(action)
        {
            case ACTION_CLEAR:
            {
                // the state controller resets its internal copy
                // it is only necessary here to reset the state name field
                this.stateNametf.setText("");
                break;
            }
            default: break;
        }
    }

    public void patternUseChanged(boolean b)
    {
        // leave empty
    }

    /**
     * GUI builder.
     */
    private void makeGUI()
    {
        // Rows 0 to 5 stack the id field, the pattern combo, the parameter row, the Update button,
        // the expression field and the action buttons in one column.
        JPanel controlPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;

        JPanel auxp = new JPanel(new FlowLayout(FlowLayout.LEADING));
        auxp.add(new JLabel("State ID: "));
        this.stateNametf = new JTextField(5);
        auxp.add(this.stateNametf);
        controlPanel.add(auxp, constraints);        
        
        constraints.gridy = 1;

        // The array given to the constructor is replaced at once by StatePatternCBModel, which
        // puts "None" before the patterns.
        this.statePatterncb = new JComboBox(this.data.statePatterns);
        this.statePatterncb.setRenderer(new StatePatternCellRenderer());
        this.statePatterncb.setModel(new StatePatternCBModel());
        this.statePatterncb.addItemListener(this.guiHandler);
        controlPanel.add(this.statePatterncb, constraints);

        constraints.gridy = 2;

        // Left empty here; makeStateConstructorPanel fills it each time a pattern is selected.
        this.stateConstructorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        controlPanel.add(this.stateConstructorPanel, constraints);

        constraints.gridy = 3;
        Insets insets = new Insets(2, 5, 2, 5);
        JPanel stateUpdatePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        this.stateUpdatebt = new JButton("Update");
        this.stateUpdatebt.setMargin(insets);
        this.stateUpdatebt.setPreferredSize(new Dimension(60, 20));
        this.stateUpdatebt.addActionListener(this.guiHandler);
        stateUpdatePanel.add(this.stateUpdatebt);
        controlPanel.add(stateUpdatePanel, constraints);

        constraints.gridy = 4;
        this.stateExpressiontf = new JTextField(14);
        // Keys pressed here turn off pattern use, and Enter fires the action listener, which adds
        // the state as the Add button does.
        this.stateExpressiontf.addKeyListener(this.guiHandler);
        this.stateExpressiontf.addActionListener(this.guiHandler);
        // fill stays HORIZONTAL for the button row added below too, because constraints is reused.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        controlPanel.add(this.stateExpressiontf, constraints);

        constraints.gridy = 5;

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        Dimension prefSize = new Dimension(60, 20);

        this.stateClearbt = new JButton("Clear");
        this.stateClearbt.setMargin(insets);
        this.stateClearbt.setPreferredSize(prefSize);
        this.stateClearbt.addActionListener(this.guiHandler);

        this.stateAddbt = new JButton("Add");
        this.stateAddbt.setMargin(insets);
        this.stateAddbt.setPreferredSize(prefSize);
        this.stateAddbt.addActionListener(this.guiHandler);

        this.stateSavebt = new JButton("Save");
        this.stateSavebt.setMargin(insets);
        this.stateSavebt.setPreferredSize(prefSize);
        this.stateSavebt.setEnabled(false);

        this.stateDeletebt = new JButton("Delete");
        this.stateDeletebt.setMargin(insets);
        this.stateDeletebt.setPreferredSize(prefSize);
        this.stateDeletebt.addActionListener(this.guiHandler);

        buttonPanel.add(this.stateClearbt);
        buttonPanel.add(this.stateAddbt);
        buttonPanel.add(this.stateSavebt);
        buttonPanel.add(this.stateDeletebt);

        controlPanel.add(buttonPanel, constraints);

        this.stateList = new JList();
        // Multiple selection lets one Delete remove several states.
        this.stateList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The model keeps no data listeners, so after adds and deletes the handler calls updateUI
        // to repaint the list.
        this.stateList.setModel(new StateListModel());
        this.stateList.setCellRenderer(new StateListRenderer());
        JScrollPane sp = new JScrollPane(stateList);

        JPanel aux = new JPanel(new FlowLayout(FlowLayout.LEADING));
        aux.add(controlPanel);

        this.add(aux, BorderLayout.NORTH);
        this.add(sp, BorderLayout.CENTER);
    }

    /**
     * Lays out the pattern's template as text labels with one input per variable between them.
     * Example: template "X is before Y", with X of type state and Y of another type, puts X at 0
     * and Y at 12, giving labels "", " is before " and "" around a combo for X and a text field
     * for Y, so compLength becomes 5.
     */
    private void makeStateConstructorPanel(Pattern p)
    {
        this.stateConstructorPanel.removeAll();
        if (p == null)
        {
            this.stateConstructorPanel.updateUI();
            return;
        }

        String template = p.getTemplate();
        ArrayList<Variable> vars = p.getVariables();
        // fill the pits, keeping the order of parameters in the template
        Iterator<Variable> it = vars.iterator();
        int i = 0;

        // the following indexes are used to go through components
        int ci = 0; // index in cbs
        int ti = 0; // index in tfs
        int li = 0; // index in labels

        int offset  = -1;
        int varLength = 0;
        int lastOffset = 0;
        while(it.hasNext())
        {
            Variable v = it.next();
            // indexOf finds the first occurrence of the name, and a variable whose name is not in
            // the template gets no pit and so no input.
            offset = template.indexOf(v.getName());
            if (offset != -1)
            {
                // Only the first i pits are refilled; later pooled entries are left as they were
                // and lie outside the sort range.
                this.pits[i].v = v;
                this.pits[i].offsetInTemplate = offset;
                // store also corresponding index
                this.pits[i].paramIndex = i;
                // update index
                i++;
            }
        }

        // sort the vars from pits by their position in the template
        Arrays.sort(pits, 0, i);

        // build the component vector
        int k = 0;
        // Each pass adds the text between the previous variable's end and this variable's start,
        // then the variable's input, so n variables yield 2n components before the closing label.
        for (int j = 0; j < i; j++)
        {
            // get the label content
            offset = template.indexOf(this.pits[j].v.getName());
            // lastOffset + varLength marks the end of the previous variable; both start at 0, so
            // the first label holds the template text before the first variable.
            String txt = template.substring(lastOffset + varLength, offset);
            this.labels[li].setText(txt);
            
            // store labels[li]
            this.componentSequence[k++] = this.labels[li];
            li++;

            String vtype = this.pits[j].v.getType();
            // State variables pick an existing state from a combo box, and every other type gets a
            // free-text field.
            if (vtype.equals("state"))
            {
                // add the corresponding component
                this.componentSequence[k++] = this.cbs[ci];
                // store associated parameter index with the component
                this.cbs[ci].paramIndex = this.pits[j].paramIndex;
                // AND RESET the state combo box
                this.cbs[ci].setSelectedIndex(0);
                this.cbs[ci++].updateUI();
            }
            else
            {
                this.componentSequence[k++] = this.tfs[ti];
                this.tfs[ti].paramIndex = this.pits[j].paramIndex;
                // Cleared so that a reused field does not carry a value over from the previous
                // pattern.
                this.tfs[ti++].setText("");
            }

            lastOffset = offset;
            varLength = this.pits[j].v.getName().length();
        }

        // put the last label into pool
        String txt = template.substring(lastOffset + varLength, template.length());
        this.labels[li].setText(txt);
        this.componentSequence[k++] = this.labels[li];
        li++;

        // compLength limits getParamsFromInput to this pattern's components, so entries past it
        // are not read.
        this.compLength = k;
        // add to panel
        for (int j = 0; j < k; j++)
        {
            this.stateConstructorPanel.add(this.componentSequence[j]);
        }

        this.stateConstructorPanel.updateUI();
    }

    /**
     * Reads the given parameters from the input components.
     */
    private void getParamsFromInput()
    {
        // Copies each input's value into inputParams at its paramIndex: a text field's text, or a
        // combo's selected item, which is " - " or a chosen state. Slots that no current input
        // maps to keep their earlier values.
        for (int i = 0; i < compLength; i++)
        {
            if (this.componentSequence[i] instanceof ResultTextField)
            {
                ResultTextField in = (ResultTextField)this.componentSequence[i];
                this.inputParams[in.paramIndex] = in.getText();
            }
            else if (this.componentSequence[i] instanceof ResultComboBox)
            {
                ResultComboBox in = (ResultComboBox)this.componentSequence[i];
                this.inputParams[in.paramIndex] = in.getSelectedItem();
            }
        }
    }

    /**
     * Updates all components on the panel.
     */
    public void updateGUIElements()
    {
       // Walks every slot, not just the first compLength, so pooled components left from earlier
       // patterns are refreshed too; null marks slots never used. updateUI makes the state combos
       // re-read their models after a state is added.
       for (int i = 0; i < this.componentSequence.length; i++)
       {
           if (this.componentSequence[i] != null)
           {
               ((JComponent)this.componentSequence[i]).updateUI();
           }
       }
    }

    /**
     * Private inner classes.
     */
    private class StateBuilderGUIHandler implements
        ItemListener, ActionListener, KeyListener, FocusListener
    {
        /**
         * Stuff for ItemListener interface.
         */
        public void itemStateChanged(ItemEvent e)
        {
            // Only the SELECTED half of a selection change acts, and the matching DESELECTED event
            // is ignored, so each change is sent once.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // a pattern was selected
                Object p = ((JComboBox)e.getSource()).getSelectedItem();
                // "None" at index 0 is a String, so it maps to a null pattern.
                if (!(p instanceof Pattern))
                {
                    // the first item is selected
                    StateBuilder.this.firePatternSelected(null);
                }
                else
                {
                    StateBuilder.this.firePatternSelected((Pattern)p);
                }
            }
        }

        /**
         * Stuff for ActionListener interface.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            // Enter in the expression field counts as Add.
            if ((source == StateBuilder.this.stateAddbt) || 
                (source == StateBuilder.this.stateExpressiontf))
            {
          		// add a new state
               StateBuilder.this.fireDoAction
                  (ACTION_ADD,
                   StateBuilder.this.stateNametf.getText(),
                   StateBuilder.this.stateExpressiontf.getText());

               // Refreshing the list and every pooled combo lets them show a newly stored state,
               // since their models send no change events.
               StateBuilder.this.stateList.updateUI();
               StateBuilder.this.updateGUIElements();
               // notify the tool
               StateBuilder.this.tool.processEvent(PropertyBuilderTool.STATE_UPDATE);
            }
            else if (source == StateBuilder.this.stateUpdatebt)
            {
                // update the generated formula
                StateBuilder.this.getParamsFromInput();
                StateBuilder.this.fireUpdateFormula(StateBuilder.this.inputParams);
            }
            else if (source == StateBuilder.this.stateDeletebt)
            {
                // getSelectedValues returns an empty array rather than null when nothing is
                // selected, so the controller then removes nothing.
                Object [] sobj = StateBuilder.this.stateList.getSelectedValues();
                if (sobj != null)
                {
                    // sobj is an Object[], so it becomes params directly and the controller sees
                    // each selected state as one entry.
                    StateBuilder.this.fireDoAction
                      (ACTION_DELETE, sobj);
                    // refresh the list
                    StateBuilder.this.stateList.updateUI();
                }
            }
            else if (source == StateBuilder.this.stateClearbt)
            {
                // make it blank
                StateBuilder.this.statePatterncb.setSelectedIndex(0);
                StateBuilder.this.fireDoAction(ACTION_CLEAR);
            }
        }
        
        /**
         * Stuff for KeyListener interface.
         */
        public void keyTyped(KeyEvent e)
        {
            // leave empty
        }
        
        public void keyPressed(KeyEvent e)
        {
			// Enter is left out because it adds the state through the action listener.
			if (e.getKeyCode() != KeyEvent.VK_ENTER)
			{
				// the formula is edited by hand, stop using the pattern
				StateBuilder.this.firePatternUseChanged(false);
			}
		}
		
		public void keyReleased(KeyEvent e)
		{
		    // leave empty
		}

		/**
		 * Stuff for FocusListener interface.
		 */
		public void focusGained(FocusEvent e)
		{
		    // leave empty
		}

        public void focusLost(FocusEvent e)
        {
            // Leaving a pooled text field pushes its value into the formula, so an edit shows
            // without pressing Update.
            StateBuilder.this.getParamsFromInput();
            StateBuilder.this.fireUpdateFormula(StateBuilder.this.inputParams);
        }
    }

    private class StatePatternCellRenderer extends BasicComboBoxRenderer
    {
        public StatePatternCellRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        { 
            // Patterns are shown by their question text, and the "None" entry falls back to
            // toString.
            if (value instanceof Pattern)
            {
                this.setText(((Pattern)value).getQuestion());                
            }
            else
            {
                this.setText(value == null ? "" : value.toString());
            }
            
       	    if (isSelected) 
       	    {
    		    this.setBackground(list.getSelectionBackground());
    		    this.setForeground(list.getSelectionForeground());
    	    }
    	    else
    	    {
    		    this.setBackground(list.getBackground());
    		    this.setForeground(list.getForeground());
    	    }
    	    this.setFont(list.getFont());
    	    
    	    return this;
        }
    }

    // state pattern combo box model
    private class StatePatternCBModel implements ComboBoxModel
    {
        /**
         * The model stores the selection itself and keeps no data listeners.
         */
        private Object selectedItem;

        public StatePatternCBModel()
        {
            this.setSelectedItem(this.getElementAt(0));
        }

        public void setSelectedItem(Object anItem)
        {
            this.selectedItem = anItem;
        }

        public Object getSelectedItem()
        {
            return this.selectedItem;
        }

        public int getSize()
        {
            // One more than the pattern count, to make room for "None" at index 0.
            return StateBuilder.this.data.statePatterns.length + 1;
        }

        public Object getElementAt(int index)
        {
            // Index n maps to pattern n - 1, so index 1 is statePatterns[0].
            if (index == 0) return "None";
            return StateBuilder.this.data.statePatterns[index - 1];
        }
        
		public void addListDataListener(ListDataListener l)
		{
		    // leave empty
		}
	
		public void removeListDataListener(ListDataListener l)
		{
		    // leave empty
		}
    }

    private class StateCBModel implements ComboBoxModel
    {
        private Object selectedItem;

        public StateCBModel()
        {
            // Starts on " - ", the same placeholder init writes into inputParams, so an untouched
            // state parameter reads like an unset one.
            this.setSelectedItem(this.getElementAt(0));
        }

        public void setSelectedItem(Object anItem)
        {
            this.selectedItem = anItem;
        }

        public Object getSelectedItem()
        {
            return this.selectedItem;
        }

        public int getSize()
        {
            return StateBuilder.this.data.states.size() + 1;
        }

        public Object getElementAt(int index)
        {
            if (index == 0) return " - ";
            // Follows data.states as it changes; index 1 maps to states.get(0).
            return StateBuilder.this.data.states.get(index - 1);
        }
        
		public void addListDataListener(ListDataListener l)
		{
		    // leave empty
		}
	
		public void removeListDataListener(ListDataListener l)
		{
		    // leave empty
		}
    }

    private class StateListModel implements ListModel
    {
        public StateListModel()
        {
            // leave empty
        }

        public int getSize()
        {
            return StateBuilder.this.data.states.size();
        }

        public Object getElementAt(int index)
        {
            // An index past the end gives null, which the renderer shows as empty text.
            if (index < StateBuilder.this.data.states.size())
            {
                return StateBuilder.this.data.states.get(index);
            }
            return null;
        }

        public void addListDataListener(ListDataListener l)
		{
		    // leave empty
		}
	
		public void removeListDataListener(ListDataListener l)
		{
		    // leave empty
		}
    }
    
    private class StateCBRenderer extends BasicComboBoxRenderer
    {
        public StateCBRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        { 
            // Parameter combos show a state by its id alone.
            if (value instanceof ElementDef)
            {
                this.setText(((ElementDef)value).getId());
            }
            else
            {
                this.setText(value == null ? "" : value.toString());
            }

   	    if (isSelected)
       	    {
    		    this.setBackground(list.getSelectionBackground());
    		    this.setForeground(list.getSelectionForeground());
    	    }
    	    else
    	    {
    		    this.setBackground(list.getBackground());
    		    this.setForeground(list.getForeground());
    	    }
    	    this.setFont(list.getFont());

    	    return this;
        }
    }


    private class StateListRenderer extends BasicComboBoxRenderer
    {
        public StateListRenderer()
        {
            super();
        }

        public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        { 
            if (value instanceof ElementDef)
            {
                ElementDef el = (ElementDef)value;
                // The list shows the id, then " : ", then the state's toString text.
                this.setText(el.getId() + " : " + el.toString());
            }
            else
            {
                this.setText(value == null ? "" : value.toString());
            }
            
       	    if (isSelected)
       	    {
    		    this.setBackground(list.getSelectionBackground());
    		    this.setForeground(list.getSelectionForeground());
    	    }
    	    else
    	    {
    		    this.setBackground(list.getBackground());
    		    this.setForeground(list.getForeground());
    	    }
    	    this.setFont(list.getFont());
    	    
    	    return this;
        }
    }

    private class StateCBHandler implements ItemListener
    {
        public StateCBHandler()
        {
            // leave empty
        }

        public void itemStateChanged(ItemEvent e)
        {
            // Any state chosen in a pooled combo re-reads all inputs and pushes them, so the
            // formula follows the selection.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                // a state was selected
                StateBuilder.this.getParamsFromInput();
                StateBuilder.this.fireUpdateFormula(StateBuilder.this.inputParams);
            }
        }
    }

    /**
     * Pairs a template variable with its parameter index and its first offset in the template;
     * compareTo orders by that offset for the sort in makeStateConstructorPanel.
     */
    private class ParamInTemplate implements Comparable
    {
        public Variable v;
        public int paramIndex;
        public int offsetInTemplate;

        public ParamInTemplate()
        {
            // leave empty
        }

        public ParamInTemplate(Variable v, int paramIndex, int offsetInTemplate)
        {
            this.v = v;
            this.paramIndex = paramIndex;
            this.offsetInTemplate = offsetInTemplate;
        }

        public int compareTo(Object o)
        {
            if (o instanceof ParamInTemplate)
            {
                ParamInTemplate pit = (ParamInTemplate)o;
                if (pit.v == null) return -1;
                // Offsets are non-negative string indexes, so the subtraction cannot overflow; for
                // example 0 - 12 puts the variable at offset 0 first.
                return this.offsetInTemplate - pit.offsetInTemplate;
            }
            // o cannot be compared
            return -1;
        }

        public String toString()
        {
            // Gives text such as "[X:0:0]": name, parameter index, then offset.
            return "[" + (this.v == null ? "" : this.v.getName()) + ":" +
                   this.paramIndex + ":" + this.offsetInTemplate + "]";
        }
    }

    /**
     * A text field that remembers which inputParams slot its value goes to.
     */
    private class ResultTextField extends JTextField
    {
        public int paramIndex;
        public ResultTextField(int cols)
        {
            super(cols);
        }
    }

    /**
     * A combo box that remembers which inputParams slot its selected item goes to.
     */
    private class ResultComboBox extends JComboBox
    {
        public int paramIndex;
        public ResultComboBox()
        {
            super();
        }
    }
}
