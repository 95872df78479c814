/*
 * Converts a BS25 tree record in the same shape as the BS12 converter: TreeConverter.marshal runs
 * first on the same writer, then the BS25 measurement nodes are added, each only when non-null.
 * unmarshal builds a new BS25, matches its own node names, and hands any other child name with the
 * object to unmarshalField of the parent. It has no case for a legacy width node, so such a node
 * also goes to the parent.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.enums.CompassDirection;

public 
class BS25Converter extends TreeConverter {

	public	BS25Converter(int syncProtocol) 
	{	super(syncProtocol);	}
	
	
	@Override
	public	void	marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
		super.marshal(source, writer, context);
		BS25	bs25	=	(BS25)source;

		writeField(writer, "heightMax", bs25.getHeightMax());
		writeField(writer, "crownClearance", bs25.getCrownClearance());
		writeField(writer, "lowBranchHeight", bs25.getLowBranchHeight());
		writeField(writer, "lowBranchDir", bs25.getLowBranchDir());
		//	From protocol 16 the stem diameters are sent as they are; older protocols get them with the "#" separators removed.
		if (syncProtocol >= 16) writeField(writer, "stemDiameters", bs25.getStemDiameters());
		else if (bs25.getStemDiameters() != null) writeField(writer, "stemDiameters", bs25.getStemDiameters().replace("#", ""));
		// With protocol 15 a value of 12#15 goes out above as 1215, with 16 or higher unchanged; a
		// null value writes nothing in either case.
		writeField(writer, "rpaStemDiam", bs25.getRpaStemDiam());
		writeField(writer, "rpaRadius", bs25.getRpaRadius());
		writeField(writer, "rpaArea", bs25.getRpaArea());
		// The rpa is written through toText and read back as the raw string via setRpa.
		if (bs25.getRpa() != null) writeField(writer, "rpa", bs25.getRpa().toText());
		writeField(writer, "category1", bs25.isCategory1());
		writeField(writer, "category2", bs25.isCategory2());
		writeField(writer, "category3", bs25.isCategory3());
		writeField(writer, "comments", bs25.getComments());
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		super.unmarshal(reader, context);
		BS25 bs25 = new BS25();

		while (reader.hasMoreChildren()) {
			reader.moveDown();
			String nodeName = reader.getNodeName();
			// Numeric nodes must hold parseable text: Double.parseDouble or Integer.parseInt
			// throws NumberFormatException otherwise, and rpaStemDiam and rpaArea must be whole
			// numbers.
			if (nodeName.equals("heightMax")) bs25.setHeightMax(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("crownClearance")) bs25.setCrownClearance(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("lowBranchHeight")) bs25.setLowBranchHeight(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("lowBranchDir")) bs25.setLowBranchDir(CompassDirection.getFromName(reader.getValue(), null));
			else if (nodeName.equals("stemDiameters")) bs25.setStemDiameters(reader.getValue());
			else if (nodeName.equals("rpaStemDiam")) bs25.setRpaStemDiam(Integer.parseInt(reader.getValue()));
			else if (nodeName.equals("rpaRadius")) bs25.setRpaRadius(Double.parseDouble(reader.getValue()));
			else if (nodeName.equals("rpaArea")) bs25.setRpaArea(Integer.parseInt(reader.getValue()));
			else if (nodeName.equals("rpa")) bs25.setRpa(reader.getValue());
			else if (nodeName.equals("category1")) bs25.setCategory1(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("category2")) bs25.setCategory2(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("category3")) bs25.setCategory3(Boolean.parseBoolean(reader.getValue()));
			else if (nodeName.equals("comments")) bs25.setComments(reader.getValue());
			else super.unmarshalField(reader, nodeName, bs25);

			// Paired with moveDown for every child so the loop stays at this node.
			reader.moveUp();
		}

		return bs25;
	}

	@Override
	public boolean canConvert(Class clazz) {
		return clazz.equals(BS25.class);
	}
}
