/*
 * Serialises per-estate custom field definitions: the estate, optional asset type and subtype,
 * survey type, field type, column name, labels, value list, initial value, display and validation
 * flags, length limits and modified date. The sync protocol number given to the constructor
 * decides how the survey type is written, so older protocols receive the BS token, and unmarshal
 * turns that token back into BS12, so both forms read to the same value.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class EstateCustomFieldConverter extends AbstractConverter {
	
	/**
	 * syncProtocol goes to AbstractConverter and is read in marshal as the inherited syncProtocol
	 * field.
	 */
	public EstateCustomFieldConverter(int syncProtocol) {
		super(syncProtocol);
	}
	
	/**
	 * Called to turn the specified object into the simplified XML structure
	 */
	public void marshal(Object obj, HierarchicalStreamWriter w, com.thoughtworks.xstream.converters.MarshallingContext c) {
	       	       
		EstateCustomField v = (EstateCustomField)obj;
		writeField(w,"fieldId",v.getFieldId());
		// The estate is dereferenced unchecked and so must be set; asset type and subtype tags are
		// written only when present.
		writeField(w,"estateId",v.getEstate().getEstateId());
		
		if(v.getAssetType() != null) {
			writeField(w,"assetTypeId",v.getAssetType().getAssetTypeId());
		}
		
		if(v.getAssetSubType() != null) {
			writeField(w,"assetSubTypeId",v.getAssetSubType().getAssetSubTypeId());
		}
		
		// Below protocol 18 the BS12 survey type is written as BS: protocol 17 with BS12 gives BS,
		// while protocol 18 with BS12, or any other type at any protocol, takes the normal path.
		if(syncProtocol<18 && v.getSurveyType() == SurveyType.BS12) {
			writeField(w,"surveyType","BS");
		} else {
			writeField(w,"surveyType",v.getSurveyType());
		}
		
		// fieldType goes out through toString and comes back through
		// EstateCustomFieldType.getFromName, so both must agree on the text.
		writeField(w,"fieldType",v.getFieldType().toString());
		writeField(w,"columnName",v.getColumnName());
		writeField(w,"sequence",v.getSequence());
		writeField(w,"userLabel",v.getUserLabel());
		writeField(w,"gridLabel",v.getGridLabel());
		writeField(w,"userValues",v.getUserValues());
		writeField(w,"initialValue",v.getInitialValue());
		writeField(w,"visible",v.isVisible());
		writeField(w,"forceSelection",v.isForceSelection());
		writeField(w,"readOnly",v.isReadOnly());
		writeField(w,"mandatory",v.isMandatory());
		writeField(w,"maxLength",v.getMaxLength());
		writeField(w,"minLength",v.getMinLength());
		writeDate(w,"modifiedDate",v.getModifiedDate());
        
	}
	
    
     /**
     * Called to read the XML back into an object
	 */
    public Object unmarshal(HierarchicalStreamReader r, com.thoughtworks.xstream.converters.UnmarshallingContext c) {

    	EstateCustomField v = new EstateCustomField();

        while(r.hasMoreChildren()){
        	r.moveDown();
        	String n = r.getNodeName();
        	
        	// Children are dispatched by name, so the different order of minLength and maxLength
        	// here and in marshal has no effect.
        	if(r.getNodeName().equals("fieldId")) {
        		v.setFieldId(Long.parseLong(r.getValue()));
        	} else if(n.equals("modifiedDate")) {
        		v.setModifiedDate(this.readDate(r, "modifiedDate"));
        	} else if(n.equals("estateId")) {
        		v.setEstate(new Estate(StringUtils.toUUID(r.getValue())));
        	} else if(n.equals("assetTypeId")) {
        		v.setAssetType(new AssetType(StringUtils.toUUID(r.getValue())));
        	} else if(n.equals("assetSubTypeId")) {
        		v.setAssetSubType(new AssetSubType(StringUtils.toUUID(r.getValue())));
        	} else if(n.equals("surveyType")) {
        		String value = r.getValue();
        		// Replaces the BS token with the name of BS12 before the lookup, so data from
        		// either protocol reads as BS12; other text passes unchanged, with XX as the
        		// lookup's second argument.
        		if("BS".equals(value)) {
        			value = SurveyType.BS12.name();
        		}
        		v.setSurveyType(SurveyType.getFromName(value, SurveyType.XX));
    		} else if(n.equals("fieldType")) {
        		v.setFieldType(EstateCustomFieldType.getFromName(r.getValue(), EstateCustomFieldType.X));
    		} else if(n.equals("columnName")) {
        		v.setColumnName(r.getValue());
    		} else if(n.equals("sequence")) {
        		// Integer.parseInt here and for both length limits throws NumberFormatException on
        		// blank or non-numeric text.
        		v.setSequence(Integer.parseInt(r.getValue()));
    		} else if(n.equals("userLabel")) {
        		v.setUserLabel(r.getValue());
    		} else if(n.equals("gridLabel")) {
        		v.setGridLabel(r.getValue());
    		} else if(n.equals("userValues")) {
        		v.setUserValues(r.getValue());
    		} else if(n.equals("initialValue")) {
        		v.setInitialValue(r.getValue());
    		} else if(n.equals("visible")) {
        		v.setVisible(Boolean.parseBoolean(r.getValue()));
    		} else if(n.equals("minLength")) {
        		v.setMinLength(Integer.parseInt(r.getValue()));
    		} else if(n.equals("maxLength")) {
        		v.setMaxLength(Integer.parseInt(r.getValue()));
    		} else if(n.equals("forceSelection")) {
        		v.setForceSelection(Boolean.parseBoolean(r.getValue()));
    		} else if(n.equals("readOnly")) {
        		v.setReadOnly(Boolean.parseBoolean(r.getValue()));
    		} else if(n.equals("mandatory")) {
        		v.setMandatory(Boolean.parseBoolean(r.getValue()));
    		}
        	
        	r.moveUp();	
        }
        
    
    return v;
	}

	/**
	 * Indicates that this converter can only marshall EstateCustomField objects 
	 */
	@Override
	public boolean canConvert(Class c) {
		return c.equals(EstateCustomField.class);
	}
	
}
