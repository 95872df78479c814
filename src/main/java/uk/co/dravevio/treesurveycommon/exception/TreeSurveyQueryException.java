/*
 * Checked TreeSurveyException subtype whose only constructor takes a message.
 */
package uk.co.dravevio.treesurveycommon.exception;

public class TreeSurveyQueryException extends TreeSurveyException {

	private static final long serialVersionUID = 8106767522848635300L;

	public TreeSurveyQueryException(String message) {
		super (message);
	}


}
