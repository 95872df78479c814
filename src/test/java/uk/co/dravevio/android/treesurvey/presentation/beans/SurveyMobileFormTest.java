/*
 * Builds a SurveyMobileForm from a survey whose site belongs to an estate, checks what it shows,
 * then edits it and writes it back with update to the survey and to the site. Both modified dates
 * start at the epoch, so a later time proves each update stamped them.
 */
package uk.co.dravevio.android.treesurvey.presentation.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;

import uk.co.dravevio.treesurveycommon.database.beans.Address;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.Person;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;

public class SurveyMobileFormTest {

    @Test
    public void formShowsSurveyAndSiteAndWritesBackOnlyTheEditableFields() {
        Estate estate = new Estate();
        estate.setEstateName("Oak Estate");
        Site site = new Site();
        site.setEstate(estate);
        site.setSiteName("North Wood");
        site.setDescription("old site text");
        // The second address line is a single space, which counts as blank.
        site.setAddress(new Address("1 Lane", " ", "Leeds", null, "LS1 1AA"));
        site.setContact(new Person("Smith", "Ann", "0123", null, "ann@example.com"));
        site.setModifiedDate(new Date(0L));
        Survey survey = new Survey();
        survey.setSite(site);
        survey.setSurveyName("Spring");
        survey.setDescription("yearly check");
        survey.setReport("old report");
        survey.setModifiedDate(new Date(0L));

        SurveyMobileForm form = new SurveyMobileForm(survey);
        assertEquals(survey.getSurveyId(), form.getSurveyId());
        assertEquals(site.getSiteId(), form.getSiteId());
        assertEquals("Oak Estate", form.getEstateName());
        assertEquals("North Wood", form.getSiteName());
        assertEquals("yearly check", form.getSurveyDescription());
        // blank address lines are left out, as in the multi-line contact
        assertEquals("1 Lane,\nLeeds,\nLS1 1AA", form.getSiteAddress());
        // The contact shows first name before surname, and its null fourth field leaves no line.
        assertEquals("Ann Smith,\n0123,\nann@example.com", form.getSiteContact());

        form.setSurveyName("Summer");
        form.setReport("new report");
        form.setSiteDescription("new site text");
        // Changed on the survey after the form was made; the later assert shows update leaves it
        // as it is, since description is not one of the fields the form writes back.
        survey.setDescription("changed elsewhere");
        form.update(survey);
        form.update(site);

        assertEquals("Summer", survey.getSurveyName());
        assertEquals("new report", survey.getReport());
        assertEquals("changed elsewhere", survey.getDescription());
        assertEquals("new site text", site.getDescription());
        assertTrue(survey.getModifiedDate().getTime() > 0L);
        assertNotNull(site.getModifiedDate());
        assertTrue(site.getModifiedDate().getTime() > 0L);
    }
}
