/*
 * Enum of custom-field value types, such as boolean, double, integer, enum, text and form, each
 * holding a label read from the resource bundle when the constant is built. Static tables filled
 * after all constants exist map labels back to constants, and a code name can be resolved with a
 * fallback.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;

public enum EstateCustomFieldType { 

	B(    "customField_boolean"                     ),
	
	D(    "customField_double"                      ),
	DI(   "customField_double_as_integer"           ),
	DE(   "customField_double_as_enum"              ),
	E(    "customField_enum"                        ),
	F(    "customField_form"                        ),
	I(    "customField_integer"                     ),
	IE(   "customField_integer_as_enum"             ),
	L(    "customField_label"                       ),
	M(    "customField_multiline"                   ),
	T(    "customField_text"                        ),
	X(    "customField_unknown"                     );
	
	private final TreeSurveyResourceBundle bundle = new TreeSurveyResourceBundle();

	private static final Map<String, EstateCustomFieldType> LABELS_TO_ENUMS = new LinkedHashMap<>();
	private static final List<String>                       LABELS          = new ArrayList<>();

	static {
		// Runs after every constant is built and keeps declaration order. If two labels are the
		// same text, the later constant overwrites the earlier one in the map.
		for ( EstateCustomFieldType language : values() ) {
			LABELS_TO_ENUMS.put( language.label, language );
			LABELS.add( language.label );
		}
	}

	
	private String label;

	EstateCustomFieldType( final String labelKey ) {
		this.label =  bundle.getString( labelKey );
	}
	
	/**
	 * Returns defaultStatus for null or for any name that does not exactly match a constant, such
	 * as "di" instead of "DI".
	 */
	public static EstateCustomFieldType getFromName(String status, final EstateCustomFieldType defaultStatus) {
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
	public static EstateCustomFieldType getAccessLevel( final String label ) {
		return LABELS_TO_ENUMS.get( label );
	}

	public String getLabel() {
		return this.label;
	}

}
