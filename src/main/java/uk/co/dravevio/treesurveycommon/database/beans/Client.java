/*
 * Deprecated Estate subtype adding table and column name constants, built either empty or as a
 * copy of an Estate.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

@Deprecated
public class Client extends Estate
{
    public static final String TABLE_NAME = "Client";

    public static final String CLIENT_ID = "clientId";

    public static final String CLIENT_NAME = "clientName";

    private static final long serialVersionUID = -2035803742026256891L;

    public Client()
    {
        super();
    }
    
    public Client(Estate from)
    {
        super(from);
    }
}
