package uk.co.dravevio.treesurveycommon.utils;

import java.util.Set;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.enums.AccountProductCode;
import uk.co.dravevio.treesurveycommon.database.enums.SpringRole;

/**
 * Licence gates for the app's features. They rest on the product code of the logged-in account
 * and, where an estate is being worked on, on the product code of the estate's owner. A missing
 * account or product code never passes.
 */
public class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * Creating clients needs a product that works for several clients.
     */
    public static boolean hasMobileCreateClientPermission(Account account) {
        AccountProductCode productCode = getProductCode(account);
        return productCode != null && productCode.hasMultipleClients();
    }

    /**
     * Premium when the user's own product is a premium or an estate product, or when the owner of
     * the estate worked on holds one. Free trial and student accounts never pass, whoever owns the
     * estate.
     */
    public static boolean isPremiumAccount(Account user, Account estateOwner) {
        return isLicensed(user)
                && (isPremiumProduct(getProductCode(user)) || isPremiumProduct(getProductCode(estateOwner)));
    }

    /**
     * The pre-built offline maps are a premium feature.
     */
    public static Boolean hasPreBuiltOfflinePermission(Account user, Account estateOwner) {
        return isPremiumAccount(user, estateOwner);
    }

    /**
     * The measure tool is a premium feature. A user granted the MAP_MEASURE role may also measure,
     * unless on a free trial or student product. Never null.
     */
    public static Boolean hasMeasurePermission(Account user, Account estateOwner) {
        return isPremiumAccount(user, estateOwner) || (isLicensed(user) && hasRole(user, SpringRole.MAP_MEASURE));
    }

    /**
     * A paid product: not free trial and not student.
     */
    private static boolean isLicensed(Account account) {
        AccountProductCode productCode = getProductCode(account);
        return productCode != null && !productCode.isArbFreeTrial() && !productCode.isArbStudent();
    }

    private static boolean isPremiumProduct(AccountProductCode productCode) {
        return productCode != null && (productCode.isArbPremium() || productCode.isEstate());
    }

    private static boolean hasRole(Account account, SpringRole role) {
        Set<SpringRole> roles = account.getSpringRoles();
        return roles != null && roles.contains(role);
    }

    private static AccountProductCode getProductCode(Account account) {
        return (account == null) ? null : account.getProductCode();
    }
}
