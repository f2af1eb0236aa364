package psystem;

import java.io.File;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads XML into a DOM Document. The parse methods return null when the input cannot be read or
 * parsed.
 */
public class XMLparser {
	
	public Document parse(File f) {
		// The file goes in as a URI string, so the parser resolves relative references against the
		// file's own location.
		return parse(new InputSource(f.toURI().toString()));
	}
	
	public Document parse(Reader r) {
		return parse(new InputSource(r));
	}
	
	private Document parse(InputSource source) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
		} catch (ParserConfigurationException | SAXException | IOException ex) {
			// Configuration, parse and read failures all give null, so callers must check the
			// result before using it.
			return null;
		}
	}

}
