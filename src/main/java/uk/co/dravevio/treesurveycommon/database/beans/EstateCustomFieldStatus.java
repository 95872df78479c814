/*
 * Enum of custom-field status codes, each holding a label read from the resource bundle when the
 * constant is built. Static tables, filled once all constants exist, let callers turn a code name
 * back into a constant with a fallback, or look a constant up by its label.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum EstateCustomFieldStatus     { 

	V(    "customField_visible"        ),
	M(    "customField_mandatory"      ),
	R(    "customField_readOnly"       ),
	H(    "customField_hidden"         ),
	X(    "customField_unknown"        );

	/**
	 * Instance initializers run before the constructor body, so the bundle is ready for the label
	 * lookup.
	 */
	private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();

	private static final Map<String, EstateCustomFieldStatus> LABELS_TO_ENUMS = new LinkedHashMap<>();
	private static final List<String>                         LABELS          = new ArrayList<>();

	static {
		for ( EstateCustomFieldStatus language : values() ) {
			LABELS_TO_ENUMS.put( language.label, language );
			LABELS.add( language.label );
		}
	}

	
	private String label;

	EstateCustomFieldStatus( final String labelKey ) {
		this.label =  bundle.getString( labelKey );
	}
	
	/**
	 * valueOf is case-sensitive, so "v", null or any unknown name yields defaultStatus.
	 */
	public static EstateCustomFieldStatus getFromName(String status, final EstateCustomFieldStatus defaultStatus) {
		if ( status == null ) {
			return defaultStatus;
		} 
		
		try {
			return valueOf( status );
		}
		catch( IllegalArgumentException ex ) {
			return defaultStatus;
		}
	}
	
	/**
	 * Returns null when no constant has this label.
	 */
	public static EstateCustomFieldStatus getAccessLevel( final String label ) {
		return LABELS_TO_ENUMS.get( label );
	}

	public String getLabel() {
		return this.label;
	}

}
