/*
 * Maps a Boolean to the text Yes or No and back.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public 
class BooleanToYesNoConverter implements Converter {

	@Override
	public	void	marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		Boolean value = (Boolean)source;
		// A null Boolean is written as No.
		writer.setValue((value != null && value) ? "Yes" : "No");
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		String value = reader.getValue();

		// Any text other than no, in any case, reads as true: Yes, YES and maybe all give true,
		// and only No in any case or a null value gives false.
		return (value == null) ? false : !value.equalsIgnoreCase("no");
	}

	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(Boolean.class);
	}
}
