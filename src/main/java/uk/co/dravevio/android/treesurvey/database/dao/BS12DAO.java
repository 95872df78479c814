/*
 * Turns BS12 inspection rows into OpenLayersFeatureBS12 map features, either for one inspection or
 * for every asset shown on a site's map. Both finders join BS12 to Inspection, Survey and
 * AssetSubType and read columns by position. They flag features recorded in the given survey and
 * fill in RPA values with BS12Utils when no rpaArea is stored. Each runs inside a transaction on
 * the shared adapter and closes its cursor in finally if an early return or exception left it
 * open.
 */
package uk.co.dravevio.android.treesurvey.database.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.tuple.ImmutableTriple;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

import uk.co.dravevio.android.treesurvey.database.TreeSurveyDbAdapter;
import uk.co.dravevio.android.treesurvey.database.tabledef.BS12TableDef;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeature;
import uk.co.dravevio.android.treesurvey.presentation.map.OpenLayersFeatureBS12;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.Logger.LogLevel;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.enums.AgeClass;
import uk.co.dravevio.treesurveycommon.database.enums.BS12Category;
import uk.co.dravevio.treesurveycommon.database.enums.TreeStructure;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyQueryException;
import uk.co.dravevio.treesurveycommon.utils.BS12Utils;
import uk.co.dravevio.treesurveycommon.utils.GeometryUtilFactory;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class BS12DAO extends AbstractInspectionDAO<BS12TableDef,BS12> {

	public BS12DAO(TreeSurveyDbAdapter adapter){
		super(adapter, new BS12TableDef());
	}

	/**
	 * Only builds a new BS12 for the given id; nothing here touches the database.
	 */
	@Override
	public BS12 create(UUID assetId) {
		return new BS12(assetId);
	}

	/**
	 * The assetId argument is matched against BS12.inspectionId, and the same string becomes the
	 * feature id; the method returns null when no row matches.
	 */
	@Override
	public OpenLayersFeature findFeatureForMap(UUID assetId, Survey survey, Integer numForLabelling) throws TreeSurveyException {
		adapter.beginTransaction();
		OpenLayersFeature rtn = null;
		Cursor cursor = null;
		try {
			cursor =
					adapter.getmDb().query(
							" BS12 JOIN Inspection ON BS12.inspectionId = Inspection.inspectionId "
							+ " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId "
							+ " JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId "
							,
							new String[]{	"reference",
									"highlight",
									"condition",
									"symbol",
									"location",
									"whenRecorded",
									"FkSurveyID",
									"surveyType",
									"subTypeName",
									"numItems",
									"ageClass",
									"treeStructure",
									"stemDiameters",
									"curved",
									"rpaStemDiam",
									"rpaRadius",
									"rpaArea",
									"radiusNorth",
									"radiusEast",
									"radiusSouth",
									"radiusWest",
									"rpa",
							},
							" BS12.inspectionId = ? ",
							new String[]{assetId.toString()},
							null,
							null,
							null,
							null);

			if( cursor == null ) {
				throw new TreeSurveyQueryException("failed to query the database to get item for map: "+assetId+" for table: "+tableDef.getTableName());
			}

			cursor.moveToFirst();

			// Returning here skips setTransactionSuccessful, so finally ends the transaction
			// unmarked; nothing was written, so nothing is lost.
			if (cursor.getCount() == 0){
				cursor.close();
				return null;
			}
			// Indices follow the projection above: 0 reference, 2 condition, 4 location, 5
			// whenRecorded, 14 to 16 the stored RPA values, 17 to 20 the radii, 21 the rpa
			// geometry. Inserting a column shifts every index after it.
			String ref = cursor.getString(0);

			boolean highlight = cursor.getInt(1)==1;
			String symbol = cursor.getString(3);
			String location = cursor.getString(4);

			Long whenRecorded = cursor.getLong(5);
			UUID surveyId = StringUtils.toUUID(cursor.getString(6));
			// The survey type is read from the inspection's own survey row, with XX as the
			// fallback, whereas findFeaturesForMap uses its surveyType argument.
			SurveyType surveyType = SurveyType.getFromName(cursor.getString(7), SurveyType.XX);
			
			String assetSubTypeName = cursor.getString(8);

			BS12Category bs12Category = BS12Category.getFromName(cursor.getString(2), BS12Category.NotRecorded);
			Integer numItems = tableDef.getInteger(cursor, 9);  
			AgeClass ageClass = AgeClass.getFromName(cursor.getString(10), null);
			TreeStructure treeStructure = TreeStructure.getFromName(cursor.getString(11), null);
			String stemDiams = cursor.getString(12);
			boolean curved = cursor.getInt(13)==1;
			
			Integer rpaStemDiam = tableDef.getInteger(cursor, 14);
			Double rpaRadius = tableDef.getDouble(cursor, 15);
			Integer rpaArea = tableDef.getInteger(cursor, 16);
			
			Double radiusNorth = tableDef.getDoubleAbs(cursor, 17);
			Double radiusEast = tableDef.getDoubleAbs(cursor, 18);
			Double radiusSouth = tableDef.getDoubleAbs(cursor, 19);
			Double radiusWest = tableDef.getDoubleAbs(cursor, 20);
			
			String rpaString = cursor.getString(21);

			// An inspection of the viewed survey whose whenRecorded is 0 is not flagged; both
			// conditions must hold.
			Boolean flgSurvey = false;
			if(survey.getSurveyId().equals(surveyId) && 
					(whenRecorded != 0L))
			{
				flgSurvey = true;
			}

			Geometry geom = GeometryUtilFactory.create(location);
			Geometry rpaGeom = (rpaString != null ? GeometryUtilFactory.create(rpaString) : null);
			// When rpaArea is stored, the stored stem diameter and radius are used as read.
			// Otherwise the stem diameter is the right element of calcRpaStemDiam's result, and
			// the radius comes from that diameter, the geometry and the age class. The area is
			// calculated only for a Point geometry and is 0 for any other shape.
			if (rpaArea == null) {
				// no stored rpa values, so calculate them from the stem diameters
				ImmutableTriple<Integer,String,Integer> rpaVal = BS12Utils.calcRpaStemDiam(geom, numItems, stemDiams); 
				rpaStemDiam = rpaVal.getRight();
				
				rpaRadius = BS12Utils.calcRpaRadius(geom, rpaStemDiam, ageClass);
				rpaArea = (geom instanceof Point ? BS12Utils.calcRpaArea(rpaRadius) : 0);
                                        
			}
			rtn = new OpenLayersFeatureBS12(assetId.toString(), 
					geom,
					ref,
					highlight,
					assetSubTypeName, 
					surveyType,
					bs12Category,
					symbol,
					flgSurvey,
					rpaStemDiam,
					curved,
					radiusNorth,radiusEast,radiusSouth,radiusWest,
					rpaRadius,
					rpaArea, 
					rpaGeom,
					numForLabelling
					);

			cursor.close();

			adapter.setTransactionSuccessful();
		} catch (TreeSurveyException e) {
			Logger.logMessage(LogLevel.WARN, this, e.getMessage());
			e.printStackTrace();
			throw e;
		} finally{
			// This covers the early-return and exception paths; on the normal path the cursor is
			// already closed, and the isClosed check prevents a second close.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			adapter.endTransaction();
		}
		return rtn;
	}

	@Override
	public List<OpenLayersFeature> findFeaturesForMap(Survey survey, Site site, SurveyType surveyType, Integer numForLabelling) throws TreeSurveyException {
		adapter.beginTransaction();
		List<OpenLayersFeature> rtn = null;
		Cursor cursor = null;

		try {
			// Argument order must match the placeholders: site id, survey type name, then survey
			// id.
			String[] args = new String[]{site.getId().toString(), surveyType.toString(), survey.getId().toString()};

			// Selects non-deleted inspections: the site's most recent non-missing inspection of
			// each asset in this survey type, plus every inspection of the given survey. Ordering
			// by assetId then mostRecent ascending puts a row with mostRecent below 1 first. Such
			// a row can only match through the survey clause, so it comes ahead of the asset's
			// most recent row.
			cursor =
					adapter.getmDb().query(
							" BS12 JOIN Inspection ON BS12.inspectionId = Inspection.inspectionId "
							+ " JOIN Survey ON Inspection.fkSurveyId = Survey.surveyId "
							+ " JOIN AssetSubType ON Inspection.fkAssetSubTypeId = AssetSubType.AssetSubTypeId "
							,
							new String[]{	"bs12.inspectionId",
									"assetId",
									"reference",
									"highlight",
									"condition",
									"symbol",
									"location",
									"whenRecorded",
									"FkSurveyID",
									"subTypeName",
									"numItems",
									"ageClass",
									"treeStructure",
									"stemDiameters",
									"curved",
									"rpaStemDiam",
									"rpaRadius",
									"rpaArea",
									"radiusNorth",
									"radiusEast",
									"radiusSouth",
									"radiusWest",
									"rpa",
							},
							" (( fkSiteId = ? AND mostRecent=1 AND surveyType=? AND missing=0) OR ( fkSurveyId = ?))"
							+ " AND (Inspection.deleted=0) ",
							args,
							null,
							null,
							" assetId ASC, mostRecent ASC ",
							null);

			if( cursor == null ) {
				throw new TreeSurveyQueryException("failed to query the database to get assets for site: "+site.getId()+" for table: "+tableDef.getTableName());
			}

			cursor.moveToFirst();

			rtn = new ArrayList<OpenLayersFeature>();

			Logger.logMessage(LogLevel.DEBUG, this, cursor.getCount()+" points in the database for survey & site");

			// An empty result returns the empty list, not null, and again ends the transaction
			// unmarked.
			if (cursor.getCount() == 0){
				cursor.close();
				return rtn;
			}

			String previousAssetId = null;

			do {
				String inspectionId = cursor.getString(0);
				String assetId = cursor.getString(1);
				String reference = cursor.getString(2);
				boolean highlight = (cursor.getInt(3) == 1);
				BS12Category bs12Category = BS12Category.getFromName(cursor.getString(4), BS12Category.NotRecorded);
				String assetTypeSymbol = cursor.getString(5);
				String location = cursor.getString(6);
				Long whenRecorded = cursor.getLong(7);
				UUID surveyId = StringUtils.toUUID(cursor.getString(8));
				
				String assetSubTypeName = cursor.getString(9);
				Integer numItems = tableDef.getInteger(cursor, 10);  
				AgeClass ageClass = AgeClass.getFromName(cursor.getString(11), null);
				TreeStructure treeStructure = TreeStructure.getFromName(cursor.getString(12), null);
				String stemDiams = cursor.getString(13);
				boolean curved = (cursor.getInt(14) == 1);
				
				Integer rpaStemDiam = cursor.getInt(15);
				Double rpaRadius = cursor.getDouble(16);
				Integer rpaArea = tableDef.getInteger(cursor, 17);
				Double radiusNorth = tableDef.getDoubleAbs(cursor, 18);
				Double radiusEast =  tableDef.getDoubleAbs(cursor, 19);
				Double radiusSouth =  tableDef.getDoubleAbs(cursor, 20);
				Double radiusWest =  tableDef.getDoubleAbs(cursor, 21);
				
				String rpaString = cursor.getString(22);
				
				Boolean flgSurvey = false;
				if (survey.getSurveyId().equals(surveyId) && (whenRecorded != 0L))
				{
					flgSurvey = true;
				}
				
				Geometry geom = GeometryUtilFactory.create(location);
				Geometry rpaGeom = (rpaString != null ? GeometryUtilFactory.create(rpaString) : null);
				// This is the same derivation as in findFeatureForMap: for a non-Point geometry
				// the area is 0, while the stem diameter and radius are still calculated.
				if (rpaArea == null) {
					// no stored rpa values, so calculate them from the stem diameters
					ImmutableTriple<Integer,String,Integer> rpaVal = BS12Utils.calcRpaStemDiam(geom, numItems, stemDiams); 
					rpaStemDiam = rpaVal.getRight();
					
					rpaRadius = BS12Utils.calcRpaRadius(geom, rpaStemDiam, ageClass);
					rpaArea = (geom instanceof Point ? BS12Utils.calcRpaArea(rpaRadius) : 0);
						
				}
				// rows are ordered by asset, so only the first row of each asset is mapped
				if (!assetId.equals(previousAssetId))
				{
					// previousAssetId starts null, so the first row always yields a feature; for
					// rows of assets A, A, B only the first A row and the B row are mapped.
					previousAssetId = assetId;
					// The feature id here is the inspection id, and the survey type is the
					// caller's argument rather than a value read from the row.
					rtn.add(new OpenLayersFeatureBS12(inspectionId, 
							geom,
							reference,
							highlight, 
							assetSubTypeName,
							surveyType,
							bs12Category,
							assetTypeSymbol,
							flgSurvey,
							rpaStemDiam,
							curved,
							radiusNorth, 
							radiusEast, 
							radiusSouth, 
							radiusWest,
							rpaRadius,
							rpaArea, 
							rpaGeom,
							numForLabelling
							));
				}
				
				cursor.moveToNext();
			}while(!cursor.isAfterLast());

			cursor.close();
			adapter.setTransactionSuccessful();

			// This count can be lower than the cursor count logged earlier, because later rows of
			// an already-mapped asset are dropped.
			Logger.logMessage(LogLevel.DEBUG, this, rtn.size()+" points for the map for survey & site");
		}  catch (TreeSurveyException e) {
			Logger.logMessage(LogLevel.WARN, this, e.getMessage());
			e.printStackTrace();
			throw e;
		} finally{
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			adapter.endTransaction();
		}
		return rtn;
	}


}
