/*
 * Converts an Estate to a flat set of child elements and back for XStream, using the inherited
 * writeField, writeDate and readDate helpers. marshal writes the identity, optional address and
 * contact groups, product code, EPSG code, map configuration, ids of the linked tree asset type
 * and account, the enabled and deleted flags and the modified date. unmarshal reads the children
 * in any order, dispatching on tag name, and recreates the linked asset type and account from
 * their UUIDs.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.enums.EstateProductCode;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class EstateConverter extends AbstractConverter {
	
	/**
	 * Called to turn the specified object into the simplified XML structure
	 */
	public void marshal(Object obj, HierarchicalStreamWriter w, com.thoughtworks.xstream.converters.MarshallingContext c) {
	       	       
        // Throws ClassCastException for a non-Estate argument; canConvert restricts XStream to
        // passing exact Estate instances.
        Estate v = (Estate)obj;

        writeField(w,"estateId",v.getEstateId());
        writeField(w,"estateName",v.getEstateName());
        
        // A null address or person drops its whole block of tags; when reading, absent tags leave
        // those properties as the new Estate holds them.
        if(v.getAddress() != null) {
        	writeField(w,"address1",v.getAddress().getAddress1());
	        writeField(w,"address2",v.getAddress().getAddress2()); 
	        writeField(w,"city",v.getAddress().getCity()); 
	        writeField(w,"state",v.getAddress().getState()); 
	        writeField(w,"postcode",v.getAddress().getPostcode()); 
        }
        
        if(v.getPerson() != null) {
	        writeField(w,"forename", v.getPerson().getForename());
	        writeField(w,"surname",v.getPerson().getSurname()); 
	        writeField(w,"telephone1",v.getPerson().getTelephone1()); 
	        writeField(w,"telephone2",v.getPerson().getTelephone2()); 
	        writeField(w,"email",v.getPerson().getEmail());
        }
        
        writeField(w,"productCode",v.getProductCode());
        writeField(w,"epsg",v.getEpsg()); 
        writeField(w,"osMapConfig",v.getOsMapConfig());
        
        // Linked objects are reduced to their ids, so the output never nests a full asset type or
        // account.
        if(v.getTreeAssetType() != null) {
        	writeField(w,"treeAssetTypeId",v.getTreeAssetType().getAssetTypeId());
        }
        
        if(v.getAccount() != null) {
        	writeField(w,"account",v.getAccount().getAccountId());
        }
        
        writeField(w,"enabled",v.getEnabled());
        writeField(w,"deleted",v.getDeleted());
        writeDate(w,"modifiedDate",v.getModifiedDate());       
	
	}
	
     /**
     * Called to read the XML back into an object
	 */
    public Object unmarshal(HierarchicalStreamReader r, com.thoughtworks.xstream.converters.UnmarshallingContext c) {

    	Estate v = new Estate();

        // The loop moves into one child at a time and must call moveUp before the next test, or
        // hasMoreChildren would look inside that child; unknown tags fall through every branch and
        // are ignored.
        while(r.hasMoreChildren()){
        	r.moveDown();
        	String n = r.getNodeName();
        	        	
        	if(r.getNodeName().equals("estateId")) {
        		v.setEstateId(StringUtils.toUUID(r.getValue()));
        	} else if(n.equals("estateName")) {
        		v.setEstateName(r.getValue());
        	} else if(n.equals("address1")) {
        		// Address and person tags are written into the nested objects from getAddress and
        		// getPerson, so a new Estate needs those present before any of these tags arrive.
        		v.getAddress().setAddress1(r.getValue());
        	} else if(n.equals("address2")) {
        		v.getAddress().setAddress2(r.getValue());
        	} else if(n.equals("city")) {
        		v.getAddress().setCity(r.getValue());
        	} else if(n.equals("state")) {
        		v.getAddress().setState(r.getValue());
        	} else if(n.equals("postcode")) {
        		v.getAddress().setPostcode(r.getValue());
        	} else if(n.equals("forename")) {
        		v.getPerson().setForename(r.getValue());
        	} else if(n.equals("surname")) {
        		v.getPerson().setSurname(r.getValue());
        	} else if(n.equals("telephone1")) {
        		v.getPerson().setTelephone1(r.getValue());
        	} else if(n.equals("telephone2")) {
        		v.getPerson().setTelephone2(r.getValue());
        	} else if(n.equals("email")) {
        		v.getPerson().setEmail(r.getValue());
        	} else if(n.equals("productCode")) {
        		// Unlike the client mapping, this product code lookup is given CL_DEFAULT as its
        		// second argument instead of null.
        		v.setProductCode(EstateProductCode.getFromName(r.getValue(),EstateProductCode.CL_DEFAULT));
        	} else if(n.equals("epsg")) {
        		// Non-numeric epsg text makes Integer.parseInt throw NumberFormatException and
        		// ends the read.
        		v.setEpsg(Integer.parseInt(r.getValue()));
        	} else if(n.equals("osMapConfig")) {
        		v.setOsMapConfig(r.getValue());
        	} else if(n.equals("account")) {
	    		v.setAccount(new Account(StringUtils.toUUID(r.getValue())));
	    	} else if(n.equals("treeAssetTypeId")) {
	    		v.setTreeAssetType(new AssetType(StringUtils.toUUID(r.getValue())));
	    	} else if(n.equals("enabled")) {
	    		// Boolean.parseBoolean treats only a case-insensitive true as true; any other
	    		// text, including an empty value, becomes false.
	    		v.setEnabled(Boolean.parseBoolean(r.getValue()));
	    	} else if(n.equals("deleted")) {
	    		v.setDeleted(Boolean.parseBoolean(r.getValue()));
	    	} else if(n.equals("modifiedDate")) {
	    		v.setModifiedDate(this.readDate(r, "modifiedDate"));
	    	}	
        	r.moveUp();	
        }
        
    
    return v;
	}

	/**
	 * Indicates that this converter can only marshall Estate objects 
	 */
	@Override
	public boolean canConvert(Class c) {
		// Exact class match, so subclasses of Estate are not handled here.
		return c.equals(Estate.class);
	}
	
}
