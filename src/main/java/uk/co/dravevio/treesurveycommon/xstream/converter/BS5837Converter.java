/*
 * Converts BS5837 survey records to and from XStream child nodes, on top of the tree fields
 * handled by TreeConverter. Marshalling writes the inherited fields first, then each BS5837 value
 * as a text node, skipping nulls. Unmarshalling walks the child nodes and fills a new BS5837 from
 * the names it knows. Every other node goes to unmarshalField, so inherited fields land on the
 * same object.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.BS5837;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;

public class BS5837Converter extends TreeConverter {

    /**
     * The protocol number is stored by the parent and compared with 16 in marshal.
     */
    public BS5837Converter(int syncProtocol) {
        super(syncProtocol);
    }


    @Override
    public void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        // Don't forget to call parent:
        super.marshal(object, writer, context);

        BS5837 bs5837 = (BS5837) object;
        writeField(  writer, "heightMax", bs5837.getHeightMax());
        writeField( writer, "crownClearance", bs5837.getCrownClearance());
        writeField( writer, "lowBranchHeight", bs5837.getLowBranchHeight());
        writeField( writer, "lowBranchDir", bs5837.getLowBranchDir());
        // Protocol 16 and above keeps the '#' suffix that marks a hazel coppice stool. Older
        // protocols get the bare numbers, so "300#,250" becomes "300,250".
        if ( syncProtocol >= 16 ) {
            writeField( writer, "stemDiameters", bs5837.getStemDiameters());
        } else {
            // Write out stem diameters without any '#' character:
            if ( bs5837.getStemDiameters() != null ) {
                writeField( writer, "stemDiameters", ((BS5837)object).getStemDiameters().replace("#",""));
            }
        }
        if ( bs5837.getRpa() != null ) {
            // Written as the text from toText() and read back below as a plain string passed to
            // setRpa.
            writeField( writer, "rpa", ((BS5837)object).getRpa().toText());
        }

        // Booleans are written as "true" or "false"; on reading, Boolean.parseBoolean yields false
        // for any other text.
        writeField( writer, "category1", bs5837.isCategory1());
        writeField( writer, "category2", bs5837.isCategory2());
        writeField( writer, "category3", bs5837.isCategory3());
        writeField( writer, "comments", bs5837.getComments());
    }


    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Handle any inherited fields first:
        super.unmarshal(reader, context);

        // Want to create the correct object here:
        BS5837 bs5837 = new BS5837();

        // Now do BS5837 field parsing:
        while( reader.hasMoreChildren() ) {
            // Each moveDown is paired with the moveUp at the end of the loop, so hasMoreChildren
            // keeps stepping through siblings at this level.
            reader.moveDown();

            String nodeName = reader.getNodeName();

            if ( nodeName.equals("heightMax") ) {
                // parseDouble throws NumberFormatException on empty or non-numeric text, and that
                // exception leaves unmarshal.
                bs5837.setHeightMax(Double.parseDouble(reader.getValue()));

            } else if ( nodeName.equals("crownClearance") ) {
                bs5837.setCrownClearance(Double.parseDouble(reader.getValue()));

            } else if ( nodeName.equals("lowBranchHeight") ) {
                bs5837.setLowBranchHeight(Double.parseDouble(reader.getValue()));

            } else if ( nodeName.equals("lowBranchDir") ) {
                // Unknown direction names map to null through the supplied default.
                bs5837.setLowBranchDir(CompassDirection.getFromName(reader.getValue(), null));

            } else if ( nodeName.equals("stemDiameters") ) {
                bs5837.setStemDiameters(reader.getValue());

            } else if ( nodeName.equals("rpa") ) {
                bs5837.setRpa(reader.getValue());

            } else if ( nodeName.equals("category1") ) {
                bs5837.setCategory1(Boolean.parseBoolean(reader.getValue()));

            } else if ( nodeName.equals("category2") ) {
                bs5837.setCategory2(Boolean.parseBoolean(reader.getValue()));

            } else if ( nodeName.equals("category3") ) {
                bs5837.setCategory3(Boolean.parseBoolean(reader.getValue()));

            } else if ( nodeName.equals("comments") ) {
                bs5837.setComments(reader.getValue());

            } else if ( nodeName.equals("width") ) {

                // Width value is taken as the stem diameter:
                Double d = Double.parseDouble(reader.getValue());
                if ( d != null ) {
                    // Width is truncated, not rounded, to whole millimetres, so "452.7" becomes
                    // "452". Whichever of width and stemDiameters comes later overwrites the
                    // other.
                    bs5837.setStemDiameters(d.intValue()+"");
                }

            } else {
                // Manually continue parsing inherited fields if we haven't instantiated superclass:
                super.unmarshalField(reader, nodeName, bs5837);
            }

            // Go back up:
            reader.moveUp();
        }
        return bs5837;
    }

    /**
     * Exact class match, so subclasses of BS5837 are not claimed by this converter.
     */
    @Override
    public boolean canConvert(Class type) {
        // State we're going to handle this object type only:
        return type.equals(BS5837.class);
    }

}
