/*
 * Writes selected enum-like values as their display label instead of their name, covering survey
 * status and type, age class, tree and shape structure, map layer type and custom field type and
 * status; reading back is one-way.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayerType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;

public class EnumToLabelConverter implements Converter {

	@Override
	public void marshal(Object source, HierarchicalStreamWriter writer,
			MarshallingContext context) {		
		// The chain tests each supported type in turn and calls its getLabel; a type outside the
		// chain yields null, which is not reached through XStream because canConvert accepts the
		// same eight classes.
		String label = 
				source instanceof SurveyStatus ? ((SurveyStatus)source).getLabel() : 
				source instanceof SurveyType ? ((SurveyType)source).getLabel() : 
				source instanceof AgeClass ? ((AgeClass)source).getLabel() : 
				source instanceof TreeStructure ? ((TreeStructure)source).getLabel() : 
				source instanceof MapLayerType ? ((MapLayerType)source).getLabel() : 
				source instanceof ShapeStructure ? ((ShapeStructure)source).getLabel() : 
				source instanceof EstateCustomFieldType ? ((EstateCustomFieldType)source).getLabel() :	
				source instanceof EstateCustomFieldStatus ? ((EstateCustomFieldStatus)source).getLabel() : null;					 
		writer.setValue(label);		
	}

	@Override
	public Object unmarshal(HierarchicalStreamReader reader,
			UnmarshallingContext context) {
		// Any field read through this converter ends up null, as labels are not mapped back to
		// constants.
		return null;
	}

	@Override
	public boolean canConvert(Class type) {		
		// Exact class matches; this list must stay in step with the marshal chain, or an accepted
		// type would be written with a null label.
		return type.equals(SurveyStatus.class) || 
				type.equals(SurveyType.class) || 
				type.equals(AgeClass.class) || 
				type.equals(TreeStructure.class) || 
				type.equals(ShapeStructure.class) ||
				type.equals(MapLayerType.class)  ||
				type.equals(EstateCustomFieldType.class) ||
				type.equals(EstateCustomFieldStatus.class);
	}
}
