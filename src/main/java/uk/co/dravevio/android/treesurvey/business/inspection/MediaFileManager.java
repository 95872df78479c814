package uk.co.dravevio.android.treesurvey.business.inspection;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.bean.Error;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionMediaForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MediaFileForm;

/**
 * Business layer controller for MediaFile beans
 */
public interface MediaFileManager {

  /**
   * Find all the MediaFile beans associated with this site
   *
   * @param siteId the site in question
   * @return the MediaFile beans
   */
  public Set<MediaFile> findAllForSite (UUID siteId);

  /**
   * Remove all MediaFiles from the device storage
   *
   * @throws TreeSurveyException if an error occurs
    */
  public void deleteMediaFiles () throws TreeSurveyException;

  /**
   * Remove all MediaFiles from the device storage for a site
   *
   * @param site the site in question
   * @throws TreeSurveyException if an error occurs
   */
  public void deleteMediaFiles (Site site) throws TreeSurveyException;

  /**
   * Get statistics on the MediaFiles held in the cache
   *
   * @param site return for this site only (optional)
   */
  public String cacheStatistics(Site site);

  /**
   * Find the MediaFiles for an inspection in a human format
   *
   * @param iId the inspectionId to search on
   * @return the MediaFileForms or null
   * @throws TreeSurveyException if an error occurs
    */
  public InspectionMediaForm getMediaFilesForDisplay(UUID iId) throws TreeSurveyException;

  /**
   * Validate and update the details of an existing MediaFile
   *
   * @param form the MediaFileForm to process
   * @return a List of Errors
   * @throws TreeSurveyException if an error occurs
   */
  public List<Error> updateMediaFile (MediaFileForm form) throws TreeSurveyException;

  /**
   * Update only the MediaFile size as it has been reduced
   *
   * @param mediaFileId the MediaFile to work with
   * @param imageFilename    the file location
   * @throws TreeSurveyException if an error occurs
   */
  public void updateMediaFileSize(UUID mediaFileId, String imageFilename) throws TreeSurveyException;

  /**
   * Update only the MediaFile after it has been updated (take another photo)
   *
   * @param mediaFileId the MediaFile to work with
   * @param imageFilename    the file location
   * @throws TreeSurveyException if an error occurs
   */
  public void updateMediaFile(UUID mediaFileId, String imageFilename) throws TreeSurveyException;

  /**
   * Add a photo to an asset
   *
   * @param iId the inspection to work with
   * @param imageFilename    the file location
   * @param sourceFileId the optional, other MediaFile to clone details (caption, category)
   * @param mediaFileCategory the optional MediaFileCategory
   * @return the new MediaFile if successful
   * @throws TreeSurveyException if an error occurs
   */
  public MediaFile createMediaFile (UUID iId, String imageFilename, UUID sourceFileId, MediaFileCategory mediaFileCategory) throws TreeSurveyException;

  /**
   * Delete a media file, remove the file at the same time
   *
   * @param mediaFileId the MediaFile to work with
   * @return a List of Errors
   * @throws TreeSurveyException if an error occurs
   */
  public List<Error> deleteMediaFile (UUID mediaFileId) throws TreeSurveyException;
}
