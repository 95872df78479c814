/*
 * Reads BS25 inspection rows joined with their inspection, survey and asset subtype, and turns
 * them into OpenLayers map features. One method builds a single feature for one inspection; the
 * other builds a list for a survey and site, keeping one feature per asset. Both open a
 * transaction on the adapter and read cursor columns by a running index that must follow the
 * projection order. Both parse stored WKT into JTS geometries and end the transaction in a finally
 * block whether or not they succeed.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.locationtech.jts.geom.Geometry;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.BS25TableDef;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeature;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeatureBS25;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.BS25Category;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class BS25DAO extends AbstractInspectionDAO<BS25TableDef, BS25> {

	public BS25DAO(TreeSurveyDbAdapter adapter) {
		super(adapter, new BS25TableDef());
	}

	/**
	 * Supplies an empty BS25 bean for the given id, as required by the inspection DAO base class.
	 */
	@Override
	public BS25 create(UUID id) {
		return new BS25(id);
	}

	@Override
	public OpenLayersFeature findFeatureForMap(UUID inspectionID, Survey survey, Integer assetTypeId)
			throws TreeSurveyException {
		OpenLayersFeature openLayersFeature = null;
		try {
			adapter.beginTransaction();

			// The reads below follow this order exactly, each taking the next index, so adding,
			// removing or moving a column means changing the reads in step.
			String[] projection = {
				    "reference",
				    "highlight",
				    "condition",
				    "symbol",
	                "location",
	                "whenRecorded",
	                "FkSurveyID",
	                "surveyType",
	                "subTypeName",
 	                "curved",
				    "rpaStemDiam",
				    "rpaRadius",
				    "rpaArea",
	                "radiusNorth",
				    "radiusEast",
				    "radiusSouth",
	                "radiusWest",
	                "rpa"
			};
			String selection = " BS25.inspectionId = ? ";
			String[] selectionArgs = { inspectionID.toString() };
			// These are inner joins, so an inspection lacking a matching Inspection, Survey or
			// AssetSubType row yields no row and the method returns null.
			String table = 
				" BS25 JOIN Inspection ON BS25.inspectionId = Inspection.inspectionId "
				+ " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId "
				+ " JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId "
			;
			Cursor cursor = adapter.getmDb().query(table, projection, selection, selectionArgs, null, null, null, null);
			if (cursor != null) {

				cursor.moveToFirst();
				// An empty result closes the cursor and returns null before the transaction is
				// marked successful; the finally block still ends the transaction.
				if (cursor.getCount() == 0) {
					cursor.close();
					return null;
				}

				// This is the running column index. Condition is at 2, surveyType at 7,
				// subTypeName at 8 and curved at 9, because category is derived from condition
				// without using a column.
				int object = 0;
 
				String reference = cursor.getString(object++);
				// The value is stored as an integer flag and only 1 gives true.
				boolean highlight = cursor.getInt( object++ ) == 1 ? true : false;
				String condition = cursor.getString( object++ );
				String symbol = cursor.getString( object++ );
				String locationWKT = cursor.getString( object++ );
				Long whenRecorded = cursor.getLong( object++ );
				UUID fkSurveyId = StringUtils.toUUID( cursor.getString( object++ ) );
				// An unknown surveyType name falls back to SurveyType.XX, just as an unknown
				// condition falls back to BS25Category.NotRecorded below.
				SurveyType surveyType = SurveyType.getFromName(cursor.getString( object++ ), SurveyType.XX);
				String assetSubTypeName = cursor.getString( object++ );
				BS25Category category = BS25Category.getFromName(condition, BS25Category.NotRecorded );
				boolean curved = cursor.getInt( object++ ) == 1 ? true : false;
				Integer rpaStemDiam = tableDef.getInteger( cursor, object++ );
				Double rpaRadius = tableDef.getDouble( cursor, object++ );
				Integer rpaArea = tableDef.getInteger( cursor, object++ );
				Double radiusNorth = tableDef.getDoubleAbs( cursor, object++ );
				Double radiusEast = tableDef.getDoubleAbs( cursor, object++ );
				Double radiusSouth = tableDef.getDoubleAbs( cursor, object++ );
				Double radiusWest = tableDef.getDoubleAbs( cursor, object++ );
 				String rpaWKT = cursor.getString( object++ );
				// This is true only when the inspection belongs to the given survey and has a
				// non-zero whenRecorded; a row of this survey with whenRecorded 0 counts as not
				// the same survey.
				Boolean isSameSurvey = survey.getSurveyId().equals( fkSurveyId ) && (whenRecorded != 0);
				Geometry location = GeometryUtilFactory.create( locationWKT );
				// A null rpa column leaves the feature without an rpa geometry, while location is
				// always parsed.
				Geometry rpaGeometry = rpaWKT != null ? GeometryUtilFactory.create( rpaWKT ) : null;
				
				openLayersFeature = new OpenLayersFeatureBS25(
					inspectionID.toString(),
					location,
					reference, 
					highlight, 
					assetSubTypeName, 
					surveyType,
					category,
					symbol, 
					isSameSurvey,
					rpaStemDiam, curved,
					radiusNorth, radiusEast, radiusSouth, radiusWest,
					rpaRadius,
					rpaArea,
					rpaGeometry,
					assetTypeId
				);
				
				cursor.close();
			} else {
				throw new TreeSurveyQueryException("failed to query the database to get item for map: " + inspectionID
						+ " for table: " + this.tableDef.getTableName());
			}
			// This is reached only after a feature was built from the first result row; any
			// further rows are ignored.
			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException e) {
			// Checked failures are logged at WARN and rethrown unchanged, and the finally block
			// then ends the transaction.
			Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			adapter.endTransaction();
		}
		return openLayersFeature;
	}
 
	

	/**
	 * Builds one feature per asset from two sources: the site's most recent, non-missing
	 * inspections of the given survey type, and every inspection of the given survey, skipping
	 * deleted inspections. It returns an empty list rather than null when nothing matches.
	 */
	@Override
	public List<OpenLayersFeature> findFeaturesForMap(Survey survey, Site site, SurveyType surveyType,
			Integer assetTypeId) throws TreeSurveyException {
		List<OpenLayersFeature> features = null;
		try {
			adapter.beginTransaction();

			String[] projection = {
				"bs25.inspectionId",
				"assetId",
				"reference",
				"highlight",
	            "condition",
	            "symbol",
	            "location",
	            "whenRecorded",
	            "FkSurveyID",
	            "subTypeName",
 	            "curved",
				"rpaStemDiam",
				"rpaRadius",
				"rpaArea",
	            "radiusNorth",
				"radiusEast",
				"radiusSouth",
	            "radiusWest",
	            "rpa"
			};
  
			// The OR admits a row either as the site's current inspection of this survey type or
			// as part of this survey, so one asset can appear in several rows; the sort and the
			// check in the loop cut that down to one feature.
			String selection = 
	          " (( fkSiteId = ? AND mostRecent=1 AND surveyType=? AND missing=0) OR ( fkSurveyId = ?)) AND (Inspection.deleted=0) ";            
	          
	          // Arguments bind in placeholder order: site id, then survey type name, then survey
	          // id.
	          String[] selectionArgs = { site.getId().toString(), surveyType.toString(), survey.getId().toString() };
	          // Sorting groups rows by asset; within one asset a row with mostRecent 0 comes
	          // before one with 1, so that row is the one kept.
	          String sortOrder = " assetId ASC, mostRecent ASC ";
	           
	          String table = 
					" BS25 JOIN Inspection ON BS25.inspectionId = Inspection.inspectionId "
					+ " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId "
					+ " JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId "
				;
				Cursor cursor = adapter.getmDb().query(table, projection, selection, selectionArgs, null, null, sortOrder, null);
			
	          if (cursor != null) {
	        	       	  
				cursor.moveToFirst();
				features = new ArrayList<OpenLayersFeature>();
 				Logger.logMessage(Logger.LogLevel.DEBUG, this, cursor.getCount() + " points in the database for survey & site");
				
				// An empty cursor returns the empty list; the transaction is not marked successful
				// but is still ended in finally.
				if (cursor.getCount() == 0) {
					cursor.close();
					return features;
				}	
 				       
  				String prevInspectionID = null;
                String reference;
				String symbol;
				String inspectionID;  
 				while (true) {
 
					// Here reference is at 2 and curved at 10. The inspection and asset ids come
					// first, and surveyType is not selected because every feature takes the
					// method's surveyType argument.
					int object = 0;
 					inspectionID = cursor.getString( object++ );
 					String assetID = cursor.getString( object++ );
 					reference = cursor.getString(object++);
					boolean highlight = cursor.getInt( object++ ) == 1 ? true : false;
					String condition = cursor.getString( object++ );
					symbol = cursor.getString( object++ );
					String locationWKT = cursor.getString( object++ );
					long whenRecorded = cursor.getLong( object++ );
					UUID fkSurveyId = StringUtils.toUUID( cursor.getString( object++ ) );
					String assetSubTypeName = cursor.getString( object++ );			
					BS25Category category = BS25Category.getFromName(condition, BS25Category.NotRecorded );
					boolean curved = cursor.getInt( object++ ) == 1 ? true : false;
					Integer rpaStemDiam = tableDef.getInteger(cursor, object++ );
					Double rpaRadius = tableDef.getDouble(cursor, object++ );
					Integer rpaArea = tableDef.getInteger( cursor, object++ );			
					Double radiusNorth = tableDef.getDoubleAbs(cursor, object++ );
					Double radiusEast = tableDef.getDoubleAbs( cursor, object++ );
					Double radiusSouth = tableDef.getDoubleAbs( cursor, object++ );
					Double radiusWest = tableDef.getDoubleAbs( cursor, object++ );
					String rpaWKT = cursor.getString( object++ );
			      	Boolean isSameSurvey
						= ((survey.getSurveyId().equals( fkSurveyId ) && (whenRecorded != 0) ) ) ? true : false;
			      	
					Geometry location = GeometryUtilFactory.create( locationWKT );
					Geometry rpaGeometry = rpaWKT != null ? GeometryUtilFactory.create( rpaWKT ) : null;
					
					// rows are sorted by asset, only the first row of each asset is used
					if (assetID.equals(prevInspectionID) == false) {
						// prevInspectionID holds the previous row's asset id and starts null, so
						// the first row always yields a feature. For example, rows for assets A,
						// A, B give two features: the first A row and the B row.
						OpenLayersFeatureBS25 bs25OLF = new OpenLayersFeatureBS25(
								inspectionID, 
								location,
								reference, 
								highlight, 
								assetSubTypeName,
								surveyType,
								category,
								symbol, 
								isSameSurvey,
								rpaStemDiam,							
								curved,
    							radiusNorth, radiusEast, radiusSouth, radiusWest, 
								rpaRadius,
								rpaArea,
								rpaGeometry,
								assetTypeId);
						features.add( bs25OLF);         
					}
					// The loop stops once the cursor moves past the last row; prevInspectionID is
					// updated only when another row follows.
					cursor.moveToNext();
					if (cursor.isAfterLast()) {
						break;
					}
					prevInspectionID = assetID;
	 			}
 				cursor.close();
				// The transaction is marked successful only after every row is read and the cursor
				// is closed.
				adapter.setTransactionSuccessful();
				Logger.logMessage(Logger.LogLevel.DEBUG, this, features.size() + " points for the map for survey & site");
				return features;
			} else {
				throw new TreeSurveyQueryException("failed to query the database to get assets for site: " + site.getId()
						+ " for table: " + this.tableDef.getTableName());
			}
		} catch (TreeSurveyException e) {
			Logger.logMessage(Logger.LogLevel.WARN, this, e.getMessage());
			e.printStackTrace();
			throw e;
		} finally {
			adapter.endTransaction();
		}
	}
	 
}
