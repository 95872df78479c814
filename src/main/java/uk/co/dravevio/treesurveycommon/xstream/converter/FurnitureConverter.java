/*
 * Adds the furniture fields asset description, survey notes, inscription and shape structure on
 * top of the inspection fields handled by InspectionConverter. marshal writes the inherited fields
 * first and then these four. unmarshal creates a Furniture, fills these four itself and hands
 * every other tag to the inherited unmarshalField, so the shared fields land on the same object.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.enums.ShapeStructure;

public class FurnitureConverter extends InspectionConverter  {

	/**
	 * Called to turn the specified object into the simplified XML structure
	 */
	@Override
	public void marshal(Object obj, HierarchicalStreamWriter w,
			com.thoughtworks.xstream.converters.MarshallingContext c) {
	       	       
		// Calling super first puts the inspection tags ahead of the furniture tags in the output.
		super.marshal(obj, w, c);
		
    	Furniture v = (Furniture)obj;

        writeField(w,"assetDescription",v.getAssetDescription());
        writeField(w,"surveyNotes",v.getSurveyNotes());
        writeField(w,"inscription",v.getInscription());
        writeField(w,"structure",v.getStructure());
                       
	}
	
 
    /**
     * Called to read the XML back into an object
	 */
    public Object unmarshal(HierarchicalStreamReader r, com.thoughtworks.xstream.converters.UnmarshallingContext c) {

    	Furniture v = new Furniture();

        while(r.hasMoreChildren()){
        	r.moveDown();
        	String n = r.getNodeName();
        	
        	// Only the furniture tags are matched here; each remaining tag goes to unmarshalField
        	// along with its name and the object being filled.
        	if(n.equals("assetDescription")) {
        		v.setAssetDescription(r.getValue());
        	} else if(n.equals("description")) {
        		v.setAssetDescription(r.getValue());
        	} else if(n.equals("surveyNotes")) {
        		v.setSurveyNotes(r.getValue());
        	} else if(n.equals("inscription")) {
        		v.setInscription(r.getValue());
        	} else if(n.equals("structure")) {
        		// Structure is matched by name with null as the lookup's second argument.
        		v.setStructure(ShapeStructure.getFromName(r.getValue(), null));
        	} else {
        		/** unmarshall any common fields  **/
        		unmarshalField(r,n,v);
        	}
        	
        	r.moveUp();	
        }
            
    return v;
	}

	/**
	 * Indicates that this converter can only marshall Furniture objects 
	 */
	@Override
	public boolean canConvert(Class c) {
		// Exact class match, so only Furniture itself uses this converter, not its parent or
		// sibling inspection types.
		return c.equals(Furniture.class);
	}
	
	
}
