/*
 * Represents one species entry of an inspection that records several species: the chosen asset
 * sub-type, an optional variety and a count of items. Instances are built from a sub-type id, an
 * AssetSubType, an AssetSubTypeForm, a stored MultipleSubType or another form. The database
 * constructor also pulls the inspection's reference, label and tree structure through
 * configInspection. create turns a form into a new MultipleSubType linked both ways to its
 * inspection, while update only refreshes variety and count. compareTo orders entries by count,
 * largest first, then by common or scientific name as commonNameFirst selects.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;

@XStreamAlias("multipleSubTypeForm")
public class MultipleSubTypeForm extends InspectionPartForm implements Comparable<MultipleSubTypeForm> {

    private static final long serialVersionUID = 4574655733547413L;
    
    public final static String FORM_NAME = "multipleSubTypeForm";
    
    // Identifies the tree structure field on the input form
    public final static String STRUCTURE = "structure";    
    
    private UUID assetSubTypeId;
    private Integer numItems; 
    private String scientificName;
    private String variety;
    private String structure;   // (BS12, BS25 and TreeSafety2 only) tree structure

    /**
     * Chooses which name both compareTo and getSubTypeForm use; the default is the common name.
     */
    private boolean commonNameFirst = true;

    public MultipleSubTypeForm() {
    }

    // New instance pre-populated with subTypeId
    public MultipleSubTypeForm(UUID selectedAssetSubTypeId, String variety, Integer numItems) {
        this.assetSubTypeId = selectedAssetSubTypeId;
        this.variety = variety;
        this.numItems = numItems;
    }

    // New instance pre-populated with subTypeId and scientific name
    public MultipleSubTypeForm(AssetSubType selectedAssetSubType, String variety, Integer numItems) {
        if (selectedAssetSubType != null) {
            this.assetSubTypeId = selectedAssetSubType.getAssetSubTypeId();
            this.subTypeName = selectedAssetSubType.getSubTypeName();
            this.scientificName = selectedAssetSubType.getScientificName();
        } 
        this.variety = variety;
        this.numItems = numItems;
    }

    // New instance pre-populated with db values
    public MultipleSubTypeForm(MultipleSubType multipleSubType) {
        if (multipleSubType != null) {
            Inspection inspection = multipleSubType.getInspection();
            // configInspection first sets reference and a subTypeName from the inspection. The
            // asset sub-type block below then overwrites subTypeName with the entry's own sub-type
            // name when one is present.
            configInspection((inspection == null) ? null : inspection.getSurvey(), inspection);
            if (inspection != null) {
                // Only these three inspection types are checked for a tree structure; for any
                // other type, structure stays null.
                if (inspection instanceof BS12) {
                    this.structure = ((BS12) inspection).getTreeStructure().getLabel();
                } else if (inspection instanceof BS25) {
                    this.structure = ((BS25) inspection).getTreeStructure().getLabel();
                } else if (inspection instanceof TreeSafety2) {
                    this.structure = ((TreeSafety2) inspection).getTreeStructure().getLabel();
                }
            }
            if (multipleSubType.getAssetSubType() != null) {
                this.assetSubTypeId = multipleSubType.getAssetSubType().getAssetSubTypeId();
                this.subTypeName = multipleSubType.getAssetSubType().getSubTypeName();
                this.scientificName = multipleSubType.getAssetSubType().getScientificName();
            }
            this.variety = multipleSubType.getVariety();
            this.numItems = multipleSubType.getNumItems();
        } 
    }

    // New instance pre-populated using an asset sub-type sub-form
    public MultipleSubTypeForm(AssetSubTypeForm assetSubTypeForm, String variety, Integer numItems) {
        if (assetSubTypeForm != null) {
            this.assetSubTypeId = assetSubTypeForm.getAssetSubTypeId();
            this.subTypeName = assetSubTypeForm.getSubTypeName();
            this.scientificName = assetSubTypeForm.getScientificName();
        } 
        this.variety = variety;
        this.numItems = numItems;

    }

    // Copy constructor
    public MultipleSubTypeForm(MultipleSubTypeForm multipleSubTypeForm) {
        // The base copy constructor brings over inspectionId, reference, subTypeName and formId;
        // the assignments below cover the fields declared here.
        super(multipleSubTypeForm);

        this.assetSubTypeId = multipleSubTypeForm.assetSubTypeId;
        this.variety = multipleSubTypeForm.variety;
        this.numItems = multipleSubTypeForm.numItems;
        this.scientificName = multipleSubTypeForm.scientificName;
        this.structure = multipleSubTypeForm.structure;

        this.commonNameFirst = multipleSubTypeForm.commonNameFirst;
    }

    @Override
    public void updateForm(InspectionForm inspectionForm) {
        if (inspectionForm != null) {
            this.reference = inspectionForm.getReference();
            if (inspectionForm instanceof BS12Form) {
                this.structure = ((BS12Form) inspectionForm).getTreeStructure().getLabel();
            } else if (inspectionForm instanceof BS25Form) {
                this.structure = ((BS25Form) inspectionForm).getTreeStructure().getLabel();
            } else if (inspectionForm instanceof TreeSafety2Form) {
                this.structure = ((TreeSafety2Form) inspectionForm).getTreeStructure().getLabel();
            }
        }
    }

    // A species form is worth saving if the user has selected a species
    @Override
    public boolean isWorthSaving() {
        // Count, variety and structure play no part; only a chosen sub-type id makes the entry
        // worth saving.
        return assetSubTypeId != null;
    }

    // Browser code: clear out any user-entered data before re use
    @Override
    public void clearUserData() {
        // Variety, numItems and the inspection fields are left as they are.
        this.assetSubTypeId = null;
        this.subTypeName = null;
        this.scientificName = null;
    }

    @Override
    public int compareTo(MultipleSubTypeForm otherSpeciesForm){

        // Num items takes precedence
        if (this.numItems != null) {
            if (otherSpeciesForm.numItems != null) {
                // Negation makes larger counts sort first. With 5 and 3, Integer.compareTo gives
                // 1, which is negated to -1, so the entry with 5 comes before the one with 3.
                return -(this.numItems.compareTo(otherSpeciesForm.numItems));
            }
        }
        // From here at least one side has no count, and an entry with a count sorts before one
        // without.
        if (this.numItems != null) {
            // Other has no numItems - float other to the end
            return -1;
        }
        if (otherSpeciesForm.numItems != null) {
            // Other has them - float other to the start and this will be stuck at the end
            return 1;
        }

        // Sort by applicable name        
        if (commonNameFirst && subTypeName != null && otherSpeciesForm.subTypeName != null) {
            // Only this form's commonNameFirst is consulted. If the chosen name is null on either
            // side the result is 0, so such entries keep their relative order under a stable sort
            // such as List.sort.
            return subTypeName.compareTo(otherSpeciesForm.subTypeName);
        } else if (!commonNameFirst && scientificName != null && otherSpeciesForm.scientificName != null) {
            return scientificName.compareTo(otherSpeciesForm.scientificName);
        }
        
        return 0;
    }

    @Override
    public List<Error> validateForm() {
        // No validation required for this sub-form
        List<Error> errors = new ArrayList<>();
        return errors;
    }

    /**
     * Overload taking the narrower InspectionFormDefinition type. It delegates to the base
     * validation, which in turn passes straight to BaseForm.
     */
    public List<Error> validateForm(List<Error> errors, InspectionFormDefinition formDefinition) {
        // Provided so that formDefinition can be passed as an InspectionFormDefinition

        return super.validateForm(errors, formDefinition);
    }

    // Update the supplied MultipleSubType from this form
    public MultipleSubType update(MultipleSubType multipleSubType) {
        // Returns the same object it was given. A null entity, or one not linked to an inspection,
        // is left unchanged.
        if (multipleSubType != null) {
            if (multipleSubType.getInspection() != null) {

                multipleSubType.setVariety(this.variety);
                multipleSubType.setNumItems(this.numItems);

                multipleSubType.setDeleted(false);    // For completeness - and just in case 
                // The modified date is taken from the owning inspection rather than the clock, so
                // the entry and its inspection carry the same timestamp.
                multipleSubType.setModifiedDate(multipleSubType.getInspection().getModifiedDate());
            }
        }
        return multipleSubType;
    }

    // Create a MultipleSubType for the supplied inspection from this form
    public MultipleSubType create(Inspection inspection, AssetSubType assetSubType) {        
        MultipleSubType multipleSubType = null;

        // Returns null when either argument is null. Otherwise the new entry gets the current date
        // and is appended to the inspection's list, so it can be reached from both sides.
        if (inspection != null && assetSubType != null) {
            multipleSubType = new MultipleSubType(
                    inspection, assetSubType, this.variety, this.numItems, 
                    new Date());

            // Also link to the inspection
            inspection.getMultipleSubTypes().add(multipleSubType);
        }
        return multipleSubType;
    }

    // Return formatted sub-type
    public String getSubTypeForm() {
        // Formatting is delegated to AssetSubTypeForm, passing both names and commonNameFirst.
        return AssetSubTypeForm.getSubTypeButtonText(this.subTypeName,this.scientificName,commonNameFirst);
    }

    public void setCommonNameFirst(AssetSubTypeSortOrder preferredSortOrder) {
        // Any order other than B, including null, selects the common name first.
        this.commonNameFirst = (AssetSubTypeSortOrder.B != preferredSortOrder);
    }


    // GETTERS AND SETTERS

    public UUID getAssetSubTypeId() {
        return assetSubTypeId;
    }

    public void setAssetSubTypeId(UUID assetSubTypeId) {
        this.assetSubTypeId = assetSubTypeId;
    }

    public Integer getNumItems() {
        return numItems;
    }

    public void setNumItems(Integer numItems) {
        this.numItems = numItems;
    }

    public String getScientificName() {
        return scientificName;
    }

    public void setScientificName(String scientificName) {
        this.scientificName = scientificName;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public boolean isCommonNameFirst() {
        return commonNameFirst;
    }

    public void setCommonNameFirst(boolean commonNameFirst) {
        this.commonNameFirst = commonNameFirst;
    }
}
