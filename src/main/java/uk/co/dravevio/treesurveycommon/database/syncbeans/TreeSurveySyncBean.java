/*
 * Gathers the records exchanged in one sync into typed sets, with a timestamp and a few settings,
 * and rewrites them to suit an older or the current numbered format. The Long constructor creates
 * every set, the add and addX methods fill them, and the getters return the live sets.
 * makeCompatibleWith strips, filters and renames content for a lower version number, then turns
 * empty sets into null. It should therefore run after all adding, because the add methods
 * dereference sets it may have nulled. makeCompatibleWithCurrent goes the other way for two steps,
 * mapping older negative markers and the client and zone sets back into current form.
 */
package uk.co.dravevio.treesurveycommon.database.syncbeans;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import uk.co.dravevio.treesurveycommon.database.beans.Account;
import uk.co.dravevio.treesurveycommon.database.beans.AssetSubType;
import uk.co.dravevio.treesurveycommon.database.beans.AssetType;
import uk.co.dravevio.treesurveycommon.database.beans.BS12;
import uk.co.dravevio.treesurveycommon.database.beans.BS25;
import uk.co.dravevio.treesurveycommon.database.beans.Client;
import uk.co.dravevio.treesurveycommon.database.beans.Estate;
import uk.co.dravevio.treesurveycommon.database.beans.EstateAccess;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomField;
import uk.co.dravevio.treesurveycommon.database.beans.EstateCustomFieldStatus;
import uk.co.dravevio.treesurveycommon.database.beans.Furniture;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MultipleSubType;
import uk.co.dravevio.treesurveycommon.database.beans.Recommendation;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.SiteShape;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveySurveyor;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeBng;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavat;
import uk.co.dravevio.treesurveycommon.database.beans.TreeCavatType;
import uk.co.dravevio.treesurveycommon.database.beans.TreeSafety2;
import uk.co.dravevio.treesurveycommon.database.beans.TreeTempo;
import uk.co.dravevio.treesurveycommon.database.beans.Zone;

public class TreeSurveySyncBean {

  /**
   * Column names kept for FS custom fields when makeCompatibleWith runs at version 3. The static
   * block at the end of the class fills it once. It is public and mutable, so any change to it
   * changes that filter for every bean.
   */
  public static final Set<String> fsV3ColumnNames = new HashSet<>();
  
  /**
   * Epoch milliseconds, as given by Date.getTime() in the Date constructors; it stays null after
   * the no-argument constructor.
   */
  private Long syncTime;

  private Set<Estate> estates;
  /**
   * Older counterpart of estates; filled by add(Client), addClients, or by makeCompatibleWith
   * turning estates into clients below version 15.
   */
  @Deprecated
  private Set<Client> clients;
  private Set<Site> sites;
  /**
   * Older counterpart of sites, filled the same way from sites below version 15.
   */
  @Deprecated
  private Set<Zone> zones;
  private Set<Survey> surveys;
  /**
   * Surveys sent in addition to surveys; addExtra skips any survey that surveys already contains.
   */
  private Set<Survey> extraSurveys;
  private Set<Account> surveyors;
  private Set<AssetType> assetTypes;
  private Set<AssetSubType> assetSubTypes;
  private Set<Furniture> furnitureInspections;
  private Set<BS12> bs5837Inspections;
  private Set<BS25> bs25Inspections;
  private Set<EstateCustomField> estateCustomFields;
  private Set<Recommendation> recommendations;
  private Set<MapLayer> mapLayers;
  private Set<TreeSafety2> treeSafety2Inspections;
  private Set<SurveySurveyor> surveySurveyors;
  private Set<EstateAccess> estateAccess;
  private Set<MediaFile> mediaFiles;
  /**
   * No constructor creates this, so it stays null until setStorageAccess is called.
   */
  private StorageAccess storageAccess;
  private Set<TreeCavat> treeCavats;
  private Set<TreeTempo> treeTempos;
  private Set<TreeBng> treeBngs;
  private Set<MultipleSubType> multipleSubTypes;
  private Set<SiteShape> siteShapes;
  /**
   * Plain settings that stay null until their setters run; makeCompatibleWith clears osMapConfig
   * below version 14 and never touches googleMapApiKey.
   */
  private String osMapConfig;
  private String googleMapApiKey;
  
  /**
   * Leaves every field null, so each add method throws NullPointerException until its set is
   * supplied. estates, clients and zones have no setter, so their add methods cannot run on a bean
   * built this way.
   */
  public TreeSurveySyncBean() {
  }
  
  /**
   * Stores the Date as epoch milliseconds; a null Date throws NullPointerException at getTime().
   */
  public TreeSurveySyncBean(Date syncTime) {
    this(syncTime.getTime());
  }

  /**
   * The delegated constructor has just made an empty surveyors set, so account becomes its only
   * member.
   */
  public TreeSurveySyncBean(Date syncTime, Account account) {
    this(syncTime.getTime());
    surveyors.add(account);
  }

  /**
   * Creates an empty HashSet for every collection field so that the add methods can run;
   * storageAccess, osMapConfig and googleMapApiKey remain null. Membership follows the element
   * classes' equals and hashCode, so records that are equal by those rules are stored once.
   */
  public TreeSurveySyncBean(Long syncTime) {
    this.syncTime = syncTime;
    this.clients = new HashSet<>();
    this.estateCustomFields = new HashSet<>();
    this.zones = new HashSet<>();
    this.surveys = new HashSet<>();
    this.extraSurveys = new HashSet<>();
    this.surveyors = new HashSet<>();
    this.assetTypes = new HashSet<>();
    this.assetSubTypes = new HashSet<>();
    this.furnitureInspections = new HashSet<>();
    this.bs5837Inspections = new HashSet<>();
    this.bs25Inspections = new HashSet<>();
    this.recommendations = new HashSet<>();
    this.mapLayers = new HashSet<>();
    this.treeSafety2Inspections = new HashSet<>();
    this.surveySurveyors = new HashSet<>();
    this.estateAccess = new HashSet<>();
    this.mediaFiles = new HashSet<>();
    this.treeCavats = new HashSet<>();
    this.treeTempos = new HashSet<>();
    this.treeBngs = new HashSet<>();
    this.multipleSubTypes = new HashSet<>();
    this.siteShapes = new HashSet<>();
    this.sites = new HashSet<>();
    this.estates = new HashSet<>();
  }
  
  /**
   * Downgrades the content in place for a reader at the given version. Each "version < N" block
   * removes or rewrites what such a reader lacks, and the blocks run in ascending order, so each
   * sees the results of the earlier ones. Example: version 7 skips the blocks for 3, 4 and 6, runs
   * every block from 8 to 18, then runs the final empty-to-null pass. A null version throws
   * NullPointerException when unboxed. Several steps change the shared record objects rather than
   * copies.
   */
  public void makeCompatibleWith(Integer version) {
    if (version < 3) {
      estateCustomFields = null;
      extraSurveys = null;
      furnitureInspections = null;
      recommendations = null;
      // Keeps only TS surveys in a new set that replaces the field; the previous set object is not
      // modified.
      if (surveys != null) {
        Set<Survey> visibleSurveys = new HashSet<>();
        for (Survey survey : surveys) {
          if (survey.getSurveyType() == SurveyType.TS) {
            visibleSurveys.add(survey);
          }
        }
        surveys = visibleSurveys;
      }
      if (assetSubTypes != null) {
        for (AssetSubType assetSubType : assetSubTypes) {
          // Fills a null scientific name with an empty string on the record itself.
          if (assetSubType.getScientificName() == null) {
            assetSubType.setScientificName("");
          }
        }
      }
    }
    if (version < 4) {
      bs5837Inspections = null;
      // Because the version 3 block has already nulled estateCustomFields for lower versions, this
      // filtering runs only for version 3.
      if (estateCustomFields != null) {
        Set<EstateCustomField> 	newECF = new HashSet<>(); 
        for (EstateCustomField estateCustomField : estateCustomFields) {
        	// Semicolons in user values become commas, set on the record itself, before the record
        	// is tested for keeping.
        	if (estateCustomField.getUserValues() != null) {
        		estateCustomField.setUserValues(estateCustomField.getUserValues().replace(";", ","));
        	}
        	// Only TS fields named category and FS fields whose name is in fsV3ColumnNames
        	// survive. For example, a TS field named customText1 is dropped while an FS field with
        	// that name is kept. Every field needs a non-null column name here, since equals is
        	// called on it.
        	if (estateCustomField.getSurveyType() == SurveyType.TS && estateCustomField.getColumnName().equals("category")) {
        		newECF.add(estateCustomField);
        	}
        	if (estateCustomField.getSurveyType() == SurveyType.FS && fsV3ColumnNames.contains(estateCustomField.getColumnName())) { 
        		newECF.add(estateCustomField);
        	}
        }
        estateCustomFields = newECF;
      }
    }
    if (version < 6) {
      mapLayers = null;
    }
    if (version < 8) {
      surveySurveyors = null;
      estateAccess = null;
      // Below version 8, only asset types whose id equals ASSET_TYPE_UK_TREE_ID or
      // ASSET_TYPE_FURNITURE_ID are kept, along with their sub-types.
      if (assetTypes != null) {
        Set<AssetType> newAssetTypes = new HashSet<>();
        for (AssetType assetType : this.assetTypes) {
          if (AssetType.ASSET_TYPE_UK_TREE_ID.equals(assetType.getAssetTypeId()) || AssetType.ASSET_TYPE_FURNITURE_ID.equals(assetType.getAssetTypeId())) {
            newAssetTypes.add(assetType);
          }
        }
        assetTypes = newAssetTypes;
      }
      if (assetSubTypes != null) {
        Set<AssetSubType> newSubTypes = new HashSet<>();
        for (AssetSubType subType : assetSubTypes) {
          // Calls getAssetType() on each sub-type, so every sub-type needs a non-null asset type
          // here.
          if (AssetType.ASSET_TYPE_UK_TREE_ID.equals(subType.getAssetType().getAssetTypeId()) || AssetType.ASSET_TYPE_FURNITURE_ID.equals(subType.getAssetType().getAssetTypeId())) {
            newSubTypes.add(subType);
          }
        }
        assetSubTypes = newSubTypes;
      }
      if (estateCustomFields != null) {
        Set<EstateCustomField> newECF = new HashSet<>();
        for (EstateCustomField estateCustomField : estateCustomFields) {
          // Custom fields tied to any asset type or sub-type are dropped; only fields with neither
          // survive.
          if (estateCustomField.getAssetType() == null && estateCustomField.getAssetSubType() == null) {
            newECF.add(estateCustomField);
          }
        }
        estateCustomFields = newECF;
      }
    }
    // Below version 9, the "not recorded" and "no action required" constants become -1 on each
    // record. makeCompatibleWithCurrent maps any negative value back to the constant, so a record
    // holding the constant goes out as -1 and comes back as the constant. Null values are left
    // alone.
    if (version < 9) {
      if (estateCustomFields != null) {
        for (EstateCustomField field : estateCustomFields) {
          // Renames numItems to numStems for TS and BS12 fields directly on the record, unlike the
          // version 16 renames, which work on copies.
          if (field.getColumnName().equals("numItems") && (field.getSurveyType() == SurveyType.TS || field.getSurveyType() == SurveyType.BS12)) {
            field.setColumnName("numStems");
          }
        }
      }
      if (bs5837Inspections != null) {
        for (BS12 bs5837 : bs5837Inspections) {
          if (bs5837.getLifeExpectancy() != null && bs5837.getLifeExpectancy() == BS12.LIFE_EXPECTANCY_NOT_RECORDED) {
            bs5837.setLifeExpectancy(-1);
          }
        }
      }
      if (furnitureInspections != null) {
        for (Furniture furniture : furnitureInspections) {
          if (furniture.getInspectPeriod() != null && furniture.getInspectPeriod() == Inspection.INSPECT_PERIOD_NOT_RECORDED) {
            furniture.setInspectPeriod(-1);
          }
        }
      }
      if (treeSafety2Inspections != null) {
        for (TreeSafety2 treeSafety2 : treeSafety2Inspections) {
          if (treeSafety2.getLifeExpectancy() != null && treeSafety2.getLifeExpectancy() == TreeSafety2.LIFE_EXPECTANCY_NOT_RECORDED) {
            treeSafety2.setLifeExpectancy(-1);
          }
          if (treeSafety2.getInspectPeriod() != null && treeSafety2.getInspectPeriod() == Inspection.INSPECT_PERIOD_NOT_RECORDED) {
            treeSafety2.setInspectPeriod(-1);
          }
        }
      }
      if (recommendations != null) {
        for (Recommendation recommendation : recommendations) {
          if (recommendation.getTimescale() != null && recommendation.getTimescale() == Recommendation.TIMESCALE_NO_ACTION_REQUIRED) {
            recommendation.setTimescale(-1);
          }
        }
      }
    }
    if (version < 10) {
      mediaFiles = null;
      storageAccess = null;
    }
    if (version < 12) {
      treeCavats = null;
      treeTempos = null;
      treeBngs = null;
      multipleSubTypes = null;
    }
    if (version < 13) {
      siteShapes = null;
    }
    if (version < 14) {
      osMapConfig = null;
      if (mapLayers != null) {
        for (MapLayer layer : mapLayers) {
          // Each layer whose projection is 3857 is given 900913 instead, on the MapLayer object
          // itself.
          if (layer.getProjection() == 3857) {
            layer.setProjection(900913);
          }
        }
      }
    }
    // Each estate becomes a Client and each site a Zone through add, which writes into clients and
    // zones, so those sets must still exist, as they do after the Long constructor. The newer sets
    // are then nulled. For example, two estates leave estates null and add two clients, unless
    // they equal clients already present.
    if (version < 15) {
      if (estates != null) {
        for (Estate estate : estates) {
          add(new Client(estate));
        }
        estates = null;
      }
      if (sites != null) {
        for (Site site : sites) {
          add(new Zone(site));
        }
        sites = null;
      }
    }
    // Each rename builds a new EstateCustomField from the matching one and renames that copy, so
    // the instance in the old set keeps its column name. The else-if chain gives a field at most
    // one rename; fields that match none pass through unchanged.
    if (version < 16) {
      if (estateCustomFields != null && !estateCustomFields.isEmpty()) {
        Set<EstateCustomField> newSet = new HashSet<>();
        for (EstateCustomField estateCustomField : this.estateCustomFields) {
          if (estateCustomField.getColumnName().equals("reference2") && (estateCustomField.getSurveyType() == SurveyType.TS || estateCustomField.getSurveyType() == SurveyType.BS12)) {
            estateCustomField = new EstateCustomField(estateCustomField);
            estateCustomField.setColumnName("tpoReference");
          } else if (estateCustomField.getColumnName().equals("surveyNotes1") && (estateCustomField.getSurveyType() == SurveyType.TS || estateCustomField.getSurveyType() == SurveyType.BS12)) {
            estateCustomField = new EstateCustomField(estateCustomField);
            estateCustomField.setColumnName("surveyNotes");
          } else if (estateCustomField.getColumnName().equals("crownRadius") && estateCustomField.getSurveyType() == SurveyType.TS) {
            estateCustomField = new EstateCustomField(estateCustomField);
            estateCustomField.setColumnName("length");
            // crownRadius fields also get status V when renamed to length.
            estateCustomField.setStatus(EstateCustomFieldStatus.V);
          }
          newSet.add(estateCustomField);
        }
        estateCustomFields = newSet;
      }
      if (treeCavats != null && !treeCavats.isEmpty()) {
        Set<TreeCavat> newCavats = new HashSet<>();
        for (TreeCavat treeCavat : treeCavats) {
          // Records whose cavat type is G are left out; every other record goes into the new set.
          if (treeCavat.getCavatType() == TreeCavatType.G) {
            // Don't copy this record
          } else {
            newCavats.add(treeCavat);
          }
          treeCavats = newCavats;
        }
      }
    }
    if (version < 18) {
      // Below version 18, the BS25 inspection set is withheld entirely, and BS25 entries are
      // filtered out of surveys, extraSurveys and estateCustomFields.
      bs25Inspections = null;
      if (surveys != null && !surveys.isEmpty()) {
        Set<Survey> newSurveys = new HashSet<>();
        for (Survey survey : surveys) {
          if (survey.getSurveyType() == SurveyType.BS25) {
            continue;
          }
          newSurveys.add(survey);
        }
        surveys = newSurveys;
      }
      if (extraSurveys != null && !extraSurveys.isEmpty()) {
        @SuppressWarnings("unused")
        Set<Survey> oldSurveys = new HashSet<>();
        Set<Survey> newSurveys = new HashSet<>();
        for (Survey survey : extraSurveys) {
          if (survey.getSurveyType() == SurveyType.BS25) {
            continue;
          }
          newSurveys.add(survey);
        }
        extraSurveys = newSurveys;
      }
      if (estateCustomFields != null && !estateCustomFields.isEmpty()) {
        Set<EstateCustomField> newSet = new HashSet<>();
        for (EstateCustomField estateCustomField : this.estateCustomFields) {
          if (estateCustomField.getSurveyType() == SurveyType.BS25) {
            continue;
          }
          newSet.add(estateCustomField);
        }
        estateCustomFields = newSet;
      }
    }
    // Final pass: each set listed below becomes null when empty, so a reader gets null both for
    // data its version lacks and for data with no records. surveys, surveyors, assetTypes and
    // assetSubTypes are not in this pass and stay as sets, possibly empty.
    if (estateCustomFields != null && estateCustomFields.isEmpty()) {
      estateCustomFields = null;
    }
    if (extraSurveys != null && extraSurveys.isEmpty()) {
      extraSurveys = null;
    }
    if (furnitureInspections != null && furnitureInspections.isEmpty()) {
      furnitureInspections = null;
    }
    if (recommendations != null && recommendations.isEmpty()) {
      recommendations = null;
    }
    if (bs5837Inspections != null && bs5837Inspections.isEmpty()) {
      bs5837Inspections = null;
    }
    if (bs25Inspections != null && bs25Inspections.isEmpty()) {
      bs25Inspections = null;
    }
    if (mapLayers != null && mapLayers.isEmpty()) {
      mapLayers = null;
    }
    if (treeSafety2Inspections != null && treeSafety2Inspections.isEmpty()) {
      treeSafety2Inspections = null;
    }
    if (surveySurveyors != null && surveySurveyors.isEmpty()) {
      surveySurveyors = null;
    }
    if (estateAccess != null && estateAccess.isEmpty()) {
      estateAccess = null;
    }
    if (mediaFiles != null && mediaFiles.isEmpty()) {
      mediaFiles = null;
    }
    if (treeCavats != null && treeCavats.isEmpty()) {
      treeCavats = null;
    }
    if (treeTempos != null && treeTempos.isEmpty()) {
      treeTempos = null;
    }
    if (treeBngs != null && treeBngs.isEmpty()) {
      treeBngs = null;
    }
    if (multipleSubTypes != null && multipleSubTypes.isEmpty()) {
      multipleSubTypes = null;
    }
    if (siteShapes != null && siteShapes.isEmpty()) {
      siteShapes = null;
    }
    if (sites != null && sites.isEmpty()) {
      sites = null;
    }
    if (estates != null && estates.isEmpty()) {
      estates = null;
    }
    if (zones != null && zones.isEmpty()) {
      zones = null;
    }
    if (clients != null && clients.isEmpty()) {
      clients = null;
    }
  }

  /**
   * Brings content from a reader at the given version into current form; only the version 9
   * markers and the version 15 client and zone sets need work. A null version throws
   * NullPointerException when unboxed.
   */
  public void makeCompatibleWithCurrent(Integer version) {
    // Any negative life expectancy, inspection period or timescale is read as the older -1 marker
    // and replaced by the current constant, reversing the version 9 step of makeCompatibleWith.
    if (version < 9) {
      if (bs5837Inspections != null) {
        for (BS12 bs5837 : bs5837Inspections) {
          if (bs5837.getLifeExpectancy() != null && bs5837.getLifeExpectancy() < 0) {
            bs5837.setLifeExpectancy(BS12.LIFE_EXPECTANCY_NOT_RECORDED);
          }
        }
      }
      if (furnitureInspections != null) {
        for (Furniture furniture : furnitureInspections) {
          if (furniture.getInspectPeriod() != null && furniture.getInspectPeriod() < 0) {
            furniture.setInspectPeriod(Inspection.INSPECT_PERIOD_NOT_RECORDED);
          }
        }
      }
      if (treeSafety2Inspections != null) {
        for (TreeSafety2 treeSafety2 : treeSafety2Inspections) {
          if (treeSafety2.getLifeExpectancy() != null && treeSafety2.getLifeExpectancy() < 0) {
            treeSafety2.setLifeExpectancy(TreeSafety2.LIFE_EXPECTANCY_NOT_RECORDED);
          }
          if (treeSafety2.getInspectPeriod() != null && treeSafety2.getInspectPeriod() < 0) {
            treeSafety2.setInspectPeriod(Inspection.INSPECT_PERIOD_NOT_RECORDED);
          }
        }
      }
      if (recommendations != null) {
        for (Recommendation recommendation : recommendations) {
          if (recommendation.getTimescale() != null && recommendation.getTimescale() < 0) {
            recommendation.setTimescale(Recommendation.TIMESCALE_NO_ACTION_REQUIRED);
          }
        }
      }
    }
    if (version < 15) {
      if (clients != null) {
        // The set is created first when missing, because add(Estate) writes straight into estates.
        // This lets clients still convert after a downgrade pass has nulled estates; clients is
        // then nulled.
        if (estates == null) {
          estates = new HashSet<>();
        }
        for (Client client : clients) {
          add(new Estate(client));
        }
        clients = null;
      }
      if (zones != null) {
        // Same pattern for zones: sites is created if needed because add(Site) writes into it,
        // then zones is nulled.
        if (sites == null) {
          sites = new HashSet<>();
        }
        for (Zone zone : zones) {
          add(new Site(zone));
        }
        zones = null;
      }
    }
  }
  
  /**
   * Replaces the surveyors set with a new one holding only this account, dropping any earlier
   * surveyors.
   */
  public void setSurveyor(Account surveyor) {
    this.surveyors = new HashSet<>();
    surveyors.add(surveyor);
  }
  
  public void add(Account surveyor) {
    surveyors.add(surveyor);
  }
  
  public void add(Estate estate) {
    estates.add(estate);
  }
  
  public void add(EstateAccess estateAccess) {
    this.estateAccess.add(estateAccess);
  }
  
  @Deprecated
  public void add(Client client) {
    clients.add(client);
  }
  
  public void add(Site site) {
    sites.add(site);
  }
  
  @Deprecated
  public void add(Zone zone) {
    zones.add(zone);
  }
  
  public void add(Survey survey) {
    surveys.add(survey);
  }
  
  /**
   * The check uses Survey equality and only looks at surveys as they stand at the time of the
   * call, so a survey added to surveys later can end up in both sets.
   */
  public void addExtra(Survey survey) {
    // Only add if not already in normal surveys
    if (!surveys.contains(survey)) {
      extraSurveys.add(survey);    
    }
  }  
  
  public void add(MapLayer mapLayer) {
    mapLayers.add(mapLayer);
  }
  
  /**
   * Sorts an inspection into its set by runtime class, testing BS12, BS25, Furniture and then
   * TreeSafety2. The first match wins, and an inspection of none of these types is ignored without
   * error.
   */
  public void add(Inspection inspection) {
    if (inspection instanceof BS12) {
      this.bs5837Inspections.add((BS12) inspection);
    } else if (inspection instanceof BS25) {
      this.bs25Inspections.add((BS25) inspection);
    }else if (inspection instanceof Furniture) {
      this.furnitureInspections.add((Furniture) inspection);
    } else if (inspection instanceof TreeSafety2) {
      this.treeSafety2Inspections.add((TreeSafety2) inspection);
    }
  }
  
  public void add(Recommendation recommendation) {
    recommendations.add(recommendation);
  }
  
  public void add(TreeCavat treeCavat) {
    treeCavats.add(treeCavat);
  }
  
  public void add(TreeTempo treeTempo) {
    treeTempos.add(treeTempo);
  }
  
  public void add(TreeBng treeBng) {
    treeBngs.add(treeBng);
  }
  
  public void add(MultipleSubType multipleSubType) {
    multipleSubTypes.add(multipleSubType);
  }
  
  public void add(SiteShape siteShape) {
    siteShapes.add(siteShape);
  }
  
  /**
   * The bulk add methods copy every element of the given collection into the bean's set. A null
   * collection throws NullPointerException, and so does adding to a set that makeCompatibleWith
   * has nulled.
   */
  public void addEstates(Collection<Estate> estates) {
    this.estates.addAll(estates);
  }
  
  @Deprecated
  public void addClients(Collection<Client> clients) {
    this.clients.addAll(clients);
  }
  
  public void addSites(Collection<Site> sites) {
    this.sites.addAll(sites);
  }
  
  @Deprecated
  public void addZones(Collection<Zone> zones) {
    this.zones.addAll(zones);
  }
  
  public void addSurveyors(Collection<Account> surveyors) {
    this.surveyors.addAll(surveyors);
  }
  
  public void addSurveys(Collection<Survey> surveys) {
    this.surveys.addAll(surveys);
  }
  
  public void addExtraSurveys(Collection<Survey> surveys) {
    this.extraSurveys.addAll(surveys);
  }
  
  public void addAssetTypes(Collection<AssetType> assetTypes) {
    this.assetTypes.addAll(assetTypes);
  }
  
  public void addAssetSubTypes(Collection<AssetSubType> assetSubTypes) {
    this.assetSubTypes.addAll(assetSubTypes);
  }
  
  public void addFurniture(Collection<Furniture> furniture) {
    this.furnitureInspections.addAll(furniture);
  }
  
  public void addCustomFields(Collection<EstateCustomField> estateCustomFields) {
    this.estateCustomFields.addAll(estateCustomFields);
  }
  
  public void addRecommendations(Collection<Recommendation> recommendations) {
    this.recommendations.addAll(recommendations);
  }
  
  public void addBS12(Collection<BS12> bs5837) {
    this.bs5837Inspections.addAll(bs5837);
  }

  public void addBS25(Collection<BS25> bs5837) {
    this.bs25Inspections.addAll(bs5837);
  }
  
  public void addMapLayers(Collection<MapLayer> mapLayers) {
    this.mapLayers.addAll(mapLayers);
  }

  public void addTreeSafety(Collection<TreeSafety2> treeSafety2) {
    this.treeSafety2Inspections.addAll(treeSafety2);
  }

  public void addSurveySurveyors(Collection<SurveySurveyor> surveySurveyors) {
    this.surveySurveyors.addAll(surveySurveyors);
  }
  
  public void addEstateAccess(Collection<EstateAccess> estateAccess) {
    this.estateAccess.addAll(estateAccess);
  }
  
  public void addMediaFiles(Collection<MediaFile> mediaFiles) {
    this.mediaFiles.addAll(mediaFiles);
  }
  
  public void addTreeCavats(Collection<TreeCavat> treeCavats) {
    this.treeCavats.addAll(treeCavats);
  }
  
  public void addTreeTempos(Collection<TreeTempo> treeTempos) {
    this.treeTempos.addAll(treeTempos);
  }
  
  public void addTreeBngs(Collection<TreeBng> treeBngs) {
    this.treeBngs.addAll(treeBngs);
  }
  
  public void addMultipleSubTypes(Collection<MultipleSubType> multipleSubTypes) {
    this.multipleSubTypes.addAll(multipleSubTypes);
  }
  
  public void addSiteShapes(Collection<SiteShape> siteShapes) {
    this.siteShapes.addAll(siteShapes);
  }
  
  /**
   * Builds a new Date from syncTime on each call; throws NullPointerException when syncTime is
   * null, as after the no-argument constructor.
   */
  public Date getSyncTimeDate() {
    return new Date(syncTime);
  }
  
  public Long getSyncTime() {
    return syncTime;
  }

  public void setSyncTime(Long syncTime) {
    this.syncTime = syncTime;
  }

  /**
   * Getters return the bean's own sets, not copies, so changes made through them change the bean.
   * After makeCompatibleWith, many of them may return null.
   */
  public Set<Estate> getEstates() {
    return estates;
  }

  @Deprecated
  public Set<Client> getClients() {
    return clients;
  }

  public Set<Site> getSites() {
    return sites;
  }

  public void setSites(Set<Site> sites) {
    this.sites = sites;
  }

  @Deprecated
  public Set<Zone> getZones() {
    return zones;
  }

  public Set<Survey> getSurveys() {
    return surveys;
  }

  public void setSurveys(Set<Survey> surveys) {
    this.surveys = surveys;
  }

  public Set<AssetType> getAssetTypes() {
    return assetTypes;
  }

  public void setAssetTypes(Set<AssetType> assetTypes) {
    this.assetTypes = assetTypes;
  }

  public Set<AssetSubType> getAssetSubTypes() {
    return assetSubTypes;
  }

  public void setAssetSubTypes(Set<AssetSubType> assetSubTypes) {
    this.assetSubTypes = assetSubTypes;
  }

  public Set<Account> getSurveyors() {
    return surveyors;
  }

  public void setSurveyors(Set<Account> surveyors) {
    this.surveyors = surveyors;
  }

  public Set<Furniture> getFurnitureInspections() {
    return furnitureInspections;
  }

  public void setFurnitureInspections(Set<Furniture> furnitureInspections) {
    this.furnitureInspections = furnitureInspections;
  }

  public Set<EstateCustomField> getEstateCustomFields() {
    return estateCustomFields;
  }

  public void setEstateCustomFields(Set<EstateCustomField> estateCustomFields) {
    this.estateCustomFields = estateCustomFields;
  }

  public Set<Recommendation> getRecommendations() {
    return recommendations;
  }

  public void setRecommendations(Set<Recommendation> recommendations) {
    this.recommendations = recommendations;
  }

  public Set<Survey> getExtraSurveys() {
    return extraSurveys;
  }

  public void setExtraSurveys(Set<Survey> extraSurveys) {
    this.extraSurveys = extraSurveys;
  }
  
  /**
   * The BS12 accessors read and write the field named bs5837Inspections.
   */
  public Set<BS12> getBs12Inspections() {
    return bs5837Inspections;
  }
  
  public void setBs12Inspections(Set<BS12> bs5837) {
    this.bs5837Inspections = bs5837;
  }

  public Set<MapLayer> getMapLayers() {
    return mapLayers;
  }

  public void setMapLayers(Set<MapLayer> mapLayers) {
    this.mapLayers = mapLayers;
  }

  public Set<TreeSafety2> getTreeSafety2Inspections() {
    return treeSafety2Inspections;
  }

  public void setTreeSafety2Inspections(Set<TreeSafety2> treeSafety2Inspections) {
    this.treeSafety2Inspections = treeSafety2Inspections;
  }

  public Set<SurveySurveyor> getSurveySurveyors() {
    return surveySurveyors;
  }

  public void setSurveySurveyors(Set<SurveySurveyor> surveySurveyors) {
    this.surveySurveyors = surveySurveyors;
  }
  
  public Set<EstateAccess> getEstateAccess() {
    return estateAccess;
  }

  public void setEstateAccess(Set<EstateAccess> estateAccess) {
    this.estateAccess = estateAccess;
  }
  
  public Set<MediaFile> getMediaFiles() {
    return mediaFiles;
  }

  public void setMediaFiles(Set<MediaFile> mediaFiles) {
    this.mediaFiles = mediaFiles;
  }
  
  public StorageAccess getStorageAccess() {
    return storageAccess;
  }
  
  public void setStorageAccess(StorageAccess storageAccess) {
    this.storageAccess = storageAccess;
  }

  public Set<TreeCavat> getTreeCavats() {
    return treeCavats;
  }

  public void setTreeCavats(Set<TreeCavat> treeCavats) {
    this.treeCavats = treeCavats;
  }

  public Set<TreeTempo> getTreeTempos() {
    return treeTempos;
  }

  public void setTreeTempos(Set<TreeTempo> treeTempos) {
    this.treeTempos = treeTempos;
  }
  
  public Set<TreeBng> getTreeBngs() {
    return treeBngs;
  }

  public void setTreeBngs(Set<TreeBng> treeBngs) {
    this.treeBngs = treeBngs;
  }

  public Set<MultipleSubType> getMultipleSubTypes() {
    return multipleSubTypes;
  }

  public void setMultipleSubTypes(Set<MultipleSubType> multipleSubTypes) {
    this.multipleSubTypes = multipleSubTypes;
  }

  public Set<SiteShape> getSiteShapes() {
    return siteShapes;
  }

  public void setSiteShapes(Set<SiteShape> siteShapes) {
    this.siteShapes = siteShapes;
  }

  public String getOsMapConfig() {
    return osMapConfig;
  }

  public void setOsMapConfig(String osMapConfig) {
    this.osMapConfig = osMapConfig;
  }

  public Set<BS25> getBs25Inspections() {
    return bs25Inspections;
  }

  public void setBs25Inspections(Set<BS25> bs25Inspections) {
    this.bs25Inspections = bs25Inspections;
  }

  public String getGoogleMapApiKey() {
    return googleMapApiKey;
  }

  public void setGoogleMapApiKey(String googleMapApiKey) {
    this.googleMapApiKey = googleMapApiKey;
  }

  static {
    // Runs once at class initialisation, after the set itself is created, so the version 3 filter
    // in makeCompatibleWith sees these seven names.
    fsV3ColumnNames.add("category");
    fsV3ColumnNames.add("customNum1");
    fsV3ColumnNames.add("customNum2");
    fsV3ColumnNames.add("customNum3");
    fsV3ColumnNames.add("customText1");
    fsV3ColumnNames.add("customText2");
    fsV3ColumnNames.add("customText3");
  }
}
