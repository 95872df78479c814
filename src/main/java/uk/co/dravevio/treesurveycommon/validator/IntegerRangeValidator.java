/*
 * Checks an Integer against an inclusive range, with null allowed only when the (max, allowNull)
 * constructor asks for it.
 */
package uk.co.dravevio.treesurveycommon.validator;

public class IntegerRangeValidator implements IValidator<Integer> {

    private final Integer min;
    private final Integer max;
    private final boolean allowNull;

    public IntegerRangeValidator(Integer min, Integer max) {
        this.min = min;
        this.max = max;
        allowNull = false;
    }

    /**
     * Fixes the lower bound at 0: with max 10 and allowNull true, null and 10 pass while -1 and 11
     * fail.
     */
    public IntegerRangeValidator(Integer max, boolean allowNull) {
        this.min = 0;
        this.max = max;
        this.allowNull = allowNull;
    }

    @Override
    public boolean isValid(Integer objectToValidate) {
        boolean isValid = true;

        if (allowNull) {
            if (objectToValidate != null && (objectToValidate < min || objectToValidate > max)) {
                isValid = false;
            }
        } else {

            if (objectToValidate == null || objectToValidate < min || objectToValidate > max) {
                isValid = false;
            }

        }

        return isValid;
    }
}
