/*
 * Builds a window that turns SBML text into PRISM text. A Load button reads an .xml file into the
 * SBML text area. Convert parses that text, builds a model and writes the converter's output into
 * the PRISM text area. Save writes that text to a .pm file. Button enabling enforces the order
 * load, convert, save, and each Edit menu clear item empties one area and disables its matching
 * button.
 */
package psystem.application;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Formatter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.w3c.dom.Document;

import psystem.Model;
import psystem.XMLparser;
import psystem.conversion.BufferedStringOutput;
import psystem.conversion.Converter;
import psystem.conversion.ModelBuilder;
import psystem.conversion.PBuilderFactory;
import psystem.conversion.SbmlToPrismConverter;

public class AppFrameOLD extends JFrame {

	private String frameTitle = "Converter";
	private String version = "Beta 1.0";
	/**
	 * Initial frame size in pixels; windowWidth also fixes the divider position below.
	 */
	private int windowWidth = 800;
	private int windowHeight = 600;
	/**
	 * Text areas and buttons are fields because the menu items and inner handler classes read and
	 * toggle them after construction.
	 */
	private JTextArea sbmlta;
	private JTextArea prismta;
	private JButton convertbt;
	private JButton savebt;
	private JScrollPane prismScrollPane;
	
	/**
	 * Builds the menus, both panels and the split pane, then sizes and centres the frame; Convert
	 * and Save start disabled.
	 */
	public AppFrameOLD() {
		
		setTitle(frameTitle);
		
		//MenuBar Component
		//==============================================================================
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		//File
		JMenu menu = new JMenu("File");
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Releases the window before ending the JVM; System.exit does not return, so
				// nothing placed after it would run.
				dispose();
				System.exit(0);
			}
			
		});
		menu.add(exitItem);
		menuBar.add(menu);
		//Edit
		JMenu editMenu = new JMenu("Edit");
		JMenuItem clearSbmlItem = new JMenuItem("Clear SBML");
		clearSbmlItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing the SBML text also disables Convert, which only a later successful load
				// turns back on.
				sbmlta.setText("");
				convertbt.setEnabled(false);
			}
		});
		JMenuItem clearPrismItem = new JMenuItem("Clear PRISM");
		clearPrismItem.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Likewise, clearing the PRISM text disables Save until the next successful
				// conversion.
				prismta.setText("");
				savebt.setEnabled(false);
			}
		});
		editMenu.add(clearSbmlItem);
		editMenu.add(clearPrismItem);
		menuBar.add(editMenu);
		//Help
		JMenu helpMenu = new JMenu("Help");
		JMenuItem aboutItem = new JMenuItem("About");
		aboutItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				String message = "SBML to PRISM converter\n" + version + "\n" +
						"Design and Development: Alex Example\n" +
						"Supervisor: Dr Sam Sample\n" + 
						"Example University";
				// Parenting the modal dialog on this frame centres it over the window.
				JOptionPane.showMessageDialog(AppFrameOLD.this, message, "About", JOptionPane.INFORMATION_MESSAGE);
			}
			
		});
		helpMenu.add(aboutItem);
		menuBar.add(helpMenu);
		//==============================================================================
		
		//Layout panels
		//==============================================================================
		//SBML Panel
		JPanel xmlPanel = new JPanel(new BorderLayout());
		xmlPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "SBML"));
		JButton loadbt = new JButton("Load SBML");
		loadbt.addActionListener(new SbmlLoadHandler());
		convertbt = new JButton("Convert to PRISM >>>");
		convertbt.addActionListener(new ConvertActionHandler());
		convertbt.setEnabled(false); //conversion should be enabled only after loading for sbml data
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(loadbt);
		buttonPanel.add(convertbt);
		sbmlta = new JTextArea();
		xmlPanel.add(new JScrollPane(sbmlta), BorderLayout.CENTER);
		xmlPanel.add(buttonPanel, BorderLayout.SOUTH);
		//PRISM Panel
		JPanel prismPanel = new JPanel(new BorderLayout());
		prismPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "PRISM"));
		savebt = new JButton("Save to file");
		savebt.addActionListener(new SaveActionHandler());
		savebt.setEnabled(false); //savebt enabled only after conversion
		JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bPanel.add(savebt);
		prismPanel.add(bPanel, BorderLayout.SOUTH);
		prismta = new JTextArea();
		prismScrollPane = new JScrollPane(prismta);
		prismPanel.add(prismScrollPane, BorderLayout.CENTER);
		
		//==============================================================================
		JSplitPane splitPane = new JSplitPane();
		splitPane.setDividerSize(5);
		//add the property converter panel to the content pane
		PropertyConverter propertiesPanel = new PropertyConverter();
		getContentPane().add(propertiesPanel, BorderLayout.CENTER);
		// Centres the divider, allowing for its 5-pixel width: with the 800-pixel window it sits
		// at 800/2 - 5 = 395.
		splitPane.setDividerLocation(windowWidth/2 - 5);
		splitPane.setContinuousLayout(true);
		splitPane.setLeftComponent(xmlPanel);
		splitPane.setRightComponent(prismPanel);
		
		//set up the frame
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setSize(windowWidth, windowHeight);
		setLocationRelativeTo(null);
		
	}
	
	//Load the file and display it in the SBML text area
	public void loadSBML(File f) throws InexistentFileException, IOException {

		if(f==null) return;
		
		if(f.exists() == false) throw new InexistentFileException(f); 
		
		StringBuffer buf = new StringBuffer();
		BufferedReader bReader = null;
		
		// Existence was checked just above, so FileNotFoundException is expected only if the file
		// disappears in between or cannot be read; it reaches the caller as an IOException.
		bReader = new BufferedReader(new FileReader(f));
		String line = null;
		
		do {
			line = bReader.readLine();
			// readLine strips each line terminator, so one \n is added back: a file holding
			// "a\r\nb" becomes "a\nb\n".
			if(line != null) {
				buf.append(line);
				buf.append("\n");
			}
		} while(line != null);
		
		bReader.close();
		// Set only after the whole file is read, so a read failure leaves the previous text in
		// place.
		sbmlta.setText(buf.toString());
		
	}
	
	/**
	 * Called by the load handler once a file has been read; Convert stays disabled until then.
	 */
	public void enableConversion(boolean b) {
		convertbt.setEnabled(b);
	}
	
	//Handler for the LoadSBML button
	private class SbmlLoadHandler implements ActionListener {

		/**
		 * One chooser per handler, so each Load dialog reopens in the directory last browsed.
		 */
		private JFileChooser locator;
		
		public SbmlLoadHandler() {
			super();
			locator = new JFileChooser();
			FileNameExtensionFilter filter = new FileNameExtensionFilter("SBML files", "xml");
			locator.setFileFilter(filter);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				int option = locator.showOpenDialog(AppFrameOLD.this);
				// Cancelling loads nothing. Convert is enabled only when loadSBML returns
				// normally; an exception skips that call and is shown in a dialog instead.
				if(option==JFileChooser.APPROVE_OPTION) {
					//load the file
					loadSBML(locator.getSelectedFile());
					//Enable the converter button
					enableConversion(true);
				}
			} catch(IOException exception) {
				JOptionPane.showMessageDialog(AppFrameOLD.this, "An Error occured while reading the file", "IO Error", JOptionPane.ERROR_MESSAGE);
			} catch (InexistentFileException exception) {
				JOptionPane.showMessageDialog(AppFrameOLD.this, exception.getMessage(), "File not found", JOptionPane.ERROR_MESSAGE);
			}
			
		}
		
	}
	
	private class ConvertActionHandler implements ActionListener {
		
		/**
		 * initConverter replaces all four fields on each click, so no parser, builder, converter
		 * or output object is reused between conversions.
		 */
		private XMLparser parser;
		//use the sbml pbuilder for now
		private ModelBuilder builder;
		private Converter converter;
		private BufferedStringOutput output;
		
		public ConvertActionHandler() {}
		
		public void initConverter() {
			parser = new XMLparser();
			PBuilderFactory factory = new PBuilderFactory();
			// Requests the builder for code Model.SBML_MODEL (1).
			builder = factory.newModelBuilder(Model.SBML_MODEL);
			converter = new SbmlToPrismConverter();
			//String output handler
			output = new BufferedStringOutput();
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			//initialise the converter
			initConverter();
			// Converts whatever the SBML area holds now, including hand edits made after loading,
			// not the file on disk.
			String sbml = sbmlta.getText();
			//get the SBML data (document)
			Document doc = parser.parse(new StringReader(sbml));
			// When parse returns null, the PRISM area and the Save button keep their previous
			// state.
			if(doc != null) {
				Model model = builder.build(doc);
				// The converter writes into output, whose collected text then replaces the PRISM
				// area.
				converter.convert(model, output);
				prismta.setText(output.getString());
				savebt.setEnabled(true);
			}
		}

	}
	
	//Handler for the save to file button for the output
	private class SaveActionHandler implements ActionListener {
		
		private JFileChooser locator;
		/**
		 * Labels the filter and, below, identifies that the user chose it; both uses rely on this
		 * one string.
		 */
		private String fFilterDescription = ".pm (PRISM model)";
		
		public SaveActionHandler() {
			locator = new JFileChooser();
			FileNameExtensionFilter filter = new FileNameExtensionFilter(fFilterDescription, "pm");
			locator.setFileFilter(filter);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			//Get the file location from the user
			int result = locator.showSaveDialog(AppFrameOLD.this);
			if(result == JFileChooser.APPROVE_OPTION) {
				File f = locator.getSelectedFile();
				String fileName = f.getAbsolutePath();
				
				// The .pm suffix is added only while the PRISM filter is selected and the name
				// lacks it: typing /tmp/model gives /tmp/model.pm, but under the all-files filter
				// it stays /tmp/model.
				if(locator.getFileFilter().getDescription().equals(fFilterDescription)) {
					if(!fileName.endsWith(".pm")) {
						fileName += ".pm";
					}
				}
				
				//write the file
				try {
					// Formatter(File) creates the file or truncates an existing one, and throws
					// FileNotFoundException when it cannot be opened for writing; "%s" copies the
					// text as is, so a % inside it is not read as a format code.
					Formatter form = new Formatter(new File(fileName));
					form.format("%s", prismta.getText());
					form.flush();
					form.close();
				} catch (FileNotFoundException ex) {
					// Failure is reported on the error stream and to the user.
					System.err.println("File not found!");
					JOptionPane.showMessageDialog(AppFrameOLD.this, "Could not save to " + fileName, "IO Error", JOptionPane.ERROR_MESSAGE);
				}
			}
			//scroll the scrollbar to the first line
			prismScrollPane.getViewport().setViewPosition(new Point(0,0));
		}
		
	}

}
