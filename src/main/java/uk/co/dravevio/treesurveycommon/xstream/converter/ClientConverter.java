/*
 * Maps a Client to a flat list of named child elements for XStream and builds a Client back from
 * them. marshal writes identity, the optional address and contact groups, map settings, the ids of
 * the linked tree asset type and account, the flags and the modified date through the inherited
 * writeField and writeDate helpers. unmarshal takes the children in any order and routes each by
 * tag name to a setter. The client id and name travel as clientId and clientName but are stored in
 * the estate id and name properties.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Client;
import uk.co.dravevio.treesurveycommon.database.enums.EstateProductCode;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

@Deprecated
public class ClientConverter extends AbstractConverter {
	
	/**
	 * Called to turn the specified object into the simplified XML structure
	 */
	public void marshal(Object obj, HierarchicalStreamWriter w, com.thoughtworks.xstream.converters.MarshallingContext c) {
	       	       
        // The cast throws ClassCastException for anything but a Client; canConvert means XStream
        // only hands this method exact Client instances.
        Client v = (Client)obj;

        writeField(w,"clientId",v.getEstateId());
        writeField(w,"clientName",v.getEstateName());
        
        // Address and person are optional: when either is null, its whole group of tags is left
        // out.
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
        
        // Only the id of the linked asset type and account is sent, and only when the link exists;
        // unmarshal rebuilds each from that UUID.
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

    	Client v = new Client();

        // Each pass steps into one child, handles it by name and steps back out with moveUp, so
        // hasMoreChildren always tests the next sibling; tags with no branch are skipped.
        while(r.hasMoreChildren()){
        	r.moveDown();
        	String n = r.getNodeName();
        	        	
        	if(r.getNodeName().equals("clientId")) {
        		v.setEstateId(StringUtils.toUUID(r.getValue()));
        	} else if(n.equals("clientName")) {
        		v.setEstateName(r.getValue());
        	} else if(n.equals("address1")) {
        		// These branches write into the objects returned by getAddress and getPerson, so a
        		// newly constructed Client must already hold non-null ones.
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
        		// The product code is matched by name, with null given to getFromName as its
        		// second argument.
        		v.setProductCode(EstateProductCode.getFromName(r.getValue(),null));
        	} else if(n.equals("epsg")) {
        		// Integer.parseInt throws NumberFormatException on a blank or non-numeric epsg
        		// value, which ends the whole read.
        		v.setEpsg(Integer.parseInt(r.getValue()));
        	} else if(n.equals("osMapConfig")) {
        		v.setOsMapConfig(r.getValue());
        	} else if(n.equals("account")) {
	    		v.setAccount(new Account(StringUtils.toUUID(r.getValue())));
	    	} else if(n.equals("treeAssetTypeId")) {
	    		v.setTreeAssetType(new AssetType(StringUtils.toUUID(r.getValue())));
	    	} else if(n.equals("enabled")) {
	    		// Boolean.parseBoolean gives true only for the text true in any case, so values
	    		// such as yes or 1 read as false.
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
	 * Indicates that this converter can only marshall Client objects 
	 */
	@Override
	public boolean canConvert(Class c) {
		// Uses equals rather than isAssignableFrom, so subclasses of Client are not matched.
		return c.equals(Client.class);
	}
	
}
