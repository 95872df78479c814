/*
 * Checks a string's length against inclusive bounds and treats blank strings like null, letting
 * them through only when the (maxSize, allowNull) constructor is given true.
 */
package uk.co.dravevio.treesurveycommon.validator;

import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class StringLengthValidator implements IValidator<String> {

    private int minSize;
    private int maxSize;
    /**
     * The other two constructors leave this false.
     */
    private boolean allowNull;

    public StringLengthValidator(int minSize, int maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    public StringLengthValidator(int maxSize, boolean allowNull) {
        this.minSize = 0;
        this.maxSize = maxSize;
        this.allowNull = allowNull;
    }

    public StringLengthValidator(int maxSize) {
        this.minSize = 0;
        this.maxSize = maxSize;
    }

    @Override
    public boolean isValid(String objectToValidate) {
        boolean isValid = true;

        if (allowNull) {
            if (!StringUtils.isBlank(objectToValidate) && (objectToValidate.length() < minSize || objectToValidate.length() > maxSize)) {
                isValid = false;
            }
        } else {

            // Whitespace-only strings fail even with minSize 0, and spaces count toward length:
            // with (2, 5), " ab" passes and "   " fails.
            if (StringUtils.isBlank(objectToValidate) || objectToValidate.length() < minSize || objectToValidate.length() > maxSize) {
                isValid = false;
            }

        }

        return isValid;
    }
}
