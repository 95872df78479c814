/*
 * Converts the link between a survey and a surveyor account to flat XML and back for XStream.
 * marshal writes both ends as ids, plus the deletion state and modification date. unmarshal
 * rebuilds each end as an id-only Survey or Account stub.
 */
package uk.co.dravevio.treesurveycommon.xstream.converter;

import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class SurveySurveyorConverter extends AbstractConverter {

	public void marshal(Object obj, HierarchicalStreamWriter writer, MarshallingContext context) {
		SurveySurveyor surveySurveyor = (SurveySurveyor) obj;
		writeField(writer, "surveySurveyorId", surveySurveyor.getSurveySurveyorId());
		// getSurvey and getSurveyor are both dereferenced without checks, so both must be set
		// before marshalling.
		writeField(writer, "surveyId", surveySurveyor.getSurvey().getSurveyId());
		writeField(writer, "surveyorId", surveySurveyor.getSurveyor().getSurveyorId());
		writeField(writer, "deleted", surveySurveyor.isDeleted());
		writeDate(writer, "modifiedDate", surveySurveyor.getModifiedDate());
	}
	
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
		SurveySurveyor surveySurveyor = new SurveySurveyor();
		// Elements may arrive in any order. Unknown names are skipped, but each is still balanced
		// by moveUp.
		while(reader.hasMoreChildren()) {
			reader.moveDown();

			String field = reader.getNodeName();
			
			if (reader.getNodeName().equals("surveySurveyorId")) {
				surveySurveyor.setSurveySurveyorId(StringUtils.toUUID(reader.getValue()));
			} else if (field.equals("surveyId")) {
				surveySurveyor.setSurvey(new Survey(StringUtils.toUUID(reader.getValue())));
			} else if (field.equals("surveyorId")) {
				// The surveyorId is stored as an Account stub, mirroring
				// getSurveyor().getSurveyorId() in marshal.
				surveySurveyor.setSurveyor(new Account(StringUtils.toUUID(reader.getValue())));
			} else if (field.equals("deleted")) {
				surveySurveyor.setDeleted(Boolean.parseBoolean(reader.getValue()));
			} else if (field.equals("modifiedDate")) {
				surveySurveyor.setModifiedDate(readDate(reader, "modifiedDate"));
			}
			
			reader.moveUp();
		}
		return surveySurveyor;
	}
	
	public boolean canConvert(@SuppressWarnings("rawtypes") Class clazz) {
		return clazz.equals(SurveySurveyor.class);
	}
}
