/*
 * Declares an empty interface with no members.
 */
package uk.co.dravevio.android.treesurvey.database;

public interface dropTables {
}
