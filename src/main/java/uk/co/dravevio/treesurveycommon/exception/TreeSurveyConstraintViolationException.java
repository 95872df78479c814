/*
 * Checked exception for a constraint violation that only passes its message to the
 * TreeSurveyException base.
 */
package uk.co.dravevio.treesurveycommon.exception;

public class TreeSurveyConstraintViolationException extends TreeSurveyException {

	private static final long serialVersionUID = 4108980522316667366L;

	/**
	 * Signals a constraint violation
	 *
	 * @param message
	 */
	public TreeSurveyConstraintViolationException(String message) {
		super(message);
	}

}
