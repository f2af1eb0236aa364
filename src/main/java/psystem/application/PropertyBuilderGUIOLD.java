/*
 * Lays out a fixed editor screen with no behaviour attached: a menu bar on top, and below it a
 * horizontal split with state definitions on the left and properties on the right. The constructor
 * calls init, which builds the menu bar and both side panels into fields, and only then places
 * them. Each side panel stacks GridBagLayout rows of labels, combo boxes, text fields and small
 * buttons above a list. Both lists are filled from literal sample data, and the property list
 * draws its entries through LCR, which hands back each entry's own panel.
 */
package psystem.application;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class PropertyBuilderGUIOLD extends JPanel
{
    private JMenuBar menuBar;
    private JPanel stateBuilderPanel;
    private JPanel propertyBuilderPanel;
    private JPanel stateConstructorPanel;
    /**
     * Row of labels and small combo or text fields that reads as a sentence, placed in grid row 4
     * of the property controls.
     */
    private JPanel propConstructionPanel;
    /* Composite state controls */
    private JComboBox statePatterncb;
    /**
     * Single-selection list of "name : expression" strings, filled with two literal entries in
     * makeStateBuilderPanel.
     */
    private JList stateList;
    /* Composite property controls*/
    private JComboBox propPatterncb; //property pattern
    private JComboBox propQuestioncb; //question pattern
    private JList propertyList; //property list
    /* Elemental state controls */
    private JTextField stateNametf;
    private JTextField stateExpressiontf;
    /**
     * Five-row, twenty-column area shown under the "PCTL: " label, inside a scroll pane spanning
     * grid rows 1 to 3 of column 2.
     */
    private JTextArea propConstructorta;
    private JButton stateUpdatebt;
    private JButton stateAddbt;
    private JButton stateClearbt;
    private JButton stateSavebt;
    private JButton stateDeletebt;
    private JCheckBox stateAutoUpdatecb;
    /* Elemental property construction controls */
    private JButton propClearbt;
    private JButton propAddbt;
    private JButton propSavebt;
    private JButton propDeletebt;
    private JButton saveListbt;
    private JButton exportbt;

    //placeholders
    private String[] patterns = {"None", "Occurence/Exclusion", "Consequence", "Sequence", "Invariance"};
    /**
     * Items of propQuestioncb; index 0 is "None", as in patterns.
     */
    private String[] questions = 
    {
        "None", "It is possible for a state [s] to occur", "It is not possible for a state [s] to occur",
        "What is the probability that a state [s] will occur?"
    };

    /**
     * Passed straight to the JList constructor, so each element is a whole panel pairing a
     * question text with its PCTL formula rather than a string.
     */
    private PropGroup pg[] = {new PropGroup("What is the probability that state s1 will occur? where s1: v < 10", "P = ? true U (v < 10)")};
    
    public PropertyBuilderGUIOLD()
    {
        super(new BorderLayout());
        // init must run first: it assigns menuBar, stateBuilderPanel and propertyBuilderPanel,
        // which would still be null when handed to the split pane and to add.
        init();
        JSplitPane splitPane = new JSplitPane();
        splitPane.setDividerSize(5);
        // Left panel starts 300 pixels wide; the 5-pixel divider can then be dragged.
        splitPane.setDividerLocation(300);
        splitPane.setLeftComponent(stateBuilderPanel);
        splitPane.setRightComponent(propertyBuilderPanel);
        add(menuBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    private void init()
    {
        makeMenuBar();
        makeStateBuilderPanel();
        makePropertyBuilderPanel();
    }

    /**
     * Three menus, each with one item, reachable by Alt plus F, E or H.
     */
    private void makeMenuBar()
    {
        menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic('F');
        JMenuItem fi1 = new JMenuItem("Exit");
        fileMenu.add(fi1);
        JMenu editMenu = new JMenu("Edit");
        editMenu.setMnemonic('E');
        JMenuItem ei1 = new JMenuItem("Preferrences");
        editMenu.add(ei1);
        JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic('H');
        JMenuItem hi1 = new JMenuItem("About");
        helpMenu.add(hi1);
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(helpMenu);
    }

    //creates the panel that is the state builder
    private void makeStateBuilderPanel()
    {
        stateBuilderPanel = new JPanel(new BorderLayout());
        stateBuilderPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "State definitions"));
        
        JPanel controlPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // One constraints object is reused for every row: only gridy changes, so each component
        // lands in the next row of column 0 and keeps the west anchor.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        JPanel auxp = new JPanel(new FlowLayout(FlowLayout.LEADING));
        auxp.add(new JLabel("State: "));
        stateNametf = new JTextField(5);
        auxp.add(stateNametf);
        controlPanel.add(auxp, constraints);
        String[] stateQuestions = {"Variable [v] is maximum [n]"}; //placeholder
        statePatterncb = new JComboBox(stateQuestions);
        constraints.gridy = 1;
        controlPanel.add(statePatterncb, constraints);
        // Two 2-column text fields between labels form the sentence template matching the single
        // statePatterncb entry.
        stateConstructorPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        stateConstructorPanel.add(new JLabel("Variable "));
        stateConstructorPanel.add(new JTextField(2));
        stateConstructorPanel.add(new JLabel(" is maximum "));
        stateConstructorPanel.add(new JTextField(2));
        stateConstructorPanel.add(new JLabel("."));
        constraints.gridy = 2;
        controlPanel.add(stateConstructorPanel, constraints);
        // Shared 2-pixel top/bottom and 5-pixel side margins, with the 60 by 20 preferred size,
        // keep the buttons compact.
        Insets insets = new Insets(2,5,2,5);
        JPanel stateUpdatePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        stateUpdatebt = new JButton("Update");
        stateUpdatebt.setMargin(insets);
        stateUpdatebt.setPreferredSize(new Dimension(60,20));
        stateUpdatePanel.add(stateUpdatebt);
        stateAutoUpdatecb = new JCheckBox("Auto update");
        stateUpdatePanel.add(stateAutoUpdatecb);
        constraints.gridy = 3;
        controlPanel.add(stateUpdatePanel, constraints);
        stateExpressiontf = new JTextField(14);
        constraints.gridy = 4;
        // fill is set here and never reset, so it also applies to the button row at gridy 5,
        // letting the expression field and the button panel stretch to the column width.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        controlPanel.add(stateExpressiontf, constraints);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        Dimension prefSize = new Dimension(60,20);
        stateClearbt = new JButton("Clear");
        stateClearbt.setMargin(insets);
        stateClearbt.setPreferredSize(prefSize);
        stateAddbt = new JButton("Add");
        stateAddbt.setMargin(insets);
        stateAddbt.setPreferredSize(prefSize);
        stateSavebt = new JButton("Save");
        stateSavebt.setMargin(insets);
        stateSavebt.setPreferredSize(prefSize);
        stateDeletebt = new JButton("Delete");
        stateDeletebt.setMargin(insets);
        stateDeletebt.setPreferredSize(prefSize);
        buttonPanel.add(stateClearbt);
        buttonPanel.add(stateAddbt);
        buttonPanel.add(stateSavebt);
        buttonPanel.add(stateDeletebt);
        constraints.gridy = 5;
        controlPanel.add(buttonPanel, constraints);

        stateList = new JList(new String[]{"s1 : v < 10", "s2 : x>=6 & x <= 20"});
        stateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane sp = new JScrollPane(stateList);
        // Wrapping the grid in a leading FlowLayout keeps it at its preferred size against the
        // left edge instead of being stretched across the NORTH region.
        JPanel aux = new JPanel(new FlowLayout(FlowLayout.LEADING));
        aux.add(controlPanel);
        stateBuilderPanel.add(aux, BorderLayout.NORTH);
        // The scrollable list in CENTER takes all the remaining height below the controls.
        stateBuilderPanel.add(sp, BorderLayout.CENTER);
    }

    //creates the panel that is the property builder
    private void makePropertyBuilderPanel()
    {
        propertyBuilderPanel = new JPanel(new BorderLayout());
        propertyBuilderPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Properties"));
        // Grid of three columns: column 0 holds the pattern and question labels and combos in rows
        // 0 to 3 and the sentence row in row 4; column 1 is a spacer; column 2 holds the PCTL
        // label, text area and buttons.
        JPanel controlPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.WEST;
        // Set once, so every cell in this grid fills its width.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        controlPanel.add(new JLabel("Pattern: "), constraints);
        constraints.gridy = 1;
        propPatterncb = new JComboBox(patterns);
        controlPanel.add(propPatterncb, constraints);
        constraints.gridy = 2;
        controlPanel.add(new JLabel("Question: "), constraints);
        constraints.gridy = 3;
        propQuestioncb = new JComboBox(questions);
        controlPanel.add(propQuestioncb, constraints);
        propConstructionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        propConstructionPanel.add(new JLabel("What is the probability that state "));
        propConstructionPanel.add(new JComboBox(new String[]{"s1"}));
        propConstructionPanel.add(new JLabel(" will occur?"));
        constraints.gridy = 4;
        controlPanel.add(propConstructionPanel, constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        // The empty label spans rows 0 to 3 and its 20-pixel preferred width opens a gap between
        // columns 0 and 2.
        constraints.gridheight = 4;
        JLabel space = new JLabel();
        space.setPreferredSize(new Dimension(20, 50));
        controlPanel.add(space, constraints);
        propConstructorta = new JTextArea(5, 20);
        constraints.gridy = 0;
        constraints.gridx = 2;
        // gridheight goes back to 1 so the PCTL label takes only row 0; left at 4 it would span
        // the rows meant for the text area.
        constraints.gridheight = 1;
        controlPanel.add(new JLabel("PCTL: "), constraints);
        constraints.gridy = 1;
        // Rows 1 to 3 line the text area up beside the pattern combo, the question label and the
        // question combo.
        constraints.gridheight = 3;
        JScrollPane sp = new JScrollPane(propConstructorta);
        controlPanel.add(sp, constraints);
        Insets insets = new Insets(2,5,2,5);
        Dimension prefSize = new Dimension(60,20);
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.CENTER));
        propClearbt = new JButton("Clear");
        propClearbt.setMargin(insets);
        propClearbt.setPreferredSize(prefSize);
        propAddbt = new JButton("Add");
        propAddbt.setMargin(insets);
        propAddbt.setPreferredSize(prefSize);
        propSavebt = new JButton("Save");
        propSavebt.setMargin(insets);
        propSavebt.setPreferredSize(prefSize);
        propDeletebt = new JButton("Delete");
        propDeletebt.setMargin(insets);
        propDeletebt.setPreferredSize(prefSize);
        bp.add(propClearbt);
        bp.add(propAddbt);
        bp.add(propSavebt);
        bp.add(propDeletebt);
        constraints.gridy = 4;
        // Buttons sit in row 4 of column 2, level with the sentence row, after gridheight 3 is
        // reset.
        constraints.gridheight = 1;
        controlPanel.add(bp, constraints);

        //list of properties
        JPanel listPanel = new JPanel(new BorderLayout());
        propertyList = new JList(pg);
        // A JList's default renderer would show each PropGroup's toString text, so LCR is needed
        // to draw the panels themselves.
        propertyList.setCellRenderer(new LCR());
        JScrollPane sp2 = new JScrollPane(propertyList);
        listPanel.add(sp2, BorderLayout.CENTER);
        JPanel bp2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        saveListbt = new JButton("Save list");
        exportbt = new JButton("Export PCTL");
        bp2.add(saveListbt);
        bp2.add(exportbt);
        listPanel.add(bp2, BorderLayout.SOUTH);

        JSplitPane splitp = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitp.setDividerSize(5);
        // Controls get the top 150 pixels of the property side; the list with its save and export
        // buttons fills the rest.
        splitp.setDividerLocation(150);
        splitp.setTopComponent(controlPanel);
        splitp.setBottomComponent(listPanel);
        // Added without a constraint, so BorderLayout places the split pane in CENTER.
        propertyBuilderPanel.add(splitp);
    }

    //entry of the property list: a question and its property
    private class PropGroup extends JPanel
    {
        /**
         * Question text goes in NORTH and the formula in SOUTH, framed by a blue line border so
         * adjacent entries stay visually separate.
         */
        public PropGroup(String question, String prop)
        {
            super(new BorderLayout());
            add(new JLabel(question), BorderLayout.NORTH);
            add(new JLabel(prop), BorderLayout.SOUTH);
            setBorder(BorderFactory.createLineBorder(Color.blue));
        }
    }

    //list cell renderer for the property list
    private class LCR implements ListCellRenderer
    {
        /**
         * Returns the entry panel itself as the cell, so index, selection and focus flags play no
         * part in drawing; a list value that is not a PropGroup throws ClassCastException here.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            return (PropGroup)value;
        }
    }

}
