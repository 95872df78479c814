/*
 * Stores one map layer of an estate as a JPA entity and turns it into OpenLayers JavaScript for
 * desktop and mobile maps. Constructors give each new layer a random UUID and defaults, and set an
 * extent that is either passed in, derived from a top-left origin and pixel scale, or placed at
 * the origin. setWorldFileOriginals copies the current placement into the original* columns so
 * that restoreWorldFileFromOriginals can put it back later. toOpenLayers and toOpenLayersMobile
 * pick a template by layer type, escape text with jsEscape and fill numbered placeholders through
 * StringUtils.substituteValues. Storage paths come from the estate id and the layer id, and
 * equality rests only on mapLayerId.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.io.File;
import java.io.Serializable;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.hibernate.annotations.AttributeAccessor;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Equality and hashCode use only mapLayerId, so a copy made by the copy constructor equals its
 * source; the visible, enabled and deleted flags are also exposed as 0/1 ints.
 */
@Entity
@Table(name = MapLayer.TABLE_NAME)
public class MapLayer implements IDatabaseObject<UUID>, Serializable 
{
	private static final long serialVersionUID = -5146074465305458311L;
	
	public final static String							OTISS_WORKSPACE 		= "otiss";
	public final static String							OTISS_DATA_STORE		= "treesurvey";
	public final static String							IMAGE_WORKSPACE 		= "images";	
	public final static String							JPEG_EXTENSION			= "jpeg";
	public final static String 							JPG_EXTENSION 			= "jpg";
	public final static String 							JPG_WORLD_EXTENSION 	= "jgw";
	public final static String 							PNG_EXTENSION  			= "png";
	public final static String 							PNG_WORLD_EXTENSION  	= "pgw";
	public final static String 							PDF_EXTENSION 			= "pdf";	
	public final static String 							TIF_EXTENSION 			= "tif";
	public final static String 							TIF_WORLD_EXTENSION		= "tfw";	
	public final static String 							KML_EXTENSION			= "kml";
	public final static String 							KMZ_EXTENSION			= "kmz";
	public final static String 							SLD_EXTENSION			= "sld";
	public final static String 							SHP_EXTENSION			= "shp";
	public final static String 							SHX_EXTENSION			= "shx";	
	public final static String 							DBF_EXTENSION			= "dbf";
	public final static String 							PRJ_EXTENSION			= "prj";
	public final static String 							DXF_EXTENSION			= "dxf";	
	public final static String 							DWG_EXTENSION			= "dwg";	
	/**
	 * The value already contains a dot, so getStorageFileName(THUMBNAIL_EXTENSION, ...) ends in
	 * "<id>.thumb.png".
	 */
	public final static String 							THUMBNAIL_EXTENSION		= "thumb.png";
	@Deprecated
	public static final String                          SID_EXTENSION           = "sid";
	@Deprecated
	public static final String                          SID_WORLD_EXTENSION     = "sdw";	
	public final static String							LAYER_ID				= "mapLayerId";
	public final static String							DELETED					= "deleted";
	public final static String							ENABLED					= "enabled";
	public static final String                          MODIFIED_DATE           = "modifiedDate";
	public final static String							SYNC_TIME   			= "syncTime";
	public final static String							ESTATE		            = "estate";
	public final static String							ESTATE_ID	    		= "estateId";
	public final static String							FK_ESTATE_ID			= "fkEstateId";	
    public final static String							LAYER_NAME			    = "layerName";
	public static final String  						LAYER_TYPE              = "layerType";
	public static final String							VISIBLE		         	= "visible";
	public final static String							ORIGINAL_FILENAME       = "originalFilename";
	public static final String 							IMAGE_FORMAT    		= "imageFormat";	
	public final static String							IMAGE_WIDTH       	    = "imageWidth";
	public final static String							IMAGE_HEIGHT       	    = "imageHeight";
	public final static String							IMAGE_SIZE       	    = "imageSize";
	public final static String							IMAGE_DPI      	        = "imageDPI";	
	public static final String 							PROJECTION              = "projection";
	public static final String 							MIN_X              		= "minX";
	public static final String 							MIN_Y              		= "minY";
	public static final String 							MAX_X         			= "maxX";
	public static final String 							MAX_Y      				= "maxY";
	public static final String 							SCALE_X           		= "scaleX";
	public static final String 							SCALE_Y           		= "scaleY";
	public static final String 							ROTATE_X          		= "rotateX";
	public static final String 							ROTATE_Y          		= "rotateY";
	public static final String 							ORIGINAL_PROJECTION     = "originalProjection";
	public static final String 							ORIGINAL_MIN_X          = "originalMinX";
	public static final String 							ORIGINAL_MIN_Y          = "originalMinY";
	public static final String 							ORIGINAL_MAX_X        	= "originalMaxX";
	public static final String 							ORIGINAL_MAX_Y        	= "originalMaxY";
	public static final String 							ORIGINAL_SCALE_X        = "originalScaleX";
	public static final String 							ORIGINAL_SCALE_Y        = "originalScaleY";
	public static final String 							ORIGINAL_ROTATE_X       = "originalRotateX";
	public static final String 							ORIGINAL_ROTATE_Y       = "originalRotateY";
	public static final String                       	Z_INDEX                 = "zIndex";
	public static final String                       	OPACITY                 = "opacity";
	public static final String                       	LAYER_DATA              = "layerData";
	/**
	 * Used as the column length of originalFilename, which in some layer types holds a URL or a
	 * PREBUILT location string rather than a file name.
	 */
	public static final int 							ORIGINAL_FILENAME_MAX_LENGTH = 2048;
	public static final String							TABLE_NAME 				= "MapLayer";	
	public static final String							TABLE_LINK 				= "MapLayerLink";
	public static final int 							LAYER_NAME_MAX_LENGTH 	= 50;

	/**
	 * Keys an image extension to the world-file extension that goes with it; pdf shares tif's tfw.
	 * Keys are lowercase and there is no jpeg entry, so a lookup with "jpeg" or "JPG" returns
	 * null.
	 */
	public static Map<String, String> IMAGE_TO_WORLD_FILE_EXTENSIONS;
	static
	{
		IMAGE_TO_WORLD_FILE_EXTENSIONS = new HashMap<String, String>();
		IMAGE_TO_WORLD_FILE_EXTENSIONS.put(PDF_EXTENSION, TIF_WORLD_EXTENSION);
		IMAGE_TO_WORLD_FILE_EXTENSIONS.put(PNG_EXTENSION, PNG_WORLD_EXTENSION);
		IMAGE_TO_WORLD_FILE_EXTENSIONS.put(JPG_EXTENSION, JPG_WORLD_EXTENSION);
		IMAGE_TO_WORLD_FILE_EXTENSIONS.put(TIF_EXTENSION, TIF_WORLD_EXTENSION);
	}
	
	/**
	 * Arrays.asList gives a fixed-size list, so add or remove on it throws
	 * UnsupportedOperationException; extend the test list below instead.
	 */
	public final static List<String>					fieldNamesForForm 		= Arrays.asList(LAYER_NAME, 
			                                                                                                        VISIBLE,
	                                                                                                            		LAYER_TYPE, 
	                                                                                                            		PROJECTION,
	                                                                                                            		Z_INDEX,	
	                                                                                                            		ENABLED);
	
	/**
	 * Copied into an ArrayList so the static block below can append to it; it must be declared
	 * after fieldNamesForForm because static initialisers run in the order they appear in the
	 * source.
	 */
	public final static List<String>					fieldNamesForJUNIT 		= new ArrayList<String>(fieldNamesForForm);


	static
	{
    	// LAYER_TYPE already comes from the form list, so it appears twice in the resulting list;
    	// duplicates are kept.
    	fieldNamesForJUNIT.addAll(Arrays.asList(LAYER_TYPE, 
    	                                                ORIGINAL_FILENAME, 
    	                                                IMAGE_FORMAT,
    	                                                LAYER_DATA,
    	                                                IMAGE_WIDTH,
    	                                                IMAGE_HEIGHT,
    	                                                IMAGE_SIZE,
    	                                                IMAGE_DPI,	
    	                                                MIN_X, 
    	                                                MIN_Y, 
    	                                                MAX_X,
    	                                                MAX_Y,
    	                                                SCALE_X,
    	                                                SCALE_Y,
    	                                                ROTATE_X,
    	                                                ROTATE_Y,
    	                                                DELETED,	                                                
    	                                                MODIFIED_DATE));	
	}

	/**
	 * No-argument constructor for JPA; mapLayerId stays null and the other fields keep their
	 * declared defaults (projection 27700, zIndex 10, opacity 1.0, modifiedDate set to now).
	 */
	public MapLayer()
	{

	}

	/**
	 * Only the id is set; every other field keeps its declared default.
	 */
	public MapLayer(UUID mapLayerId)
	{
		this.mapLayerId = mapLayerId;
	}
	
	/**
	 * Constructor for a layer with a known extent
	 * @param pEstate
	 * @param pLayerName
	 * @param pOriginalFilename
	 * @param pImageWidth
	 * @param pImageHeight
	 * @param pImageSize
	 * @param pImageDPI
	 * @param pMaxX
	 * @param pMinX
	 * @param pMinY
	 * @param pMaxY
	 */		
	public MapLayer(Estate pEstate,
	                String pLayerName,
	                String pOriginalFilename,
	                int pImageWidth,
	                int pImageHeight,
	                int pImageSize,
	                int pImageDPI,	                
	                Double pMinX,
	                Double pMinY,
	                Double pMaxX,	                
	                Double pMaxY) 
	{	
		this.mapLayerId = UUID.randomUUID();
		this.estate = pEstate;
		this.layerName = pLayerName;	
		this.visible = true;
		// Case-sensitive substring test on the whole name: "map.pdf" gives P but "MAP.PDF" gives
		// C, and a null filename throws NullPointerException.
		this.layerType = pOriginalFilename.contains("pdf") ? MapLayerType.P : MapLayerType.C;
		this.originalFilename = pOriginalFilename;
		this.imageWidth = pImageWidth;
		this.imageHeight = pImageHeight;
		this.imageSize = pImageSize;
		// The format is recorded as tif whatever the extension of the source file.
		this.imageFormat = MapLayer.TIF_EXTENSION;
		// Fixed at 3857 here, not the 27700 field default, so isGeoMap is false for a C layer
		// built this way.
		this.projection = 3857;
		
		this.minX = pMinX;
		this.minY = pMinY;
		this.maxX = pMaxX;
		this.maxY = pMaxY;
		
		// Map units per pixel is extent divided by pixel count, e.g. minX 0, maxX 1000 and width
		// 500 give scaleX 2.0. A null coordinate throws NullPointerException on unboxing, and a
		// width of 0 gives Infinity or NaN.
		this.scaleX =(pMaxX - pMinX) / pImageWidth;
		this.scaleY =(pMaxY - pMinY) / pImageHeight;
		this.rotateX = 0.0;
		this.rotateY = 0.0;
		
		this.zIndex = 10;
		this.enabled = true;
		this.deleted = false;
		this.modifiedDate = new Date();
		// syncTime refers to the same Date object as modifiedDate, not a copy.
		this.syncTime = this.modifiedDate;
	}
	
	/**
	 * Constructor for a layer from world file values
	 * @param pEstate
	 * @param pLayerName
	 * @param pOriginalFilename
	 * @param pImageWidth
	 * @param pImageHeight
	 * @param pImageSize
	 * @param pProjection
	 * @param pMinX
	 * @param pMaxY
	 * @param pScaleX
	 * @param pScaleY
	 * @param pRotateX
	 * @param pRotateY
	 */		
	public MapLayer(Estate pEstate,
	                String pLayerName,
	                String pOriginalFilename,
	                int pImageWidth,
	                int pImageHeight,
	                int pImageSize,
	                int pProjection,
	                Double pMinX,
	                Double pMaxY,
	                Double pScaleX,
	                Double pScaleY,
	                Double pRotateX,
	                Double pRotateY) 
	{	
		this.mapLayerId = UUID.randomUUID();
		this.estate = pEstate;
		this.layerName = pLayerName;	
		this.visible = true;
		// Always W, whatever the file extension.
		this.layerType = MapLayerType.W;
		this.originalFilename = pOriginalFilename;
		this.imageWidth = pImageWidth;
		this.imageHeight = pImageHeight;
		this.imageSize = pImageSize;
		this.imageFormat = MapLayer.TIF_EXTENSION;
		this.projection = pProjection;
		
		this.minX = pMinX;
		// The bottom edge is derived from the top edge: maxY 500, height 100 and scaleY 2.0 give
		// minY 300.
		this.minY = pMaxY - (pImageHeight * pScaleY);
		// The right edge is derived from the left edge: minX 100, width 200 and scaleX 0.5 give
		// maxX 200. Null scale or origin arguments throw NullPointerException when unboxed.
		this.maxX = pMinX + (pImageWidth * pScaleX);
		this.maxY = pMaxY;
		this.scaleX = pScaleX;
		this.scaleY = pScaleY;
		this.rotateX = pRotateX;
		this.rotateY = pRotateY;
		
		this.zIndex = 10;
		this.enabled = true;
		this.deleted = false;
		this.modifiedDate = new Date();
		this.syncTime = this.modifiedDate;
	}	

	/**
	 * Constructor for an image layer placed at the origin
	 * @param pEstate
	 * @param pLayerName
	 * @param pOriginalFilename as the original image filename
	 * @param pImageWidth
	 * @param pImageHeight
	 * @param pImageSize
	 * @param pScaleX
	 * @param pScaleY
	 */		
	public MapLayer(Estate pEstate,
        		    String pLayerName, 
        		    String pOriginalFilename,
        		    int pImageWidth,
        		    int pImageHeight,
        		    int pImageSize,
        		    Double pScaleX,
        		    Double pScaleY) 
	{
		this.mapLayerId = UUID.randomUUID();
		this.estate = pEstate;
		this.layerName = pLayerName;
		this.visible = true;
		// imageFormat is left null here, unlike the two extent constructors above.
		this.layerType = MapLayerType.I;
		this.originalFilename = pOriginalFilename;
		this.imageWidth = pImageWidth;
		this.imageHeight = pImageHeight;
		this.imageSize = pImageSize;
		this.projection = 3857;
		
		// The lower-left corner sits at 0,0, so the extent is pixel size times scale: 800 x 600
		// pixels at scale 0.25 give maxX 200 and maxY 150.
		this.minX = 0.0;
		this.minY = 0.0;
		this.maxX = this.minX + (pScaleX * pImageWidth);
		this.maxY = this.minY + (pImageHeight * pScaleY);
		this.scaleX = pScaleX;
		this.scaleY = pScaleY;
		this.rotateX = 0.0;
		this.rotateY = 0.0;
		
		this.zIndex = 10;
		this.enabled = true;
		this.deleted = false;
		this.modifiedDate = new Date();
		this.syncTime = this.modifiedDate;
	}	
	
	/**
	 * The extent and scale stay null and projection keeps 27700; the O templates still place minX
	 * to maxY into their extent text without checking them.
	 */
	public MapLayer(Estate pEstate, String pOriginalFilename, String pLayerData, String pLayerName)
	{
		this.mapLayerId = UUID.randomUUID();
		this.estate = pEstate;
		this.originalFilename = pOriginalFilename;
		this.layerData = pLayerData;
		this.layerName = pLayerName;
		this.zIndex = 10;
		this.visible = true;
		this.enabled = true;
		this.modifiedDate = new Date();
		this.syncTime = this.modifiedDate;
		this.layerType = MapLayerType.O;
	}

	/**
	 * No extent is set, so for types that reach the final branch of toOpenLayers the method
	 * returns null until the min and max values are filled in.
	 */
	public MapLayer(Estate pEstate, String pLayerName, MapLayerType pLayerType)
	{
		this.mapLayerId = UUID.randomUUID();
		this.estate = pEstate;
		this.layerName = pLayerName;
		this.layerType = pLayerType;
		this.zIndex = 10;
		this.visible = true;
		this.enabled = true;
		this.modifiedDate = new Date();
		this.syncTime = this.modifiedDate;
	}

	/**
	 * Constructor for a layer with a given projection
	 * @param pEstate
	 * @param pLayerName
	 * @param pLayerType
	 * @param pProjection
	 */
	public MapLayer(Estate pEstate, String pLayerName, MapLayerType pLayerType, Integer pProjection)
	{
		// The Integer is unboxed into the int field, so a null projection throws
		// NullPointerException.
		this.mapLayerId = UUID.randomUUID();
		this.estate = pEstate;
		this.layerName = pLayerName;
		this.layerType = pLayerType;
		this.projection = pProjection;
		this.zIndex = 10;
		this.visible = true;
		this.enabled = true;
		this.modifiedDate = new Date();
		this.syncTime = this.modifiedDate;
	}

	/**
	 * Copies every field except sites, which stays a new empty list. Estate, Date and String
	 * values are shared references, not cloned, and the copy has the same id, so it equals the
	 * source.
	 */
	public MapLayer(MapLayer pMapLayer)
	{
		this.mapLayerId = pMapLayer.mapLayerId;
		this.estate = pMapLayer.estate;
		this.layerName = pMapLayer.layerName;
		this.visible = pMapLayer.visible;
		this.layerType = pMapLayer.layerType;
		this.originalFilename = pMapLayer.originalFilename;
		this.imageFormat = pMapLayer.imageFormat;
		this.imageWidth = pMapLayer.imageWidth;
		this.imageHeight = pMapLayer.imageHeight;
		this.imageSize = pMapLayer.imageSize;
		this.imageDPI = pMapLayer.imageDPI;
		this.projection = pMapLayer.projection;
		this.minX = pMapLayer.minX;
		this.minY = pMapLayer.minY;
		this.maxX = pMapLayer.maxX;
		this.maxY = pMapLayer.maxY;
		this.scaleX = pMapLayer.scaleX;
		this.scaleY = pMapLayer.scaleY;
		this.rotateX = pMapLayer.rotateX;
		this.rotateY = pMapLayer.rotateY;
		this.originalProjection = pMapLayer.originalProjection;
		this.originalMinX = pMapLayer.originalMinX;
		this.originalMinY = pMapLayer.originalMinY;
		this.originalMaxX = pMapLayer.originalMaxX;
		this.originalMaxY = pMapLayer.originalMaxY;
		this.originalScaleX = pMapLayer.originalScaleX;
		this.originalScaleY = pMapLayer.originalScaleY;
		this.originalRotateX = pMapLayer.originalRotateX;
		this.originalRotateY = pMapLayer.originalRotateY;
		this.zIndex = pMapLayer.zIndex;
		this.enabled = pMapLayer.enabled;
		this.deleted = pMapLayer.deleted;
		this.modifiedDate = pMapLayer.modifiedDate;
		this.syncTime = pMapLayer.syncTime;
		this.opacity = pMapLayer.opacity;
		this.layerData = pMapLayer.layerData;
	}

	/**
	 * Takes a snapshot of the current projection, extent, scale and rotation, which
	 * restoreWorldFileFromOriginals later copies back.
	 */
	public void setWorldFileOriginals()
	{
		this.originalProjection = this.projection;
		this.originalMinX = this.minX;
		this.originalMinY = this.minY;
		this.originalMaxX = this.maxX;
		this.originalMaxY = this.maxY;
		this.originalScaleX = this.scaleX;
		this.originalScaleY = this.scaleY;
		this.originalRotateX = this.rotateX;
		this.originalRotateY = this.rotateY;
	}

	/**
	 * Restores only when the current minX is non-null. If no snapshot was ever taken, this
	 * overwrites the placement with null originals and projection 27700.
	 */
	public void restoreWorldFileFromOriginals()
	{
		if ( this.minX != null )
		{
			this.projection = this.originalProjection;
			this.minX = this.originalMinX;
			this.minY = this.originalMinY;
			this.maxX = this.originalMaxX;
			this.maxY = this.originalMaxY;
			this.scaleX = this.originalScaleX;
			this.scaleY = this.originalScaleY;
			this.rotateX = this.originalRotateX;
			this.rotateY = this.originalRotateY;
		}
	}

	/**
	 * The extension is appended after a dot, e.g. pExtension "kml" gives
	 * "<folder><mapLayerId>.kml"; a null id becomes the text "null".
	 */
	public String getStorageFileName(String pExtension, boolean pForWeb)
	{
		return this.getStorageFolderName(pForWeb) + this.mapLayerId + "." + pExtension;
	}

	/**
	 * With pForWeb true and an estate id "ab12..." the result is "/estates/ab/ab12.../layers/".
	 * Otherwise the platform separator is used. The estate and its id must be non-null, and an id
	 * shorter than two characters throws StringIndexOutOfBoundsException.
	 */
	public String getStorageFolderName(boolean pForWeb)
	{
		String root = pForWeb ? "/" : File.separator;
		String directory = root + "estates" + root;
		directory += this.estate.getEstateId().toString().substring(0, 2);
		directory += root + this.estate.getEstateId() + root + "layers" + root;
		return directory;
	}

	/**
	 * A switch on a null layerType throws NullPointerException.
	 */
	public boolean isGeoMap()
	{
		switch ( this.layerType )
		{
			case A:
			case G:
			case K:
			case R:
			case O:
				return true;
			default:
				return this.projection != 3857;
		}
	}

	/**
	 * Same as isGeoMap except that X layers are excluded even when their projection is not 3857.
	 */
	public boolean isOverlayer()
	{
		return this.isGeoMap() && this.layerType != MapLayerType.X;
	}

	/**
	 * Escape a value for use inside a quoted Java Script string
	 * @param pValue
	 * @return the escaped text, or null when the value is null
	 */
	private static String jsEscape(Object pValue)
	{
		if ( pValue == null )
		{
			return null;
		}
		String text = pValue.toString();
		// Reserves 16 extra characters as headroom for escapes, which lengthen the text.
		StringBuilder escaped = new StringBuilder(text.length() + 16);
		for ( char c : text.toCharArray() )
		{
			switch ( c )
			{
				case '\\':
					escaped.append("\\\\");
					break;
				case '\'':
					escaped.append("\\'");
					break;
				case '"':
					escaped.append("\\\"");
					break;
				case '\n':
					escaped.append("\\n");
					break;
				case '\r':
					escaped.append("\\r");
					break;
				case '<':
				case '>':
				case '&':
				case '{':
				case '}':
				case 0x2028:
				case 0x2029:
					escaped.append(String.format("\\u%04X", (int) c));
					break;
				default:
					if ( c < 0x20 )
					{
						escaped.append(String.format("\\u%04X", (int) c));
					}
					else
					{
						escaped.append(c);
					}
			}
		}
		return escaped.toString();
	}

	/**
	 * Create the Java Script for an Open Layers map
	 * @return the layer script, or null when the extent is incomplete
	 */
	public String toOpenLayers()
	{
		// Each template uses {n} placeholders that match, by position, the arguments passed to
		// substituteValues; when a template changes, the argument list must be renumbered to
		// match. Text values go through jsEscape, while numbers, booleans and the UUID are
		// inserted as they are.
		if ( this.getLayerType() == MapLayerType.O )
		{
			String script = "new ol.layer.Tile({";
			script += "source: new ol.source.XYZ({";
			// Placeholder {5} in the attribution is filled with the current year from Year.now().
			script += "attributions: '\u00a9 Crown copyright and database rights {5}. <br /> Ordnance Survey licence number AC0000822731.',";
			script += "attributionsCollapsible: false, ";
			script += "crossOrigin: 'anonymous', ";
			// The API key is not in this text; the page reads it at runtime from
			// mapController.osMapConfig.key.
			script += "url: 'https://api.os.uk/maps/raster/v1/zxy/Road_3857/{z}/{x}/{y}.png?key=' + mapController.osMapConfig.key, ";
			script += "minZoom: 7, ";
			script += "maxZoom: 20, ";
			script += "tileLoadFunction: null ";
			script += "}),";

			script += "zIndex: {2}, ";
			script += "visible: {3}, ";
			script += "opacity: {4}, ";
			// EPSG27700 and EPSG3857 are unquoted, so they must exist as JavaScript variables on
			// the page; the stored extent is transformed from the first to the second.
			script += "extent: ol.proj.transformExtent([{7}, {8}, {9}, {10}], EPSG27700, EPSG3857),";

			script += "otissName: '{0}', ";
			script += "otissId: '{1}', ";
			script += "otissMaxZoom: 20, ";
			script += "otissFolder: '{1}', ";
			script += "otissProjCode: 'EPSG:27700',";
			/* Now write crop geometry to JS */
			script += "otissCropGeom: '{6}' ";

			script += "})";

			// Mapping: {0} name, {1} id, {2} zIndex, {3} visible, {4} opacity, {5} year, {6}
			// layerData as crop geometry, {7} to {10} minX, minY, maxX, maxY.
			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        this.getMapLayerId(),
			        this.getzIndex(),
			        this.isVisible(),
			        this.getOpacity(),
			        Year.now().getValue(),
			        jsEscape(this.getLayerData()),
			        this.minX,
			        this.minY,
			        this.maxX,
			        this.maxY);

			return script;
		}
		else if ( this.getLayerType() == MapLayerType.A )
		{
			// For this type originalFilename is used as the service URL, and the stored projection
			// fills both the source projection and otissProjCode.
			String script = "new ol.layer.Tile({";
			script += "source: new ol.source.TileArcGISRest({";
			script += "url: '{1}', projection: 'EPSG:{2}'";
			script += "}),";
			script += "zIndex: {4}, ";
			script += "visible: {5}, ";
			script += "opacity: {6}, ";
			script += "otissIsArcGIS: true, ";
			script += "otissName: '{0}',";
			script += "otissId: '{3}', ";
			script += "otissFolder: '{3}', ";
			script += "otissProjCode: 'EPSG:{2}' ";

			script += "})";

			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        jsEscape(this.getOriginalFilename()),
			        this.getProjection(),
			        this.getMapLayerId(),
			        this.getzIndex(),
			        this.isVisible(),
			        this.getOpacity());

			return script;
		}
		else if ( this.getLayerType() == MapLayerType.K )
		{
			// Relative URL that puts the layer id in both the path and the file name, e.g.
			// "../map/layer/<id>/image/<id>.kml".
			String baseUrl = "../map/layer/" + this.mapLayerId + "/image/" + this.mapLayerId + "." + MapLayer.KML_EXTENSION;
			String script = "  new ol.layer.Vector({";
			script += "source: new ol.source.Vector({ ";
			script += "format: new ol.format.KML(), ";
			script += "url: '{1}' ";
			script += " }),";
			script += "extent: [{3}, {4}, {5}, {6}],";
			script += "zIndex: {7}, ";
			script += "visible : {8}, ";
			script += "opacity: {9}, ";

			script += "otissIsKML: true, ";
			script += "otissName: '{0}', ";
			script += "otissId: '{2}', ";
			script += "otissFolder: '{2}', ";
			script += "otissProjCode: 'EPSG:{10}' ";

			script += "})";

			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        baseUrl,
			        this.getMapLayerId(),
			        this.minX,
			        this.minY,
			        this.maxX,
			        this.maxY,
			        this.getzIndex(),
			        this.isVisible(),
			        this.getOpacity(),
			        this.getProjection());

			return script;
		}
		else if ( this.getLayerType() == MapLayerType.R )
		{

			// originalFilename is the WMS URL. The LAYERS parameter takes layerData, or layerName
			// when layerData is null.
			String url = jsEscape(this.originalFilename);
			String layers = jsEscape(this.layerData == null ? this.layerName : this.layerData);
			// The JavaScript literal undefined is used when minX is null; only minX is tested
			// before the four values are formatted.
			String bbox = "undefined";
			if ( this.minX != null )
			{
				bbox = StringUtils.substituteValues("[{0}, {1}, {2}, {3}]",
				        this.minX,
				        this.minY,
				        this.maxX,
				        this.maxY);
			}
			String script = "  new ol.layer.Tile({";
			script += "extent: {4},";
			script += "source: new ol.source.TileWMS({";
			script += "url: '{1}',";
			// The modified parameter carries modifiedDate in milliseconds, so the tile request
			// URLs change after each edit; a null modifiedDate throws NullPointerException at
			// getTime().
			script += "params: {'LAYERS': '{2}', 'TILED': true, modified: {9} },";
			script += "projection : 'EPSG:{8}', ";
			script += "serverType: 'geoserver', ";
			script += "wrapX: false, ";
			script += "transition: 0 ";
			script += "}),";
			script += "zIndex: {5}, ";
			script += "visible : {6}, ";
			script += "opacity: {7}, ";

			script += "otissName: '{0}', ";
			script += "otissId: '{3}', ";
			script += "otissFolder: '{3}', ";
			script += "otissProjCode: 'EPSG:{8}' ";

			script += "})";

			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        url,
			        layers,
			        this.getMapLayerId(),
			        bbox,
			        this.getzIndex(),
			        this.isVisible(),
			        this.getOpacity(),
			        this.projection,
			        this.modifiedDate.getTime());

			return script;
		}
		else
		{
			// The WMS layer name is the layer id prefixed by the "images" workspace, e.g.
			// "images:<uuid>".
			String layers = "images:" + this.getMapLayerId();
			String script;
			// Returns null when any of the four extent values is missing, so callers must handle a
			// null script.
			if ( this.minX == null || this.minY == null || this.maxX == null || this.maxY == null )
			{
				return null;
			}
			else if ( this.layerType == MapLayerType.S && this.imageSize == 1 )
			{
				script = "  new ol.layer.Vector({";
				script += "source: new ol.source.Vector({";
				script += "format: new ol.format.GeoJSON({dataProjection: 'EPSG:3857' }), ";
				script += "url: mapLayerController.urlWFS+'&typeName={1}',";
				script += "overlaps: false, ";
				script += "useSpatialIndex: true, ";
				script += "wrapX: false";
				script += "}),";
				script += "extent: [{3}, {4}, {5}, {6}],";
				script += "zIndex: {7}, ";
				script += "visible : {8}, ";
				script += "opacity: {9}, ";
				script += "strategy: ol.loadingstrategy.all, style: mapLayerController.vectorStyleFunction,";
				script += "otissName: '{0}', ";
				script += "otissId: '{2}', ";
				script += "otissFolder: '{2}', ";
				script += "otissProjCode: 'EPSG:{10}', ";
				/* Now write shape file name to JS */
				script += "otissShapefile: '{11}' ";

				script += "})";

				script = StringUtils.substituteValues(script,
				        jsEscape(this.getLayerName()),
				        layers,
				        this.getMapLayerId(),
				        this.minX,
				        this.minY,
				        this.maxX,
				        this.maxY,
				        this.getzIndex(),
				        this.isVisible(),
				        this.getOpacity(),
				        this.getProjection(),
				        jsEscape(this.getLayerData()));
			}
			else
			{
				script = "  new ol.layer.Tile({";
				script += "extent: [{4}, {5}, {6}, {7}],";
				script += "source: new ol.source.TileWMS({";
				// {1} is left unquoted and filled with the text "mapLayerController.urlWMS", so
				// the page variable supplies the URL at runtime.
				script += "url: {1},";
				script += "params: {'LAYERS': '{2}', 'TILED': true, modified: {13} },";
				script += "projection : 'EPSG:{11}', ";
				script += "serverType: 'geoserver', ";
				script += "wrapX: false, ";
				script += "transition: 0 ";
				script += "}),";
				script += "zIndex: {8}, ";
				script += "visible : {9}, ";
				script += "opacity: {10}, ";
				script += "otissName: '{0}', ";
				script += "otissId: '{3}', ";
				script += "otissFolder: '{3}', ";
				script += "otissProjCode: 'EPSG:{11}' ";
				script += ", otissScaleX: {12} ";
				script += "})";

				// A null scaleX is written as the JavaScript literal undefined instead of the text
				// "null".
				script = StringUtils.substituteValues(script,
				        jsEscape(this.getLayerName()),
				        "mapLayerController.urlWMS",
				        layers,
				        this.getMapLayerId(),
				        this.minX,
				        this.minY,
				        this.maxX,
				        this.maxY,
				        this.getzIndex(),
				        this.isVisible(),
				        this.getOpacity(),
				        this.getProjection(),
				        this.scaleX != null ? this.scaleX : "undefined",
				        this.modifiedDate.getTime());
			}

			return script;
		}
	}

	/**
	 * Create the Java Script for an Open Layers map for a mobile view
	 * @return the layer script, or null when the extent is incomplete
	 */
	public String toOpenLayersMobile(Integer pMaxZoom)
	{
		// Mirrors toOpenLayers, with these differences: O has no tileLoadFunction; A and the
		// vector branch leave out opacity; K and WFS vectors load through
		// offlineController.urlLoadFunction; G layers may use a prebuilt file; and WMS tiles get
		// an XYZ tile grid capped by pMaxZoom.
		if ( this.getLayerType() == MapLayerType.O )
		{
			String script = "new ol.layer.Tile({";
			script += "source: new ol.source.XYZ({";
			script += "attributions: '\u00a9 Crown copyright and database rights {5}. <br /> Ordnance Survey licence number AC0000822731.', ";
			script += "attributionsCollapsible: false, ";
			script += "crossOrigin: 'anonymous', ";
			script += "url: 'https://api.os.uk/maps/raster/v1/zxy/Road_3857/{z}/{x}/{y}.png?key=' + mapController.osMapConfig.key, ";
			script += "minZoom: 7, ";
			script += "maxZoom: 20 ";
			script += "}),";

			script += "zIndex: {2}, ";
			script += "visible: {3}, ";
			script += "opacity: {4}, ";
			script += "extent: ol.proj.transformExtent([{7}, {8}, {9}, {10}], EPSG27700, EPSG3857),";

			script += "otissName: '{0}', ";
			script += "otissId: '{1}', ";
			script += "otissMaxZoom: 20, ";
			script += "otissFolder: '{1}', ";
			script += "otissProjCode: 'EPSG:27700',";
			/* Now write crop geometry to JS */
			script += "otissCropGeom: '{6}' ";

			script += "})";

			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        this.getMapLayerId(),
			        this.getzIndex(),
			        this.isVisible(),
			        this.getOpacity(),
			        Year.now().getValue(),
			        jsEscape(this.getLayerData()),
			        this.minX,
			        this.minY,
			        this.maxX,
			        this.maxY);

			return script;
		}
		else if ( this.getLayerType() == MapLayerType.A )
		{
			String script = "new ol.layer.Tile({";
			script += "source: new ol.source.TileArcGISRest({";
			script += "url: '{1}', projection: 'EPSG:{2}'";
			script += "}),";
			script += "zIndex: {4}, ";
			// No opacity placeholder here, so the argument list below stops at visible ({5}).
			script += "visible: {5},";
			script += "otissIsArcGIS: true, ";
			script += "otissName: '{0}', ";
			script += "otissId: '{3}', ";
			script += "otissFolder: '{3}', ";
			script += "otissProjCode: 'EPSG:{2}' ";

			script += "})";

			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        jsEscape(this.getOriginalFilename()),
			        this.getProjection(),
			        this.getMapLayerId(),
			        this.getzIndex(),
			        this.isVisible());

			return script;
		}
		else if ( this.getLayerType() == MapLayerType.K )
		{
			// Absolute path under /treesurvey/sync/maplayer/, which is then joined to
			// mapLayerController.urlDomain in the loader function.
			String baseUrl = "/treesurvey/sync/maplayer/" + this.mapLayerId + "." + MapLayer.KML_EXTENSION;
			String script = "  new ol.layer.Vector({";
			script += "source: new ol.source.Vector({ ";
			script += "format: new ol.format.KML(), ";
			// The URL is a function, so the page's offline loader gets the full URL plus the layer
			// id ({2}) and can decide where to read the data from.
			script += "url: function(e, r, p) { return offlineController.urlLoadFunction(mapLayerController.urlDomain + '{1}','{2}'); }";
			script += " }),";
			script += "extent: [{3}, {4}, {5}, {6}],";
			script += "zIndex: {7}, ";
			script += "visible : {8}, ";
			script += "opacity: {9}, ";

			script += "otissIsKML: true, ";
			script += "otissName: '{0}', ";
			script += "otissId: '{2}', ";
			script += "otissFolder: '{2}', ";
			script += "otissProjCode: 'EPSG:{10}' ";

			script += "})";

			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        baseUrl,
			        this.getMapLayerId(),
			        this.minX,
			        this.minY,
			        this.maxX,
			        this.maxY,
			        this.getzIndex(),
			        this.isVisible(),
			        this.getOpacity(),
			        this.getProjection());

			return script;
		}
		else if ( this.getLayerType() == MapLayerType.R )
		{

			String url = jsEscape(this.originalFilename);
			String layers = jsEscape(this.layerData == null ? this.layerName : this.layerData);
			String bbox = "undefined";
			if ( this.minX != null )
			{
				bbox = StringUtils.substituteValues("[{0}, {1}, {2}, {3}]",
				        this.minX,
				        this.minY,
				        this.maxX,
				        this.maxY);
			}
			String script = "  new ol.layer.Tile({";
			script += "extent: {4},";
			script += "source: new ol.source.TileWMS({";
			script += "url: '{1}',";
			script += "params: {'LAYERS': '{2}', 'TILED': true, modified: {9} },";
			script += "projection : 'EPSG:{8}', ";
			script += "serverType: 'geoserver', ";
			script += "wrapX: false, ";
			script += "transition: 0 ";
			script += "}),";
			script += "zIndex: {5}, ";
			script += "visible : {6}, ";
			script += "opacity: {7}, ";

			script += "otissName: '{0}', ";
			script += "otissId: '{3}', ";
			script += "otissFolder: '{3}', ";
			script += "otissProjCode: 'EPSG:{8}' ";

			script += "})";

			script = StringUtils.substituteValues(script,
			        jsEscape(this.getLayerName()),
			        url,
			        layers,
			        this.getMapLayerId(),
			        bbox,
			        this.getzIndex(),
			        this.isVisible(),
			        this.getOpacity(),
			        this.projection,
			        this.modifiedDate.getTime());

			return script;
		}
		else
		{
			String layers = "images:" + this.getMapLayerId();
			// null marks "no special template built yet"; any path that leaves it null falls
			// through to the default tile template at the end.
			String script = null;
			if ( this.minX == null || this.minY == null || this.maxX == null || this.maxY == null )
			{
				return null;
			}
			else if ( this.layerType == MapLayerType.S && this.imageSize == 1 )
			{
				script = "  new ol.layer.Vector({";
				script += "source: new ol.source.Vector({";
				script += "format: new ol.format.GeoJSON({dataProjection: 'EPSG:3857' }), ";
				// The WFS URL is routed through the offline loader with the layer id, as in the K
				// branch.
				script += "url: function(e, r, p) { return offlineController.urlLoadFunction(mapLayerController.urlWFS+'&typeName={1}','{2}'); },";
				script += "overlaps: false, ";
				script += "useSpatialIndex: true, ";
				script += "wrapX: false";
				script += "}),";
				script += "extent: [{3}, {4}, {5}, {6}],";
				script += "zIndex: {7}, ";
				script += "visible : {8},";
				script += "strategy: ol.loadingstrategy.all, style: mapLayerController.vectorStyleFunction,";
				script += "otissName: '{0}', ";
				script += "otissId: '{2}', ";
				script += "otissFolder: '{2}', ";
				script += "otissProjCode: 'EPSG:{9}', ";
				/* Now write shape file name to JS */
				script += "otissShapefile: '{10}' ";

				script += "})";

				script = StringUtils.substituteValues(script,
				        jsEscape(this.getLayerName()),
				        layers,
				        this.getMapLayerId(),
				        this.minX,
				        this.minY,
				        this.maxX,
				        this.maxY,
				        this.getzIndex(),
				        this.isVisible(),
				        this.getProjection(),
				        jsEscape(this.getLayerData()));
			}
			else if (this.layerType == MapLayerType.G && this.originalFilename != null && 
			         this.originalFilename.startsWith("PREBUILT") )
			{
				// Expected form: tag, file size, download url
				String[] locationBits = this.originalFilename.split(",");

				// Needs exactly three comma-separated parts and a third part beginning with
				// "http", e.g. "PREBUILT,1048576,http...". A URL that itself contains a comma
				// splits into more parts, so the default template is used.
				if ( locationBits.length == 3 && locationBits[2].startsWith("http"))
				{
					// The size text is parsed with 0L passed as the fallback value.
					Long fileSize = NumberUtils.parse(locationBits[1], 0L);
					String locationUrl = locationBits[2];
					
					script = "new ol.layer.Tile({";
					script += "extent: [{4}, {5}, {6}, {7}],";
					script += "source: new ol.source.TileWMS({";
					script += "url: {1},";
					script += "params: {LAYERS: '{2}', TILED: true},";
					// {12} is pMaxZoom when it is non-null at any value, unlike the default
					// template below, which requires at least 10. The source projection is fixed
					// at EPSG:3857, while otissProjCode uses the stored projection.
					script += "tileGrid: new ol.tilegrid.createXYZ({maxZoom: {12} }), projection : 'EPSG:3857', ";
					script += "serverType: 'geoserver', ";
					script += "wrapX: false, ";
					script += "transition: 0 ";
					script += "}),";
					script += "zIndex: {8}, ";
					script += "visible : {9},";
					script += "otissName: '{0}', ";
					script += "otissId: '{3}', ";
					script += "otissFolder: '{3}', ";
					script += "otissWmsMbTiles :true, ";
					script += "otissScaleX: {11}, ";
					script += "otissProjCode: 'EPSG:{10}',";
					/* Now write prebuilt file details to JS */
					script += "otissFile: '{13}', ";
					script += "otissFileSize: {14}, ";
					script += "otissFileUrl: '{15}' ";
					script += "})";
			
					script = StringUtils.substituteValues(script,
					        jsEscape(this.getLayerName()),
					        "mapLayerController.urlWMS",
					        layers,
					        this.getMapLayerId(),
					        this.minX,
					        this.minY,
					        this.maxX,
					        this.maxY,
					        this.getzIndex(),
					        this.isVisible(),
					        this.getProjection(),
					        this.scaleX != null ? this.scaleX : "undefined",
					        pMaxZoom != null ? pMaxZoom : "undefined",
					        "download-prebuilt.mbtiles",
					        fileSize,
					        jsEscape(locationUrl));
				}
			}
			
			// Reached for ordinary layers and for G PREBUILT values that failed the format check
			// above.
			if ( script == null )
			{
				script = "new ol.layer.Tile({";
				script += "extent: [{4}, {5}, {6}, {7}],";
				script += "source: new ol.source.TileWMS({";
				script += "url: {1},";
				script += "params: {LAYERS: '{2}', TILED: true, modified: {13} },";
				script += "tileGrid: new ol.tilegrid.createXYZ({maxZoom: {12} }), projection : 'EPSG:3857', ";
				script += "serverType: 'geoserver', ";
				script += "wrapX: false, ";
				script += "transition: 0 ";
				script += "}),";
				script += "zIndex: {8}, ";
				script += "visible : {9},";
				script += "otissName: '{0}', ";
				script += "otissId: '{3}', ";
				script += "otissFolder: '{3}', ";
				script += "otissWmsMbTiles :true, ";
				script += "otissScaleX: {11}, ";
				script += "otissProjCode: 'EPSG:{10}'";
				script += "})";
		
				script = StringUtils.substituteValues(script,
				        jsEscape(this.getLayerName()),
				        "mapLayerController.urlWMS",
				        layers,
				        this.getMapLayerId(),
				        this.minX,
				        this.minY,
				        this.maxX,
				        this.maxY,
				        this.getzIndex(),
				        this.isVisible(),
				        this.getProjection(),
				        this.scaleX != null ? this.scaleX : "undefined",
				        pMaxZoom != null && pMaxZoom >= 10 ? pMaxZoom : "undefined",
				        this.modifiedDate.getTime());
			}

			return script;
		}
	}

	@Override
	public String toString()
	{
		// Only the name and visibility are shown, which keeps the lazy estate and sites untouched.
		return "MapLayer [layerName=" + this.layerName + ", visible=" + this.visible + "]";
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// Uses only the id, so a layer whose id is null hashes to 31 (31 * 1 + 0).
		result = prime * result + (this.mapLayerId == null ? 0 : this.mapLayerId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if ( this == obj )
		{
			return true;
		}
		else if ( obj == null )
		{
			return false;
		}
		else if ( obj != null && obj instanceof MapLayer )
		{
			MapLayer other = (MapLayer) obj;
			// Two layers whose ids are both null compare equal, whatever their other fields.
			if ( this.mapLayerId == null )
			{
				if ( other.mapLayerId != null )
				{
					return false;
				}
			}
			else if ( !this.mapLayerId.equals(other.mapLayerId) )
			{
				return false;
			}
		}
		else
		{
			return false;
		}
		return true;
	}	

	/**
	 * Get modifiedDate as a long
	 * @return long representation of modifiedDate or null
	 */
	public Long getModifiedDateAsLong()
	{
		return this.modifiedDate == null ? null : this.modifiedDate.getTime();
	}

	/**
	 * Set modifiedDate using a long
	 */
	public void setModifiedDateAsLong(Long pModifiedDate)
	{
		// Both null and 0 give a null date, so the epoch instant itself cannot be set through this
		// method.
		this.modifiedDate = (pModifiedDate == null || pModifiedDate == 0) ? null : new Date(pModifiedDate);
	}

	public int getVisibleAsInt()
	{
		return this.visible ? 1 : 0;
	}

	public void setVisibleAsInt(int pVisible)
	{
		// Only exactly 1 gives true; 2 or -1 give false. The other int setters below follow the
		// same rule.
		this.visible = pVisible == 1;
	}

	public int getEnabledAsInt()
	{
		return this.enabled ? 1 : 0;
	}

	public void setEnabledAsInt(int pEnabled)
	{
		this.enabled = pEnabled == 1;
	}

	public int getDeletedAsInt()
	{
		return this.deleted ? 1 : 0;
	}

	public void setDeletedAsInt(int pDeleted)
	{
		this.deleted = pDeleted == 1;

	}
	
	/* (non-Javadoc)
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#getId()
	 */
	@Override
	public UUID getId()
	{
		return this.mapLayerId;
	}

	/* (non-Javadoc)
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#setId(java.lang.Object)
	 */
	@Override
	public void setId(UUID pId)
	{
		this.mapLayerId = pId;
	}

	public UUID getMapLayerId()
	{
		return this.mapLayerId;
	}

	public void setMapLayerId(UUID pMapLayerId)
	{
		this.mapLayerId = pMapLayerId;
	}

	public Estate getEstate()
	{
		return this.estate;
	}

	public void setEstate(Estate pEstate)
	{
		this.estate = pEstate;
	}

	public String getLayerName()
	{
		return this.layerName;
	}

	public void setLayerName(String pLayerName)
	{
		this.layerName = pLayerName;
	}

	public boolean isVisible()
	{
		return this.visible;
	}

	public void setVisible(boolean pVisible)
	{
		this.visible = pVisible;
	}

	public MapLayerType getLayerType()
	{
		return this.layerType;
	}

	public void setLayerType(MapLayerType pLayerType)
	{
		this.layerType = pLayerType;
	}

	public String getOriginalFilename()
	{
		return this.originalFilename;
	}

	public void setOriginalFilename(String pOriginalFilename)
	{
		this.originalFilename = pOriginalFilename;
	}

	public int getImageWidth()
	{
		return this.imageWidth;
	}

	public void setImageWidth(int pImageWidth)
	{
		this.imageWidth = pImageWidth;
	}

	public int getImageHeight()
	{
		return this.imageHeight;
	}

	public void setImageHeight(int pImageHeight)
	{
		this.imageHeight = pImageHeight;
	}

	/**
	 * Besides its size role, the value 1 on an S layer selects the WFS vector template in both
	 * script builders.
	 */
	public long getImageSize()
	{
		return this.imageSize;
	}

	public void setImageSize(long pImageSize)
	{
		this.imageSize = pImageSize;
	}

	public int getProjection()
	{
		return this.projection;
	}

	public void setProjection(int pProjection)
	{
		this.projection = pProjection;
	}

	public Double getMinX()
	{
		return this.minX;
	}

	public void setMinX(Double pMinX)
	{
		this.minX = pMinX;
	}

	public Double getMinY()
	{
		return this.minY;
	}

	public void setMinY(Double pMinY)
	{
		this.minY = pMinY;
	}

	public Double getMaxX()
	{
		return this.maxX;
	}

	public void setMaxX(Double pMaxX)
	{
		this.maxX = pMaxX;
	}

	public Double getMaxY()
	{
		return this.maxY;
	}

	public void setMaxY(Double pMaxY)
	{
		this.maxY = pMaxY;
	}

	public Double getScaleX()
	{
		return this.scaleX;
	}

	public void setScaleX(Double pScaleX)
	{
		this.scaleX = pScaleX;
	}

	public Double getScaleY()
	{
		return this.scaleY;
	}

	public void setScaleY(Double pScaleY)
	{
		this.scaleY = pScaleY;
	}

	public Double getRotateX()
	{
		return this.rotateX;
	}

	public void setRotateX(Double pRotateX)
	{
		this.rotateX = pRotateX;
	}

	public Double getRotateY()
	{
		return this.rotateY;
	}

	public void setRotateY(Double pRotateY)
	{
		this.rotateY = pRotateY;
	}

	public int getzIndex()
	{
		return this.zIndex;
	}

	public void setzIndex(int pZIndex)
	{
		this.zIndex = pZIndex;
	}

	public boolean isEnabled()
	{
		return this.enabled;
	}

	public void setEnabled(boolean pEnabled)
	{
		this.enabled = pEnabled;
	}

	/* (non-Javadoc)
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#getModifiedDate()
	 */
	@Override
	public Date getModifiedDate()
	{
		return this.modifiedDate;
	}

	/* (non-Javadoc)
	 * @see uk.co.dravevio.treesurveycommon.database.IDatabaseObject#setModifiedDate(java.util.Date)
	 */
	@Override
	public void setModifiedDate(Date pModifiedDate)
	{
		this.modifiedDate = pModifiedDate;
	}

	public boolean isDeleted()
	{
		return this.deleted;
	}

	public void setDeleted(boolean pDeleted)
	{
		this.deleted = pDeleted;
	}

	public Integer getImageDPI() 
	{
		return imageDPI;
	}

	public void setImageDPI(Integer pImageDPI)
	{
		this.imageDPI = pImageDPI;
	}

	public List<Site> getSites()
	{
		return this.sites;
	}

	public void setSites(List<Site> pSites)
	{
		this.sites = pSites;
	}

	public String getImageFormat()
	{
		return this.imageFormat;
	}

	public void setImageFormat(String pImageFormat)
	{
		this.imageFormat = pImageFormat;
	}

	/**
	 * Stays 27700 until setWorldFileOriginals or this setter changes it.
	 */
	public int getOriginalProjection()
	{
		return this.originalProjection;
	}


	public void setOriginalProjection(int pOriginalProjection)
	{
		this.originalProjection = pOriginalProjection;
	}

	public Double getOriginalMinX()
	{
		return this.originalMinX;
	}


	public void setOriginalMinX(Double pOriginalMinX)
	{
		this.originalMinX = pOriginalMinX;
	}

	public Double getOriginalMinY()
	{
		return this.originalMinY;
	}


	public void setOriginalMinY(Double pOriginalMinY)
	{
		this.originalMinY = pOriginalMinY;
	}

	public Double getOriginalMaxX()
	{
		return this.originalMaxX;
	}


	public void setOriginalMaxX(Double pOriginalMaxX)
	{
		this.originalMaxX = pOriginalMaxX;
	}

	public Double getOriginalMaxY()
	{
		return this.originalMaxY;
	}


	public void setOriginalMaxY(Double pOriginalMaxY)
	{
		this.originalMaxY = pOriginalMaxY;
	}

	public Double getOriginalScaleX()
	{
		return this.originalScaleX;
	}

	public void setOriginalScaleX(Double pOriginalScaleX)
	{
		this.originalScaleX = pOriginalScaleX;
	}


	public Double getOriginalScaleY()
	{
		return this.originalScaleY;
	}


	public void setOriginalScaleY(Double pOriginalScaleY)
	{
		this.originalScaleY = pOriginalScaleY;
	}


	public Double getOriginalRotateX()
	{
		return this.originalRotateX;
	}


	public void setOriginalRotateX(Double pOriginalRotateX)
	{
		this.originalRotateX = pOriginalRotateX;
	}


	public Double getOriginalRotateY()
	{
		return this.originalRotateY;
	}


	public void setOriginalRotateY(Double pOriginalRotateY)
	{
		this.originalRotateY = pOriginalRotateY;
	}


	public Date getSyncTime()
	{
		return this.syncTime;
	}


	public void setSyncTime(Date pSyncTime)
	{
		this.syncTime = pSyncTime;
	}

	public double getOpacity()
	{
		return this.opacity;
	}


	public void setOpacity(double pOpacity)
	{
		this.opacity = pOpacity;
	}

	public String getLayerData()
	{
		return this.layerData;
	}


	public void setLayerData(String pLayerData)
	{
		this.layerData = pLayerData;
	}


	/**
	 * Property access means Hibernate reads and writes the id through getMapLayerId and
	 * setMapLayerId instead of the field.
	 */
	@Id
	@AttributeAccessor(value = "property")
	@Column(name = LAYER_ID, unique = true, nullable = false)
	private UUID mapLayerId;

	/**
	 * Required and loaded lazily; getStorageFolderName dereferences it, so it must be set before
	 * any storage path is built.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = FK_ESTATE_ID, nullable = false)
	private Estate estate;

	/**
	 * At most 50 characters and never null in the table.
	 */
	@Column(name = LAYER_NAME, length = LAYER_NAME_MAX_LENGTH, nullable = false)
	private String layerName;
	
	@Column(name = MapLayer.VISIBLE, nullable = false)
	private boolean visible = true;

	/**
	 * Stored as the enum constant's name. The column allows null, but isGeoMap throws
	 * NullPointerException on a null type, and the script builders fall through to their final
	 * branch.
	 */
	@Column(name = MapLayer.LAYER_TYPE, nullable = true)
	@Enumerated(EnumType.STRING)
	private MapLayerType layerType;

	@Column(name = ORIGINAL_FILENAME, length = ORIGINAL_FILENAME_MAX_LENGTH, nullable = true)
	private String originalFilename;

	/**
	 * The column holds at most three characters, e.g. "tif".
	 */
	@Column(name = MapLayer.IMAGE_FORMAT, length = 3, nullable = true)
	private String imageFormat;
	
	@Column(name = IMAGE_WIDTH, nullable = false)
	private int imageWidth = 0;

	@Column(name = IMAGE_HEIGHT, nullable = false)
	private int imageHeight = 0;

	@Column(name = IMAGE_SIZE, nullable = false)
	private long imageSize = 0;

	/**
	 * An EPSG code; the script builders write it as "EPSG:<projection>".
	 */
	@Column(name = PROJECTION, nullable = false)
	private int projection = 27700;

	@Column(name = MIN_X, nullable = true)
	private Double minX;

	@Column(name = MIN_Y, nullable = true)
	private Double minY;

	@Column(name = MAX_X, nullable = true)
	private Double maxX;

	@Column(name = MAX_Y, nullable = true)
	private Double maxY;

	@Column(name = SCALE_X, nullable = true)
	private Double scaleX;

	@Column(name = SCALE_Y, nullable = true)
	private Double scaleY;

	@Column(name = ROTATE_X, nullable = true)
	private Double rotateX;

	@Column(name = ROTATE_Y, nullable = true)
	private Double rotateY;

	/**
	 * Its meaning depends on the template: crop geometry for O, the WMS layer name for R, and the
	 * shapefile name for the WFS vector layer.
	 */
	@Column(name = LAYER_DATA, nullable = true)
	private String layerData;
	
	@Column(name = MapLayer.IMAGE_DPI, nullable = true)
	private Integer imageDPI;

	/**
	 * Has the same 27700 default as projection, and is what restoreWorldFileFromOriginals copies
	 * back if no snapshot was taken.
	 */
	@Column(name = MapLayer.ORIGINAL_PROJECTION, nullable = false)
	private int originalProjection = 27700;

	@Column(name = MapLayer.ORIGINAL_MIN_X, nullable = true)
	private Double originalMinX;

	@Column(name = MapLayer.ORIGINAL_MIN_Y, nullable = true)
	private Double originalMinY;

	@Column(name = ORIGINAL_MAX_X, nullable = true)
	private Double originalMaxX;

	@Column(name = ORIGINAL_MAX_Y, nullable = true)
	private Double originalMaxY;

	@Column(name = ORIGINAL_SCALE_X, nullable = true)
	private Double originalScaleX;

	@Column(name = ORIGINAL_SCALE_Y, nullable = true)
	private Double originalScaleY;

	@Column(name = ORIGINAL_ROTATE_X, nullable = true)
	private Double originalRotateX;

	@Column(name = ORIGINAL_ROTATE_Y, nullable = true)
	private Double originalRotateY;

	@Column(name = Z_INDEX, nullable = false)
	private int zIndex = 10;
	
	@Column(name = MapLayer.OPACITY, nullable = false)
	private double opacity = 1.0;
	
	@Column(name = ENABLED, nullable = false)
	private boolean enabled = true;

	@Column(name = DELETED, nullable = false)
	private boolean deleted = false;

	@Column(name = MODIFIED_DATE, nullable = false, length = 23)
	@Temporal(TemporalType.TIMESTAMP)
	private Date modifiedDate = new Date();

	/**
	 * Field initialisers run in declaration order, so this shares the Date object created for
	 * modifiedDate just above; declaring it earlier would leave it null.
	 */
	@Column(name = SYNC_TIME, nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	private Date syncTime = this.modifiedDate;

	/**
	 * Inverse side of the relation owned by Site.mapLayer; it is left out of XStream output and
	 * not carried over by the copy constructor.
	 */
	@XStreamOmitField // Hibernate bi-directional relationship
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "mapLayer")
	private List<Site> sites = new ArrayList<Site>(0);
}
