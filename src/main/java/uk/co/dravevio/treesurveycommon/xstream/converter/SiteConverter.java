/*
 * Converts Site beans to and from flat XML child elements for XStream sync. marshal writes the
 * site's own fields and then flattens its contact person and address into top-level elements;
 * fixed styling fields are added only for protocols before 17. unmarshal walks the children in any
 * order and routes each one by element name into a new Site. Contact and address values go into
 * the objects returned by the Site getters. Estate and map layer travel as ids only and come back
 * as id-only stubs.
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
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SiteConverter extends AbstractConverter {

	/**
	 * The revision is handed to AbstractConverter; the syncProtocol field read in marshal is
	 * inherited from there.
	 */
	public SiteConverter(int revision) {
		super(revision);
	}

	public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
		Site site = (Site) obj;
		writeField(writer, "siteId", site.getSiteId());
		// The estate is dereferenced without a null check, so every marshalled site must have one;
		// the map layer just below is optional, and its element is left out when absent.
		writeField(writer, "estateId", site.getEstate().getEstateId());
		if (site.getMapLayer() != null) {
			writeField(writer, "mapLayerId", site.getMapLayer().getMapLayerId());
		}
		writeField(writer, "mapBase", site.isMapBase());
		writeField(writer, "siteName", site.getSiteName());
		writeField(writer, "description", site.getDescription());
		writeField(writer, "riskZone", site.getRiskZone());
		writeField(writer, "inspectPeriod", site.getInspectPeriod());
		// Contact and address elements are written only when the linked object exists, so a reader
		// must tolerate their absence.
		if (site.getContact() != null) {
			Person contact = site.getContact();
			writeField(writer, "surname", contact.getSurname());
			writeField(writer, "forename", contact.getForename());
			writeField(writer, "telephone1", contact.getTelephone1());
			writeField(writer, "telephone2", contact.getTelephone2());
			writeField(writer, "email", contact.getEmail());
		}
		if (site.getAddress() != null) {
			Address address = site.getAddress();
			writeField(writer, "address1", address.getAddress1());
			writeField(writer, "address2", address.getAddress2());
			writeField(writer, "city", address.getCity());
			writeField(writer, "state", address.getState());
			writeField(writer, "postcode", address.getPostcode());
		}
		// older protocols expect fixed shape styling on the site itself
		if (syncProtocol < 17) {
			writeField(writer, "colour", "Red");
			writeField(writer, "strokeWidth", 5);
			writeField(writer, "zIndex", 10);
		}
		writeField(writer, "deleted", site.isDeleted());
		writeDate(writer, "modifiedDate", site.getModifiedDate());
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Site site = new Site();
		// Each child is handled in turn: moveDown enters the element, the matching branch reads
		// its value, and moveUp must follow every moveDown or the reader loses its place. Names
		// that match no branch are skipped.
		while(reader.hasMoreChildren()) {
			reader.moveDown();
			String field = reader.getNodeName();
			
			if (reader.getNodeName().equals("siteId")) {
				site.setSiteId(StringUtils.toUUID(reader.getValue()));
			} else if (field.equals("estateId") || field.equals("clientId")) {
				site.setEstate(new Estate(StringUtils.toUUID(reader.getValue())));
			} else if (field.equals("mapLayerId")) {
				site.setMapLayer(new MapLayer(StringUtils.toUUID(reader.getValue())));
			} else if (field.equals("mapBase")) {
				site.setMapBase(Boolean.parseBoolean(reader.getValue()));
			} else if (field.equals("siteName")) {
				site.setSiteName(reader.getValue());
			} else if (field.equals("description")) {
				site.setDescription(reader.getValue());
			} else if (field.equals("riskZone")) {
				// Risk zone names go through getFromName with RiskZone.X passed as the alternative
				// value.
				site.setRiskZone(RiskZone.getFromName(reader.getValue(), RiskZone.X));
			} else if (field.equals("inspectPeriod")) {
				// Integer.parseInt throws NumberFormatException on empty or non-numeric text,
				// which propagates out of unmarshal.
				site.setInspectPeriod(Integer.parseInt(reader.getValue()));
			} else if (field.equals("address1")) {
				// Address and contact values are set on the objects Site already holds, so this
				// depends on those getters returning an object for a freshly constructed Site.
				site.getAddress().setAddress1(reader.getValue());
			} else if (field.equals("address2")) {
				site.getAddress().setAddress2(reader.getValue());
			} else if (field.equals("city")) {
				site.getAddress().setCity(reader.getValue());
			} else if (field.equals("state")) {
				site.getAddress().setState(reader.getValue());
			} else if (field.equals("postcode")) {
				site.getAddress().setPostcode(reader.getValue());
			} else if (field.equals("surname")) {
				site.getContact().setSurname(reader.getValue());
			} else if (field.equals("forename")) {
				site.getContact().setForename(reader.getValue());
			} else if (field.equals("telephone1")) {
				site.getContact().setTelephone1(reader.getValue());
			} else if (field.equals("telephone2")) {
				site.getContact().setTelephone2(reader.getValue());
			} else if (field.equals("email")) {
				site.getContact().setEmail(reader.getValue());
			} else if (field.equals("deleted")) {
				site.setDeleted(Boolean.parseBoolean(reader.getValue()));
			} else if (field.equals("modifiedDate")) {
				// readDate is given the same element name that writeDate used in marshal.
				site.setModifiedDate(readDate(reader, "modifiedDate"));
			}

			reader.moveUp();
		}
		return site;
	}	

	/**
	 * This is an exact class match, so subclasses of Site are not claimed by this converter.
	 */
	public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
		return clazz.equals(Site.class);
	}
}
