/*
 * Accepts non-null strings of 6 to 100 characters inclusive, whatever their content.
 */
package uk.co.dravevio.treesurveycommon.validator;

public class PasswordValidator implements IValidator<String> {
    
    public PasswordValidator() {
    }
    
    @Override
    public boolean isValid(String objectToValidate) {
        return objectToValidate != null && objectToValidate.length() >= 6 && objectToValidate.length() <= 100;
    }
}
