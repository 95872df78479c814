/*
 * Keeps an ordered set of custom form fields for one estate and survey type, keyed by column name,
 * and answers lookups about each column's labels, initial value and visibility. Subclasses fill
 * the set through the addField overloads. Each overload passes its arguments on to the
 * ten-argument version, which hands the built field to addField(EstateCustomField), where the
 * field gets the next sequence number. Other definitions can be merged in with addDefaults, which
 * copies only columns not yet present, or with update, which overwrites attributes on columns both
 * sides share. Static maps keyed by column name give per-column type, maximum length and enum
 * lists shared by every instance.
 */
package uk.co.dravevio.treesurveycommon.presentation.form.definitions;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.presentation.bean.NameAndValue;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public abstract class BaseFormDefinition implements Serializable {
	private static final long serialVersionUID = 1622003226199208480L;

        /**
         * Static, so one map serves every instance and subclass; the shorter addField overloads
         * read it to choose a field type when the caller gives none.
         */
        protected static final Map<String, EstateCustomFieldType> columNameToFieldType = new HashMap<String, EstateCustomFieldType>();
        /**
         * Consulted only when the full addField receives a null maxLength, giving that column a
         * default limit.
         */
        protected static final Map<String, Integer> columNameToMaxLength = new HashMap<String, Integer>();
        /**
         * Returned as is by getEnumList, so a column with no entry yields null.
         */
        protected static final Map<String, List<String>> columNameToEnumList = new HashMap<>();
 
	/**
	 * Insertion-ordered, so iteration in toHtmlFormDefinitions and fieldsToString follows the
	 * order fields were added; putting an existing column name replaces the value but keeps the
	 * original position.
	 */
	protected LinkedHashMap<String, EstateCustomField> fields = new LinkedHashMap<String, EstateCustomField>();
        /**
         * Next sequence to hand out, starting at 1; only addField(EstateCustomField) advances it,
         * so fields stored through the constructor, setFields or addDefaults keep their own
         * sequence.
         */
        protected int fieldSequence = 1;
        protected Estate estate;
        protected SurveyType surveyType;
        protected AssetType assetType;
        protected AssetSubType assetSubType;
	
	
	/**
	 * Generic definition with no asset type or subtype; subclasses add the fields afterwards.
	 */
	public BaseFormDefinition(Estate estate, SurveyType surveyType) {
		this.estate = estate;
		this.surveyType = surveyType;
                this.assetType = null;
                this.assetSubType = null;
	}
	
	
	/**
	 * When a subtype is given the asset type is dropped, so at most one of the two is set: type T
	 * with subtype S gives assetType null and assetSubType S. Stored fields go in by column name
	 * with their own sequence, and a later duplicate column replaces an earlier one.
	 */
	public BaseFormDefinition(Estate estate, SurveyType surveyType, AssetType type, AssetSubType assetSubType, Collection<EstateCustomField> customFields) {
                this.estate = estate;
		this.surveyType = surveyType;
                this.assetSubType = assetSubType;
                this.assetType = (assetSubType != null) ? null : type;
                if(customFields != null) 
                    for(EstateCustomField f: customFields) 
                        this.fields.put(f.getColumnName(),f);

        }
	
        
        /**
         * A null field is returned as null and not stored. Otherwise its sequence is overwritten
         * from the counter, so re-adding a column gives it a higher sequence while it keeps its
         * first map position.
         */
        public EstateCustomField addField(EstateCustomField f) {
            if(f != null) {
                f.setSequence(this.fieldSequence++);
                this.fields.put(f.getColumnName(),f);
            }
            return f;
        }
        
        
	/**
	 * Every other addField overload ends here; a null type or status falls back to X before the
	 * switch below.
	 */
	public EstateCustomField addField(String columnName, EstateCustomFieldType fieldType,
                        String userLabel,  String gridLabel, String userValues, String initialValue, boolean forceSelection, EstateCustomFieldStatus status, Integer minLength, Integer maxLength) {
            
                if(fieldType == null)
                    fieldType = EstateCustomFieldType.X;
                if(status == null)
                    status = EstateCustomFieldStatus.X;
                
                // the field type overrides the length limits and forced selection
                switch(fieldType) {
                    // Type B clears both limits, so maxLength is null again and the column default
                    // from columNameToMaxLength still applies below. Types not listed keep the
                    // caller's values.
                    case B:
                        minLength = maxLength = null;
                        forceSelection = false;
                        break;
                    case E:
                        forceSelection = true;
                        break;
                    case M:
                        forceSelection = false;
                        break;
                }   
                        
                // The field is built with the current sequence, but addField(f) sets it again from
                // the counter and advances it. A null maxLength is replaced by the column's entry
                // in columNameToMaxLength, which may also be null.
                EstateCustomField f = new EstateCustomField(this.estate,null,null,this.surveyType,fieldType,columnName,
                                            fieldSequence,userLabel,gridLabel,userValues,initialValue,forceSelection,
                                                 status,minLength,(maxLength == null)?columNameToMaxLength.get(columnName):maxLength);
		return addField(f);
	}
        
        
        public EstateCustomField addField(String columnName,
                        String userLabel,  String gridLabel, String userValues, String initialValue, boolean forceSelection, EstateCustomFieldStatus status, Integer minLength, Integer maxLength) {
            // An unknown column gives a null type here, which the full overload turns into X.
            EstateCustomFieldType fieldType = columNameToFieldType.get(columnName);
            return addField(columnName,fieldType,userLabel,gridLabel,userValues,initialValue,forceSelection,status,minLength,maxLength);
        }
        
        
	public EstateCustomField addField(String columnName, 
                        String userLabel, String gridLabel, String userValues) {
            // Defaults: no initial value, selection not forced, status V, no length limits.
            return addField(columnName,userLabel,gridLabel,userValues,null,false,EstateCustomFieldStatus.V,null,null);
	}
        
        public EstateCustomField addField(String columnName, String userLabel, String gridLabel, String userValues,
												String initialValue) {
		return addField(columnName,userLabel,gridLabel,userValues,initialValue,false,EstateCustomFieldStatus.V,null,null);
	}
        
        public EstateCustomField addField(String columnName, String userLabel, String gridLabel, String userValues,
				String initialValue, boolean makeMandatory) {
		// Selection is forced whether or not makeMandatory is set; the flag only picks status M
		// over V.
		return addField(columnName,userLabel,gridLabel,userValues,initialValue,true,(makeMandatory)?EstateCustomFieldStatus.M:EstateCustomFieldStatus.V,null,null);
	}
        
        public EstateCustomField addField(String columnName, String userLabel, String gridLabel, String userValues,
				String initialValue, boolean forceSelection, EstateCustomFieldStatus status) {
		return addField(columnName,userLabel,gridLabel,userValues,initialValue,forceSelection,status,null,null);
	}
        
        public EstateCustomField addField(String columnName, String userLabel, String gridLabel, String userValues,
				String initialValue, Integer minLength, Integer maxLength) {
		return addField(columnName,userLabel,gridLabel,userValues,initialValue,false,EstateCustomFieldStatus.V,minLength,maxLength);
	}
        
	public EstateCustomField addField(String columnName, String userLabel, String gridLabel, String userValues,
                                                            boolean forceSelection, EstateCustomFieldStatus status) {
                return addField(columnName,userLabel,gridLabel,userValues,null,forceSelection, status,null,null);
        }
        
        public EstateCustomField addField(String columnName, String userLabel, EstateCustomFieldStatus status) {
		// The one label serves as both user and grid label, with type L and no user values.
		return addField(columnName,EstateCustomFieldType.L,userLabel,userLabel,null,null,false,status,null,null);
	}
        
        /**
         * Null for a null column name or for a column not in the set.
         */
        public EstateCustomField get(String columnName) {   
                EstateCustomField f = null;
            if((columnName != null)&&(this.fields != null)) {
                f = this.fields.get(columnName);
            }
            return f;
        }
	
	/**
	 * A column with no field counts as hidden.
	 */
	public boolean isVisible(String columnName) {   
                EstateCustomField f = get(columnName);
                return (f == null)?false:f.isVisible();
        }
	
        /**
         * Gives an empty string for an unknown column, whereas getInitialValue gives null.
         */
        public String getUserLabel(String columnName) {   
                EstateCustomField f = get(columnName);
                return (f == null)?"":f.getUserLabel();
        }
        
        public String getGridLabel(String columnName) {   
                EstateCustomField f = get(columnName);
                return (f == null)?"":f.getGridLabel();
        }
        
        public String getInitialValue(String columnName) {   
                String s = null;
                EstateCustomField f = get(columnName);
                if(f != null)
                    s = f.getInitialValue();
                return s;
        }
	
	/**
	 * Null when the field is missing, has no initial value, or the parsed value is not a Double;
	 * an Integer value is not converted. The Integer and Enum versions below follow the same
	 * checks.
	 */
	public Double getInitialValueAsDouble(String columnName) {   
                Double n = null;
                Object o;
                EstateCustomField f = get(columnName);
                if((f != null)&&(null != (o=f.getInitialValueAsObject()))) {
                    if(o instanceof Double)
                        n = (Double)o;
                }
                return n;
        }
        
        public Integer getInitialValueAsInteger(String columnName) {   
                Integer n = null;
                Object o;
                EstateCustomField f = get(columnName);
                if((f != null)&&(null != (o=f.getInitialValueAsObject()))) {
                    if(o instanceof Integer)
                        n = (Integer)o;
                }
                return n;
        }
        
        public Enum getInitialValueAsEnum(String columnName) {   
                Enum e = null;
                Object o;
                EstateCustomField f = get(columnName);
                if((f != null)&&(null != (o=f.getInitialValueAsObject()))) {
                    if(o instanceof Enum)
                        e =  (Enum)o;
                }
                return e;
        }
        
	/**
	 * For an unknown column the raw value's toString is used, or null when that value is null;
	 * otherwise the field formats the value.
	 */
	public String getValueAsDisplayString(String columnName, Object initialVal) {
                EstateCustomField f = get(columnName);
		return (f == null)?(initialVal == null)?null:initialVal.toString():f.getValueAsDisplayString(initialVal);
	}
	
	/**
	 * Replaces the whole set but leaves fieldSequence as it was.
	 */
	public void setFields(List<EstateCustomField> fields) {
                this.fields.clear();
                for(EstateCustomField f : fields)
                    this.fields.put(f.getColumnName(),f);
	}
        
        
	/**
	 * def must not be null; its live field map is read directly.
	 */
	public void addDefaults(BaseFormDefinition def) {
                this.addDefaults(def.getFields().values());
	}
        
        /**
         * Only columns missing here are copied, so existing fields win. Each copy gets a null id
         * and this definition's estate, asset type and subtype, leaving the source field
         * untouched.
         */
        public void addDefaults(Collection<EstateCustomField> fields) {
            EstateCustomField f;
            for(EstateCustomField df : fields) {
                if(this.get(df.getColumnName()) == null) {
                    f = new EstateCustomField(df);
                    f.setFieldId(null);
                    f.setEstate(this.estate);
                    f.setAssetType(this.assetType);
                    f.setAssetSubType(this.assetSubType);
                    this.fields.put(f.getColumnName(),f);
                }
            }
        }
	
	/**
	 * Only columns present in both are changed; columns only in def are not added, and columns
	 * only here stay as they are. All changed fields share one modification time.
	 */
	public void update(BaseFormDefinition def) {
		EstateCustomField t;
                Date now = new Date();
                for(EstateCustomField f : this.fields.values()) {
                    t = def.get(f.getColumnName());
                    if(t != null) {
                                f.setSequence(t.getSequence());
                                f.setFieldType(t.getFieldType());
                                f.setUserLabel(t.getUserLabel());
                                f.setGridLabel(t.getGridLabel());
                                f.setUserValues(t.getUserValues());
                                f.setInitialValue(t.getInitialValue());
                                f.setVisible(t.isVisible());
                                f.setForceSelection(t.isForceSelection());
                                f.setReadOnly(t.isReadOnly());
                                f.setMandatory(t.isMandatory());
                                f.setMaxLength(t.getMaxLength());
                                f.setMinLength(t.getMinLength());
                                f.setModifiedDate(now);
                    }
                }
	}

        /**
         * Chooses the alias map from the field's survey type; other types leave m null and the
         * column name is used. Returns null when the field, its column name or its survey type is
         * null. For an FS field, "category" maps to "subtype", while "height" has no alias and
         * stays "height"; the FS map is empty until a FurnitureFormDefinition has been
         * constructed.
         */
        public static String getColumNameAlias(EstateCustomField  f){
                Map<String,String> m = null;
                String displayAlias = null;
                if((f != null)&&(f.getColumnName()!=null)&&(f.getSurveyType()!=null)) {
                    switch(f.getSurveyType()) {
                        case BS12:
                                    m = BS12FormDefinition.columNameToDisplayAlias;
                                    break;
                        case BS25:
                                    m = BS25FormDefinition.columNameToDisplayAlias;
                                    break;
                        case TS:
                                    m = TreeSafetyFormDefinition.columNameToDisplayAlias;
                                    break;
                        case FS:
                                    m = FurnitureFormDefinition.columNameToDisplayAlias;
                                    break;
                    }
                    // fall back to the column name when no alias is known
                    displayAlias = (m == null)?f.getColumnName():(m.get(f.getColumnName()));
                    if(displayAlias == null)
                        displayAlias = f.getColumnName();
                }
                return displayAlias;
            }
        
        public static List<String> getEnumList(String columnName) {
            return columNameToEnumList.get(columnName);
        }
	
        /**
         * Keeps the rule that a mandatory field is always visible.
         */
        public void applyConstraints() {
            
            for(EstateCustomField f : this.fields.values()) {
                if(f.isMandatory() && !f.isVisible())
                    f.setVisible(true);
            }
        }
        
        
        /**
         * A column with no field is ignored; the other apply methods below behave the same way.
         */
        public void applyViewIds(String columnName, int layoutId,int labelId,int valueId,int fieldId) {
            EstateCustomField f = this.get(columnName);
            if(f != null)
                f.applyViewIds(layoutId, labelId,valueId,fieldId);
        }
        
        public void applyTextViewIds(String columnName, int gridId, int labelId,int valueId) {
            EstateCustomField f = this.get(columnName);
            if(f != null)
                f.applyTextViewIds(gridId, labelId,valueId);
        }
        
        
        public void applyButtonIds(String columnName, int gridId, int layoutId,int fieldId) {
            EstateCustomField f = this.get(columnName);
            if(f != null)
                f.applyButtonIds(gridId,layoutId,fieldId);
        }
        
        
        public void applyCheckboxIds(String columnName, int layoutId, int fieldId) {
            EstateCustomField f = this.get(columnName);
            if(f != null)
                f.applyCheckboxIds(layoutId,fieldId);
        }
        
        
        /**
         * Default: no field is linked; subclasses override this.
         */
        public EstateCustomField getLinkedField(EstateCustomField f) {
            return null;
        }
            
        /**
         * Empty hook for subclasses reacting to a change in one field.
         */
        public void applyConstraints(EstateCustomField changedField) {
        }
	
        /**
         * Builds a JSON-style object keyed by column name, holding only type M fields and columns
         * whose names start with "workDone", e.g.
         * {"workDone1":{"fieldName":"workDone1","textAreaOptions":[...]}}. Names and values are
         * inserted as they are, with nothing escaped.
         */
        public String toHtmlFormDefinitions() {
            StringBuilder b = new StringBuilder("{");
            boolean f = false;

            for(EstateCustomField d : this.fields.values()) {
                if((d.getFieldType() == EstateCustomFieldType.M)||(d.getColumnName().startsWith("workDone"))) {
                    // f records whether an entry has been written, so a comma goes before every
                    // entry but the first.
                    if(f)
                        b.append(",");
                    else
                        f = true;
                    b.append("\""+d.getColumnName()+"\"");
                    b.append(":{\"fieldName\":\""+d.getColumnName()+"\"");
                    // Only F and M fields can get an options array; when the parsed list is null
                    // the textAreaOptions key is left out and only fieldName is written.
                    switch(d.getFieldType()) {
                        case F:
                        case M:
                            List<NameAndValue> nvList = d.getUserValuesAsNameAndValue2();
                            if(nvList != null) {
                                b.append(",\"textAreaOptions\":[");
                                boolean first = true;
                                for(NameAndValue l : nvList) {
                                    if(first)
                                        first = false;
                                    else
                                        b.append(",");
                                    // An entry with a value becomes a two-element array
                                    // ["name","value"]; one without a value becomes a plain
                                    // string.
                                    if(l.getValue() != null)
                                        b.append(StringUtils.substituteValues("[\"{0}\",\"{1}\"]", l.getName(),l.getValue()));
                                    else
                                        b.append(StringUtils.substituteValues("\"{0}\"", l.getName()));
                                }
                                b.append("]");
                            }
                            break;
                    }
                    b.append("}");
                }
            }
            b.append("}");
            
            return b.toString();
        }
	
	@Override
	public String toString() {
		// A null estate or survey type prints as an empty string.
		StringBuilder b = new StringBuilder("[estate=").append((this.estate == null)?"":this.estate.getEstateName());
		b.append(", surveyType=").append((this.surveyType == null)?"":this.surveyType);
		b.append(fieldsToString());
		b.append("]");
		return b.toString();
	}
	
	
	/**
	 * Field strings are appended back to back with no separator between them.
	 */
	private String fieldsToString() {
		StringBuilder b = new StringBuilder(", fields: [ ");
                if(this.fields != null) {
                    for(EstateCustomField f : this.fields.values())
                        b.append(f.toString());
                }
		b.append("], ");
		return b.toString();
	}

	public Estate getEstate() {
		return estate;
	}

	public SurveyType getSurveyType() {
		return surveyType;
	}
	

	/**
	 * The live map is returned, so changes made by callers alter this definition.
	 */
	public LinkedHashMap<String, EstateCustomField> getFields() {
		return fields;
	}
        
        public AssetType getAssetType() {
		return assetType;
	}

	public AssetSubType getAssetSubType() {
		return assetSubType;
	}
}
