package uk.co.dravevio.android.treesurvey.business.inspection;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.BaseManager;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManager;
import uk.co.dravevio.android.treesurvey.business.assetsubtype.AssetSubTypeManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.business.surveyor.SurveyorManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.Inspection;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.AssetSubTypeSortOrder;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionMediaForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MediaFileForm;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;

/**
 * A manager to provide the functionality to update media files from the user interface and easily located code
 * as the Activities should only need to call methods in the managers
 */
public class MediaFileManagerImpl extends BaseManager implements MediaFileManager {

  /**
   * These are static, so all instances share them. cacheStatistics resets them before each walk
   * and CountRecursive adds to them.
   */
  private static int fileCount;
  private static long fileBytes;

  public MediaFileManagerImpl(Context mContext) {
        super(mContext);
    }

  @Override
  public Set<MediaFile> findAllForSite(UUID siteId) {
    adapter.open();
    try {
      // Returns null, not an empty set, when the DAO fails.
      return mediaFileDAO.findAllForSync(siteId, 0L);
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      return null;
    }
    finally {
      adapter.close();
    }
  }

  /**
   * Remove all MediaFiles from the device storage
   *
   * @throws TreeSurveyException if an error occurs
   */
  @Override
  public void deleteMediaFiles () throws TreeSurveyException {
    try {
      StorageUtil.deleteFolder(StorageUtil.getMediaStorage(mContext));
    }
    catch (Exception e) {
      // Any failure is rethrown with its message only, so callers handle a single exception type.
      throw new TreeSurveyException(e.getMessage());
    }
  }

  /**
   * Remove all MediaFiles from the device storage for a site
   *
   * @param site the site in question
   * @throws TreeSurveyException if an error occurs
   */
  @Override
  public void deleteMediaFiles (Site site) throws TreeSurveyException {
    try {
      StorageUtil.deleteFolder(StorageUtil.getMediaStorage(mContext, MediaFile.getLocalSiteFolder(site)));
    }
    catch (Exception e) {
      throw new TreeSurveyException(e.getMessage());
    }
  }

  /**
   * Recursively count files in a folder
   * @param directory the folder to process
   */
  private void CountRecursive(File directory) {
    try {
      if (directory.isDirectory()) {
        File[] files = directory.listFiles();
        for (File file : files) {
          CountRecursive(file);
        }
      }
      else {
        fileBytes += directory.length();
        ++fileCount;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Get statistics on the MediaFiles held in the cache
   *
   * @param site return for this site only (optional)
   */
  @Override
  public String cacheStatistics(Site site) {
    String result;

    try {
      File filesFolder;
      if (site != null) {
        filesFolder = StorageUtil.getMediaStorage(mContext,
          MediaFile.getLocalSiteFolder(site));
      }
      else {
        filesFolder = StorageUtil.getMediaStorage(mContext);
      }

      // Reset before counting, because the totals would otherwise carry over from the previous
      // call.
      fileCount = 0;
      fileBytes = 0;

      if (filesFolder.exists()) {
        CountRecursive(filesFolder);
      }

      // A result looks like "0 photos stored for all sites. " followed by a new line with the free
      // space.
      result = fileCount + " photos";

      if (fileCount == 0) {
        result += "";
      }
      else {
        result += " (" + NumberUtils.readableFileSize(fileBytes) + ")";
      }

      if (site != null) {
        result += " stored for " + site.getSiteName() + ". ";
      }
      else {
        result += " stored for all sites. ";
      }

      // Free space is measured on the storage folder, not on the media or site folder that was
      // counted.
      StatFs stat = new StatFs(StorageUtil.getStorageFolder(mContext).getPath());
      result += "\n" + NumberUtils.readableFileSize(stat.getAvailableBytes()) + " available for storage.";
    }
    catch (Exception e) {
      e.printStackTrace();
      result = "Error checking files.";
    }
    return result;
  }

  /**
   * Find the MediaFiles of an Inspection for display.
   * @param iId the UUID to search with
   * @return the InspectionMediaForm or null
   * @throws TreeSurveyException or not at all
   */
  @Override
  public InspectionMediaForm getMediaFilesForDisplay(UUID iId) throws TreeSurveyException {
    InspectionMediaForm form = null;

    // Returns null when the DAO fails. The form also stays null when the inspection, its asset or
    // sub type, the survey, the site or the site's estate is missing.
    adapter.open();
    try {
      Inspection iData = new Inspection(iId);
      iData = inspectionDAO.findById(iData);

      if(iData != null
          && iData.getAssetId() != null
          && iData.getAssetSubType() != null) {

        // find the parent data
        Survey sData = surveyDAO.findById(iData.getSurvey());
        if (sData != null) {
          iData.setSurvey(sData);
          Site site = siteDAO.findById(sData.getSite());


          if(site != null
              && site.getEstate() != null) {

            // find the supertype and grouping
            AssetSubTypeManager subTypeManager = new AssetSubTypeManagerImpl(mContext);
            AssetSubTypeSortOrder mFormat = AssetSubTypeSortOrder.getFromName(
                (String) PreferencesManager.getPreference(PreferencesManager.Preferences.SUBTYPE_SORT_ORDER, mContext),
                AssetSubTypeSortOrder.C);
            String typeName = subTypeManager.findById(iData.getAssetSubType().getAssetSubTypeId()).getDisplayName(mFormat);

            form = new InspectionMediaForm(iData);
            form.setAssetSubTypeName(typeName);

            // get the files for this asset
            SurveyManager surveyManager = new SurveyManagerImpl(mContext);
            SurveyorManagerImpl surveyorManager = new SurveyorManagerImpl(mContext);
            boolean isSeniorSurveyor = surveyorManager.isSeniorAccessLevel();

            // Photos are gathered for the whole asset, not just this inspection. Each photo's
            // editability is checked against the photo's own inspection.
            List<MediaFile> mList = mediaFileDAO.findByAsset(iData.getAssetId());
            List<MediaFileForm> fList = new ArrayList<>();
            for(MediaFile mFile : mList) {
              // TODO - probably a better way of doing this in a big DB
              if (!mFile.isDeleted() && mFile.getInspection() != null && mFile.getFileSize() > 0) {
                // The extension match is case-sensitive, and only jpg, jpeg and png are shown.
                if ("jpg".equals(mFile.getFileExtension())
                  || "jpeg".equals(mFile.getFileExtension())
                  || "png".equals(mFile.getFileExtension())) {
                  // check that the file exists on the file system and is not empty
                  File imageFile = StorageUtil.getMediaStorage(mContext, mFile.getLocalFilename(site));

                  if (imageFile.exists() && imageFile.length() > 0) {
                    MediaFileForm mf = new MediaFileForm(mFile, mFile.getInspection(), false);

                    // make sure we can work out the asset name
                    mf.setReference(iData.getReference());
                    mf.setImageFilename(imageFile.getAbsolutePath());

                    boolean isEditable = false;
                    SurveyEditable se = surveyManager.isInspectionEditable(mFile.getInspection().getInspectionId());
                    // A photo is editable while its survey is active. In the work state, only
                    // category W photos are editable.
                    if (se == SurveyEditable.active
                        || (se == SurveyEditable.work
                            && mFile.getCategory() == MediaFileCategory.W)) {
                      isEditable = true;
                    }

                    mf.setEditable(isEditable);
                    // Senior surveyors can edit the fields of photos they could not otherwise
                    // edit.
                    mf.setEditableFields(isEditable || isSeniorSurveyor);
                    fList.add(mf);
                  }
                }
              }
            }
            form.setMediaFileForms(fList);
          }
        }
      }
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      return null;
    } finally {
      adapter.close();
    }
    return form;
  }

  /**
   * Create a MediaFile to track an Inspection photo
   *
   * @param iId the inspection to add it to
   * @param imageFilename the full file location
   * @param sourceFileId a pre-existing file to copy from (optional)
   * @param mediaFileCategory the MediaFileCategory category id
   * @return a new bean of null
   * @throws TreeSurveyException when validation fails or another error occurs
   */
    @Override
  public MediaFile createMediaFile (UUID iId, String imageFilename, UUID sourceFileId, MediaFileCategory mediaFileCategory) throws TreeSurveyException {
    MediaFile mediaFile = null;

    adapter.open();
    try {
      // Checks run before any file is moved, so a failure here leaves the source file in place.
      if (iId == null || imageFilename == null) {
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_data));
      }
      File imageFile =  new File(imageFilename);

      if(!imageFile.exists() || imageFile.length() <= 0) {
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_file_not_found));
      }

      if(imageFile.length() > MediaFile.FILE_SIZE_MAX) {
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_too_large));
      }

      // A value below 1 rejects a path with no dot and one whose only dot is the first character.
      // For "/sdcard/a.jpg", extPos is 9 and the extension is "jpg".
      int extPos = imageFilename.lastIndexOf('.');
      if(extPos < 1) {
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_extension));
      }

      // find the Inspection
      Inspection iData = new Inspection(iId);
      iData = inspectionDAO.findById(iData);
      if(iData == null
          || iData.getAssetId() == null) { // ToDO not a great test but the getSite fails on no assetId
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_data));
      }

      // find a sequence number
      Integer seq = mediaFileDAO.nextSequence(iData.getAssetId());

      // With no category given, S is used.
      if(mediaFileCategory == null) {
        mediaFileCategory = MediaFileCategory.S;
      }

      String fileExt = imageFilename.substring(extPos + 1);
      Long fileSize = imageFile.length();
      if(fileExt == null) {
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_extension));
      }
      mediaFile = new MediaFile(iData, seq, mediaFileCategory, fileExt, fileSize.intValue());

      // get site and create the target folder
      Site site = getSite(mediaFile);
      if (site == null) {
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_data));
      }
      File directory = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFolder(site));
      // Creates the site folder chain on first use. The result is not checked, and a failed create
      // shows up as a failed move below.
      directory.mkdirs();

      // move file to target folder
      File newFile = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFilename(site));
      // An existing file at the target is never overwritten. Creation fails instead.
      if (!newFile.exists()) {
        if(!imageFile.renameTo(newFile)) {
          // file could not be moved
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_cannot_move_file) +
                  newFile.getAbsolutePath());
        }
      } else {
        // file already exists?
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_already_exists) +
                newFile.getAbsolutePath());
      }

      // A source file's category and caption replace the passed-in or default category. This
      // happens after the move and before the save.
      if (sourceFileId != null) {
        // command to copy info from another file
        MediaFile mediaFile2 = mediaFileDAO.findById(new MediaFile(sourceFileId));
        if(mediaFile2 != null) {
          mediaFile.setCategory(mediaFile2.getCategory());
          mediaFile.setCaption(mediaFile2.getCaption());
        }
      }

      mediaFileDAO.save(mediaFile);
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      adapter.close();
    }
    return mediaFile;
    }

  /**
   * Delete a media file, remove the file at the same time
   *
   * @param mediaFileId the MediaFile to work with
   * @return a List of Errors
   * @throws TreeSurveyException if an error occurs
   */
  @Override
  public List<Error> deleteMediaFile(UUID mediaFileId) throws TreeSurveyException {
    List<Error> errors = new LinkedList<>();
    // The adapter is opened before the null check, so that early return must close it itself. It
    // lies outside the try whose finally does the closing.
    adapter.open();

    if (mediaFileId == null) {
      adapter.close();
      return null;
    }

    try {
      MediaFile mediaFile = mediaFileDAO.findById(new MediaFile(mediaFileId));
      // getSite tolerates a null bean and returns null, so both lookups can be checked together.
      Site site = getSite(mediaFile);
      if(mediaFile == null
        || site == null) {
        errors.add(new Error("caption", mContext.getString(R.string.photo_error_invalid_data)));
      }

      if(!errors.isEmpty()) {
        return errors;
      }

      File mediaFileLocal = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFilename(site));
      // delete actual file, ignore result

      mediaFileLocal.delete();
      // The record is kept and flagged as deleted, with a new modified date. Only the file on disk
      // is removed.
      mediaFile.setDeleted(true);
      mediaFile.setModifiedDate(new Date());
      mediaFileDAO.update(mediaFile);
    }
    catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    }
    finally {
      adapter.close();
    }
    return errors;
  }

  /**
   * Validate and store the details of MediaFiles that have been updated
   *
   * @param mFileForm the MediaFileForm to process
   * @return a List of Errors
   * @throws TreeSurveyException if an error occurs
   */
  @Override
  public List<Error> updateMediaFile(MediaFileForm mFileForm) throws TreeSurveyException {
    List<Error> errors = new LinkedList<>();

    adapter.open();
    try {
      if (mFileForm == null) {
        // All validation errors are reported against the caption field.
        errors.add(new Error("caption", mContext.getString(R.string.photo_error_invalid_data)));
        return errors;
      }

      // Step1. Find the MediaFile and perform a couple of sanity checks
      MediaFile mediaFile = mediaFileDAO.findById(new MediaFile(mFileForm.getMediaFileId()));
      if(mediaFile == null) {
        errors.add(new Error("caption", mContext.getString(R.string.photo_error_invalid_data)));
      }
      else {
        // check the assetId has not changed
        if (!mediaFile.getAssetId().equals(mFileForm.getAssetId())) {
          errors.add(new Error("caption", "mis-matched assetId"));
        }
      }

      if (!errors.isEmpty()) {
        return errors;
      }

      // Step2. Find the Inspection
      Inspection iData = inspectionDAO.findById(new Inspection(mFileForm.getInspectionId()));
      if(iData == null) {
        errors.add(new Error("caption", mContext.getString(R.string.photo_error_invalid_data)));
      }

      if (!errors.isEmpty()) {
        return errors;
      }

      // Step3. Update DB
      mFileForm.update(mediaFile);
      mediaFileDAO.update(mediaFile);
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    }

    finally {
      adapter.close();
    }
    return errors;
  }

  /**
   * Update only the MediaFile size as it has been reduced
   *
   * @param mediaFileId the MediaFile to work with
   * @param imageFilename the full file location
   * @throws TreeSurveyException an exception or nothing at all
   */
  @Override
  public void updateMediaFileSize (UUID mediaFileId, String imageFilename) throws TreeSurveyException {
    adapter.open();
    try {
      // A null id, a missing record or a missing file makes this return quietly, without an error.
      if (mediaFileId == null) {
        return;
      } else {
        MediaFile mediaFile = mediaFileDAO.findById(new MediaFile(mediaFileId));
        if (mediaFile == null) {
          return;
        }

        File imageFile = new File(imageFilename);

        if (!imageFile.exists()) {
          return;
        }

        mediaFile.setFileSize(Long.valueOf(imageFile.length()).intValue());
        // Both the created and modified dates are reset to now, not just the modified date.
        mediaFile.setCreatedDate(new Date());
        mediaFile.setModifiedDate(new Date());

        mediaFileDAO.update(mediaFile);
      }
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      adapter.close();
    }
  }

  /**
   * Update only the MediaFile after it has been updated (take another photo)
   *
   * @param mediaFileId the MediaFile to work with
   * @param imageFilename the full file location
   * @throws TreeSurveyException an exception or nothing at all
   */
  @Override
  public void updateMediaFile (UUID mediaFileId, String imageFilename) throws TreeSurveyException {
    adapter.open();
    try {
      if (mediaFileId == null || imageFilename == null) {
        throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_data));
      } else {
        MediaFile mediaFile = mediaFileDAO.findById(new MediaFile(mediaFileId));
        if(mediaFile == null) {
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_data));
        }

        Site site = getSite(mediaFile);
        if (site == null) {
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_data));
        }

        File imageFile =  new File(imageFilename);

        if (!imageFile.exists() || imageFile.length() <= 0) {
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_file_not_found));
        }

        if(imageFile.length() > MediaFile.FILE_SIZE_MAX) {
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_too_large));
        }

        int extPos = imageFilename.lastIndexOf('.');
        if (extPos < 1) {
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_extension));
        }
        String fileExt = imageFilename.substring(extPos + 1);
        if(fileExt == null) {
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_invalid_extension));
        }

        // This is set before the target folder and filename are built from the bean.
        mediaFile.setFileExtension(fileExt);

        File directory = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFolder(site));
        directory.mkdirs();

        // move file to target folder
        File newFile = StorageUtil.getMediaStorage(mContext, mediaFile.getLocalFilename(site));
        // Unlike createMediaFile, this does not check for an existing target first, so a
        // replacement photo takes the record's current path.
        if(!imageFile.renameTo(newFile)) {
          // file could not be moved, it would normally overwrite!
          throw new TreeSurveyException(mContext.getString(R.string.photo_error_cannot_move_file)
              + newFile.getAbsolutePath());
        }

        // The size is read from the moved file, after the rename has succeeded.
        mediaFile.setFileSize(Long.valueOf(newFile.length()).intValue());
        mediaFile.setCreatedDate(new Date());
        mediaFile.setModifiedDate(new Date());

        mediaFileDAO.update(mediaFile);
      }
    } catch (TreeSurveyException e) {
      Logger.logMessage(Logger.LogLevel.ERROR, this, e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      adapter.close();
    }
  }

  /**
   * Follows the chain from inspection to survey to site. Returns null if any link is missing or
   * the bean is null.
   */
  private Site getSite(MediaFile mediaFile) throws TreeSurveyException {
    if (mediaFile == null ) {
      return null;
    }

    Site site = null;
    Inspection iData = inspectionDAO.findById(mediaFile.getInspection());
    if (iData != null) {
      Survey sData = surveyDAO.findById(iData.getSurvey());
      if (sData != null) {
        site = siteDAO.findById(sData.getSite());
        }
      }
    return site;
  }
}
