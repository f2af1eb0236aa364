/*
 * Keeps a list of pattern files read from an XML settings file, by default settings.xml resolved
 * against the working directory. retrieveSettings parses that file and adds one File per child
 * element of listOfPatternFiles, named by its value attribute. getPatternFiles hands the collected
 * list out as an array.
 */
package psystem.application;

import java.io.File;
import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import psystem.XMLparser;

public class AppSettings {
	
	private ArrayList<File> patternFiles;
	private File settingsFile;
	
	public AppSettings() {
		init();
		settingsFile = new File("settings.xml");
	}
	
	public void init() {
		// retrieveSettings only appends, so calling it twice without init in between lists each
		// file twice.
		patternFiles = new ArrayList<File>();
	}
	
	public void setSettingsFile(File file) {
		this.settingsFile = file;
	}
	
	public File getSettingsFile() {
		return settingsFile;
	}
	
	public void retrieveSettings() {
		
		// A null settings file leaves the list unchanged.
		if(settingsFile == null) return;
		
		XMLparser parser = new XMLparser();
		Document doc = parser.parse(settingsFile);
		
		NodeList patternFileList;
		
		XPathFactory xpfactory = XPathFactory.newInstance();
		XPath path = xpfactory.newXPath();
		try {
			// Example: <settings><listOfPatternFiles><p value="a.xml"/><p
			// value="b.xml"/></listOfPatternFiles></settings> yields a.xml then b.xml in document
			// order; the child element names are not checked.
			patternFileList = (NodeList)path.evaluate("/settings/listOfPatternFiles/*", doc, XPathConstants.NODESET);
			int length = patternFileList.getLength();
			
			for(int i = 0; i < length; i++) {
				Node patternFile = patternFileList.item(i);
				String fName = path.evaluate("@value", patternFile);
				patternFiles.add(new File(fName));
			}
			
		} catch (XPathExpressionException ex) {
			ex.printStackTrace();
		}
		
	}
	
	public File[] getPatternFiles() {
		// Returns a new array, so changing it does not alter the stored list.
		return patternFiles.toArray(new File[0]);
	}

}
