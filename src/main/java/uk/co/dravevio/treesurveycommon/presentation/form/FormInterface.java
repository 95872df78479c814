/*
 * Contract: a form validates itself and returns its list of errors.
 */
package uk.co.dravevio.treesurveycommon.presentation.form;

import java.util.List;

import uk.co.dravevio.treesurveycommon.presentation.bean.Error;

public interface FormInterface {

    public List<Error> validateForm();
}
