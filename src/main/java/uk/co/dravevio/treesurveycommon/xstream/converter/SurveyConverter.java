/*
 * Converts Survey beans to flat XML elements and back for XStream sync, adjusting the output by
 * the inherited syncProtocol. For protocols below 18, marshal renames BS12 to BS, and for
 * protocols below 16 it adds two fixed Helliwell values. It also writes the site id twice, as
 * siteId and as zoneId. unmarshal reverses the rename and accepts either site element, rebuilding
 * the site as an id-only Site stub.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyStatus;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SurveyConverter extends AbstractConverter {

	public SurveyConverter(int revision) {
		super(revision);
	}

	public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
		Survey survey = (Survey) obj;
		writeField(writer, "surveyId", survey.getSurveyId());
		// getSite is dereferenced without a check, so a survey must have a site before it can be
		// marshalled.
		writeField(writer, "siteId", survey.getSite().getSiteId());
		writeField(writer, "surveyName", survey.getSurveyName());
		writeDate(writer, "plannedStartDate", survey.getPlannedStartDate());
		writeField(writer, "description", survey.getDescription());
		writeField(writer, "report", survey.getReport());
		writeField(writer, "reminderDays", survey.getReminderDays());
		// protocols before 18 know BS12 surveys by the name "BS"
		if (syncProtocol < 18 && survey.getSurveyType() == SurveyType.BS12) {
			writeField(writer, "surveyType", "BS");
			
		} else {
			// For protocol 18 and later, or for any type other than BS12, the enum value goes to
			// writeField unchanged; for example, BS12 at protocol 18 goes out as BS12.
			writeField(writer, "surveyType", survey.getSurveyType());
		}
		writeField(writer, "surveyStatus", survey.getSurveyStatus());
		writeField(writer, "cavatUnitValue", survey.getCavatUnitValue());
		writeField(writer, "cavatCti", survey.getCavatCti());
		writeField(writer, "deleted", survey.isDeleted());
		writeDate(writer, "modifiedDate", survey.getModifiedDate());
		writeDate(writer, "remoteSyncTime", survey.getRemoteSyncTime());
		// zoneId carries the site id as well
		writeField(writer, "zoneId", survey.getSite().getSiteId());
		if (syncProtocol < 16) {
			// Protocols before 16 receive both Helliwell units fixed at 1.0. unmarshal has no
			// branch for these names, so they are ignored on the way back in.
			writeField(writer, "helliwellUnitTree", 1.0d);
			writeField(writer, "helliwellUnitWood", 1.0d);
		}
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		Survey survey = new Survey();
		while(reader.hasMoreChildren()) {
			reader.moveDown();

			String field = reader.getNodeName();
			if (reader.getNodeName().equals("surveyId")) {
				survey.setSurveyId(StringUtils.toUUID(reader.getValue()));
			} else if (field.equals("siteId")) {
				survey.setSite(new Site(StringUtils.toUUID(reader.getValue())));
			} else if (field.equals("surveyName")) {
				survey.setSurveyName(reader.getValue());
			} else if (field.equals("plannedStartDate")) {
				survey.setPlannedStartDate(readDate(reader, "plannedStartDate"));
			} else if (field.equals("description")) {
				survey.setDescription(reader.getValue());
			} else if (field.equals("report")) {
				survey.setReport(reader.getValue());
			} else if (field.equals("reminderDays")) {
				survey.setReminderDays(Integer.parseInt(reader.getValue()));
			} else if (field.equals("surveyType")) {
				String typeName = reader.getValue();
				// Maps the legacy name back, so a protocol-17 client sending BS yields BS12. Other
				// names go to getFromName with SurveyType.XX as the alternative value.
				if ("BS".equals(typeName)) typeName = SurveyType.BS12.name();
				survey.setSurveyType(SurveyType.getFromName(typeName, SurveyType.XX));
			} else if (field.equals("surveyStatus")) {
				survey.setSurveyStatus(SurveyStatus.getFromName(reader.getValue(), SurveyStatus.X));
			} else if (field.equals("cavatUnitValue")) {
				survey.setCavatUnitValue(Double.parseDouble(reader.getValue()));
			} else if (field.equals("cavatCti")) {
				survey.setCavatCti(Integer.parseInt(reader.getValue()));
			} else if (field.equals("deleted")) {
				survey.setDeleted(Boolean.parseBoolean(reader.getValue()));
			} else if (field.equals("modifiedDate")) {
				survey.setModifiedDate(readDate(reader, "modifiedDate"));
			} else if (field.equals("remoteSyncTime")) {
				survey.setRemoteSyncTime(readDate(reader, "remoteSyncTime"));
			} else if (field.equals("zoneId")) {
				// siteId and zoneId both replace the survey's site, so whichever element comes
				// later in the stream decides it; marshal writes the same id to both.
				survey.setSite(new Site(StringUtils.toUUID(reader.getValue())));
			}

			reader.moveUp();
		}
		return survey;
	}

	public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
		return clazz.equals(Survey.class);
	}
}
