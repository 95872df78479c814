/*
 * Base for the XStream converters here: it keeps the sync protocol number that subclasses check to
 * shape their output, and gives helpers that write a child node only for a non-null value and
 * store dates as epoch-millisecond text.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Date;

public 
abstract
class AbstractConverter implements Converter {

	protected	static	final	String			NODE_MODIFIED_DATE	=	"modifiedDate";

	/**
	 * Set once by a constructor; the no-argument constructor uses 19.
	 */
	protected							int				syncProtocol;
	
	public	AbstractConverter() 
	{	syncProtocol = 19;	}
	
	public	AbstractConverter(int syncProtocol) 
	{	this.syncProtocol	=	syncProtocol;	}


	protected	void	writeField(HierarchicalStreamWriter writer, String nodeName, Object value) {
		if (value != null) {
			writer.startNode(nodeName);
			writer.setValue(""+value);
			writer.endNode();
		}
	}
	
	protected	void	writeField(HierarchicalStreamWriter writer, String nodeName, Object value, String attributeName, Object attributeValue) {
		if (value != null) {
			writer.startNode(nodeName);
			if (attributeValue != null) writer.addAttribute(attributeName, ""+attributeValue);
			writer.setValue(""+value);
			writer.endNode();
		}
	}

	protected	void	writeDate(HierarchicalStreamWriter writer, String nodeName, Date date) {
		if (date != null) {
			writer.startNode(nodeName);
			writer.setValue(""+date.getTime());
			writer.endNode();
		}
	}

	protected	Date	readDate(HierarchicalStreamReader reader, String currentNodeName) {
		// The node name argument is not used; the value must be a whole number, or Long.parseLong
		// throws NumberFormatException.
		return new Date(Long.parseLong(reader.getValue()));
	}

}
