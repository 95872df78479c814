/*
 * Converts a BS12 tree record, layering its own nodes on top of TreeConverter. marshal first runs
 * TreeConverter.marshal on the same writer, then adds the BS12 measurement nodes, each only when
 * non-null. unmarshal builds a new BS12, matches its own node names and passes any other child
 * name to unmarshalField of the parent along with the same object. A legacy width node is read
 * into the stem diameters.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;

public 
class BS12Converter extends TreeConverter {

	public	BS12Converter(int syncProtocol) 
	{	super(syncProtocol);	}
	
	
	@Override
	public	void	marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		super.marshal(source, writer, context);
		BS12	bs12	=	(BS12)source;

		writeField(writer, "heightMax", bs12.getHeightMax());
		writeField(writer, "crownClearance", bs12.getCrownClearance());
		writeField(writer, "lowBranchHeight", bs12.getLowBranchHeight());
		writeField(writer, "lowBranchDir", bs12.getLowBranchDir());
		//	From protocol 16 the stem diameters are sent as they are; older protocols get them with the "#" separators removed.
		if (syncProtocol >= 16) writeField(writer, "stemDiameters", bs12.getStemDiameters());
		else if (bs12.getStemDiameters() != null) writeField(writer, "stemDiameters", bs12.getStemDiameters().replace("#", ""));
		// For example, above, protocol 15 sends 12#15 as 1215 while protocol 16 sends 12#15
		// unchanged; a null value is written under neither branch.
		writeField(writer, "rpaStemDiam", bs12.getRpaStemDiam());
		writeField(writer, "rpaRadius", bs12.getRpaRadius());
		writeField(writer, "rpaArea", bs12.getRpaArea());
		// The rpa is written with toText but read back as the raw string through setRpa.
		if (bs12.getRpa() != null) writeField(writer, "rpa", bs12.getRpa().toText());
		writeField(writer, "category1", bs12.isCategory1());
		writeField(writer, "category2", bs12.isCategory2());
		writeField(writer, "category3", bs12.isCategory3());
		writeField(writer, "comments", bs12.getComments());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		super.unmarshal(reader, context);
		BS12 bs12 = new BS12();

		// Any child not matched below goes to unmarshalField of TreeConverter along with bs12, so
		// the order of the two sets of nodes does not matter.
		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			if (nodeName.equals("heightMax")) bs12.setHeightMax(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("crownClearance")) bs12.setCrownClearance(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("lowBranchHeight")) bs12.setLowBranchHeight(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("lowBranchDir")) bs12.setLowBranchDir(CompassDirection.getFromName(reader.getValue(), null));
			else if (nodeName.equals("stemDiameters")) bs12.setStemDiameters(reader.getValue());
			else if (nodeName.equals("rpaStemDiam")) bs12.setRpaStemDiam(Integer.parseInt(reader.getValue()));
			else if (nodeName.equals("rpaRadius")) bs12.setRpaRadius(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("rpaArea")) bs12.setRpaArea(Integer.parseInt(reader.getValue()));
			else if (nodeName.equals("rpa")) bs12.setRpa(reader.getValue());
			else if (nodeName.equals("category1")) bs12.setCategory1(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("category2")) bs12.setCategory2(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("category3")) bs12.setCategory3(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("comments")) bs12.setComments(reader.getValue());
			else if (nodeName.equals("width")) {
				//	Legacy "width" field is stored as the stem diameters
				Double	widthFt	=	Double.parseDouble(reader.getValue());
				// Example: a width of 12.7 becomes 12, which is stored as the stem diameters text
				// 12; the fraction is dropped, not rounded.
				if (widthFt != null) bs12.setStemDiameters("" + widthFt.intValue());
			}
			else super.unmarshalField(reader, nodeName, bs12);

			// Paired with the moveDown above for every child, matched or not.
			reader.moveUp();
		}

		return bs12;
	}

	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(BS12.class);
	}
}
