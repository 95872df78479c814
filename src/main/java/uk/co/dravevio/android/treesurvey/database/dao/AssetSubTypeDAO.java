/*
 * Reads asset sub types for pick lists, name matching and sync by joining AssetSubType to
 * AssetType, and for site-scoped lists further to Inspection and Survey. Each query method begins
 * a transaction on the shared adapter and runs an SQLite query with placeholder arguments. It then
 * copies the cursor rows into beans or forms, closes the cursor and marks the transaction
 * successful, ending it in finally. A null cursor becomes TreeSurveyQueryException, and every
 * TreeSurveyException caught is logged and rethrown.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.AssetSubTypeTableDef;
import uk.co.dravevio.android.treesurvey.presentation.beans.FurnitureListBean;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.AssetFamily;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class AssetSubTypeDAO extends AbstractDAO<AssetSubTypeTableDef, AssetSubType> {

	public AssetSubTypeDAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new AssetSubTypeTableDef());
	}

    /**
     * Get the asset sub types of an asset family
     * @param estate estate in which the session is running
     * @param assetFamily asset family to locate subtypes for
     * @param site optionally the selected site in which to check for inspections
     * @param assetType optionally an asset type whose sub types are also included
     * @param sortOrder sort order for the sub types
     * @param searchText optional search text for filtering the sub types
     * @return the list of asset sub type forms
     * @throws uk.co.dravevio.treesurveycommon.exception.TreeSurveyException
     */
	public List<AssetSubTypeForm> getAssetSubTypes(UUID estate, AssetFamily assetFamily, Site site, UUID assetType, AssetSubTypeSortOrder sortOrder, String searchText)throws TreeSurveyException {
		List<AssetSubTypeForm> assetSubTypeList;

		try {
			adapter.beginTransaction();
			String orderBy;
            String orderField;
			// Sort order B orders by scientificName first; every other value orders by subTypeName
			// first. The leading column chosen here is also the one the searchText filter is
			// applied to.
			switch (sortOrder) {
                case B:
                    orderBy = "scientificName COLLATE NOCASE ASC,subTypeName COLLATE NOCASE ASC";
                    orderField = "scientificName";
                    break;
                default:
                    orderBy = "subTypeName COLLATE NOCASE ASC,scientificName COLLATE NOCASE ASC";
                    orderField = "subTypeName";
                    break;
            }
			// This column order fixes the cursor indexes read by generateAssetSubTypeForm: 0 is
			// subTypeName, 1 is scientificName and 2 is assetSubTypeId.
			String[] fields = {"subTypeName","scientificName", "assetSubTypeId"};
			Cursor cursor;
			if (null == site) {
                String selection;
                // Without an asset type, only types in the estate qualify. With one, sub types of
                // that specific type are accepted as well through the OR, even when that type's
                // fkEstateId differs.
                if (null == assetType) {
                    selection = "AssetType.assetFamily=? AND  AssetType.deleted=0 AND AssetSubType.deleted=0 AND fkEstateId=? ";
                } else {
                    selection = "AssetType.assetFamily=? AND  AssetType.deleted=0 AND AssetSubType.deleted=0 AND (fkEstateId=? OR assetTypeId =?)";
                }
                if (null != searchText) {
                    selection = selection + " AND lower(" + orderField + ") like (?)";
                }

                // Arguments are appended in the same order as the placeholders above. For example,
                // with no site, an asset type set and searchText Oak, the array is family, estate,
                // type id, %oak%, and the lowered column is matched with like.
                List<String> argsList = new ArrayList<String>();
                argsList.add(assetFamily.toString());
                argsList.add(estate.toString());
                if (null != assetType) {
                    argsList.add(assetType.toString());
                }
                if (null != searchText) {
                    argsList.add("%" + searchText.toLowerCase() + "%");
                }

				String[] args = argsList.toArray(new String[0]);

				// The distinct flag removes duplicate rows, and the join lets the selection read
				// AssetType's family, deleted flag and estate.
				cursor = adapter.getmDb().query(true,
						"assetsubtype join assettype on assetsubtype.fkassettypeid = assettype.assettypeid ",
                        fields, selection, args, null, null, orderBy, null);
			} else {
                String selection;
                if (null == assetType) {
                    selection = "fkSiteId=? AND AssetType.assetFamily=? AND  AssetType.deleted=0 AND AssetSubType.deleted=0 AND fkEstateId=? ";
                } else {
                    selection = "fkSiteId=? AND AssetType.assetFamily=? AND  AssetType.deleted=0 AND AssetSubType.deleted=0 AND (fkEstateId=? OR assetTypeId =?)";
                }
                if (null != searchText) {
                    selection = selection + " AND lower(" + orderField + ") like (?)";
                }
				
                List<String> argsList = new ArrayList<String>();
                argsList.add(site.getSiteId().toString());
                argsList.add(assetFamily.toString());
                argsList.add(estate.toString());
                if (null != assetType) {
                    argsList.add(assetType.toString());
                }
                if (null != searchText) {
                    argsList.add("%" + searchText.toLowerCase() + "%");
                }

				String[] args = argsList.toArray(new String[0]);

				// Starting from survey and inspection keeps only sub types inspected in a survey
				// matching the given fkSiteId. Distinct removes repeats when several inspections
				// share a sub type.
				cursor = adapter.getmDb().query(true,
						"survey join inspection on inspection.fksurveyid = survey.surveyid join assetsubtype on assetsubtype.assetsubtypeid = inspection.fkassetsubtypeid join assettype on assetsubtype.fkassettypeid = assettype.assettypeid ",
						fields, selection, args, null, null, orderBy, null);
			}

			if (null == cursor) {
                throw new TreeSurveyQueryException("failed to query the database to get all asset types for table: " + tableDef.getTableName());
            }
			assetSubTypeList = new ArrayList<AssetSubTypeForm>();

			Logger.logMessage(Logger.LogLevel.DEBUG, this,
					"AssetSubType cursor count: " + cursor.getCount());

			// The count check keeps the do-while from reading an empty cursor; each row is turned
			// into a form by generateAssetSubTypeForm.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					assetSubTypeList.add(generateAssetSubTypeForm(cursor, sortOrder));
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			cursor.close();
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException tex) {
			Logger.logMessage(Logger.LogLevel.WARN, this, tex.getMessage());
			tex.printStackTrace();
			throw tex;
		} finally {
			adapter.endTransaction();
        }
        return assetSubTypeList;
    }

	
	/**
	 * Lists the sub types of one asset type as FurnitureListBean pairs of id and name. With a site
	 * given, only sub types inspected in surveys matching that fkSiteId are listed, and the join
	 * removes duplicates through the distinct flag.
	 */
	@Deprecated
	public List<FurnitureListBean> getAssetSubTypes(UUID assetType, Site site)throws TreeSurveyException {
		List<FurnitureListBean> subTypeList;

		try {
			adapter.beginTransaction();
			String[] fields = {"subTypeName", "assetSubTypeId"};
			Cursor cursor;
			if (null == site) {
				String[] args = new String[]{assetType.toString()};
				cursor = adapter.getmDb().query("AssetSubType", fields, "fkAssetTypeId=? AND AssetSubType.deleted=0", args,
						null, null, "subTypeName COLLATE NOCASE ASC", null);
			} else {
				String[] args = new String[]{site.getSiteId().toString(), assetType.toString()};
				cursor = adapter.getmDb().query(true,
						"survey join inspection on inspection.fksurveyid = survey.surveyid join assetsubtype on " +
								"assetsubtype.assetsubtypeid = inspection.fkassetsubtypeid ",
							fields, "fkSiteId = ? and fkAssetTypeId=? AND AssetSubType.deleted=0", args, null, null, "subTypeName COLLATE NOCASE ASC", null);
			}
			if (null == cursor)
				throw new TreeSurveyQueryException("failed to query the database to get all asset types for table: " + tableDef.getTableName());

			subTypeList = new ArrayList<FurnitureListBean>();

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					// Column 1 is assetSubTypeId and column 0 is subTypeName, following the order
					// of the fields array.
					subTypeList.add(new FurnitureListBean(StringUtils.toUUID(cursor.getString(1)), cursor.getString(0)));
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			cursor.close();
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException tex) {
			Logger.logMessage(Logger.LogLevel.WARN, this, tex.getMessage());
			tex.printStackTrace();
			throw tex;
		} finally {
			adapter.endTransaction();
		}
		return subTypeList;
	}

    /**
     * Reads the three columns by position, so it depends on the fields array order in
     * getAssetSubTypes staying subTypeName, scientificName, assetSubTypeId.
     */
    private AssetSubTypeForm generateAssetSubTypeForm(Cursor cursor, AssetSubTypeSortOrder sortOrder) {
        String subTypeName = cursor.getString(0);
        String scientificName = cursor.getString(1);
        final UUID assetSubTypeId = StringUtils.toUUID(cursor.getString(2));

        return new AssetSubTypeForm(assetSubTypeId, subTypeName, scientificName);
    }

	/**
	 * Get matching sub types, ignoring case
	 */
	public List<AssetSubType> getMatchingAssetSubTypes(UUID estate, AssetFamily assetFamily,
			String assetSubType)throws TreeSurveyException {
		List<AssetSubType> resultSet;

		try {
			adapter.beginTransaction();

			// The name is bound as a parameter and both sides go through UPPER, so oak and OAK
			// match the same rows. The list can hold several sub types from different asset types
			// within the estate and family.
			String[] args = new String[] { estate.toString(), assetFamily.toString(), assetSubType};
			Cursor cursor = adapter
					.getmDb()
					.query("AssetSubType join AssetType on AssetSubType.fkassettypeid = AssetType.assettypeid",
							tableDef.getAllColumns(),
							"AssetType.fkEstateId=? AND AssetType.assetFamily=? AND " +
                                    " UPPER(subTypeName)=UPPER(?) AND " +
                                    " AssetType.deleted=0 AND " +
                                    "AssetSubType.deleted=0 ", args, null,
							null, "subTypeName COLLATE NOCASE ASC ", null);

			if (null == cursor)
				throw new TreeSurveyQueryException(
						"failed to query the database to get all asset types for table: "
								+ tableDef.getTableName());

			resultSet = new ArrayList<AssetSubType>();

			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					AssetSubType subType = tableDef.buildObjectFromCursor(cursor);
                    resultSet.add(subType);
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			cursor.close();
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException tex) {
			Logger.logMessage(Logger.LogLevel.WARN, this, tex.getMessage());
			tex.printStackTrace();
			throw tex;
		} finally {
			adapter.endTransaction();
		}
		return resultSet;
	}

	/**
	 * Find AssetSubType by name (case insensitive)
	 */
	public AssetSubType findByName(AssetType assetType, String name) throws TreeSurveyException {
		try {
			adapter.beginTransaction();

			// The match ignores case on subTypeName within a single asset type. Only the first row
			// in name order is built and returned, and null is returned when nothing matches.
			String[] args = new String[] { assetType.getAssetTypeId().toString(), name};
			Cursor cursor = adapter.getmDb().query("AssetSubType", tableDef.getAllColumns(),
					"fkAssetTypeId=? AND UPPER(subTypeName)=UPPER(?) AND AssetSubType.deleted=0 ", args, null,
					null, "subTypeName COLLATE NOCASE ASC ", null);

			if (null == cursor)
				throw new TreeSurveyQueryException(
						"failed to query the database to get all asset types for table: "
								+ tableDef.getTableName());

			List<AssetSubType> subTypeSet = new ArrayList<AssetSubType>();
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				subTypeSet.add(tableDef.buildObjectFromCursor(cursor));
				cursor.moveToNext();
				cursor.close();
				return subTypeSet.get(0);
			}
			cursor.close();
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException tex) {
			Logger.logMessage(Logger.LogLevel.WARN, this, tex.getMessage());
			tex.printStackTrace();
			throw tex;
		} finally {
			adapter.endTransaction();
		}
		return null;

	}

	public Set<AssetSubType> findForSync(Estate estate, Long deviceLastSync)
			throws TreeSurveyException {
		Set<AssetSubType> result;

		// The transaction begins before the try, so endTransaction in the finally runs only after
		// beginTransaction has returned.
		adapter.beginTransaction();

		try {

			result = new HashSet<AssetSubType>();

			// Selects sub types of the estate's asset types changed strictly after the device's
			// last sync. No deleted filter is applied, so rows with deleted set are returned too.
			Cursor cursor = adapter
					.getmDb()
					.query("AssetSubType join AssetType on AssetSubType.fkassettypeid = AssetType.assettypeid",
							tableDef.getAllColumns(),
							"fkEstateId=? AND AssetSubType.modifiedDate > ?",
							new String[] { estate.getEstateId().toString(),
									deviceLastSync.toString() }, null, null, null, null);
			// A null cursor is turned into TreeSurveyQueryException inside the try, so the catch
			// below logs it before rethrowing.
			if (null != cursor) {
				cursor.moveToFirst();
				Logger.logMessage(Logger.LogLevel.DEBUG, this, "cursor count: " + cursor.getCount());
				if (cursor.getCount() > 0) {
					do {
						result.add(tableDef.buildObjectFromCursor(cursor));
						cursor.moveToNext();
					} while (!cursor.isAfterLast());
				}
				cursor.close();
			} else {
				throw new TreeSurveyQueryException("failed to query the database to get assettype");
			}
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException tex) {
			Logger.logMessage(Logger.LogLevel.WARN, this, tex.getMessage());
			tex.printStackTrace();
			throw tex;
		} finally {
			adapter.endTransaction();
		}

		return result;
	}

}
