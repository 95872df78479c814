/*
 * Maps Estate beans to rows of the Estate table, with the estate's address and contact person
 * flattened into columns of the same row. buildObjectFromCursor reads columns by position in the
 * order of getAllColumns and fills the nested address and person objects through their getters.
 * Inserts and updates share buildUpdateOrInsertValues, and only buildInsertValues adds the
 * estateId key, so an update leaves the key alone and finds its row through
 * getWhereClauseForUpdate. No indexes are declared for this table.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.enums.EstateProductCode;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Contains the definition of the Estate table.
 *
 */
public class EstateTableDef extends AbstractTableDef<Estate>
{

    /**
     * Constructs an instance of this table definition.
     */
    public EstateTableDef()
    {
        // fkTreeAssetTypeId defaults to AssetType.ASSET_TYPE_UK_TREE_ID and productCode to
        // 'CL_DEFAULT', the same values the code below substitutes when these are missing.
        super( "Estate", "estateId", "CREATE TABLE Estate( estateId text primary key, estateName text not null, address1 text, address2 text, city text, state text, postcode text, surname text, forename text, telephone1 text, telephone2 text, email text, fkTreeAssetTypeId text not null default '" + AssetType.ASSET_TYPE_UK_TREE_ID + "', productCode text not null default 'CL_DEFAULT', epsg integer not null, osMapConfig text, FkAccountID text not null, enabled integer not null,deleted integer not null,modifiedDate INTEGER not null);" );
    }

    /**
     * Prefix of the update WHERE clause, to which getWhereClauseForUpdate appends the quoted
     * estate id.
     */
    private final String WHERE_CLAUSE_FOR_UPDATE = PRIMARY_KEY + " = ";

    @Override
    public ContentValues buildInsertValues( Estate item )
    {
        ContentValues values = buildUpdateOrInsertValues( item );
        // Only inserts carry the key; the shared builder leaves estateId out so an update does not
        // rewrite it.
        values.put( PRIMARY_KEY, item.getEstateId().toString() );
        return values;
    }


    @Override
    public String getWhereClauseForUpdate( Estate item )
    {
        // The UUID is compared as quoted text, giving estateId = '<uuid string>'.
        return WHERE_CLAUSE_FOR_UPDATE + "'" + item.getEstateId() + "'";
    }

    @Override
    public ContentValues buildUpdateValues( Estate item )
    {
        return buildUpdateOrInsertValues( item );
    }

    @Override
    public String[] getAllColumns()
    {
        // Positions here must match the read order in buildObjectFromCursor, e.g. 12 is
        // fkTreeAssetTypeId and 19 is modifiedDate.
        return new String[] { PRIMARY_KEY,
                "estateName",
                "address1",
                "address2",
                "city",
                "state",
                "postcode",
                "surname",
                "forename",
                "telephone1",
                "telephone2",
                "email",
                "fkTreeAssetTypeId",
                "productCode",
                "epsg",
                "osMapConfig",
                "FkAccountID",
                "enabled",
                "deleted",
                "modifiedDate"
        };
    }

    /**
     * Takes the values from the cursor and constructs a new {@link Estate} object.
     *
     * @param cursor
     * @return a {@link Estate} object populated with the various columns from the supplied cursor
     */
    @Override
    public Estate buildObjectFromCursor( Cursor cursor )
    {
        int i = 0;
        Estate item = new Estate();
        item.setEstateId( StringUtils.toUUID( cursor.getString( i++ ) ) );
        item.setEstateName( cursor.getString( i++ ) );
        // Address and contact columns are set on the objects returned by getAddress and getPerson,
        // so a new Estate must already hold both.
        item.getAddress().setAddress1( cursor.getString( i++ ) );
        item.getAddress().setAddress2( cursor.getString( i++ ) );
        item.getAddress().setCity( cursor.getString( i++ ) );
        item.getAddress().setState( cursor.getString( i++ ) );
        item.getAddress().setPostcode( cursor.getString( i++ ) );
        item.getPerson().setSurname( cursor.getString( i++ ) );
        item.getPerson().setForename( cursor.getString( i++ ) );
        item.getPerson().setTelephone1( cursor.getString( i++ ) );
        item.getPerson().setTelephone2( cursor.getString( i++ ) );
        item.getPerson().setEmail( cursor.getString( i++ ) );
        // The tree asset type here and the account below are built from stored ids without a null
        // check; both columns are declared not null.
        item.setTreeAssetType( new AssetType( StringUtils.toUUID( cursor.getString( i++ ) ) ) );
        // EstateProductCode.CL_DEFAULT is passed as getFromName's fallback, the same code as the
        // column default.
        item.setProductCode( EstateProductCode.getFromName( cursor.getString( i++ ),
                EstateProductCode.CL_DEFAULT ) );
        item.setEpsg( cursor.getInt( i++ ) );
        item.setOsMapConfig( cursor.getString( i++ ) );
        item.setAccount( new Account( StringUtils.toUUID( cursor.getString( i++ ) ) ) );
        item.setEnabledAsInt( cursor.getInt( i++ ) );
        item.setDeletedAsInt( cursor.getInt( i++ ) );
        // Read as a long for the bean's long setter, the counterpart of getModifiedDateAsLong on
        // write.
        item.setModifiedDateAsLong( cursor.getLong( i++ ) );
        return item;
    }

    @Override
    public ContentValues buildUpdateOrInsertValues( Estate item )
    {
        ContentValues values = new ContentValues();
        values.put( "estateName", item.getEstateName() );
        values.put( "address1", item.getAddress().getAddress1() );
        values.put( "address2", item.getAddress().getAddress2() );
        values.put( "city", item.getAddress().getCity() );
        values.put( "state", item.getAddress().getState() );
        values.put( "postcode", item.getAddress().getPostcode() );
        values.put( "surname", item.getPerson().getSurname() );
        values.put( "forename", item.getPerson().getForename() );
        values.put( "telephone1", item.getPerson().getTelephone1() );
        values.put( "telephone2", item.getPerson().getTelephone2() );
        values.put( "email", item.getPerson().getEmail() );
        // A missing tree asset type is written as the UK tree id, the same value as the column
        // default.
        values.put( "fkTreeAssetTypeId", ( item.getTreeAssetType() == null ? AssetType.ASSET_TYPE_UK_TREE_ID : item.getTreeAssetType().getAssetTypeId() ).toString() );

        // A null product code is left out, so an insert takes the column default and an update
        // keeps the stored code.
        if ( item.getProductCode() != null ) values.put( "productCode", item.getProductCode().toString() );

        values.put( "epsg", item.getEpsg() );
        values.put( "osMapConfig", item.getOsMapConfig() );
        // With no account null is put; FkAccountID is declared not null, so saving needs an
        // account.
        values.put( "FkAccountID", item.getAccount() != null ? item.getAccount().getAccountId().toString() : null );
        values.put( "enabled", item.getEnabledAsInt() );
        values.put( "deleted", item.getDeletedAsInt() );
        values.put( "modifiedDate", item.getModifiedDateAsLong() );
        return values;
    }

    @Override
    public String[] getDropIndexStatement()
    {
        // Null is returned because the table declares no indexes; getIndexesStatement below does
        // the same.
        return null;
    }

    @Override
    public String[] getIndexesStatement()
    {
        return null;
    }
}
