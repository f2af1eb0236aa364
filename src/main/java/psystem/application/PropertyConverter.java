package psystem.application;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import psystem.propertycheck.ElementDef;

/**
 * Panel in progress: the state list and the patterns combo box are backed by models that report no
 * entries yet.
 */
public class PropertyConverter extends JPanel
{
    private StatesListModel statesListModel; //model for the states list
    private ArrayList<ElementDef> properties;

    private JList stateList;
    private JList chosenPropList; //list of properties we declared
    private JComboBox patternscb;

    private JButton clearbt;
    private JButton savebt;
    private JButton deletebt;

    private JTextField stateNametf;
    private JTextField statetf;
    

    public PropertyConverter()
    {
        super(new BorderLayout());
        initData(); //init data
        add(makeStatePanel(), BorderLayout.WEST); //add state panel
        add(makeQPatternPanel(), BorderLayout.CENTER); //add property panel
    }

    public void initData()
    {
        initProperties();
        statesListModel = new StatesListModel();
        // The combo box has to be created here, before makeQPatternPanel adds it. It is a field
        // rather than a local for that reason.
        patternscb = new JComboBox();
        patternscb.setModel(new PatternsCbModel()); //set the model for the combobox
    }

    public void initProperties()
    {
        properties = new ArrayList<ElementDef>();
    }

    //constructs a JPanel that holds all the controls necessary for state definition
    private JPanel makeStatePanel()
    {
        JPanel cPanel = new JPanel(new BorderLayout(5,5));
        cPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), "States"
        ));

        JPanel inPanel = new JPanel(new BorderLayout());
        JPanel aux1 = new JPanel(new FlowLayout(FlowLayout.LEADING)); //used for alignement
        stateNametf = new JTextField(2);
        statetf = new JTextField(10);
        aux1.add(stateNametf);
        aux1.add(new JLabel(" : "));
        aux1.add(statetf);
        stateList = new JList();
        stateList.setModel(statesListModel); //set the model for the list
        inPanel.add(aux1, BorderLayout.NORTH);
        //wrap the list in a scrollpane and add it to the panel
        inPanel.add(new JScrollPane(stateList));

        JPanel aux2 = new JPanel(new BorderLayout());
        Box box = Box.createVerticalBox();
        Dimension btsize = new Dimension(72, 26);
        clearbt = new JButton("Clear");
        clearbt.setPreferredSize(btsize);
// Prints the button size to standard output.
System.out.println(clearbt.getPreferredSize());
        savebt = new JButton("Save");
        savebt.setPreferredSize(btsize);
        savebt.addActionListener(new SaveStateHandler());
        deletebt = new JButton("Delete");
        // The delete button only prints its current size and does not remove anything.
        deletebt.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
System.out.println(deletebt.getSize());
            }
        });
        box.add(clearbt);
        box.add(savebt);
        box.add(deletebt);

        aux2.add(box, BorderLayout.NORTH);

        //add components to final panel
        cPanel.add(aux2, BorderLayout.EAST);
        cPanel.add(inPanel, BorderLayout.CENTER);
        
        return cPanel;
    }

    private JPanel makeQPatternPanel()
    {
        JPanel cPanel = new JPanel(new BorderLayout());
        cPanel.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(), "Property Builder"
        ));
        cPanel.add(patternscb, BorderLayout.NORTH);

        return cPanel;
    }

    //StatesListModel backs the states list; it holds no states yet
    private class StatesListModel extends AbstractListModel
    {
        /**
         * Always reports zero rows, so the list stays empty whatever is saved.
         */
        public int getSize()
        {
            return 0;
        }
        public Object getElementAt(int index)
        {
            return null;
        }
    }

    //PatternCbModel reports the number of properties to the patterns combobox
    private class PatternsCbModel extends DefaultComboBoxModel
    {
        /**
         * Reports properties.size() but stores no elements, so any non-zero size would produce
         * rows backed by null elements. properties is created before this model, so it is never
         * null here.
         */
        public int getSize()
        {
            return properties.size();
        }
    }

    //SaveState handler is invoked when a state is saved
    private class SaveStateHandler implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Both fields are required, and whitespace-only text still counts as filled in. A
            // valid entry is not stored anywhere; the list is only repainted.
            String newStateName = stateNametf.getText();
            String newState = statetf.getText();
            if (newStateName.length() == 0 || newState.length() == 0) //check if corrent string length
            {
                JOptionPane.showMessageDialog(null, "Please provide a valid state definition.", "Invalid state definition", JOptionPane.WARNING_MESSAGE);
            }
            else //refresh the state list
            {
                SwingUtilities.updateComponentTreeUI(stateList);
            }
        }
    }

}
