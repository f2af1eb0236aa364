package psystem.application;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.w3c.dom.Document;

import psystem.Model;
import psystem.XMLparser;
import psystem.conversion.BufferedStringOutput;
import psystem.conversion.PBuilderFactory;
import psystem.conversion.SbmlToPrismConverter;

public class ConverterController implements ActionListener {

	private ConverterGUI source;
	private HashMap<String, Method> fTable;
	private JFileChooser inputfc;
	private JFileChooser outputfc;
	private JFileChooser logfc;
	private File inputFile;
	private File outputFile;
	private Log log;
	
	public ConverterController(ConverterGUI source) {
		this.source = source;
		try {
			createLookupTable();
		} catch (NoSuchMethodException e) {
			//should never occur
			e.printStackTrace();
		}
		initFileChoosers();
		log = new Log(new TextAreaOutput(source.getLogta()));
	}
	
	/**
	 * Keys must match the Swing action commands of the GUI buttons; a missing method name throws
	 * here, in which case the table is only partly filled.
	 */
	private void createLookupTable() throws NoSuchMethodException {
		fTable = new HashMap<String, Method>();
		fTable.put("inputb", getClass().getDeclaredMethod("browseInputFile"));
		fTable.put("outputb", getClass().getDeclaredMethod("browseOutputFile"));
		fTable.put("saveL", getClass().getDeclaredMethod("saveLog"));
		fTable.put("clearL", getClass().getDeclaredMethod("clearLog"));
		fTable.put("convert", getClass().getDeclaredMethod("convert"));
		fTable.put("save", getClass().getDeclaredMethod("saveOutput"));
	}
	
	//initialise all the file choosers
	private void initFileChoosers() {
		inputfc = new JFileChooser();
		outputfc = new JFileChooser();
		logfc = new JFileChooser();
		
		//input xml file filter
		FileNameExtensionFilter iFilter = new FileNameExtensionFilter(".xml (SBML, XML files)", "xml");
		//add the filters
		inputfc.addChoosableFileFilter(iFilter);
		
		//output prismFilter
		FileNameExtensionFilter oFilter = new FileNameExtensionFilter(".prm (PRISM model)", "prm");
		outputfc.addChoosableFileFilter(oFilter);
		
		//Log filter
		FileNameExtensionFilter logFilter = new FileNameExtensionFilter(".txt (Text file)", "txt");
		logfc.addChoosableFileFilter(logFilter);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		executeCommand(e.getActionCommand());
	}
	
	/**
	 * Unknown commands are ignored; exceptions from reflection or from the invoked method are only
	 * printed.
	 */
	public void executeCommand(String command) {
		try {
			Method m = fTable.get(command);
			// Private methods can be invoked here without setAccessible because the caller is the
			// declaring class itself.
			if(m != null) m.invoke(this);
		} catch (Exception ex) {
			//something terribly goes wrong here!
			ex.printStackTrace();
		}
	}
	
	//Browse for the input file
	private void browseInputFile() {
		// 0 shows the dialog again; -1 and 2 end the loop. After a missing file, the loop repeats
		// only if the message returns 0.
		int repeat = 0;
		while(repeat == 0) {
			int option = inputfc.showOpenDialog(source);
			if(option == JFileChooser.APPROVE_OPTION) { //selected
				inputFile = inputfc.getSelectedFile();
				if(!inputFile.exists()) { //nonexistent
					inputFile = null; //remove reference
					repeat = UserMessageHandler.displayMessage(UserMessageHandler.INNEXISTENT_FILE, source);
				} else { //existent
					source.updateInputFiletf(inputFile);
					log.update(Log.INPUT_SELECTED, inputFile.getAbsolutePath());
					// inputLoad reloads the file from the text field that updateInputFiletf has
					// just set, not from inputFile.
					inputLoad();
					repeat = -1; //exit loop
				} 
			} else { //cancelled
				repeat = 2; //exit loop
			}
		}
		
	}
	
	//Browse for the output file
	private void browseOutputFile() {
		int option = outputfc.showDialog(source, "Select");
		if(option == JFileChooser.APPROVE_OPTION){
			outputFile = outputfc.getSelectedFile();
			if(!outputFile.exists()) { //the file doesn't exist
				//ask if user want to create it
				int create = UserMessageHandler.displayMessage(UserMessageHandler.CREATE_NEW_FILE, source);
				// Declining creation leaves outputFile set to a file that does not exist.
				if(create == JOptionPane.NO_OPTION) return;
				try {
					outputFile.createNewFile();
					log.update(Log.OUTPUT_CREATED, outputFile.getAbsolutePath());
					source.updateOutputFiletf(outputFile);
				} catch (IOException ex) {
					UserMessageHandler.displayMessage(UserMessageHandler.COULD_NOT_CREATE_FILE, source);
				}
			} else {
				log.update(Log.OUTPUT_SELECTED, outputFile.getAbsolutePath());
				source.updateOutputFiletf(outputFile);
			}
		}
	}
	
	//Convert the input text area to a PRISM model in the output text area
	private void convert() {
		Document doc = new XMLparser().parse(new StringReader(source.getInputta().getText()));
		// Input that does not parse is reported, and the user may browse for an input file.
		if(doc == null) {
			if(UserMessageHandler.displayMessage(UserMessageHandler.INVALID_INPUT_FILE, source) == JOptionPane.YES_OPTION) browseInputFile();
			return;
		}
		Model model = new PBuilderFactory().newModelBuilder(Model.SBML_MODEL).build(doc);
		BufferedStringOutput output = new BufferedStringOutput();
		new SbmlToPrismConverter().convert(model, output);
		source.getOutputta().setText(output.getString());
	}
	
	//Save the output text area to the output file
	private void saveOutput() {
		// A missing file is one the user declined to create in browseOutputFile.
		if(outputFile == null || !outputFile.exists()) {
			UserMessageHandler.displayMessage(UserMessageHandler.INVALID_OUTPUT_FILE, source);
			return;
		}
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(outputFile))) {
			writer.write(source.getOutputta().getText());
		} catch (IOException ex) {
			UserMessageHandler.displayMessage(UserMessageHandler.INVALID_OUTPUT_FILE, source);
		}
	}

	//Clear the log
	private void clearLog() {
		source.getLogta().setText("");
	}
	
	//Save the log to file
	private void saveLog() {
		int option = logfc.showSaveDialog(source);
		if(option == JFileChooser.APPROVE_OPTION) {
			File f = logfc.getSelectedFile();
			//update the file name extension, if necesarry
			if(logfc.getFileFilter() instanceof FileNameExtensionFilter
					&& ((FileNameExtensionFilter)logfc.getFileFilter()).getExtensions()[0].equalsIgnoreCase("txt")) {
				if(!f.getAbsolutePath().endsWith(".txt")) {
					f = new File(f.getAbsolutePath() + ".txt");
				}
			}
			//save the log to file
			saveLogTo(f);
		}
	}
	
	//save the log to the specified file
	private void saveLogTo(File f) {
		String logText = source.getLogta().getText();
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(f));
			// The whole log is written at once; on an IOException the writer is not closed.
			writer.write(logText, 0, logText.length());
			writer.flush();
			writer.close();
		} catch (IOException ex) {
			UserMessageHandler.displayMessage(UserMessageHandler.LOG_WRITE_ERROR, source);
		}
	}
	
	////////INACTIVE YET///////////////////////
	private void findInputFile() {
		
	}
	
	//Clear all input
	private void clearInput() {
		source.getInputta().setText("");
	}
	
	//Load the input into the text area
	private void inputLoad() {
		//load the file from the file name
		inputFile = new File(source.getInputFileName());
		if(inputFile != null) {
			if(!inputFile.exists()) {
				
			}
		}
		// The area is cleared before reading, so a failed read leaves it empty or only partly
		// filled.
		clearInput(); //clear the text area first
		JTextArea inta = source.getInputta();
		//read the file line by line
		try {
			BufferedReader reader = new BufferedReader(new FileReader(inputFile));
			String line = null;
			do {
				line = reader.readLine();
				if(line != null) {
					inta.append(line);
					inta.append("\n");
				}
			} while(line != null);
			reader.close();
			//log as loaded
			log.update(Log.MODEL_LOAD);
		} catch (FileNotFoundException ex) {
			UserMessageHandler.displayMessage(UserMessageHandler.FILE_NOT_FOUND, source);
		} catch (IOException ex) {
			UserMessageHandler.displayMessage(UserMessageHandler.COULD_NOT_READ_FROM_FILE, source);
		}
	}
}
