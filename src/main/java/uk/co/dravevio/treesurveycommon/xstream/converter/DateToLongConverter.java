package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Writes a date as epoch milliseconds, as AbstractConverter.writeDate does, and reads it back.
 */
public class DateToLongConverter implements Converter {

    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context){
        Date date = (Date)object;
        writer.setValue(""+date.getTime());
    }

    /**
     * Non-numeric text throws NumberFormatException.
     */
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        return new Date(Long.parseLong(reader.getValue()));
    }

    public boolean canConvert(Class type) {
        // Timestamp values are written the same way, but unmarshal always returns a plain Date.
        return type.equals(Date.class) || type.equals(Timestamp.class);
    }

}
