/*
 * Writes an AssetSubType as the text of its id and reads that text back as a new AssetSubType
 * built from the parsed UUID; plain Strings are also accepted and written as they are.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.SingleValueConverter;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Returns a bean from a UUID, and vice-versa.
 */
public class UuidForAssetSubTypeConverter implements SingleValueConverter {
    @Override
    public boolean canConvert(Class type) {
        // Claims AssetSubType and any subclass, and also String, so this converter handles String
        // values too.
        return AssetSubType.class.isAssignableFrom(type) || type == String.class;
    }

    @Override
    public String toString(Object obj) {
        if (obj instanceof AssetSubType) {
            return  ((AssetSubType) obj).getAssetSubTypeId().toString();
        }
        // Any other object, such as a String accepted by canConvert, is written as its own
        // toString text.
        return obj.toString();
    }

    @Override
    public Object fromString(String value) {
        // Always yields an AssetSubType, whichever type canConvert matched.
        return new AssetSubType(StringUtils.toUUID(value));
    }

}
