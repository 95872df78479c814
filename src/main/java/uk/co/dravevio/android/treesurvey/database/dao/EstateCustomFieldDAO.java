/*
 * Reads, lists and deletes the custom field definitions stored per estate and survey type. The
 * survey-form lookup narrows them to one asset type or subtype and maps each row, in sequence
 * order, into an EstateCustomField with integer flags turned into booleans. The other two methods
 * filter by estate and survey type, or by estate alone. Each database call runs in an adapter
 * transaction ended in a finally block, with SQLite errors logged and rethrown as
 * TreeSurveyException.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.EstateCustomFieldTableDef;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldType;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;

public class EstateCustomFieldDAO extends AbstractDAO<EstateCustomFieldTableDef, EstateCustomField> {

	public EstateCustomFieldDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new EstateCustomFieldTableDef());
	}

 	/**
 	 * Returns fields for one estate and survey type: scoped to the asset subtype when one is
 	 * given, else to the asset type, else to rows with neither. It returns an empty list when
 	 * nothing matches.
 	 */
 	public List<EstateCustomField> findForSurveyForm(Estate estate, SurveyType surveyType, AssetType assetType,
			AssetSubType assetSubType) throws TreeSurveyException {
		List<EstateCustomField> customFields = null;
 		try {
			// Nulling assetType also means every returned field carries a null asset type.
			if (assetSubType != null) {
				// AssetSubType dominates if not null so set assetType to null
				assetType = null;
			}
			// The inner try converts SQLite errors, while the outer finally ends the transaction
			// on every path, including the null-cursor exception.
			try {
				adapter.beginTransaction();

				// Values are read below by fixed index, so positions 0 to 12 must stay in this
				// order.
				String[] projection = { "fieldType",
						"columnName",
						"sequence",
						"userLabel",
						"gridLabel",
						"userValues",
						"initialValue",
						"visible",
						"forceSelection",
						"readOnly",
						"mandatory",
						"minLength",
						"maxLength", 
						};

				// A missing level is matched with IS NULL rather than left out. For example, with
				// only a subtype the clause is fkEstateId = ? AND surveyType = ? AND fkAssetTypeId
				// IS NULL AND fkAssetSubTypeId = ?.
				String selection = "fkEstateId = ? AND surveyType = ? "
				+ (assetType != null ? " AND fkAssetTypeId = ? " : " AND fkAssetTypeId IS NULL ")
				+ (assetSubType != null ? " AND fkAssetSubTypeId = ? " : " AND fkAssetSubTypeId IS NULL ");

				// Arguments are added in the same order and under the same conditions as the
				// placeholders. Since assetType is cleared whenever a subtype is given, there are
				// two or three arguments.
				List<String> args = new ArrayList<String>();
				args.add( estate.getEstateId().toString() );
				args.add( surveyType.toString() );
				if (assetType != null) {
					args.add( assetType.getAssetTypeId().toString() );
				}
				if (assetSubType != null) {
					args.add( assetSubType.getAssetSubTypeId().toString() );
				}
  				String table = "estateCustomfield";
				Cursor cursor = adapter.getmDb().query(table, projection, selection,
						(String[]) args.toArray(new String[0]), null, null, "sequence", null);
				if (cursor != null) {
					Logger.logMessage(Logger.LogLevel.DEBUG, this, cursor.getCount() + " customfields survey");
					customFields = new ArrayList<EstateCustomField>();
					cursor.moveToFirst();
					if (cursor.getCount() > 0) {
 						while (true) {
							String fieldTypeStr = cursor.getString(0);
							// Unknown type names fall back to EstateCustomFieldType.X.
							EstateCustomFieldType fieldType 
									= EstateCustomFieldType.getFromName(fieldTypeStr, EstateCustomFieldType.X);
							String columnName = cursor.getString(1);
							Integer sequence = convertStringToInteger(cursor.getString(2));
							String userLabel = cursor.getString(3);
							String gridLabel = cursor.getString(4);
							String userValues = cursor.getString(5);
							String initialValue = cursor.getString(6);
							// Flags are stored as integers, and only 1 becomes true below.
							int isVisible = cursor.getInt(7);
							int isForceSelection = cursor.getInt(8);
							int isReadOnly = cursor.getInt(9);
							int isMandatory = cursor.getInt(10);
							// Index 11 reads the column projected as minLength and index 12 the
							// one projected as maxLength.
							Integer maxLength = convertStringToInteger(cursor.getString(11));
							Integer minLength = convertStringToInteger(cursor.getString(12));
 							EstateCustomField customField = new EstateCustomField(
									  estate
									, assetType
									, assetSubType
									, surveyType
									, fieldType
									, columnName
									, sequence
									, userLabel
									, gridLabel
									, userValues
									, initialValue
									, isForceSelection == 1 ? true : false
									, isVisible == 1 ? true : false
									, isReadOnly == 1 ? true : false
									, isMandatory == 1 ? true : false
									, maxLength
									, minLength );
							customFields.add( customField);
							// The loop ends once the cursor moves past the last row.
							cursor.moveToNext();

							if (cursor.isAfterLast()) {
								break;
							}
						}
					}
					cursor.close();
					adapter.setTransactionSuccessful();
				} else {
					throw new TreeSurveyQueryException("failed to query the database to get customfields for estate: "
							+ estate.getEstateName());
				}
			} catch (SQLiteException e) {
				Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
				e.printStackTrace();
				throw new TreeSurveyException("Database error: " + e.getMessage());
			}
		} finally {
			adapter.endTransaction();
		}
		return customFields;
	}

	/**
	 * Lists every custom field of the estate and survey type, whatever its asset type or subtype,
	 * through the inherited findAll with no sort order given.
	 */
	public List<EstateCustomField> findAll(Estate estate, SurveyType surveyType) throws TreeSurveyException {
		List<EstateCustomField> customFields = null;
  		String selection = "fkEstateId=? AND surveyType=?";
		String[] selectionArgs = {  estate.getEstateId().toString(), surveyType.toString() };

  		customFields = this.findAll(selection, selectionArgs, null);
 
  		return customFields;
	}
	
	/**
	 * Removes every custom field row of the estate across all survey types, logging how many rows
	 * were deleted.
	 */
	public void deleteAll(Estate estate) throws TreeSurveyException {
 		try {
			adapter.beginTransaction();
			String whereClause = "fkEstateId = ? ";
 			String[] args = {estate.getEstateId().toString()};
			int intReturn = adapter.getmDb().delete(
					tableDef.getTableName(),
					whereClause,
					args);
			Logger.logMessage(Logger.LogLevel.DEBUG, this, "deleteAll: DELETE " + estate.getEstateName() + " fkEstateId = ? , count=" + intReturn);
			adapter.setTransactionSuccessful();
		} catch (SQLiteException e) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
			e.printStackTrace();
			throw new TreeSurveyException("Database error: " + e.getMessage());
		} finally {
			adapter.endTransaction();
		}
  	}

}
