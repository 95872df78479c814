package uk.co.dravevio.treesurveycommon.database.enums;

import static uk.co.dravevio.treesurveycommon.database.enums.SpringRole.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.compress.utils.Sets;

import uk.co.dravevio.treesurveycommon.database.beans.EstateAccessLevel;

/**
 * A set of SpringRole values, with methods to add or remove the roles for each part of the estate data.
 */
public class SpringRoles extends HashSet<SpringRole> {
    /**
     * Each add method both adds and removes the roles of its own area, so calling it again with a
     * new level replaces that area's roles instead of piling them up. Roles outside the area are
     * left as they are.
     */
    private static final long serialVersionUID = 4026175990258891458L;

    /**
     * Constructor, is the standard one, and has no parameters, defaults as off everything.
     */
    public SpringRoles() {
        super();
    }

    /**
     * Alternate constructor, taking an existing set of values.
     * @param rights the existing set of values.
     */
    public SpringRoles(final Set<SpringRole> rights) {
        super();
        // A null set throws NullPointerException here, since HashSet.addAll iterates its argument.
        this.addAll(rights);
    }

    /**
     * Add roles to the in-memory array.
     *
     * @param roles the roles to add.
     * @return this, so that more invocations can be performed on this method chained together.
     */
    public SpringRoles addAll(final SpringRole... roles) {
        // The List argument picks the inherited Collection overload rather than this varargs
        // method, so this does not recurse. With no arguments nothing changes.
        this.addAll(Arrays.asList(roles));
        return this;
    }

    /**
     * Remove roles from the in-memory array.
     *
     * @param roles the roles to remove.
     * @return this, so that more invocations can be performed on this method chained together.
     */
    public SpringRoles removeAll(final SpringRole... roles) {
        // As in addAll, the List argument calls the inherited Collection overload, so there is no
        // recursion.
        this.removeAll(Arrays.asList(roles));
        return this;
    }

    /**
     * Complete set of options for a given estate.
     * The delete option is only turned on or off if true or false are sent.
     * @param accessLevel the access level for the estate.
     * @param deleted may the estate be deleted? true yes, false no, pass null to leave the state as is.
     */
    public SpringRoles addESTATE(final EstateAccessLevel accessLevel, final Boolean deleted) {
        // A null accessLevel throws NullPointerException at the switch. ACCESS_REGISTER_USER,
        // ACCESS_REGISTER_VIEWER and ESTATE_ACTION_NEEDED are never touched here, so they keep
        // whatever state they had.
        switch (accessLevel) {
            case M, A -> {
                this.add(ESTATE_VIEW);
                this.add(ESTATE_UPDATE);
                // Only M and A honour a null deleted. S, V and the default branch always remove
                // ESTATE_DELETE, whatever is passed.
                if (deleted != null) {
                    if (deleted) {
                        this.add(ESTATE_DELETE);
                    } else {
                        this.remove(ESTATE_DELETE);
                    }
                }
                this.add(ACCESS_VIEW);
                // ACCESS_UPDATE is the only role where A and M differ: A gets it, and M has it
                // removed.
                if (accessLevel == EstateAccessLevel.A) {
                    this.add(ACCESS_UPDATE);
                } else {
                    this.remove(ACCESS_UPDATE);
                }
                this.add(SITES_VIEW);
                this.add(SITES_UPDATE);
                this.add(SURVEYS_VIEW);
                this.add(SURVEYS_UPDATE);
                this.add(MAP_VIEW);
                this.add(MAP_UPDATE);
                this.add(MAP_SHOP);
                this.add(LAYER_VIEW);
                this.add(LAYER_UPDATE);
                this.add(LAYER_CREATE);
                this.add(ESTATE_LIMITS_UPDATE);
            }
            // S and V leave the same estate roles: view on each area, with every update, create
            // and shop role removed.
            case S -> {
                this.add(ESTATE_VIEW);
                this.remove(ESTATE_UPDATE);
                this.remove(ESTATE_DELETE);
                this.add(ACCESS_VIEW);
                this.remove(ACCESS_UPDATE);
                this.add(SITES_VIEW);
                this.remove(SITES_UPDATE);
                this.add(SURVEYS_VIEW);
                this.remove(SURVEYS_UPDATE);
                this.add(MAP_VIEW);
                this.remove(MAP_UPDATE);
                this.remove(MAP_SHOP);
                this.add(LAYER_VIEW);
                this.remove(LAYER_UPDATE);
                this.remove(LAYER_CREATE);
                this.remove(ESTATE_LIMITS_UPDATE);
            }
            case V -> {
                this.add(ESTATE_VIEW);
                this.remove(ESTATE_UPDATE);
                this.remove(ESTATE_DELETE);
                this.add(ACCESS_VIEW);
                this.remove(ACCESS_UPDATE);
                this.add(SITES_VIEW);
                this.remove(SITES_UPDATE);
                this.add(SURVEYS_VIEW);
                this.remove(SURVEYS_UPDATE);
                this.add(MAP_VIEW);
                this.remove(MAP_UPDATE);
                this.remove(MAP_SHOP);
                this.add(LAYER_VIEW);
                this.remove(LAYER_UPDATE);
                this.remove(LAYER_CREATE);
                this.remove(ESTATE_LIMITS_UPDATE);
            }
            // Any other level keeps ESTATE_VIEW but loses every other role this method manages.
            default -> {
                this.add(ESTATE_VIEW);
                this.remove(ESTATE_UPDATE);
                this.remove(ESTATE_DELETE);
                this.remove(ACCESS_VIEW);
                this.remove(ACCESS_UPDATE);
                this.remove(SITES_VIEW);
                this.remove(SITES_UPDATE);
                this.remove(SURVEYS_VIEW);
                this.remove(SURVEYS_UPDATE);
                this.remove(MAP_VIEW);
                this.remove(MAP_UPDATE);
                this.remove(MAP_SHOP);
                this.remove(LAYER_VIEW);
                this.remove(LAYER_UPDATE);
                this.remove(LAYER_CREATE);
                this.remove(ESTATE_LIMITS_UPDATE);
            }
        }
        return this;
    }

    /**
     * Get all the possible options for the Estate data.
     * @return this, so it can be chained.
     */
    public SpringRoles testESTATE() {
        // This only adds, so roles already held stay. The result is the union of the current set
        // and every estate role.
        this.addAll(Sets.newHashSet(
                ESTATE_VIEW,
                ESTATE_UPDATE,
                ESTATE_DELETE,
                ACCESS_VIEW,
                ACCESS_UPDATE,
                ACCESS_REGISTER_USER,
                ACCESS_REGISTER_VIEWER,
                SITES_VIEW,
                SITES_UPDATE,
                SURVEYS_VIEW,
                SURVEYS_UPDATE,
                MAP_VIEW,
                MAP_UPDATE,
                MAP_SHOP,
                LAYER_VIEW,
                LAYER_UPDATE,
                LAYER_CREATE,
                ESTATE_LIMITS_UPDATE,
                ESTATE_ACTION_NEEDED));
        return this;
    }

    /**
     * Sets the action needed role if any expired, nearly expired or exceeded role is present, otherwise removes it.
     * @return this, so it can be chained.
     */
    public SpringRoles addESTATE_Finally() {
        // This reads flags set by the other add methods, so call it last, after addBS, addFS,
        // addTS, addMEDIA_FILE and addDOCUMENT; if run earlier, it misses later changes. None of
        // the expired roles are set in this class, so the caller must add them before this call.
        if (this.contains(ESTATE_EXPIRED) || this.contains(ESTATE_NEARLY_EXPIRED) ||
            this.contains(USERS_EXPIRED) || this.contains(USERS_NEARLY_EXPIRED) ||
            this.contains(BS12_EXCEEDED) || this.contains(BS25_EXCEEDED) ||
            this.contains(FURNITURE_EXCEEDED) || this.contains(TREE_SAFETY_EXCEEDED) ||
            this.contains(MEDIA_FILE_EXCEEDED) || this.contains(DOCUMENTS_EXCEEDED)) {
            this.add(ESTATE_ACTION_NEEDED);
        } else {
            this.remove(ESTATE_ACTION_NEEDED);
        }
        return this;
    }

    /**
     * Update the premium options from the roles already held.
     *
     * @param addEstateOptions true to update the estate premium options, false to leave them as they are.
     * @param addOtherOptions true to update the other premium options, false to leave them as they are.
     * @return this, so it can be chained.
     */
    public SpringRoles addPREMIUM(final boolean addEstateOptions, final boolean addOtherOptions) {
        // Every premium role here is derived from roles already in the set, so call this after
        // addESTATE, addMEDIA_FILE and addTS. Each role is set or cleared, so running it again
        // brings them back in line. Example with both flags true after addESTATE with S:
        // SURVEYS_VIEW is held, so SURVEY_WORK is added; SITES_UPDATE is not held, so
        // SITES_TRANSFER is removed.
        if (addEstateOptions) {
            if (this.contains(ESTATE_VIEW)) {
                this.add(ESTATE_EMAIL);
                this.add(ESTATE_SEARCH_FROM_PHOTO);
            } else {
                this.remove(ESTATE_EMAIL);
                this.remove(ESTATE_SEARCH_FROM_PHOTO);
            }
            if (this.contains(MEDIA_FILE_CREATE)) {
                this.add(ESTATE_ADD_FROM_PHOTO);
            } else {
                this.remove(ESTATE_ADD_FROM_PHOTO);
            }
        /*
         * Work is part of the survey data view, and should be added or removed depending if the user had rights to
         * see the data concerned.
         */
            if (this.contains(SURVEYS_VIEW)) {
                this.add(SURVEY_WORK);
            } else {
                this.remove(SURVEY_WORK);
            }
        }
        if (addOtherOptions) {
            if (this.contains(ESTATE_VIEW)) {
                this.add(ESTATE_W3W);
            } else {
                this.remove(ESTATE_W3W);
            }
            if (this.contains(SITES_UPDATE)) {
                this.add(SITES_TRANSFER);
            } else {
                this.remove(SITES_TRANSFER);
            }
            // TREE_SAFETY_SURVEY only comes from addTS with M, A or S, so a V level never gets
            // TREE_VETERAN through this.
            if (this.contains(TREE_SAFETY_SURVEY)) {
                this.add(TREE_VETERAN);
            } else {
                this.remove(TREE_VETERAN);
            }
            if (this.contains(MAP_VIEW)) {
                this.add(MAP_MEASURE);
            } else {
                this.remove(MAP_MEASURE);
            }
        }
        return this;
    }

    /**
     * Get all the possible options for the Estate premium data.
     * @return this, so it can be chained.
     */
    public SpringRoles testPREMIUM() {
        this.addAll(Sets.newHashSet(
                ESTATE_EMAIL,
                ESTATE_SEARCH_FROM_PHOTO,
                ESTATE_ADD_FROM_PHOTO,
                SURVEY_WORK,
                ESTATE_W3W,
                SITES_TRANSFER,
                TREE_VETERAN,
                MAP_MEASURE));
        return this;
    }

    /**
     * Complete set of options for BS data.
     * The exceeded option is only turned on or off if true or false are sent, not done if null.
     * @param accessLevel the access level for the estate.
     * @param exceeded is the limit exceeded? true yes, false no, pass null to leave the state as is.
     * @return this, so it can be chained.
     */
    public SpringRoles addBS(final EstateAccessLevel accessLevel, final Boolean exceeded) {
        // Passing null for is25Allowed removes every BS25 role, so this overload only ever leaves
        // BS12 roles.
        return addBS(accessLevel, exceeded, null);
    }
    /**
     * When is25Allowed is true, the BS25 roles set by the switch are kept. False or null removes
     * them whatever the access level. A null accessLevel throws NullPointerException at the
     * switch.
     */
    public SpringRoles addBS(final EstateAccessLevel accessLevel, final Boolean exceeded, final Boolean is25Allowed) {
        switch (accessLevel) {
            case M, A, S -> {
                this.add(BS12_VIEW);
                this.add(BS25_VIEW);
                this.add(BS12_SURVEY);
                this.add(BS25_SURVEY);
                // With exceeded null, the CREATE and EXCEEDED roles keep their previous state.
                // True swaps create for exceeded and false does the reverse, so this branch never
                // leaves both held.
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(BS12_EXCEEDED);
                        this.add(BS25_EXCEEDED);
                        this.remove(BS12_CREATE);
                        this.remove(BS25_CREATE);
                    } else {
                        this.remove(BS12_EXCEEDED);
                        this.remove(BS25_EXCEEDED);
                        this.add(BS12_CREATE);
                        this.add(BS25_CREATE);
                    }
                }
            }
            case V -> {
                this.add(BS12_VIEW);
                this.add(BS25_VIEW);
                this.remove(BS12_SURVEY);
                this.remove(BS25_SURVEY);
                // V never gets create but still tracks the exceeded flag, which addESTATE_Finally
                // reads.
                this.remove(BS12_CREATE);
                this.remove(BS25_CREATE);
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(BS12_EXCEEDED);
                        this.add(BS25_EXCEEDED);
                    } else {
                        this.remove(BS12_EXCEEDED);
                        this.remove(BS25_EXCEEDED);
                    }
                }
            }
            default -> {
                this.remove(BS12_VIEW);
                this.remove(BS25_VIEW);
                this.remove(BS12_SURVEY);
                this.remove(BS25_SURVEY);
                this.remove(BS12_CREATE);
                this.remove(BS25_CREATE);
                this.remove(BS12_EXCEEDED);
                this.remove(BS25_EXCEEDED);
            }
        }

        // Only keep the BS25 data if it's allowed
        if ((is25Allowed == null) || (!is25Allowed)) {
            this.remove(BS25_VIEW);
            this.remove(BS25_SURVEY);
            this.remove(BS25_CREATE);
            this.remove(BS25_EXCEEDED);
        }
        return this;
    }

    /**
     * Get all the possible options for the BS data.
     * @return this, so it can be chained.
     */
    public SpringRoles testBS() {
        // This adds the BS25 roles too, regardless of any is25Allowed setting.
        this.addAll(Sets.newHashSet(
                BS12_VIEW,
                BS12_SURVEY,
                BS12_CREATE,
                BS12_EXCEEDED));
        this.addAll(Sets.newHashSet(
                BS25_VIEW,
                BS25_SURVEY,
                BS25_CREATE,
                BS25_EXCEEDED));
        return this;
    }

    /**
     * Complete set of options for FS data, exceeded is only turned on if true sent in.
     * @param accessLevel the access level for the estate.
     * @param exceeded is the limit exceeded? true yes, false no, pass null to leave the state as is.
     * @return this, so it can be chained.
     */
    public SpringRoles addFS(final EstateAccessLevel accessLevel, final Boolean exceeded) {
        // This follows the addBS pattern without the BS25 split. A null accessLevel throws
        // NullPointerException.
        switch (accessLevel) {
            case M, A, S -> {
                this.add(FURNITURE_VIEW);
                this.add(FURNITURE_SURVEY);
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(FURNITURE_EXCEEDED);
                        this.remove(FURNITURE_CREATE);
                    } else {
                        this.remove(FURNITURE_EXCEEDED);
                        this.add(FURNITURE_CREATE);
                    }
                }
            }
            case V -> {
                this.add(FURNITURE_VIEW);
                this.remove(FURNITURE_SURVEY);
                this.remove(FURNITURE_CREATE);
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(FURNITURE_EXCEEDED);
                    } else {
                        this.remove(FURNITURE_EXCEEDED);
                    }
                }
            }
            default -> {
                this.remove(FURNITURE_VIEW);
                this.remove(FURNITURE_SURVEY);
                this.remove(FURNITURE_CREATE);
                this.remove(FURNITURE_EXCEEDED);
            }
        }
        return this;
    }

    /**
     * Get all the possible options for the FS data.
     * @return this, so it can be chained.
     */
    public SpringRoles testFS() {
        this.addAll(Sets.newHashSet(
                FURNITURE_VIEW,
                FURNITURE_SURVEY,
                FURNITURE_CREATE,
                FURNITURE_EXCEEDED));
        return this;
    }

    /**
     * Complete set of options for TS data, exceeded is only turned on if true sent in.
     * @param accessLevel the access level for the estate.
     * @param exceeded is the limit exceeded? true yes, false no, pass null to leave the state as is.
     * @return this, so it can be chained.
     */
    public SpringRoles addTS(final EstateAccessLevel accessLevel, final Boolean exceeded) {
        // Same pattern as addFS. TREE_SAFETY_SURVEY set here is what addPREMIUM reads for
        // TREE_VETERAN.
        switch (accessLevel) {
            case M, A, S -> {
                this.add(TREE_SAFETY_VIEW);
                this.add(TREE_SAFETY_SURVEY);
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(TREE_SAFETY_EXCEEDED);
                        this.remove(TREE_SAFETY_CREATE);
                    } else {
                        this.remove(TREE_SAFETY_EXCEEDED);
                        this.add(TREE_SAFETY_CREATE);
                    }
                }
            }
            case V -> {
                this.add(TREE_SAFETY_VIEW);
                this.remove(TREE_SAFETY_SURVEY);
                this.remove(TREE_SAFETY_CREATE);
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(TREE_SAFETY_EXCEEDED);
                    } else {
                        this.remove(TREE_SAFETY_EXCEEDED);
                    }
                }
            }
            default -> {
                this.remove(TREE_SAFETY_VIEW);
                this.remove(TREE_SAFETY_SURVEY);
                this.remove(TREE_SAFETY_CREATE);
                this.remove(TREE_SAFETY_EXCEEDED);
            }
        }
        return this;
    }

    /**
     * Get all the possible options for the TS data.
     * @return this, so it can be chained.
     */
    public SpringRoles testTS() {
        this.addAll(Sets.newHashSet(
                TREE_SAFETY_VIEW,
                TREE_SAFETY_SURVEY,
                TREE_SAFETY_CREATE,
                TREE_SAFETY_EXCEEDED));
        return this;
    }

    /**
     * Complete set of options for photo data, exceeded is only turned on if true sent in.
     * @param accessLevel the access level for the estate.
     * @param exceeded is the limit exceeded? true yes, false no, pass null to leave the state as is.
     * @return this, so it can be chained.
     */
    public SpringRoles addMEDIA_FILE(final EstateAccessLevel accessLevel, final Boolean exceeded) {
        // MEDIA_FILE_CREATE feeds ESTATE_ADD_FROM_PHOTO in addPREMIUM, and MEDIA_FILE_EXCEEDED
        // feeds addDOCUMENT, so call this before both.
        switch (accessLevel) {
            case M, A, S -> {
                this.add(MEDIA_FILE_VIEW);
                this.add(MEDIA_FILE_UPDATE);
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(MEDIA_FILE_EXCEEDED);
                        this.remove(MEDIA_FILE_CREATE);
                    } else {
                        this.remove(MEDIA_FILE_EXCEEDED);
                        this.add(MEDIA_FILE_CREATE);
                    }
                }
            }
            case V -> {
                this.add(MEDIA_FILE_VIEW);
                this.remove(MEDIA_FILE_UPDATE);
                this.remove(MEDIA_FILE_CREATE);
                if (exceeded != null) {
                    if (exceeded) {
                        this.add(MEDIA_FILE_EXCEEDED);
                    } else {
                        this.remove(MEDIA_FILE_EXCEEDED);
                    }
                }
            }
            default -> {
                this.remove(MEDIA_FILE_VIEW);
                this.remove(MEDIA_FILE_UPDATE);
                this.remove(MEDIA_FILE_CREATE);
                this.remove(MEDIA_FILE_EXCEEDED);
            }
        }
        return this;
    }

    /**
     * Get all the possible options for the photo data.
     * @return this, so it can be chained.
     */
    public SpringRoles testMEDIA_FILE() {
        this.addAll(Sets.newHashSet(
                MEDIA_FILE_VIEW,
                MEDIA_FILE_UPDATE,
                MEDIA_FILE_CREATE,
                MEDIA_FILE_EXCEEDED));
        return this;
    }

    /**
     * Add the TV role if allowed.
     * @param valuation should the TV data be enabled (true, can add role) or not (false, remove role). null leaves the role as is.
     * @return this, so it can be chained.
     */
    public SpringRoles addTV(final Boolean valuation) {
        // A null valuation leaves TREE_VALUATION as it is.
        if (valuation != null) {
            if (valuation) {
                this.add(TREE_VALUATION);
            } else {
                this.remove(TREE_VALUATION);
            }
        }
        return this;
    }

    /**
     * Get all the possible options for the TV data.
     * @return this, so it can be chained.
     */
    public SpringRoles testTV() {
        this.addAll(Sets.newHashSet(
                TREE_VALUATION));
        return this;
    }

    /**
     * Add the document management if allowed.
     * @param enabed should the document management be enabled (true, can add role) or not (false, remove role). null leaves the roles as they are.
     * @return this, so it can be chained.
     */
    public SpringRoles addDOCUMENT(final Boolean enabed) {
        // This reads ESTATE_VIEW, ESTATE_UPDATE and MEDIA_FILE_EXCEEDED, so call it after
        // addESTATE and addMEDIA_FILE, and before addESTATE_Finally, which checks
        // DOCUMENTS_EXCEEDED. A null argument leaves all document roles untouched.
        if (enabed != null) {
            if (enabed) {
                // If the estate is visible then the documents are visible if enabled
                if (this.contains(ESTATE_VIEW)) {
                    this.add(DOCUMENTS_VIEW);
                } else {
                    this.remove(DOCUMENTS_VIEW);
                }
                // If the estate can be edited then the documents can be edited if enabled
                if (this.contains(ESTATE_UPDATE)) {
                    this.add(DOCUMENTS_UPDATE);
                } else {
                    this.remove(DOCUMENTS_UPDATE);
                }
                // If the estate is over the limits then the documents are over the limits if enabled using the photo
                // limits
                if (this.contains(MEDIA_FILE_EXCEEDED)) {
                    this.add(DOCUMENTS_EXCEEDED);
                }
            } else {
                this.remove(DOCUMENTS_VIEW);
                this.remove(DOCUMENTS_UPDATE);
                this.remove(DOCUMENTS_EXCEEDED);
            }
        }
        return this;
    }

    /**
     * Get all the possible options for the document data.
     * @return this, so it can be chained.
     */
    public SpringRoles testDOCUMENT() {
        this.addAll(Sets.newHashSet(
            DOCUMENTS_VIEW,
            DOCUMENTS_UPDATE,
            DOCUMENTS_EXCEEDED));
        return this;
    }
}
