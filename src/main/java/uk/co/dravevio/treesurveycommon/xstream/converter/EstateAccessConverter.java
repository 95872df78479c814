/*
 * Maps an EstateAccess record, linking an account to an estate at an access level with an optional
 * email value, to child elements and back. marshal sends only the ids of the linked estate and
 * account plus the level and email in string form. unmarshal rebuilds the links as new Estate and
 * Account objects from those UUIDs and looks the two enum values up by name.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccessLevel;
import uk.co.dravevio.treesurveycommon.database.enums.EstateAccessEmail;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class EstateAccessConverter extends AbstractConverter {
	
	/**
	 * Called to turn the specified object into the simplified XML structure
	 */
	public void marshal(Object obj, HierarchicalStreamWriter w, com.thoughtworks.xstream.converters.MarshallingContext c) {
	       	       
        EstateAccess v = (EstateAccess)obj;

        writeField(w,"estateAccessId",v.getEstateAccessId());
        // Estate, account and access level are dereferenced without checks, so each must be set
        // before marshalling or a NullPointerException follows; only email is optional.
        writeField(w,"estateId",v.getEstate().getEstateId());
        writeField(w,"accountId",v.getAccount().getAccountId());
        writeField(w,"accessLevel",v.getAccessLevel().toString());
        if(v.getEmail()!=null) {
        	writeField(w,"email",v.getEmail().toString());
        }
        writeDate(w,"modifiedDate",v.getModifiedDate());
        
	}
	
    
     /**
     * Called to read the XML back into an object
	 */
    public Object unmarshal(HierarchicalStreamReader r, com.thoughtworks.xstream.converters.UnmarshallingContext c) {

    	EstateAccess v = new EstateAccess();

        while(r.hasMoreChildren()){
        	r.moveDown();
        	String n = r.getNodeName();
        	        	
        	if(r.getNodeName().equals("estateAccessId")) {
        		// Long.parseLong throws NumberFormatException on an empty or non-numeric id.
        		v.setEstateAccessId(Long.parseLong(r.getValue()));
        	} else if(n.equals("estateId")) {
        		v.setEstate(new Estate(StringUtils.toUUID(r.getValue())));
        	} else if(n.equals("accountId")) {
        		v.setAccount(new Account(StringUtils.toUUID(r.getValue())));
        	} else if(n.equals("accessLevel")) {
        		// The level lookup is given Z as its second argument, while the email lookup below
        		// is given null.
        		v.setAccessLevel(EstateAccessLevel.getFromName(r.getValue(),EstateAccessLevel.Z));
        	} else if(n.equals("email")) {
        		v.setEmail(EstateAccessEmail.getFromName(r.getValue(), null));
        	} else if(n.equals("modifiedDate")) {
        		v.setModifiedDate(this.readDate(r, "modifiedDate"));
        	}
        	
        	// moveUp returns to the parent after each child so the loop test sees the next sibling
        	// instead of the child's own children.
        	r.moveUp();	
        }
        
    
    return v;
	}

	/**
	 * Indicates that this converter can only marshall EstateAccess objects 
	 */
	@Override
	public boolean canConvert(Class c) {
		return c.equals(EstateAccess.class);
	}
	
}
