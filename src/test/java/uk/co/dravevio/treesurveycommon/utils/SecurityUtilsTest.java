/*
 * Checks SecurityUtils' premium gates, which take the user's account and a second account whose
 * product can also qualify. It also checks the gate on creating clients from the phone, which
 * takes one account. Each account is built with only a product code, plus a role where a test adds
 * one.
 */
package uk.co.dravevio.treesurveycommon.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.SpringRole;

public class SecurityUtilsTest {

    /**
     * Only the product code is set; every other field keeps Account's defaults.
     */
    private static Account account(AccountProductCode productCode) {
        Account account = new Account();
        account.setProductCode(productCode);
        return account;
    }

    @Test
    public void premiumGatesNeedAPaidPremiumOrEstateProduct() {
        Account premium = account(AccountProductCode.ARB_PREM_ALL);
        Account standard = account(AccountProductCode.ARB_STD_TS);
        Account estateManager = account(AccountProductCode.ESTATE_MANAGER);

        assertTrue(SecurityUtils.isPremiumAccount(premium, premium));
        // A premium user passes the measure and pre-built offline gates even when the second
        // account is null.
        assertTrue(SecurityUtils.hasMeasurePermission(premium, null));
        assertTrue(SecurityUtils.hasPreBuiltOfflinePermission(premium, null));
        assertFalse(SecurityUtils.isPremiumAccount(standard, standard));
        // working on an estate manager's estate
        assertTrue(SecurityUtils.isPremiumAccount(standard, estateManager));
    }

    @Test
    public void freeTrialStudentAndNoAccountFail() {
        Account premiumOwner = account(AccountProductCode.ARB_PREM_ALL);
        for (AccountProductCode code : new AccountProductCode[] {AccountProductCode.ARB_FREE_TRIAL, AccountProductCode.ARB_STUDENT}) {
            Account user = account(code);
            // Even with the MAP_MEASURE role and a premium second account, these product codes
            // fail every gate below.
            user.getSpringRoles().add(SpringRole.MAP_MEASURE);
            assertFalse(SecurityUtils.isPremiumAccount(user, premiumOwner));
            assertFalse(SecurityUtils.hasMeasurePermission(user, premiumOwner));
            assertFalse(SecurityUtils.hasPreBuiltOfflinePermission(user, premiumOwner));
        }
        // A null user fails without an exception, whatever the second account is.
        assertFalse(SecurityUtils.isPremiumAccount(null, premiumOwner));
        assertFalse(SecurityUtils.hasMeasurePermission(null, premiumOwner));
        assertFalse(SecurityUtils.hasMobileCreateClientPermission(null));
        // A client-user product cannot create clients from the phone, while a standard all product
        // can.
        assertFalse(SecurityUtils.hasMobileCreateClientPermission(account(AccountProductCode.ARB_CLIENT_USER)));
        assertTrue(SecurityUtils.hasMobileCreateClientPermission(account(AccountProductCode.ARB_STD_ALL)));
    }
}
