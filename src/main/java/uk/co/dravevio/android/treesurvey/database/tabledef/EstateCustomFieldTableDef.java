/*
 * Maps EstateCustomField beans to and from rows of the estateCustomfield SQLite table, supplying
 * its create statement, two unique indexes, the column list and the conversions both ways.
 * getAllColumns fixes the column order, and buildObjectFromCursor reads a row purely by position
 * in that order, so the two must change together with the create statement. Inserts and updates
 * share one ContentValues builder, which also writes fieldId, and updates find their row by
 * fieldId through getWhereClauseForUpdate. Optional asset type, asset sub type and modified date
 * map to null on both sides, while enum names are read with fallback constants.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Stores the database definition + functions for working with the estateCustomfield database table.
 *
 */
public class EstateCustomFieldTableDef
        extends AbstractTableDef<EstateCustomField>
{

    /**
     * Constructs an instance of this table definition.
     */
    public EstateCustomFieldTableDef()
    {
        // fieldId is declared integer primary key, which in SQLite makes it an alias of the rowid;
        // the visible, forceSelection, readOnly and mandatory flags are integer columns, matching
        // the AsInt getters used on write and the getInt reads.
        super( "estateCustomfield", "fieldId", "CREATE TABLE IF NOT EXISTS estateCustomfield( fieldId integer primary key, fkEstateId text not null, fkAssetTypeId text, fkAssetSubTypeId text, surveyType text not null, fieldType text not null, columnName text not null, sequence integer not null, userLabel text, gridLabel text, userValues text, initialValue text, visible integer not null, forceSelection integer not null, readOnly integer not null, mandatory integer not null, minLength integer, maxLength integer, modifiedDate INTEGER not null);" );
    }

    /**
     * Used to uniquely identify an item in this table
     */
    public static final String INDEX_ESTATE_CUSTOM_FIELD_1 = "INDEX_ESTATE_CUSTOM_FIELD_1";
    /**
     * Second unique index name; together the two indexes stop one columnName being defined twice
     * for the same estate and survey type, once keyed by asset type and once by asset sub type.
     */
    public static final String INDEX_ESTATE_CUSTOM_FIELD_2 = "INDEX_ESTATE_CUSTOM_FIELD_2";


    @Override
    public String[] getIndexesStatement()
    {
        // SQLite treats NULLs as distinct in a unique index, so a row with a null fkAssetTypeId is
        // not limited by the first index, and one with a null fkAssetSubTypeId is not limited by
        // the second.
        return new String[] { StringUtils.substituteValues( "CREATE UNIQUE INDEX IF NOT EXISTS {0} ON {1} ({2});",
                INDEX_ESTATE_CUSTOM_FIELD_1,
                "estateCustomfield",
                "fkEstateId, surveyType, fkAssetTypeId, columnName" ),
                StringUtils.substituteValues( "CREATE UNIQUE INDEX IF NOT EXISTS {0} ON {1} ({2});",
                        INDEX_ESTATE_CUSTOM_FIELD_2,
                        "estateCustomfield",
                        "fkEstateId, surveyType, fkAssetSubTypeId, columnName" ) };
    }

    @Override
    public String[] getDropIndexStatement()
    {
        // Drops both indexes by the names used to create them; IF EXISTS lets this run even when
        // an index is absent.
        return new String[] { StringUtils.substituteValues( "DROP INDEX IF EXISTS {0};", INDEX_ESTATE_CUSTOM_FIELD_1 ),
                StringUtils.substituteValues( "DROP INDEX IF EXISTS {0};", INDEX_ESTATE_CUSTOM_FIELD_2 )
        };
    }


    @Override
    public String[] getAllColumns()
    {
        // This order is the order buildObjectFromCursor reads by position, e.g. index 6 is
        // columnName and 18 is modifiedDate, so reordering or adding a column means changing both.
        return new String[] { "fieldId",
                "fkEstateId",
                "fkAssetTypeId",
                "fkAssetSubTypeId",
                "surveyType",
                "fieldType",
                "columnName",
                "sequence",
                "userLabel",
                "gridLabel",
                "userValues",
                "initialValue",
                "visible",
                "forceSelection",
                "readOnly",
                "mandatory",
                "minLength",
                "maxLength",
                "modifiedDate" };
    }

    /**
     * Create an instance of {@link EstateCustomField} from the supplied cursor (database row).
     *
     * @param cursor
     */
    @Override
    public EstateCustomField buildObjectFromCursor( Cursor cursor )
    {
        // Column position, advanced after every read so it stays in step with getAllColumns.
        int i = 0;

        EstateCustomField estateCustomField = new EstateCustomField();

        estateCustomField.setFieldId( cursor.getLong( i++ ) );

        // The estate reference is built from the stored id alone, without the null check the
        // optional asset type gets below.
        estateCustomField.setEstate( new Estate( StringUtils.toUUID( cursor.getString( i++ ) ) ) );

        UUID assetTypeId = StringUtils.toUUID( cursor.getString( i++ ) );

        // A null asset type id leaves the asset type unset rather than wrapping a null id; the sub
        // type below is handled the same way.
        estateCustomField.setAssetType( assetTypeId == null ? null : new AssetType( assetTypeId ) );

        UUID assetSubTypeId = StringUtils.toUUID( cursor.getString( i++ ) );
        estateCustomField.setAssetSubType( assetSubTypeId != null ? new AssetSubType( assetSubTypeId ) : null );

        // SurveyType.XX is passed as the fallback to getFromName, and EstateCustomFieldType.X for
        // the field type on the next line.
        estateCustomField.setSurveyType( SurveyType.getFromName( cursor.getString( i++ ), SurveyType.XX ) );
        estateCustomField.setFieldType( EstateCustomFieldType.getFromName( cursor.getString( i++ ), EstateCustomFieldType.X ) );
        estateCustomField.setColumnName( cursor.getString( i++ ) );
        // sequence, minLength and maxLength are read as strings and converted by the inherited
        // convertStringToInteger helper rather than by getInt.
        estateCustomField.setSequence( convertStringToInteger( cursor.getString( i++ ) ) );
        estateCustomField.setUserLabel( cursor.getString( i++ ) );
        estateCustomField.setGridLabel( cursor.getString( i++ ) );
        estateCustomField.setUserValues( cursor.getString( i++ ) );
        estateCustomField.setInitialValue( cursor.getString( i++ ) );
        // The four flags are read as raw integers and handed to the int setters.
        estateCustomField.setVisible( cursor.getInt( i++ ) );
        estateCustomField.setForceSelection( cursor.getInt( i++ ) );
        estateCustomField.setReadOnly( cursor.getInt( i++ ) );
        estateCustomField.setMandatory( cursor.getInt( i++ ) );
        estateCustomField.setMinLength( convertStringToInteger( cursor.getString( i++ ) ) );
        estateCustomField.setMaxLength( convertStringToInteger( cursor.getString( i++ ) ) );

        // NULL is tested with getString because getLong does not report NULL; a NULL column leaves
        // the modified date unset.
        if ( cursor.getString( i ) != null )
        {
            estateCustomField.setModifiedDate( new Date( cursor.getLong( i ) ) );
        }

        return estateCustomField;
    }

    @Override
    public String getWhereClauseForUpdate( EstateCustomField item )
    {
        // Matches the row by its numeric fieldId written inside quotes, e.g. id 42 gives fieldId =
        // '42'.
        return "fieldId = '" + item.getFieldId() + "'";
    }

    @Override
    public ContentValues buildInsertValues( EstateCustomField item )
    {
        // Inserts and updates send the same values, so fieldId is written in both cases.
        return buildUpdateOrInsertValues( item );
    }

    @Override
    public ContentValues buildUpdateValues( EstateCustomField item )
    {
        return buildUpdateOrInsertValues( item );
    }

    @Override
    public ContentValues buildUpdateOrInsertValues( EstateCustomField estateCustomField )
    {
        ContentValues values = new ContentValues();
        // fieldId is included, so an inserted row takes the id held by the bean.
        values.put( "fieldId", estateCustomField.getFieldId() );
        // The estate here and the survey type below are dereferenced without checks, so the bean
        // must carry both before saving; both columns are declared not null.
        values.put( "fkEstateId", estateCustomField.getEstate().getEstateId().toString() );
        values.put( "fkAssetTypeId",
                estateCustomField.getAssetType() == null ?
                        null :
                        estateCustomField.getAssetType().getAssetTypeId().toString() );
        values.put( "fkAssetSubTypeId",
                estateCustomField.getAssetSubType() == null ?
                        null :
                        estateCustomField.getAssetSubType().getAssetSubTypeId().toString() );
        values.put( "surveyType", estateCustomField.getSurveyType().toString() );
        // A missing field type is stored as EstateCustomFieldType.X, the same fallback
        // buildObjectFromCursor passes when reading.
        values.put( "fieldType",
                ( estateCustomField.getFieldType() == null ?
                        EstateCustomFieldType.X :
                        estateCustomField.getFieldType() ).toString() );
        values.put( "columnName", estateCustomField.getColumnName() );
        values.put( "sequence", estateCustomField.getSequence() );
        values.put( "userLabel", estateCustomField.getUserLabel() );
        values.put( "gridLabel", estateCustomField.getGridLabel() );
        values.put( "userValues", estateCustomField.getUserValues() );
        values.put( "initialValue", estateCustomField.getInitialValue() );
        values.put( "visible", estateCustomField.getVisibleAsInt() );
        values.put( "forceSelection", estateCustomField.getForceSelectionAsInt() );
        values.put( "readOnly", estateCustomField.getReadOnlyAsInt() );
        values.put( "mandatory", estateCustomField.getMandatoryAsInt() );
        values.put( "minLength", estateCustomField.getMinLength() );
        values.put( "maxLength", estateCustomField.getMaxLength() );
        // Stored as epoch milliseconds, which buildObjectFromCursor turns back into a Date.
        values.put( "modifiedDate",
                estateCustomField.getModifiedDate() == null ?
                        null :
                        estateCustomField.getModifiedDate().getTime() );
        return values;
    }
}
