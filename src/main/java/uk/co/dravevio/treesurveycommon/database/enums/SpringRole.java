/*
 * Names the permission and state roles an account can carry, grouped by the inline comments into
 * account, estate, document, map, survey and access-separation roles. roleString turns a constant
 * into a "ROLE_"-prefixed string. roleInRoles checks whether a constant appears in an array of
 * roles.
 */
package uk.co.dravevio.treesurveycommon.database.enums;

public enum SpringRole {

    // ACCOUNT
    UNKNOWN,
    ACCOUNT,
    ACCOUNT_ACTIVATED,
    ACCOUNT_UNVERIFIED,
    TREE_SAFETY_QTRA,
    ACCOUNT_ACTION_NEEDED,
    ACCOUNT_EXPIRED,
    ACCOUNT_NEARLY_EXPIRED,
    ACCOUNT_API,
    TYPE_LANDOWNER,
    TYPE_ESTATE_USER,
    TYPE_CONSULTANT,
    TYPE_SURVEYOR,
    TYPE_STUDENT,

    // ESTATE
    ESTATE_ACTION_NEEDED,
    ESTATE_EXPIRED,
    ESTATE_NEARLY_EXPIRED,
    USERS_EXPIRED,
    USERS_NEARLY_EXPIRED,
    ESTATE_TYPE_LANDOWNER,
    ESTATE_TYPE_CONSULTANT,
    ESTATE_OWNER,
    ESTATE_TRANSFER,
    ESTATE_SELECT,
    ESTATE_CREATE,
    ESTATE_DELETE,
    ESTATES_VIEW,
    ESTATES_UPDATE,
    ESTATES_DELETE,
    ESTATE_EMAIL,
    ESTATE_W3W,
    ESTATE_SEARCH_FROM_PHOTO,
    ESTATE_ADD_FROM_PHOTO,

    // DOCUMENTS
    DOCUMENTS_VIEW,
    DOCUMENTS_UPDATE,
    DOCUMENTS_EXCEEDED,

    // MAP
    MAP_MEASURE,
    SITES_TRANSFER,

    // SURVEY DATA
    SURVEY_WORK,
    TREE_VETERAN,

    ESTATE_API,
    TREE_VALUATION,
    DIRECT_TO_SETTINGS,

    ADMIN,
    ACCESS_LEVEL_ADMIN,
    ACCESS_LEVEL_MANAGER,
    ACCESS_LEVEL_SURVEYOR,
    ACCESS_LEVEL_VIEWER,

    // ACCESS SEPARATION
    ESTATE_VIEW,
    ESTATE_UPDATE,
    ACCESS_VIEW,
    ACCESS_UPDATE,
    ACCESS_REGISTER_USER,
    ACCESS_REGISTER_VIEWER,
    ESTATE_LIMITS_UPDATE,
    SITES_VIEW,
    SITES_UPDATE,
    SURVEYS_VIEW,
    SURVEYS_UPDATE,
    MAP_VIEW,
    MAP_UPDATE,
    MAP_SHOP,
    TREE_SAFETY_VIEW,
    TREE_SAFETY_SURVEY,
    TREE_SAFETY_CREATE,
    TREE_SAFETY_EXCEEDED,
    FURNITURE_VIEW,
    FURNITURE_SURVEY,
    FURNITURE_CREATE,
    FURNITURE_EXCEEDED,
    BS12_VIEW,
    BS12_SURVEY,
    BS12_CREATE,
    BS12_EXCEEDED,
    BS25_VIEW,
    BS25_SURVEY,
    BS25_CREATE,
    BS25_EXCEEDED,
    LAYER_VIEW,
    LAYER_UPDATE,

    LAYER_CREATE,

    MEDIA_FILE_VIEW,
    MEDIA_FILE_UPDATE,
    MEDIA_FILE_CREATE,
    MEDIA_FILE_EXCEEDED,
    /**
     * The lone semicolon closes the constant list after the trailing comma, so new roles can go on
     * their own line above it.
     */
    ;



    /**
     * No toString override exists, so this is "ROLE_" plus the constant name; for example,
     * MAP_VIEW becomes "ROLE_MAP_VIEW".
     */
    public String roleString() {
        return "ROLE_" + this.toString();
    }


    /**
     * Linear scan that stops at the first match; an empty array gives false, a null array throws,
     * and a null roleName throws as soon as the array has an element.
     */
    public static boolean roleInRoles(final SpringRole roleName, final SpringRole[] roles) {
        for(SpringRole role : roles) {
            if (roleName.equals(role)) { return true;}
        }
        return false;
    }

}
