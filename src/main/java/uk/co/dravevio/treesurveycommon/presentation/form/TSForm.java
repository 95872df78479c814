/*
 * Base class for forms, supplying field validators that each return one Error for the first rule a
 * value breaks, or null when the value passes. Subclasses implement validateForm by calling these
 * validators and passing the results to handleValidation, which gathers them into a list and drops
 * the nulls, so only real failures remain. Messages come from one shared resource bundle looked up
 * by key. Several validators call validateObject first, so the required check runs before any
 * format or range test.
 */
package uk.co.dravevio.treesurveycommon.presentation.form;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.resourcebundle.TreeSurveyResourceBundle;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;
import uk.co.dravevio.treesurveycommon.validator.EmailValidator;

/**
 * TSForm holds common validation for all Tree Survey forms.
 *
 *
 */
public abstract class TSForm implements FormInterface, Serializable {

    private static final long serialVersionUID = 4258540596743783690L;

    /**
     * One bundle shared by every form instance; the annotation keeps it out of XStream output.
     */
    @XStreamOmitField
    protected static final TreeSurveyResourceBundle RESOURCE_BUNDLE = new TreeSurveyResourceBundle();

    /**
     * Adds each given result to the caller's list and then strips every null, so validator results
     * can be passed straight in and only failures stay. The same list object is returned, and any
     * nulls already in errorList are removed as well.
     */
    protected List<Error> handleValidation(List<Error> errorList, Error... errors) {
        for (Error error : errors) {
            errorList.add(error);
        }
        errorList.removeAll(Collections.singleton(null));
        return errorList;
    }

    /**
     * Same as above but starts from a fresh list, so handleValidation(null, err, null) returns a
     * list holding only err.
     */
    protected List<Error> handleValidation(Error... errors) {
        List<Error> errorList = new ArrayList<Error>();
        for (Error error : errors) {
            errorList.add(error);
        }
        errorList.removeAll(Collections.singleton(null));
        return errorList;
    }

    /**
     * Checks presence only. Null fails unless optional, and a blank String fails only when it is
     * not optional. Any other non-null value passes, so an optional blank string returns null.
     */
    public Error validateObject(boolean optional, Object value, String fieldName) {
        if (value == null) {
            if (optional) {
                return null;
            } else {
                String errorMessage = RESOURCE_BUNDLE.getString("required");
                return new Error(fieldName, errorMessage);
            }
        } else if ((value instanceof String) && !optional && StringUtils.isBlank((String)value)) {
            String errorMessage = RESOURCE_BUNDLE.getString("required");
            return new Error(fieldName, errorMessage);
        }

        return null;
    }

    /**
     * Compares with equals and treats two nulls as unchanged. An original of "A" with a new value
     * of null gives an error, while null with null passes.
     */
    public Error validateUnchanged(Object originalValue, Object newValue, String fieldName) {
        if (originalValue == null) {
            if (newValue != null) {
                return new Error(fieldName, RESOURCE_BUNDLE.getString("field_expected_unchanged"));
            }
        } else if (!originalValue.equals(newValue)) {
            return new Error(fieldName, RESOURCE_BUNDLE.getString("field_expected_unchanged"));
        }

        return null;
    }

    /**
     * Runs the required check first, then the length limits, max before min. For "abcdef" with a
     * max of 4, the message is filled with the actual length 6 and the limit 4. A null optional
     * value falls through and passes, and a non-String value gets a fixed English message.
     */
    public Error validateString(boolean optional, Object value, Integer minLength, Integer maxLength,
                                String fieldName) {
        Error error = validateObject(optional, value, fieldName);
        if (error != null) {
            return error;
        }

        if (value instanceof String) {
            String stringValue = (String) value;

            if (maxLength != null && stringValue.length() > maxLength) {
                String errorMessage = StringUtils.substituteValues(RESOURCE_BUNDLE.getString("value_too_long_max_characters"), stringValue.length(), maxLength);
                return new Error(fieldName, errorMessage);
            }

            if (minLength != null && stringValue.length() < minLength) {
                String errorMessage = StringUtils.substituteValues(RESOURCE_BUNDLE.getString("value_too_short_min_characters"), minLength);
                return new Error(fieldName, errorMessage);
            }
        } else if (value != null) {
            return new Error(fieldName, "parameter must be a string");
        }

        return null;
    }

    /**
     * Checks membership in validValues after the presence checks. Unlike validateObject, a
     * non-String value is rejected as not a valid option, and a null validValues rejects every
     * non-blank value. List.contains makes the match case-sensitive.
     */
    public Error validateString(boolean optional, Object value, String fieldName, List<String> validValues) {
        if (value == null) {
            if (optional) {
                return null;
            } else {
                String errorMessage = RESOURCE_BUNDLE.getString("required");
                return new Error(fieldName, errorMessage);
            }
        } else if (!(value instanceof String)) {
            String errorMessage = RESOURCE_BUNDLE.getString("not_valid_option");
            return new Error(fieldName, errorMessage);
        } else {
            String stringValue = (String) value;
            if (StringUtils.isBlank(stringValue)) {
                if (optional) {
                    return null;
                } else {
                    String errorMessage = RESOURCE_BUNDLE.getString("required");
                    return new Error(fieldName, errorMessage);
                }
            } else if (validValues == null || !validValues.contains(stringValue)) {
                String errorMessage = RESOURCE_BUNDLE.getString("not_valid_option");
                return new Error(fieldName, errorMessage);
            }
        }

        return null;
    }

    /**
     * The required check runs first, and the format test runs only for non-blank input, so an
     * optional empty string passes without reaching EmailValidator.
     */
    public Error validateEmail(boolean optional, String email, String fieldName) {
        Error error = validateObject(optional, email, fieldName);

        if (error != null) {
            return error;
        } else if (!StringUtils.isBlank(email)) {
            // Create the EmailValidator object
            EmailValidator eV = new EmailValidator();

            // Validate the email with the custom methods of this one instead of
            // a regular expression
            if (!eV.isValid(email)) {
                String errorMessage = RESOURCE_BUNDLE.getString("email_not_valid");
                return new Error(fieldName, errorMessage);
            }
        }

        return null;
    }

    public Error validateEmail(boolean optional, String email, String emailVerification, String emailField, String emailVerificationField) {
        Error error = validateEmail(optional, email, emailField);
        if (error != null) {
            return error;
        }

        error = validateEmail(optional, emailVerification, emailVerificationField);
        if (error != null) {
            return error;
        }

        if (optional && email == null && emailVerification == null) {
            return null;
        }

        if (email != null && !email.equalsIgnoreCase(emailVerification)) {
            return new Error(emailField, "The E-mail and Verification E-mail fields must match");
        }

        if (emailVerification != null && !emailVerification.equalsIgnoreCase(email)) {
            return new Error(emailField, "The E-mail and Verification E-mail fields must match");
        }

        // Create the EmailValidator object
        EmailValidator eV = new EmailValidator();

        if (!StringUtils.isBlank(email) && !eV.isValid(email)) {
            String errorMessage = RESOURCE_BUNDLE.getString("email_not_valid");
            return new Error(emailField, errorMessage);
        }

        return null;
    }

    /**
     * The password is always required, with no optional flag. Blank, then too long, then too short
     * is checked in that order. minLength and maxLength are unboxed, so both must be non-null
     * whenever a non-blank String is checked.
     */
    public Error validatePassword(Object password, Integer minLength, Integer maxLength, String passwordField) {
        if (password == null) {
            String errorMessage = RESOURCE_BUNDLE.getString("required");
            return new Error(passwordField, errorMessage);
        } else if (password instanceof String) {
            String stringVal = (String) password;

            if (StringUtils.isBlank(stringVal)) {
                String errorMessage = RESOURCE_BUNDLE.getString("required");
                return new Error(passwordField, errorMessage);
            } else if (stringVal.length() > maxLength) {
                String errorMessage = StringUtils.substituteValues(RESOURCE_BUNDLE.getString("value_too_long_max_characters"), stringVal.length(), maxLength);
                return new Error(passwordField, errorMessage);
            } else if (stringVal.length() < minLength) {
                String errorMessage = StringUtils.substituteValues(RESOURCE_BUNDLE.getString("password_too_short"), minLength);
                return new Error(passwordField, errorMessage);
            }

            return null;
        } else {
            return new Error(passwordField, "parameter must be a string");
        }
    }

    /**
     * Case-sensitive comparison that runs only when both values are non-null; a null on either
     * side returns null.
     */
    public Error comparePasswords(String password, String passwordVerification, String passwordField) {
        if (password != null && passwordVerification != null && !password.equals(passwordVerification)) {
            return new Error(passwordField, "The Password and Confirmation Password fields must match.");
        }

        return null;
    }

    /**
     * Parses value.toString(), so a Double, an Integer or a numeric String all work. With positive
     * true the absolute value is range-checked: "-5" with a maxValue of 3 becomes 5 and fails as
     * too large. Max is tested before min, and unparseable text gives not_valid_number.
     */
    public Error validateDouble(boolean optional, Object value, Double minValue, Double maxValue, String fieldName, boolean positive) {
        Error error = validateObject(optional, value, fieldName);
        if (error != null) {
            return error;
        }

        if (value != null) {
            try {
                Double parsedValue = Double.parseDouble(value.toString());

                if (positive) {
                    parsedValue = Math.abs(parsedValue);
                }

                if (maxValue != null && (parsedValue > maxValue)) {
                    String errorMessage = RESOURCE_BUNDLE.getString("value_too_large");
                    return new Error(fieldName, StringUtils.substituteValues(errorMessage, maxValue));
                } else if (minValue != null && (parsedValue < minValue)) {
                    String errorMessage = RESOURCE_BUNDLE.getString("value_too_small");
                    return new Error(fieldName, StringUtils.substituteValues(errorMessage, minValue));
                }
            } catch (NumberFormatException nfe) {
                String errorMessage = RESOURCE_BUNDLE.getString("not_valid_number");
                return new Error(fieldName, errorMessage);
            }
        }

        return null;
    }

    /**
     * Same range check without the absolute-value step.
     */
    public Error validateDouble(boolean optional, Object value, Double minValue, Double maxValue, String fieldName) {
        return validateDouble(optional, value, minValue, maxValue, fieldName, false);
    }

    /**
     * Widens the Integer bounds to Double and delegates; a null bound stays null and is skipped.
     */
    public Error validateDouble(boolean optional, Object value, Integer minValue, Integer maxValue, String fieldName) {
        Double minDouble = (minValue == null) ? null : minValue.doubleValue();
        Double maxDouble = (maxValue == null) ? null : maxValue.doubleValue();
        return validateDouble(optional, value, minDouble, maxDouble, fieldName, false);
    }

    public Error validateDouble(boolean optional, Object value, Integer minValue, Integer maxValue, String fieldName, boolean positive) {
        Double minDouble = (minValue == null) ? null : minValue.doubleValue();
        Double maxDouble = (maxValue == null) ? null : maxValue.doubleValue();
        return validateDouble(optional, value, minDouble, maxDouble, fieldName, positive);
    }

    /**
     * Checks format only: "12" passes but "12.0" fails, and so does a Double 12.0, because its
     * toString is "12.0".
     */
    public Error validateInteger(boolean optional, Object value, String fieldName) {
        Error error = validateObject(optional, value, fieldName);
        if (error != null) {
            return error;
        }

        if (value == null) {
            return null;
        }

        try {
            Integer.parseInt(value.toString());
        } catch (NumberFormatException nfe) {
            String errorMessage = RESOURCE_BUNDLE.getString("not_valid_number");
            return new Error(fieldName, errorMessage);
        }

        return null;
    }

    public Error validateInteger(boolean optional, Object value, Integer minValue, Integer maxValue, String fieldName) {
        return validateInteger(optional, value, minValue, maxValue, fieldName, false);
    }

    /**
     * Like the Double version, but Integer.parseInt rejects decimals and values beyond the int
     * range with not_valid_number. With positive true, -8 is checked as 8.
     */
    public Error validateInteger(boolean optional, Object value, Integer minValue, Integer maxValue, String fieldName, boolean positive) {
        Error error = validateObject(optional, value, fieldName);
        if (error != null) {
            return error;
        }

        if (value != null) {

            try {
                int intValue = Integer.parseInt(value.toString());
                if (positive) {
                    intValue = Math.abs(intValue);
                }

                if (maxValue != null && (intValue > maxValue)) {
                    String errorMessage = RESOURCE_BUNDLE.getString("value_too_large");
                    return new Error(fieldName, StringUtils.substituteValues(errorMessage, maxValue));
                } else if (minValue != null && (intValue < minValue)) {
                    String errorMessage = RESOURCE_BUNDLE.getString("value_too_small");
                    return new Error(fieldName, StringUtils.substituteValues(errorMessage, minValue));
                }
            } catch (NumberFormatException nfe) {
                String errorMessage = RESOURCE_BUNDLE.getString("not_valid_number");
                return new Error(fieldName, errorMessage);
            }
        }
        return null;
    }

    /**
     * Parses with the DDMMYYYY format from DateUtils, and the parse runs only when optional is
     * false. The cast means a value that reaches the parse must be a String.
     */
    public Error validateDate(boolean optional, Object value, String fieldName) {
        Error error = validateObject(optional, value, fieldName);
        if (error != null) {
            return error;
        }

        if (!optional) {
            try {
                SimpleDateFormat dateFormat = DateUtils.DateFormat.DDMMYYYY.getDateFormat();
                dateFormat.parse((String) value);
            } catch (ParseException e) {
                String errorMessage = RESOURCE_BUNDLE.getString("not_valid_date");
                return new Error(fieldName, errorMessage);
            }
        }
        return null;
    }

    /**
     * Same as validateDate but uses the DDMONYYYY format and its own not_valid_date2 message.
     */
    public Error validateDate2(boolean optional, Object value, String fieldName) {
        Error error = validateObject(optional, value, fieldName);
        if (error != null) {
            return error;
        }

        if (!optional) {
            try {
                SimpleDateFormat dateFormat = DateUtils.DateFormat.DDMONYYYY.getDateFormat();
                dateFormat.parse((String) value);
            } catch (ParseException e) {
                String errorMessage = RESOURCE_BUNDLE.getString("not_valid_date2");
                return new Error(fieldName, errorMessage);
            }
        }
        return null;
    }

    /**
     * Blank text gives null instead of throwing; other non-numeric text still throws
     * NumberFormatException from Long.parseLong.
     */
    public Long parseAsLong(String longString) {
        if( StringUtils.isBlank(longString) ) {
            return null;
        }

        return Long.parseLong(longString);
    }

}
