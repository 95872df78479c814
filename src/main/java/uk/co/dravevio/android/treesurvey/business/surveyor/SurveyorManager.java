package uk.co.dravevio.android.treesurvey.business.surveyor;

import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.beans.AccountExtra;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * Interface to the Surveyor Manager BLM.
 *
 * This deals with the local representation of surveyors all on the device and auth issues.
 */
public interface SurveyorManager {

    /**
     * Used when authorising to get the logged in Account from a local database
     * @return the Account with the boolean logged in value set to true otherwise null
     * @throws TreeSurveyException - when reading from the local DB fails
     */
    Account getLoggedInAccount() throws TreeSurveyException;

    /**
     * Get the logged in Account with the Extra details.
     *
     * @return AccountExtra - the matching entity or null if none found or TreeSurveyException if get fails
     * @throws TreeSurveyException
     */
    AccountExtra getLoggedInAccountExtra() throws TreeSurveyException;

    /**
     * Find an Account by ID.
     *
     * @param surveyorId - UUID of the account
     * @return Account - the matching entity or null if none found or TreeSurveyException if get fails
     * @throws TreeSurveyException
     */
    Account findSurveyorById(UUID surveyorId) throws TreeSurveyException;

    /**
     * Used but needs removing into the unauth class
     * @throws TreeSurveyException - when reading from the local DB fails
     */
    @Deprecated
    void deleteAllSurveyors() throws TreeSurveyException;

    /**
     * Calls by the user session to check if the surveyor has a unauth level to download data.
     * @return boolean - true if they have otherwise false
     */
    boolean isSeniorAccessLevel();

    /**
     * Called to logout an Account without removing data from the database.
     * @throws TreeSurveyException - when reading from the local DB fails
     */
    void logoutAccount() throws TreeSurveyException;

    /**
     * Called to reset the remote and local sync times.
     *
     * Useful when server data has been removed and new entities need to be synced again to the mobile device.
     *
     * @throws TreeSurveyException
     */
    void resetLoggedInAccount() throws TreeSurveyException;
}
