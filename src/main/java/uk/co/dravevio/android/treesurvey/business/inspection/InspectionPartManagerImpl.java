/*
 * Abstract base for the managers that save one part of an inspection. updateOrCreate opens the
 * database adapter and then chooses a path. An existing part is refreshed from the form and
 * updated. A missing part with a form worth saving is built by create and then saved. Every other
 * case writes nothing. The adapter is closed in finally on every path. findInspectionData loads
 * the parent inspection through the DAO that matches its survey type. thisDAO is not assigned in
 * this class, but both the update and save steps use it.
 */
package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;

import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.database.dao.AbstractInspectionDAO;
import uk.co.dravevio.android.treesurvey.database.dao.AbstractInspectionPartDAO;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionPartFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionPartForm;

/**
 * Part implementation of the InspectionPartManager interface
 */
public abstract class InspectionPartManagerImpl<T extends InspectionPart, F extends InspectionPartForm, D extends InspectionPartFormDefinition> extends BaseManager
    implements InspectionPartManager<T, F, D>{

    /**
     * The implementation specific DAO
     */
    protected AbstractInspectionPartDAO<?,T> thisDAO;

    public InspectionPartManagerImpl(Context context) {
        super(context);
    }

    protected Inspection findInspectionData(UUID inspectionId) throws TreeSurveyException {
        if (inspectionId == null) {
            return null;
        }

        // The survey type selects which inspection DAO loads the data. A null or unlisted type
        // makes the method return null.
        SurveyType type = inspectionDAO.findSurveyType(inspectionId);

        AbstractInspectionDAO dao;
        if (type != null) {
            switch (type) {
                case BS25:
                    dao = bs25DAO;
                    break;
                case BS12:
                    dao = bs12DAO;
                    break;
                case FS:
                    dao = furnitureDAO;
                    break;
                case TS:
                    dao = treeSafety2DAO;
                    break;
                default:
                    return null;
            }
        }
        else {
            return null;
        }

        // The DAO builds a bean that carries only the id, and findById then fills it from the
        // database.
        Inspection iData = dao.create(inspectionId);
        return dao.findById(iData);
    }

    @Override
    public T updateOrCreate(Inspection iData, F form, T part) throws TreeSurveyException {
        adapter.open();
        try {
            // A new part is created only when part is null and the form is non-null and worth
            // saving. For example, with part null and a form that is not worth saving, nothing is
            // written and null is returned.
            if (part != null || form == null || !form.isWorthSaving()) {
                if (form != null && part != null) {
                    form.update(part);
                    // An existing part whose form is no longer worth saving is kept but flagged
                    // deleted.
                    if (!form.isWorthSaving()) {
                        part.setDeleted(true);
                    }
                    thisDAO.update(part);
                }
            }
            else {
                // new part to be saved
                part = create(iData);
                form.update(part);
                thisDAO.save(part);
            }
        } catch (TreeSurveyException e) {
            // The error is logged and rethrown, so callers still see the failure.
            Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
            e.printStackTrace();
            throw e;
        }
        finally {
            adapter.close();
        }
        return part;
    }

    /**
     * The new-part branch calls this hook to build a part for iData. This version returns null.
     */
    protected T create(Inspection iData) {
        return null;
    }
}
