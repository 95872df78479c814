/*
 * Two sort orders, C and B.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

public enum AssetSubTypeSortOrder { C , B ;

public static AssetSubTypeSortOrder getFromName(String name, AssetSubTypeSortOrder defaultValue) {
	// valueOf is case-sensitive, so "b" or an unknown name also yields defaultValue.
	if (name == null) return defaultValue;
	AssetSubTypeSortOrder result = null;
	try {
		result = AssetSubTypeSortOrder.valueOf(name);
	} catch (IllegalArgumentException e) {
		result = defaultValue;
	}
	return result;
}

}
