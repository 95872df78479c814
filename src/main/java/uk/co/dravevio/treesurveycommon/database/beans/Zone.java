/*
 * Deprecated subclass of Site that adds no fields. It keeps the Zone table and column names as
 * constants and prints itself under its own class name.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

@Deprecated
public class Zone extends Site {

    private static final long   serialVersionUID = 7624107351419341773L;
    static public final String  FK_CLIENT_ID     = "FkClientID";
    static public final String  TABLE_NAME       = "Zone";
    static public final String  ZONE_ID          = "zoneId";
    static public final String  ZONE_NAME        = "zoneName";
    static public final String  ZONE_TYPE        = "zoneType";

    public Zone() {
        super();

    }

    public Zone(Site zone) {
        // Builds the zone by copying an existing Site through the superclass.
        super(zone);
    }

    @Override
    public String toString() {
        // Leaves out null parts, so a null siteId with siteName "North" prints as "Zone
        // [siteName=North]".
        return Zone.class.getSimpleName() + " [" + (siteId != null ? "siteId=" + siteId + ", " : "")
                + (siteName != null ? "siteName=" + siteName : "") + "]";
    }
}
