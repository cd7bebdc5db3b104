/*
 * Loads an XML properties file into a map from each property name to its list of values, and
 * caches one loaded instance per file name. getInstance builds an instance the first time a name
 * is requested. Its init first validates the file against properties.xsd from the working
 * directory, then parses the file with the same schema and walks its property elements. Later
 * requests return the cached map without rereading the file, and getProperty, getProperties and
 * exists all read that map.
 */
package com.privirio.util.prop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UProperty {
	
	/**
	 * Keyed by the file's base name, not its full path, so two paths ending in properties.xml
	 * share whichever instance was loaded first.
	 */
	protected static Map<String, UProperty> INSTANCES = new HashMap<String, UProperty>();

	public static UProperty getInstance() throws Exception {
		return UProperty.getInstance("properties.xml");
	}

	public static UProperty getInstance(String filename) throws Exception {
		File file;
		try {
			file = new File(filename);
		} catch(Exception e) {
			throw new Exception("[UProperty] XML file not found. " + filename + e.toString());
		}
		String name = file.getName();
		// Only a name not yet cached is loaded; if init throws, nothing is stored and the next
		// call tries again.
		if (!UProperty.INSTANCES.containsKey(name)) {
			UProperty instance = new UProperty();
			instance.init(filename);
			UProperty.INSTANCES.put(name, instance);
		}
		return UProperty.INSTANCES.get(name);
	}

	protected HashMap<String, List<String> > data = new HashMap<String, List<String> >();
	
	public String getProperty(String property) {
		// Returns the first value only; for a name absent from the file data.get returns null and
		// this line throws NullPointerException, so callers check exists first.
		return data.get(property).get(0);
	}
	
	public List<String> getProperties(String property) {
		// Returns the list held in the map itself, or null for an unknown name.
		return data.get(property);
	}
	
	public boolean exists(String property) {
		return data.containsKey(property);
	}
	
	protected UProperty() {
		
	}
	
	protected void init(String file) throws Exception {
		SchemaFactory	schemaFactory = SchemaFactory.newInstance (XMLConstants.W3C_XML_SCHEMA_NS_URI);
		Schema schemaGrammar;
		try {
			schemaGrammar = schemaFactory.newSchema (new File("properties.xsd"));
		} catch(Exception e) {
			throw new Exception("[UProperty] properties.xsd file not found.");
		}
		// Validation is a separate pass before parsing, so an invalid file throws here and no
		// entries are added to data.
		this.validate(schemaGrammar, file);
		Document props_xml = this.makeDocument(schemaGrammar, file);
		Element element = props_xml.getDocumentElement(); // properties
		// A root element other than properties is only reported on stderr; loading still
		// continues.
		if (element.getTagName().trim().equalsIgnoreCase("properties")) {
		} else {
			System.err.println("[UProperty] Error loading params file.");
		}
		// getElementsByTagName searches all descendants in document order, so nested property
		// elements are picked up too.
		NodeList propertyNodes = element.getElementsByTagName("property");
		for (int i = 0; i < propertyNodes.getLength(); i++)	{
			Element property = (Element)propertyNodes.item(i);
        	// Only the first name element is used; a property without one throws
        	// NullPointerException here.
        	Node nameNode = property.getElementsByTagName("name").item(0);
        	List<String> values = new ArrayList<String>();
        	for (int j = 0; j< property.getElementsByTagName("value").getLength(); j++) {
        		Node valueNode = property.getElementsByTagName("value").item(j);
            	values.add(valueNode.getTextContent());
        	}
        	// A name repeated in the file keeps the values of its last occurrence, since put
        	// replaces the earlier list.
        	data.put(nameNode.getTextContent(), values);
		}
	}
	
	protected Document makeDocument(Schema schemaGrammar, String file) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setSchema(schemaGrammar);
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse( new File(file) );
	}
	
	protected void validate(Schema schemaGrammar, String file) throws Exception {
		Validator schemaValidator = schemaGrammar.newValidator ();
		// do not load external DTDs or entities
		schemaValidator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		schemaValidator.validate (new StreamSource (file));
	} 
	
	public static void main(String[] args)	{
		// Builds an uncached instance directly, bypassing INSTANCES, then prints the DBLocation
		// value.
		UProperty props = new UProperty();
		try {
			props.init("properties.xml");
			System.out.println(props.getProperty("DBLocation"));
		} catch (Exception e) {
			System.err.println(e.toString());
		}
	}
	
}
