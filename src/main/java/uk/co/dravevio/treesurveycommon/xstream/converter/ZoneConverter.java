/*
 * Serialises a Zone as flat child elements and rebuilds one from them. marshal writes the id,
 * estate, site and risk fields under zone-style tag names, and adds the contact and address fields
 * inline only when those objects are present. unmarshal walks the children in any order and sets
 * the matching property for each known tag, skipping unknown ones. Contact and address values are
 * written into the objects the new Zone already holds, because no Person or Address is created
 * here. writeField, writeDate and readDate come from AbstractConverter and carry the value
 * formatting.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Address;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.Person;
import uk.co.dravevio.treesurveycommon.database.beans.RiskZone;
import uk.co.dravevio.treesurveycommon.database.beans.Zone;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Converts to/from Zone objects.
 *
 * @deprecated This class uses zone element names instead of site.
 */
@Deprecated
public class ZoneConverter extends AbstractConverter {
    @Override
    public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
        Zone zone = (Zone) obj;

        // The zone-named tags map onto the bean's site properties: zoneId holds getSiteId and
        // zoneName holds getSiteName.
        writeField(writer, "zoneId", zone.getSiteId());
        // The estate is not null-checked, so any Zone passed in must have one; the map layer,
        // contact and address are optional, and their tags are simply left out when they are null.
        writeField(writer, "estateId", zone.getEstate().getEstateId());
        if (zone.getMapLayer() != null) {
            writeField(writer, "mapLayerId", zone.getMapLayer().getMapLayerId());
        }
        writeField(writer, "mapBase", zone.isMapBase());
        writeField(writer, "zoneName", zone.getSiteName());
        writeField(writer, "description", zone.getDescription());
        // This value is read back by name through RiskZone.getFromName, so what writeField emits
        // for a RiskZone must be a name that method accepts.
        writeField(writer, "zoneType", zone.getRiskZone());
        writeField(writer, "inspectPeriod", zone.getInspectPeriod());
        if (zone.getContact() != null) {
            Person contact = zone.getContact();
            writeField(writer, "surname", contact.getSurname());
            writeField(writer, "forename", contact.getForename());
            writeField(writer, "telephone1", contact.getTelephone1());
            writeField(writer, "telephone2", contact.getTelephone2());
            writeField(writer, "email", contact.getEmail());
        }
        if (zone.getAddress() != null) {
            Address address = zone.getAddress();
            writeField(writer, "address1", address.getAddress1());
            writeField(writer, "address2", address.getAddress2());
            writeField(writer, "city", address.getCity());
            writeField(writer, "state", address.getState());
            writeField(writer, "postcode", address.getPostcode());
        }
        writeField(writer, "deleted", zone.isDeleted());
        writeDate(writer, "modifiedDate", zone.getModifiedDate());
    }

    @Override
    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        Zone zone = new Zone();

        // Each moveDown is paired with the moveUp below, so every child is visited once, in any
        // order, and unmatched tags fall through silently.
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            String nodeName = reader.getNodeName();
            if (reader.getNodeName().equals("zoneId")) {
                zone.setSiteId(StringUtils.toUUID(reader.getValue()));
            } else if (nodeName.equals("estateId") || nodeName.equals("clientId")) {
                zone.setEstate(new Estate(StringUtils.toUUID(reader.getValue())));
            } else if (nodeName.equals("mapLayerId")) {
                zone.setMapLayer(new MapLayer(StringUtils.toUUID(reader.getValue())));
            } else if (nodeName.equals("mapBase")) {
                // Boolean.parseBoolean gives true only for "true" in any case; anything else,
                // including an empty value, gives false.
                zone.setMapBase(Boolean.parseBoolean(reader.getValue()));
            } else if (nodeName.equals("zoneName")) {
                zone.setSiteName(reader.getValue());
            } else if (nodeName.equals("description")) {
                zone.setDescription(reader.getValue());
            } else if (nodeName.equals("zoneType")) {
                zone.setRiskZone(RiskZone.getFromName(reader.getValue(), RiskZone.X));
            } else if (nodeName.equals("inspectPeriod")) {
                // Integer.parseInt throws NumberFormatException on empty or non-numeric text,
                // which aborts the whole unmarshal.
                zone.setInspectPeriod(Integer.parseInt(reader.getValue()));
            } else if (nodeName.equals("address1")) {
                // This writes into the Address the new Zone already holds, so it needs the Zone
                // constructor to provide one.
                zone.getAddress().setAddress1(reader.getValue());
            } else if (nodeName.equals("address2")) {
                zone.getAddress().setAddress2(reader.getValue());
            } else if (nodeName.equals("city")) {
                zone.getAddress().setCity(reader.getValue());
            } else if (nodeName.equals("state")) {
                zone.getAddress().setState(reader.getValue());
            } else if (nodeName.equals("postcode")) {
                zone.getAddress().setPostcode(reader.getValue());
            } else if (nodeName.equals("surname")) {
                // Contact fields likewise go into the Person the new Zone already holds, and
                // nothing here creates one.
                zone.getContact().setSurname(reader.getValue());
            } else if (nodeName.equals("forename")) {
                zone.getContact().setForename(reader.getValue());
            } else if (nodeName.equals("telephone1")) {
                zone.getContact().setTelephone1(reader.getValue());
            } else if (nodeName.equals("telephone2")) {
                zone.getContact().setTelephone2(reader.getValue());
            } else if (nodeName.equals("email")) {
                zone.getContact().setEmail(reader.getValue());
            } else if (nodeName.equals("deleted")) {
                zone.setDeleted(Boolean.parseBoolean(reader.getValue()));
            } else if (nodeName.equals("modifiedDate")) {
                zone.setModifiedDate(readDate(reader, "modifiedDate"));
            }
            // moveUp must run for every child, matched or not, so the reader is back at the zone
            // element before the next hasMoreChildren check.
            reader.moveUp();
        }
        return zone;
    }

    @Override
    public boolean canConvert(Class type) {
        // Only the exact Zone class matches; subclasses are left to other converters.
        return type.equals(Zone.class);
    }
}
