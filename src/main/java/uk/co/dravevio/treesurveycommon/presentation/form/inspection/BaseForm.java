/*
 * Provides definition-driven validation shared by inspection forms. validateForm walks every field
 * of a form definition and calls validateField, which reads the matching bean property by column
 * name. That value is checked against the field's type, mandatory flag and length or value limits
 * using the TSForm helpers. Errors collect in one list, created when the caller passes null, and
 * that list is returned.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import java.util.LinkedList;
import java.util.List;

import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.TSForm;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.BaseFormDefinition;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.MyBeanUtils;

public abstract class BaseForm extends TSForm
{
    private static final long serialVersionUID = 5909060331537314596L;
    public static String LOADING = "Loading data...";
    public BaseForm() {
    }

    /**
     * A failure while checking one field is printed and skipped, so the remaining fields are still
     * checked. A null definition or field map returns the list unchanged.
     */
    public List<Error> validateForm(List<Error> errors, BaseFormDefinition formDefinition) {
        if (errors == null) {
            errors = new LinkedList<Error>();
        }

        if (formDefinition != null && formDefinition.getFields() != null) {

            for ( EstateCustomField field : formDefinition.getFields().values()) {
                try {
                    validateField( errors, field);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        return errors;
    }

    public void validateField( List<Error> errors, EstateCustomField field) {

        // F and L fields are never read from the bean, so they add no errors.
        if (field.getFieldType() == EstateCustomFieldType.F || field.getFieldType() == EstateCustomFieldType.L) {
            return; // Ignore F and L fields.
        }

        if (field.isReadOnly()) {
            return; // Ignore readonly fields.
        }

        Error error = null;
        Object value = MyBeanUtils.getProperty(this, field.getColumnName());

        // Field types not listed in this switch add no error.
        switch (field.getFieldType()) {
        case T:
        case M:
            error = super.validateString(!field.isMandatory(), value, field.getMinLength(), field.getMaxLength(), field.getColumnName());
            break;
        case D:
        case DI:
        case DE:
            error = super.validateDouble(!field.isMandatory(), value, field.getMinLength(), field.getMaxLength(), field.getColumnName());
            break;
        case I:
        case IE:
            error = super.validateInteger(!field.isMandatory(), value, field.getMinLength(), field.getMaxLength(), field.getColumnName());
            break;
        case E:
            // E fields are checked against the allowed values InspectionFormDefinition lists for
            // the column name, rather than against lengths.
            error = super.validateString(!field.isMandatory(), value, field.getColumnName(),  InspectionFormDefinition.getEnumList(field.getColumnName()));
            break;
        default:
        	break;
        }

        if (error != null) {
            errors.add(error);
        }
    }
}
