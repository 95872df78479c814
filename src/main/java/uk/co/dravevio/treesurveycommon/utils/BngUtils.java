/*
 * Declares an empty public class BngUtils with no members.
 */
package uk.co.dravevio.treesurveycommon.utils;

public class BngUtils {
}
