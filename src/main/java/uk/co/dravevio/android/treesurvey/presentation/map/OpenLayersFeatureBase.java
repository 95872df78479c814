/*
 * Holds an id and geometry for a map feature and turns lists of features into a GeoJSON-style
 * FeatureCollection. toGeoJSON calls each subclass's toJSON(), which builds on toJSON(JSONObject)
 * to wrap the id, the converted geometry and a properties object. The geometry writer handles
 * points, line strings and polygons, and reduces any other type to its centroid point. Coordinates
 * are always written x first, then y, and the collection is tagged with EPSG code 4326.
 */
package uk.co.dravevio.android.treesurvey.presentation.map;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;

public abstract class OpenLayersFeatureBase
{
    /**
     * Only the id is copied from o; reducedGeom takes the place of o's geometry.
     */
    public OpenLayersFeatureBase(OpenLayersFeatureBase o, Geometry reducedGeom)
    {
        this.id = o.id;
        this.geom = reducedGeom;
    }

    public OpenLayersFeatureBase(String id, Geometry geom)
    {
        this.id = id;
        this.geom = geom;
    }

    /**
     * A JSONException from any feature abandons the whole collection: the stack trace is printed
     * and null is returned, so callers must handle a null result. An empty list gives an empty
     * features array.
     */
    public static JSONObject toGeoJSON(List<? extends OpenLayersFeatureBase> featureList)
    {
        JSONObject ret = new JSONObject();
        try {
            JSONArray features = new JSONArray();
            for(OpenLayersFeatureBase f : featureList)
                features.put(f.toJSON());
            JSONObject crsprops = new JSONObject();
            // 4326 is the EPSG code for WGS 84 longitude and latitude, which fits the x-then-y
            // order the geometry writer uses.
            crsprops.put("code", "4326");
            JSONObject crs = new JSONObject();
            crs.put("type", "EPSG");
            crs.put("properties", crsprops);
            ret.put("type", "FeatureCollection");
            ret.put("features", features);
            ret.put("crs", crs);
            return ret;
        } catch(JSONException jex) {
            jex.printStackTrace();
            return null;
        }
    }

    public abstract JSONObject toJSON() throws JSONException;

    protected JSONObject toJSON(JSONObject properties) throws JSONException
    {
        JSONObject f = new JSONObject();
        f.put("type", "Feature");
        f.put("id", this.id);
        f.put("geometry", toJSON(this.geom));
        f.put("properties", properties);
        return f;
    }

    protected JSONObject toJSON(Geometry geom) throws JSONException
    {
        // Returning null means the caller's put of this value drops the key, because org.json's
        // JSONObject.put removes a key whose value is null.
        if(geom == null) return null;

        JSONObject ret = new JSONObject();
        if(geom instanceof Point) {
            JSONArray a = new JSONArray();
            a.put(0, geom.getCoordinate().x);
            a.put(1, geom.getCoordinate().y);
            ret.put("type", "Point");
            ret.put("coordinates", a);
        } else if(geom instanceof LineString || geom instanceof MultiLineString) {
            JSONArray vertices = new JSONArray();
            for(Coordinate c : geom.getCoordinates()) {
                JSONArray a = new JSONArray();
                a.put(0, c.x);
                a.put(1, c.y);
                vertices.put(a);
            }
            ret.put("type", "LineString");
            ret.put("coordinates", vertices);
        } else if(geom instanceof Polygon) {
            JSONArray vertices = new JSONArray();
            // The exterior ring comes first; each hole follows as its own ring.
            for(Coordinate c : ((Polygon) geom).getExteriorRing().getCoordinates()) {
                JSONArray a = new JSONArray();
                a.put(0, c.x);
                a.put(1, c.y);
                vertices.put(a);
            }
            JSONArray rings = new JSONArray();
            rings.put(vertices);
            // Interior rings go through toJSONCoordinates, which writes the same x,y pairs as the
            // exterior loop above.
            for(int i = 0; i < ((Polygon) geom).getNumInteriorRing(); i++)
                rings.put(toJSONCoordinates(((Polygon) geom).getInteriorRingN(i).getCoordinates()));
            ret.put("type", "Polygon");
            ret.put("coordinates", rings);
        } else {
            /*
             * Unsupported geometry type: fall back to its centroid as a point.
             */
            JSONArray a = new JSONArray();
            // For example, a MultiPoint at (0,0) and (2,2) is written as the Point [1,1].
            a.put(0, geom.getCentroid().getCoordinate().x);
            a.put(1, geom.getCentroid().getCoordinate().y);
            ret.put("type", "Point");
            ret.put("coordinates", a);
        }

        return ret;
    }

    /**
     * Writes each coordinate as an [x, y] pair in input order, leaving out any z value.
     */
    private static JSONArray toJSONCoordinates(Coordinate[] coords) throws JSONException
    {
        JSONArray vertices = new JSONArray();
        for(Coordinate c : coords) {
            JSONArray a = new JSONArray();
            a.put(0, c.x);
            a.put(1, c.y);
            vertices.put(a);
        }
        return vertices;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public Geometry getGeom()
    {
        return geom;
    }

    public void setGeom(Geometry geom)
    {
        this.geom = geom;
    }

    private String id;
    private Geometry geom;
}
