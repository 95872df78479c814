/*
 * Checks GeometryUtil_GB's British National Grid handling. It covers turning a two-letter square
 * plus five-digit easting and northing into a point in metres, and writing a point back as letters
 * and digits at a chosen precision. It also covers converting to and from longitude and latitude,
 * and rejecting malformed references. All results are read through the utility's own methods.
 */
package uk.co.dravevio.treesurveycommon.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

public class GeometryUtil_GBTest {

    private final GeometryUtil_GB util = new GeometryUtil_GB();

    @Test
    public void gridReferenceAndCoordinatesConvertBothWays() throws Exception {
        // TG 51409 13177 lies at E 651409, N 313177, near 1.718 E 52.658 N.
        Geometry point = util.create("tg", "51409", "13177");
        // Square TG adds 600000 east and 300000 north to the digits, so 51409 and 13177 become
        // 651409 and 313177.
        assertEquals(651409d, point.getCoordinate().x, 0.001);
        assertEquals(313177d, point.getCoordinate().y, 0.001);
        // With null precision the digits keep two decimals. With 3 they are cut, not rounded:
        // 13177 gives 131, where rounding would give 132.
        assertArrayEquals(new String[] {"TG", "51409.00", "13177.00"}, util.describePointInParts(point, null));
        assertArrayEquals(new String[] {"TG", "514", "131"}, util.describePointInParts(point, 3));
        assertEquals("TG 5140 1317", util.describePoint(point, 4, false));

        Geometry longLat = util.transformToLongLat(point);
        assertEquals(1.718, longLat.getCoordinate().x, 0.005);
        assertEquals(52.658, longLat.getCoordinate().y, 0.005);
        // The round trip through longitude and latitude is only expected to land within a metre,
        // not exactly.
        Geometry back = util.transformFromLongLat(longLat);
        assertEquals(651409d, back.getCoordinate().x, 1);
        assertEquals(313177d, back.getCoordinate().y, 1);

        // Letters of other squares: the origin square, the Highlands and Shetland.
        assertEquals("SV", util.describePointInParts(util.createPoint(new Coordinate(1, 1)), 5)[0]);
        assertEquals("NN", util.describePointInParts(util.createPoint(new Coordinate(216650, 771250)), 5)[0]);
        assertEquals("HU", util.describePointInParts(util.createPoint(new Coordinate(450000, 1150000)), 5)[0]);
    }

    @Test
    public void badReferencesAreRejected() {
        assertNull(util.validateGridRef("TG", "51409", "13177"));
        // Empty square letters are accepted when the digits are full six-figure easting and
        // northing.
        assertNull(util.validateGridRef("", "651409", "313177"));
        assertNotNull(util.validateGridRef("TI", "51409", "13177"));   // no letter I
        assertNotNull(util.validateGridRef("ZZ", "51409", "13177"));   // off the grid
        assertNotNull(util.validateGridRef("TGX", "51409", "13177"));
        assertNotNull(util.validateGridRef("TG", "151409", "13177"));  // more than the square
        assertNotNull(util.validateGridRef("TG", "5x", "13177"));
        // A negative easting lies west of the grid, so no parts can be given and the result is
        // null.
        assertNull(util.describePointInParts(util.createPoint(new Coordinate(-5, 10)), null));
    }
}
