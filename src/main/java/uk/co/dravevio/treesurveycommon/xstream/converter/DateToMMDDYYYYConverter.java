/*
 * XStream converter that stores Date and Timestamp values as text in the MMDDYYYY pattern from
 * DateUtils and parses them back, returning a Timestamp when the target field is one.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import uk.co.dravevio.treesurveycommon.utils.DateUtils;

public class DateToMMDDYYYYConverter implements Converter {

    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context){
        Date date = (Date)object;
        writer.setValue(DateUtils.formatDate(DateUtils.DateFormat.MMDDYYYY, date));
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        DateFormat df = DateUtils.DateFormat.MMDDYYYY.getDateFormat();
        Date parsedDate=null;
        try {
            // Text that does not parse is printed and null is returned.
            parsedDate = df.parse(reader.getValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A plain Date cannot be assigned to a Timestamp field, so the millisecond value is copied
        // into a new Timestamp; null stays null.
        return parsedDate != null && Timestamp.class.equals(context.getRequiredType())
                ? new Timestamp(parsedDate.getTime()) : parsedDate;
    }

    public boolean canConvert(Class type) {
        // Timestamp values are written with the same pattern, and unmarshal returns a Timestamp
        // for them.
        return type.equals(Date.class) || type.equals(Timestamp.class);
    }

}
