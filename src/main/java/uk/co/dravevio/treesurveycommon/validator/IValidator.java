/*
 * Single-method contract shared by the validators, answering whether a value passes.
 */
package uk.co.dravevio.treesurveycommon.validator;

public interface IValidator<T> {
    public boolean isValid(T objectToValidate);
}
