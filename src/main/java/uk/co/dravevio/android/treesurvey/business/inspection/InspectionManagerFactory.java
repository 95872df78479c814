/*
 * Picks the inspection manager for a survey. The UUID overload loads the survey inside an adapter
 * open and close and hands its survey type to the SurveyType overload, which maps TS, BS25, BS12
 * and FS to their manager classes. A missing survey, a null type or any other type raises
 * TreeSurveyException, and each call builds a new manager with the factory's context.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;

import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

public class InspectionManagerFactory extends BaseManager {

    public InspectionManagerFactory(Context context) {
        super(context);
    }

    /**
     * An unknown surveyId becomes an exception here; it and any exception from the type mapping
     * are logged and rethrown after the adapter is closed.
     */
    public InspectionManager getManager(UUID surveyId) throws TreeSurveyException {
        adapter.open();
        try {
            Survey survey = surveyDAO.findById(new Survey(surveyId));
            if (survey == null) {
                throw new TreeSurveyException("failed to find survey by id: " + surveyId);
            }
            return getManager(survey.getSurveyType());

        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            adapter.close();
        }
    }

    public InspectionManager getManager(SurveyType surveyType) throws TreeSurveyException {
        InspectionManagerImpl manager = null;
        // A null type is rejected before the switch, since switching on a null enum would throw
        // NullPointerException instead.
        if (surveyType == null) {
            throw new TreeSurveyException("failed to find survey by surveyType: " + surveyType);
        }
        switch (surveyType) {
            case TS: {
                manager = new TreeSafety2ManagerImpl(mContext);
                break;
            }
            case BS25: {
                manager = new BS25ManagerImpl(mContext);
                break;
            }
            case BS12: {
                manager = new BS12ManagerImpl(mContext);
                break;
            }
            case FS: {
                manager=new FurnitureManagerImpl(mContext);
                break;
            }
            default:
                throw new TreeSurveyException("Unknown surveyType: " + surveyType);
        }
        return manager;
    }

}
