/*
 * Declares three constants, active, work and view, with no other state.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

public enum SurveyEditable {
	active,
	work,
	view;
}
