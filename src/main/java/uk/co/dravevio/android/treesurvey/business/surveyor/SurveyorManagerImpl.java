/*
 * Reads and updates the device's record of the logged-in surveyor through the adapter and DAOs
 * inherited from BaseManager. The logged-in account is whichever AccountExtra findLoggedIn
 * returns. Most methods start from that lookup and treat a null result as "nobody logged in".
 * Every method opens the adapter before any DAO call and closes it in a finally block, so the
 * connection is released on early returns and on exceptions alike. DAO failures are logged and
 * rethrown, except in isSeniorAccessLevel.
 */
package uk.co.dravevio.android.treesurvey.business.surveyor;

import android.content.Context;

import java.util.List;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.database.beans.AccountExtra;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.controller.ISyncRequests;
import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccessLevel;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * This deals with the local representation of surveyors all on the device and account issues.
 */
public class SurveyorManagerImpl extends BaseManager implements SurveyorManager, ISyncRequests {

    /**
     * The context goes to BaseManager, which holds the adapter and DAO fields used below.
     */
    public SurveyorManagerImpl(Context context) {
        super(context);
    }

    /**
     * Returns null when nobody is logged in. Otherwise the AccountExtra only supplies the account
     * ID, and the full Account is loaded from the account table.
     */
    @Override
    public Account getLoggedInAccount() throws TreeSurveyException {
        Account surveyor = null;

        this.adapter.open();

        try {
            // Check what is the loggedIn Account
            AccountExtra accountExtra = this.accountExtraDAO.findLoggedIn();
            // If there isn't a loggedIn Account, return null
            if (accountExtra == null) {
                // Returning from inside the try still runs the finally block, so the adapter is
                // closed on this path too.
                return null;
            }
            // Populate Account details
            surveyor = new Account(accountExtra.getAccountId());
            // The DAO is given a probe Account that carries only the ID. The result is whatever
            // findById returns, not the probe built above.
            surveyor = this.accountDAO.findById(surveyor);

        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            // Rethrowing after logging lets callers tell a database failure apart from the null
            // "not logged in" result.
            throw ex;

        } finally {
            this.adapter.close();
        }

        return surveyor;
    }

    @Override
    public AccountExtra getLoggedInAccountExtra() throws TreeSurveyException {
        AccountExtra accountExtra = null;

        this.adapter.open();
        try {
            // Check what is the loggedIn Account
            accountExtra = this.accountExtraDAO.findLoggedIn();
            // If there isn't a loggedIn Account, return null
            if (accountExtra == null) {
                return null;
            }
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;

        } finally {
            this.adapter.close();
        }

        return accountExtra;
    }

    /**
     * Clears both the remote and the local sync time on the logged-in account and saves it. With
     * no logged-in account nothing is changed and no error is raised.
     */
    @Override
    public void resetLoggedInAccount() throws TreeSurveyException {
        this.adapter.open();
        try {
            // Check what is the loggedIn Account
            AccountExtra accountExtra = this.accountExtraDAO.findLoggedIn();
            // Only reset when there is a loggedIn Account
            if (accountExtra != null) {
                accountExtra.setRemoteSyncTime(null);
                accountExtra.setLocalSyncTime(null);
                this.accountExtraDAO.updateOrSave(accountExtra);
            }
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;

        } finally {
            this.adapter.close();
        }
    }

    /**
     * Logging out only clears the logged-in flag and saves the row, so accounts and surveys stay
     * in the database. A second call finds no logged-in account and returns quietly.
     */
    @Override
    public void logoutAccount() throws TreeSurveyException {
        this.adapter.open();
        try {
            // Check what is the loggedIn Account
            AccountExtra accountExtra = this.accountExtraDAO.findLoggedIn();
            // If there isn't a loggedIn Account, nothing to do
            if (accountExtra == null) {
                return;
            }
            accountExtra.setLoggedIn(false);
            this.accountExtraDAO.updateOrSave(accountExtra);
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            this.adapter.close();
        }
    }

    /**
     * True when any estate access entry of the logged-in account has level A or M. False when
     * nobody is logged in, when there are no entries, or when the read fails.
     */
    @Override
    public boolean isSeniorAccessLevel() {
        boolean hasAccess = false;
        List<EstateAccess> estatesAccess;
        this.adapter.open();
        try {
            // Check what is the loggedIn Account
            AccountExtra accountExtra = this.accountExtraDAO.findLoggedIn();
            // If there isn't a loggedIn Account, return false
            if (accountExtra == null) {
                return false;
            }
            estatesAccess = this.estateAccessDAO.findAll(accountExtra);
            // A null or empty list means the account has no estate access, so the answer is false
            // without scanning.
            if (estatesAccess == null || estatesAccess.isEmpty()) {
                return false;
            }
            // Check the permissions
            for (EstateAccess estateAccess : estatesAccess) {
                // Check for a senior access level
                if (estateAccess.getAccessLevel() == EstateAccessLevel.A || estateAccess.getAccessLevel() == EstateAccessLevel.M) {
                    // One matching entry is enough, so the scan stops at the first hit.
                    hasAccess = true;
                    break;
                }
            }
        } catch (TreeSurveyException ex) {
            // Here the exception is not rethrown. Control falls through to return hasAccess, which
            // is false unless a match was already found.
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
        } finally {
            this.adapter.close();
        }

        return hasAccess;
    }

    @Override
    @Deprecated
    public void deleteAllSurveyors() throws TreeSurveyException {
        this.adapter.open();
        try {
            this.accountDAO.deleteAll();
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            this.adapter.close();
        }
    }

    /**
     * Builds a probe Account with only the ID set. The ID is not validated here, so what findById
     * does with it decides the result.
     */
    @Override
    public Account findSurveyorById(UUID surveyorId) throws TreeSurveyException {
        Account surveyor = null;

        this.adapter.open();
        try {
            // Populate Account details
            surveyor = new Account();
            surveyor.setId(surveyorId);
            surveyor = this.accountDAO.findById(surveyor);
        } catch (TreeSurveyException ex) {
            Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getMessage());
            ex.printStackTrace();
            throw ex;
        } finally {
            this.adapter.close();
        }

        return surveyor;
    }
}
