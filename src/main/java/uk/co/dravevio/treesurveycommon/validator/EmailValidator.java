package uk.co.dravevio.treesurveycommon.validator;

public class EmailValidator implements IValidator<String> {
    
    /**
     * Requires an @, then a domain containing a dot, and must end in word characters after the
     * last dot.
     */
    private static final String EMAIL_REGULAR_EXPRESSION = "^([\\w\\-\\.']+)([\\@]+)([\\w\\.\\-]+)([\\.]+)([\\w]+)$";
    
    public EmailValidator() {
    }
    
    @Override
    public boolean isValid(String objectToValidate) {
        // A null value throws NullPointerException instead of returning false.
        return objectToValidate.matches(EMAIL_REGULAR_EXPRESSION);
    }
}
