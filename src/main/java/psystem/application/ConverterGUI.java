/*
 * Builds the converter window as one Swing panel: a menu bar on top, a row of four titled boxes
 * (file paths, converter choice, action buttons, log), and below them a split editor with input
 * and output text areas. The constructor first creates every component through init and the make
 * builders, then arranges them, and only then registers a ConverterController as listener on the
 * browse, convert and save buttons and the two log menu items. These sources carry distinct action
 * commands, so one listener can tell them apart. Other classes reach the text areas and path
 * fields through the update and getter methods.
 */
package psystem.application;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ConverterGUI extends JPanel
{
	/* components */
	private JMenuBar menuBar;
	/**
	 * Holds the control row in its north and the editor split pane in its center; it fills this
	 * panel's center below the menu bar.
	 */
	private JPanel innerPanel;
	private JPanel ioPanel;
	private JPanel convertorPanel;
	private JPanel actionsPanel;
	private JPanel logPanel;
	/**
	 * A split pane rather than a plain panel; the input area goes on the left and the output area
	 * on the right.
	 */
	private JSplitPane editorPanel;
	
	/* TextFields  */
	private JTextField inputFiletf;
	private JTextField outputFiletf;
	
	/* TextAreas  */
	private JTextArea inputta;
	private JTextArea outputta;
	private JTextArea logta;
	
	/* Buttons  */
	private JButton inputBrowsebt;
	private JButton outputBrowsebt;
	/**
	 * Both buttons join one ButtonGroup, so at most one can be selected; neither is selected at
	 * start.
	 */
	private JRadioButton conv1rb;
	private JRadioButton conv2rb;
	private JButton convertbt;
	private JButton savebt;
	private JButton settingsbt;
	
	/* CheckBoxes  */
	private JCheckBox autoSavecb;
	
	/* MenuItems */
	private JMenuItem li1;
	private JMenuItem li2;
	
	/* Auxiliaries  */
	private Insets defaultButtonInsets;
	private Insets textAreaInsets;
		
	private Dimension defaultButtonDimension;
	
	/**
	 * Labels for the two radio buttons, read as index 0 and 1; they must be set before
	 * makeConvertorPanel runs.
	 */
	private String[] convertors;
	
	/**
	 * Creates a new instance of ConverterGUI
	 * */	
	public ConverterGUI()
	{
		// BorderLayout lets the menu bar sit north while innerPanel takes the rest of the space.
		super(new BorderLayout());
		//initialize auxiliaries and components
		init();
		
		//create auxiliaries
		JPanel auxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JPanel controlBox=  new JPanel(new GridBagLayout());
		// One constraints object is reused for all four boxes. GridBagLayout copies it on each
		// add, so changing gridx afterwards does not move boxes already added. Keeping gridy at 0
		// with gridx 0 to 3 puts the boxes in a single row.
		GridBagConstraints c = new GridBagConstraints();
						
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		controlBox.add(ioPanel, c);
		
		c.gridx = 1;
		controlBox.add(convertorPanel, c);
		
		c.gridx = 2;
		controlBox.add(actionsPanel, c);
		
		c.gridx = 3;
		controlBox.add(logPanel, c);
		
		// The leading FlowLayout keeps the control row at its preferred size and aligned left,
		// instead of stretched across the whole north region.
		auxPanel.add(controlBox);
		
		//add components 
		innerPanel.add(auxPanel, BorderLayout.NORTH);
		innerPanel.add(editorPanel, BorderLayout.CENTER);
	
		add(innerPanel, BorderLayout.CENTER);
		add(menuBar, BorderLayout.NORTH);
		
		//set handlers
		assignHandlers(new ConverterController(this));
	}
	
	/**
	 * Initializes auxiliary components
	 */
	private void init() 
	{
		// These values are set before makeInnerPanels because the builders read them: the I/O and
		// actions panels use the button size and insets, and the convertor panel uses the names.
		convertors = new String[] {"SBML Converter", "XML convertor"};
		defaultButtonInsets = new Insets(3,10,3,10);
		textAreaInsets = new Insets(3,3,3,3);
		defaultButtonDimension = new Dimension(70, 20);
		
		makeInnerPanels();
	}
	
	/**
	 * Creates the components
	 */
	private void makeInnerPanels()
	{
		innerPanel = new JPanel(new BorderLayout());
		
		makeMenuBar();
		makeIOPanel();
		makeConvertorPanel();
		makeActionsPanel();
		makeEditorPanel();
		makeLogPanel();
	}
	
	/**
	 * Creates the Menu Bar
	 */
	private void makeMenuBar()
	{
		menuBar = new JMenuBar();
		
		//file menu	
				JMenu fileMenu = new JMenu("File");
				fileMenu.setMnemonic('F');
				JMenuItem fi1 = new JMenuItem("Open");
				JMenuItem fi2 = new JMenuItem("Load model");
				JMenuItem fi3 = new JMenuItem("Save input");
				JMenuItem fi4 = new JMenuItem("Save output");
				JMenuItem fi5 = new JMenuItem("Exit");
				
				fileMenu.add(fi1);
				fileMenu.add(fi2);
				fileMenu.addSeparator();
				fileMenu.add(fi3);
				fileMenu.add(fi4);
				fileMenu.addSeparator();
				fileMenu.add(fi5);
						
		//edit menu
				JMenu editMenu = new JMenu("Edit");
				editMenu.setMnemonic('E');
				JMenuItem ei1 = new JMenuItem("Clear Input");
				editMenu.add(ei1);
				JMenuItem ei2 = new JMenuItem("Clear Ouput");
				editMenu.add(ei2);
				
				editMenu.addSeparator();
				JMenuItem ei3 = new JMenuItem("Settings");
				editMenu.add(ei3);
			
		//actions menu
				JMenu actionsMenu = new JMenu("Actions");
				actionsMenu.setMnemonic('A');
				JMenuItem ai1 = new JMenuItem("Convert");
				actionsMenu.add(ai1);
				JMenuItem ai2 = new JMenuItem("Save conversion");
				actionsMenu.add(ai2);
				
				JMenu logMenu = new JMenu("Log");
				// Unlike the other menu items, these two get action commands and are kept in
				// fields, so assignHandlers can reach them.
				li1 = new JMenuItem("Save log");
				li1.setActionCommand("saveL");
				logMenu.add(li1);
				li2 = new JMenuItem("Clear log");
				li2.setActionCommand("clearL");
				logMenu.add(li2);
				
				actionsMenu.addSeparator();
				actionsMenu.add(logMenu);
				
		//help menu
				JMenu helpMenu = new JMenu("Help");
				helpMenu.setMnemonic('H');
				JMenuItem hi1 = new JMenuItem("About");
				helpMenu.add(hi1);
				
		//add menus
				menuBar.add(fileMenu);
				menuBar.add(editMenu);
				menuBar.add(actionsMenu);
				menuBar.add(helpMenu);
			
			
		
	}
	
	/**
	 * Creates the I/O panels
	 */
	private void makeIOPanel()
	{
		ioPanel = new JPanel();
		ioPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "I/O"));
		
		ioPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints constraints = new GridBagConstraints();
		
		// Everything stays in column 0. Rising gridy values stack, from top to bottom, the input
		// label, the input row, the output label, the output row and the check box.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;

		
		ioPanel.add(new JLabel("Input source file"), constraints);
		
		//create and add components
		inputFiletf = new  JTextField(14);
		
		inputBrowsebt = new JButton("Browse");
		inputBrowsebt.setPreferredSize(defaultButtonDimension);
		inputBrowsebt.setMargin(defaultButtonInsets);
		inputBrowsebt.setActionCommand("inputb");

		
		// The text field and Browse button share one FlowLayout row, so they sit side by side
		// inside a single grid cell.
		JPanel auxPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		auxPanel.add(inputFiletf);
		auxPanel.add(inputBrowsebt);
		constraints.gridy = 1;
		ioPanel.add(auxPanel, constraints);
	
		outputFiletf =  new  JTextField(14);
		
		outputBrowsebt = new JButton("Browse");
		outputBrowsebt.setPreferredSize(defaultButtonDimension);
		outputBrowsebt.setMargin(defaultButtonInsets);
		outputBrowsebt.setActionCommand("outputb");
		
		
		// The variable is reused for the output row. The input row panel was already added, so
		// replacing the reference leaves it in place.
		auxPanel =  new JPanel(new FlowLayout(FlowLayout.LEADING));
		auxPanel.add(outputFiletf);
		auxPanel.add(outputBrowsebt);
		
		// The output row is built above but placed after its label: the label takes row 2 and the
		// row takes row 3.
		constraints.gridy = 2;
		
		
		ioPanel.add(new JLabel("Output file: "), constraints);
		
		constraints.gridy = 3;
		
		ioPanel.add(auxPanel, constraints);
		
		autoSavecb = new JCheckBox("Auto save after succesful conversion")	;
		
		constraints.gridy = 4;
		ioPanel.add(autoSavecb, constraints);
	}
	
	/**
	 * Creates the convert panel
	 */
	private void makeConvertorPanel()
	{
		convertorPanel = new JPanel(new GridBagLayout());
		
		//panels sizes are too much fixed, this may cause visible layout problems for horizontal resizing
		convertorPanel.setPreferredSize(new Dimension(150,144));
		convertorPanel.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(), "Convertor"));
		
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		
		
		convertorPanel.add(new JLabel("Use: "), constraints);
		
		//create and add components
		
		conv1rb = new JRadioButton(convertors[0]);
		conv2rb = new JRadioButton(convertors[1]);
		ButtonGroup group = new ButtonGroup();
		group.add(conv1rb);
		group.add(conv2rb);
		
		constraints.gridy = 1;
		convertorPanel.add(conv1rb, constraints);
		
		constraints.gridy = 2;
		convertorPanel.add(conv2rb, constraints);
		
	}
	
	/**
	 * Creates the Actions panel
	 */
	private void makeActionsPanel()
	{
		actionsPanel = new JPanel(new GridBagLayout());
		//panels sizes are too much fixed, this may cause visible layout problems for horizontal resizing
		actionsPanel.setPreferredSize(new Dimension(150,144));  
		actionsPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Actions"));
		
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		// An inset of 3 pixels on each side spaces the three stacked buttons apart.
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.anchor = GridBagConstraints.CENTER;
		
		
		// All three action buttons share this size of 120 by 24, which is wider than the 70 by 20
		// used for the Browse buttons.
		Dimension btdim = new Dimension(120,24);
		
		convertbt = new JButton("Convert");
		convertbt.setActionCommand("convert");
		convertbt.setPreferredSize(btdim);
		convertbt.setMargin(defaultButtonInsets);
		
		actionsPanel.add(convertbt, constraints);
		
		savebt = new JButton("Save conversion");
		savebt.setPreferredSize(btdim);
		savebt.setMargin(defaultButtonInsets);	
		savebt.setActionCommand("save");
		
		constraints.gridy = 1;
		actionsPanel.add(savebt, constraints);
		
		settingsbt = new JButton("Settings");
		settingsbt.setPreferredSize(btdim);
		settingsbt.setMargin(defaultButtonInsets);
		settingsbt.setActionCommand("settings");
		
		constraints.gridy = 2;
		actionsPanel.add(settingsbt, constraints);
		
	}
	
	/**
	 * Creates the editor panel
	 */
	private void makeEditorPanel()
	{
		editorPanel = new JSplitPane();
		editorPanel.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(), "Editor", TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		
		editorPanel.setDividerSize(5);
		
		// Resets the divider to half of the current width on every resize, so the input and output
		// areas stay equal. A divider the user has dragged moves back to the middle whenever the
		// pane changes size.
		editorPanel.addComponentListener(new ComponentAdapter()
				{

					@Override
					public void componentResized(ComponentEvent e) {
						editorPanel.setDividerLocation(0.5);
					}
			
				});
		
		inputta = new JTextArea();
		inputta.setMargin(textAreaInsets);
		outputta = new JTextArea();
		outputta.setMargin(textAreaInsets);
		
		JPanel inputPanel = new JPanel(new BorderLayout());
		inputPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Input"));
		
		JPanel outputPanel = new JPanel(new BorderLayout());
		outputPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Output"));
		
		// Each text area gets its own scroll pane, so long content scrolls instead of enlarging
		// the panel.
		JScrollPane isp = new JScrollPane();
		isp.setViewportView(inputta);
		inputPanel.add(isp);
		
		JScrollPane osp = new JScrollPane();
		osp.setViewportView(outputta);
		outputPanel.add(osp);
		
		editorPanel.setLeftComponent(inputPanel);
		editorPanel.setRightComponent(outputPanel);
	}
	
	/**
	 * Creates the log panel
	 */
	private void makeLogPanel()
	{ 
		logPanel = new JPanel(new BorderLayout());
		// The height of 144 matches the convertor and actions boxes, which keeps the control row
		// level.
		logPanel.setPreferredSize(new Dimension(360,144));
		
		logPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Log")); 
		
		JScrollPane sp = new JScrollPane();
	
		logta = new JTextArea();
		logta.setFont(new Font(Font.DIALOG, Font.PLAIN, 11));
		// Users cannot type here; text reaches the log only through code that obtains the area
		// with getLogta.
		logta.setEditable(false);
		logta.setMargin(textAreaInsets);

		sp.setViewportView(logta);
		logPanel.add(sp);
		
	}
	
	/**
	 * Attaches one listener to four buttons and two menu items. The listener tells them apart by
	 * the action commands set in the builders: inputb, outputb, convert, save, saveL and clearL.
	 */
	public void assignHandlers(ConverterController controller)
	{
		inputBrowsebt.addActionListener(controller);
		outputBrowsebt.addActionListener(controller);
		convertbt.addActionListener(controller);
		savebt.addActionListener(controller);
		
		li1.addActionListener(controller);
		li2.addActionListener(controller);
	}
	
	/**
	 * f must not be null. A relative file is resolved against the current working directory, so
	 * data.xml is shown as that directory followed by data.xml.
	 */
	public void updateInputFiletf(File f)
	{
		inputFiletf.setText(f.getAbsolutePath());
	}
	
	public void updateOutputFiletf(File f)
	{
		outputFiletf.setText(f.getAbsolutePath());
	}
	
	/* Getters */
	
	public JTextArea getLogta()
	{
		return logta;
	}
	
	public JTextArea getInputta()
	{
		return inputta;
	}
	
	public JTextArea getOutputta()
	{
		return outputta;
	}
	
	/**
	 * Returns the field text as it stands, without trimming or resolving it; the text is empty if
	 * nothing was chosen or typed.
	 */
	public String getInputFileName()
	{
		return inputFiletf.getText();
	}
	
	public String getOutputFileName()
	{
		return outputFiletf.getText();
	}
}
