/*
 * XStream configured for the sync XML. It reads through a pull-parser driver, writes no object
 * references, allows deserialising the project's package tree, skips unknown elements, maps bean
 * classes to short element names and installs custom converters. A sync protocol number, 19 unless
 * given, is fixed at construction and passed to the converters that accept it, so each protocol
 * needs its own instance. All configuration happens inside the constructor, and TSXStreamUtils
 * builds a fresh instance for each call.
 */
package uk.co.dravevio.treesurveycommon.xstream;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.MXParserDriver;

import java.sql.Timestamp;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.Client;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart;
import uk.co.dravevio.treesurveycommon.database.beans.InspectionPart2;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubTypeKey;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.database.beans.Zone;
import uk.co.dravevio.treesurveycommon.database.syncbeans.TreeSurveySyncBean;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.BS12Form;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.FurnitureForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.TreeSafety2Form;
import uk.co.dravevio.treesurveycommon.xstream.converter.AccountConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.AssetSubTypeConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.AssetTypeConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.BS12Converter;
import uk.co.dravevio.treesurveycommon.xstream.converter.BS25Converter;
import uk.co.dravevio.treesurveycommon.xstream.converter.ClientConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.DateToLongConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.EstateAccessConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.EstateConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.EstateCustomFieldConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.FurnitureConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.MapLayerConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.MediaFileConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.RecommendationConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.SiteConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.SiteShapeConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.SurveyConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.SurveySurveyorConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.TreeSafety2Converter;
import uk.co.dravevio.treesurveycommon.xstream.converter.UuidForAssetSubTypeConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.UuidForInspectionConverter;
import uk.co.dravevio.treesurveycommon.xstream.converter.ZoneConverter;

public class TSXStream extends XStream {
    
    /**
     * Read only by initialise, so it must be assigned before initialise runs, as the constructor
     * does.
     */
    private int syncProtocol;
    
    public TSXStream() {
        this(19);
    }
    
    public TSXStream(int syncProtocol) {
        // MXParserDriver makes XStream use the MXParser pull parser.
        super(new MXParserDriver());
        this.syncProtocol = syncProtocol;
        // initialise reads syncProtocol, so it must run after the assignment; called earlier, it
        // would build the converters with the int default 0.
        initialise();
    }
    
    private void initialise() {
        
        // With NO_REFERENCES a shared object is written in full wherever it appears, and XStream
        // throws on a circular graph instead of writing reference paths.
        this.setMode(XStream.NO_REFERENCES);
        // The ** pattern matches uk.co.dravevio and all its subpackages; on reading, XStream's
        // security framework rejects other types it does not permit by default.
        this.allowTypesByWildcard(new String[]{"uk.co.dravevio.**"});
        // Elements with no matching field are skipped rather than raising an error, so extra data
        // in incoming XML does not stop a read.
        this.ignoreUnknownElements();
        
        // Each alias sets the element name written for a class and lets that name resolve back to
        // the class on reading.
        this.alias("account", Account.class);
        this.alias("assettype", AssetType.class);
        this.alias("assetsubtype", AssetSubType.class);
        this.alias("assetgroupsubtype", MultipleSubType.class);
        this.alias("client", Client.class);
        this.alias("estate", Estate.class);
        this.alias("estateCustomFields", EstateCustomField.class);
        this.alias("estateAccess", EstateAccess.class);
        this.alias("survey", Survey.class);
        this.alias("surveysurveyor", SurveySurveyor.class);
        this.alias("zone", Zone.class);
        this.alias("site", Site.class);
        this.alias("siteShape", SiteShape.class);
        this.alias("mapLayer", MapLayer.class);
        this.alias("mediaFile", MediaFile.class);
        this.alias("treesafety2", TreeSafety2.class);
        this.alias("furniture", Furniture.class);
        this.alias("bs5837", BS12.class);
        this.alias("bs25", BS25.class);
        this.alias("recommendation", Recommendation.class);
        this.alias("treesurveysync", TreeSurveySyncBean.class);
        this.alias("xmlbean", XMLBean.class);

        // The three-argument form also registers String as the default implementation for
        // Inspection, the type XStream uses when no class attribute says otherwise.
        this.alias("inspection", Inspection.class, String.class);
        // java.sql.Timestamp values are written as date elements.
        this.alias("date", Timestamp.class);
        // All three form classes are written as item; when reading, item resolves to the last one
        // registered, TreeSafety2Form.
        this.alias("item", BS12Form.class);
        this.alias("item", FurnitureForm.class);
        this.alias("item", TreeSafety2Form.class);
        
        //Register the Converters
        this.registerConverter(new AccountConverter(this.syncProtocol));
        // These converters are registered at normal priority, so XStream consults them before its
        // reflection-based fallback; the ones built with syncProtocol receive the number fixed in
        // the constructor.
        this.registerConverter(new AssetTypeConverter());
        this.registerConverter(new AssetSubTypeConverter());
        this.registerConverter(new EstateConverter());
        this.registerConverter(new ClientConverter());
        this.registerConverter(new EstateCustomFieldConverter(this.syncProtocol));
        this.registerConverter(new EstateAccessConverter());
        this.registerConverter(new SurveyConverter(this.syncProtocol));
        this.registerConverter(new SurveySurveyorConverter());
        this.registerConverter(new SiteConverter(this.syncProtocol));
        this.registerConverter(new ZoneConverter());
        this.registerConverter(new MapLayerConverter());
        this.registerConverter(new MediaFileConverter());
        this.registerConverter(new TreeSafety2Converter(this.syncProtocol));
        this.registerConverter(new FurnitureConverter());
        this.registerConverter(new BS12Converter(this.syncProtocol));
        this.registerConverter(new BS25Converter(this.syncProtocol));
        this.registerConverter(new RecommendationConverter());
        this.registerConverter(new SiteShapeConverter());
        
        /**
         * The InspectionPart modifiedDate timestamp is converted to a long.
         */
        this.registerLocalConverter(InspectionPart.class, "modifiedDate", new DateToLongConverter());
        // syncTime is neither written nor read for InspectionPart.
        this.omitField(InspectionPart.class, "syncTime");
        
        // A local converter applies to one named field of one class and takes precedence over
        // converters registered for that field's type, so these inspection and assetSubType fields
        // use the given converters.
        this.registerLocalConverter(InspectionPart2.class, "inspection", new UuidForInspectionConverter());
        this.registerLocalConverter(MultipleSubTypeKey.class, "inspection", new UuidForInspectionConverter());
        this.registerLocalConverter(MultipleSubTypeKey.class, "assetSubType", new UuidForAssetSubTypeConverter());
        
        // These aliases come after the converters, but XStream keeps aliases and converters
        // separately, so their position has no effect.
        this.alias("treecavat", TreeCavat.class);
        this.alias("treetempo", TreeTempo.class);
        this.alias("treebng", TreeBng.class);
        // MultipleSubType is already aliased as assetgroupsubtype; both names read back as
        // MultipleSubType, and because this alias comes later, multipleSubType is the name used
        // when writing.
        this.alias("multipleSubType", MultipleSubType.class);
    }
}
