/*
 * Checked TreeSurveyException subtype whose only constructor takes a message.
 */
package uk.co.dravevio.treesurveycommon.exception;

public class TreeSurveyXMLException extends TreeSurveyException {

	private static final long serialVersionUID = -6739491588565334557L;
	public TreeSurveyXMLException(String message) {
		super(message);
	}


}
