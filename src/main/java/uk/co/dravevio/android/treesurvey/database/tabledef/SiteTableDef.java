/*
 * Maps Site beans to the Site table. Each site belongs to an estate and can reference a map layer.
 * It holds a risk zone, an inspection period, an address and a contact person, and the address and
 * contact are flattened into their own columns. Writes read from getAddress and getContact, and
 * reads write into the objects those getters return.
 */
package uk.co.dravevio.android.treesurvey.database.tabledef;

import android.content.ContentValues;
import android.database.Cursor;

import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.RiskZone;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SiteTableDef extends AbstractTableDef<Site> {
    final private static String TABLE_NAME = "Site";
    final private static String PK = "siteId";

    /**
     * Only the estate link, siteName and the two bookkeeping columns are required. The map layer,
     * risk zone, period, address and contact columns can all be null.
     */
    final private static String CREATE_TABLE_STATEMENT = "CREATE TABLE " + TABLE_NAME + "( " +
            PK + " text primary key, " +
            "FkEstateID text not null, " +
            "FkMapLayerId text, " +
            "siteName text not null, " +
            "description text, " +
            "riskZone text, " +
            "inspectPeriod int, " +
            "address1 text, " +
            "address2 text, " +
            "city text, " +
            "state text, " +
            "postcode text, " +
            "surname text, " +
            "forename text, " +
            "telephone1 text, " +
            "telephone2 text, " +
            "email text, " +
            "deleted integer not null," +
            "modifiedDate INTEGER not null" +
            ");";

    /**
     * This is a prefix only; the quoted id is appended per object.
     */
    private final String WHERE_CLAUSE_FOR_UPDATE = PK + " = ";

    public SiteTableDef() {
        super(TABLE_NAME, PK, CREATE_TABLE_STATEMENT);
    }

    @Override
    public String getWhereClauseForUpdate(Site object) {
        // An id X gives "siteId = 'X'".
        return WHERE_CLAUSE_FOR_UPDATE + "'" + object.getId() + "'";
    }

    @Override
    public String[] getAllColumns() {
        // These names are unqualified, and their order fixes the cursor positions 0–18 read in
        // buildObjectFromCursor.
        return new String[] {PK,
                "FkEstateID",
                "FkMapLayerId",
                "siteName",
                "description",
                "riskZone",
                "inspectPeriod",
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
                "deleted",
                "modifiedDate"
                };
    }

    @Override
    public Site buildObjectFromCursor(Cursor cursor) {
        Site s = new Site();
        s.setId(StringUtils.toUUID(cursor.getString(0)));
        s.setEstate(new Estate(StringUtils.toUUID(cursor.getString(1))));
        String mapLayerId = cursor.getString(2);
        // A null FkMapLayerId leaves the site without a map layer. Otherwise a MapLayer is built
        // from the id alone.
        s.setMapLayer(mapLayerId == null ? null : new MapLayer(StringUtils.toUUID(mapLayerId)));

        s.setSiteName(cursor.getString(3));
        s.setDescription(cursor.getString(4));
        // The stored risk-zone text is looked up through RiskZone.getFromName with null as its
        // second argument.
        s.setRiskZone(RiskZone.getFromName(cursor.getString(5), null));
        // inspectPeriod is nullable and goes through the inherited getInteger helper.
        s.setInspectPeriod(getInteger(cursor, 6));

        // A new Site must already hold an Address object here, and a Contact object below, because
        // the values are set on whatever the getters return.
        s.getAddress().setAddress1(cursor.getString(7));
        s.getAddress().setAddress2(cursor.getString(8));
        s.getAddress().setCity(cursor.getString(9));
        s.getAddress().setState(cursor.getString(10));
        s.getAddress().setPostcode(cursor.getString(11));


        s.getContact().setSurname(cursor.getString(12));
        s.getContact().setForename(cursor.getString(13));
        s.getContact().setTelephone1(cursor.getString(14));
        s.getContact().setTelephone2(cursor.getString(15));
        s.getContact().setEmail(cursor.getString(16));

        s.setDeletedAsInt(cursor.getInt(17));
        s.setModifiedDateAsLong(cursor.getLong(18));
        return s;
    }

    @Override
    public ContentValues buildUpdateOrInsertValues(Site object) {
        ContentValues values = new ContentValues();

        // The site id and the estate's id must be non-null for these toString calls.
        values.put("siteId", object.getSiteId().toString());
        values.put("FkEstateID", object.getEstate().getId().toString());
        // With no map layer, SQL NULL is written, which buildObjectFromCursor turns back into a
        // null map layer.
        values.put("FkMapLayerId", object.getMapLayer() == null ? null : object.getMapLayer().getId().toString());

        values.put("siteName", object.getSiteName());
        values.put("description", object.getDescription());
        // A null risk zone is written as SQL NULL. Otherwise the zone's toString form is written,
        // and that is the text read back through RiskZone.getFromName.
        values.put("riskZone", (object.getRiskZone() != null ? object.getRiskZone().toString() : null));
        values.put("inspectPeriod", object.getInspectPeriod());

        values.put("address1", object.getAddress().getAddress1());
        values.put("address2", object.getAddress().getAddress2());
        values.put("city", object.getAddress().getCity());
        values.put("state", object.getAddress().getState());
        values.put("postcode", object.getAddress().getPostcode());

        values.put("surname", object.getContact().getSurname());
        values.put("forename", object.getContact().getForename());
        values.put("telephone1", object.getContact().getTelephone1());
        values.put("telephone2", object.getContact().getTelephone2());
        values.put("email", object.getContact().getEmail());

        values.put("deleted", object.getDeletedAsInt());
        values.put("modifiedDate", object.getModifiedDateAsLong());

        return values;
    }
}
