/*
 * Holds one asset sub type's id, common name (subTypeName), scientific name, symbol and a
 * commonNameFirst flag, and turns them into plain or HTML labels. Constructors fill it from a
 * database bean, another form or a MultipleSubTypeForm. A sort order picks the name shown:
 * getDisplayName reads the order directly, while setCommonNameFirst(order) stores it in the flag
 * that getSubTypeText and getSubTypeButtonText read later.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.inspection;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.definitions.InspectionFormDefinition;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

@XStreamAlias("AssetSubTypeForm")
public class AssetSubTypeForm extends BaseForm {

	public static final String BOTANICAL_NAME = "Botanical Name";
	public static final String COMMON_NAME = "Common Name";
	public static final String SPECIES = "Species";
	public static final String TYPE = "Type";

	private static final long serialVersionUID = 4578464653547413L;

	public AssetSubTypeForm() {
	}

	public AssetSubTypeForm(UUID assetSubTypeId) {
		super();
		this.assetSubTypeId = assetSubTypeId;
	}

	public AssetSubTypeForm(UUID assetSubTypeId, String name, String scientificName) {
		super();
		this.assetSubTypeId = assetSubTypeId;
		this.subTypeName = name;
		this.scientificName = scientificName;
	}

	/**
	 * A null bean leaves every field unset; commonNameFirst keeps its default. Only this path
	 * turns a blank scientific name such as "  " into null, so the label methods fall back to the
	 * common name.
	 */
	public AssetSubTypeForm(AssetSubType assetSubType) {
		super();
		if (assetSubType != null) {
			this.assetSubTypeId = assetSubType.getAssetSubTypeId();
			this.subTypeName = assetSubType.getSubTypeName();
			this.scientificName = assetSubType.getScientificName();
			this.symbol = assetSubType.getSymbol();
			if (StringUtils.isBlank(this.scientificName)) {
				this.scientificName = null;
			}
		}
	}

	/**
	 * Copies all five fields, including commonNameFirst.
	 */
	public AssetSubTypeForm(AssetSubTypeForm assetSubTypeForm) {
		super();
			this.assetSubTypeId = assetSubTypeForm.assetSubTypeId;
			this.subTypeName = assetSubTypeForm.subTypeName;
			this.scientificName = assetSubTypeForm.scientificName;
			this.commonNameFirst = assetSubTypeForm.commonNameFirst;
			this.symbol = assetSubTypeForm.symbol;
	}

	/**
	 * Copies only the id and both names, unchanged; symbol stays null and commonNameFirst stays
	 * true.
	 */
	public AssetSubTypeForm(MultipleSubTypeForm form) {
		super();
		if (form != null) {
			this.assetSubTypeId = form.getAssetSubTypeId();
			this.subTypeName = form.getSubTypeName();
			this.scientificName = form.getScientificName();
		}
	}

	private UUID assetSubTypeId;

	/**
	 * Defaults to true, so a form with no sort order applied puts the common name first.
	 */
	private boolean commonNameFirst = true;

	private String scientificName;

	private String subTypeName;

	private String symbol;

	@Override
	public List<Error> validateForm() {
		return new ArrayList<Error>();
	}

	public List<Error> validateForm(List<Error> errors, InspectionFormDefinition definition) {
		return super.validateForm(errors, definition);
	}

	/**
	 * @param order
	 * @return String
	 * Determines a name for this assetSubType based on the sort order and the
	 * names present.
	 */
	public String getDisplayName(AssetSubTypeSortOrder order) {
		// Only order B swaps in the scientific name, and only when it is non-null. For example, B
		// with "Oak" and a null scientific name gives "Oak". A null order or C keeps the common
		// name, which may itself be null.
		String result = this.subTypeName;
		if (order != null) {
			switch (order) {
			case B:
				result = (this.scientificName == null) ? this.subTypeName : this.scientificName;
				break;
			default:
				break;
			}
		}
		return result;
	}

	public String getSubTypeText() {
		String text = null;
		// With commonNameFirst false, subTypeName "Ash" and a null scientific name, the result is
		// "Not Recorded", because the common name is only tried when the flag is set.
		if (commonNameFirst && (this.subTypeName != null)) {
			text = this.subTypeName;
		} else if (this.scientificName != null) {
			text = this.scientificName;
		} else {
			text = "Not Recorded";
		}
		return text;

	}

	public String getSubTypeButtonText() {
		return getSubTypeButtonText(this.subTypeName, this.scientificName, this.commonNameFirst);

	}

	/**
	 * With both names, the first-placed name sits above a line break and the scientific name is
	 * always italic. For example, ("Oak", "Quercus", true) gives Oak<br/><i>Quercus</i>. With only
	 * one name, that name is shown alone.
	 */
	public static String getSubTypeButtonText(String subType, String scientificName, boolean commonNameFirst) {
		String text = null;
		if ((subType != null) && (scientificName != null)) {
			if (commonNameFirst) {
				text = subType + "<br/><i>" + scientificName + "</i>";
			} else {
				text = "<i>" + scientificName + "</i><br/>" + subType;
			}
		} else if (subType != null) {
			text = subType;
		} else if (scientificName != null) {
			text = "<i>" + scientificName + "</i>";
		} else {
			text = "Not Recorded";
		}
		return text;
	}

	/**
	 * Translates the order into a value for commonNameFirst.
	 */
	public void setCommonNameFirst(AssetSubTypeSortOrder order) {
		// Any order other than B, including null, sets the flag to true.
		this.commonNameFirst = AssetSubTypeSortOrder.B != order;
	}

	public UUID getAssetSubTypeId() {
		return assetSubTypeId;
	}

	public void setAssetSubTypeId(UUID assetSubTypeId) {
		this.assetSubTypeId = assetSubTypeId;
	}

	public String getScientificName() {
		return scientificName;
	}

	public void setScientificName(String scientificName) {
		this.scientificName = scientificName;
	}

	public boolean isCommonNameFirst() {
		return commonNameFirst;
	}

	public void setCommonNameFirst(boolean commonNameFirst) {
		this.commonNameFirst = commonNameFirst;
	}

	public String getSubTypeName() {
		return subTypeName;
	}

	public void setSubTypeName(String subTypeName) {
		this.subTypeName = subTypeName;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

}
