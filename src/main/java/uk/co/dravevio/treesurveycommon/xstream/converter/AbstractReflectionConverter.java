/*
 * Base for XStream reflection converters, with helpers that subclasses call to write optional
 * child nodes and to write and read dates. The timeAsLong flag set at construction chooses between
 * epoch milliseconds and MMDDYYYY text. writeDate and readDate apply the same test, so the writer
 * and the reader must be built with the same flag.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.reflection.ReflectionConverter;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import uk.co.dravevio.treesurveycommon.utils.DateUtils;

public abstract class AbstractReflectionConverter extends ReflectionConverter {

    protected static final String NODE_MODIFIED_DATE = "modifiedDate";

    protected boolean timeAsLong;

    public AbstractReflectionConverter(Mapper mapper, ReflectionProvider reflectionProvider, boolean dateAsLong) {
        super(mapper, reflectionProvider);

        timeAsLong = dateAsLong;
    }


    /**
     * A null value produces no node at all, so readers see an absent element rather than an empty
     * one and keep the field's default.
     */
    protected void writeField(HierarchicalStreamWriter writer, String name, Object value){
        // Only write non null values:
        if (value != null){
            writer.startNode(name);
            writer.setValue(value + "");
            writer.endNode();
        }
    }


    protected void writeDate(HierarchicalStreamWriter writer, String name, Date date) {
        // Only write non null values:
        if ( date != null ) {
            writer.startNode(name);
            // The name match ignores case, so a modifiedDate node is always epoch milliseconds
            // whatever the flag; a getTime() of 1000 is written as "1000".
            if ( timeAsLong || name.equalsIgnoreCase(NODE_MODIFIED_DATE) ) {
                writer.setValue(date.getTime() + "");
            } else {
                writer.setValue(DateUtils.formatDate(DateUtils.DateFormat.MMDDYYYY, date));
            }
            writer.endNode();
        }
    }


    protected Date readDate(HierarchicalStreamReader reader, String name) {
        Date parsedDate=null;
        // This must mirror the test in writeDate; Long.parseLong throws NumberFormatException if
        // the text is not a plain integer.
        if ( timeAsLong || name.equalsIgnoreCase(NODE_MODIFIED_DATE) ) {
            parsedDate = new Date(Long.parseLong(reader.getValue()));
        } else {
            DateFormat df = DateUtils.DateFormat.MMDDYYYY.getDateFormat();
            try {
                // An unparseable date is printed and null is returned instead of throwing.
                parsedDate = df.parse(reader.getValue());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return parsedDate;
    }


}
