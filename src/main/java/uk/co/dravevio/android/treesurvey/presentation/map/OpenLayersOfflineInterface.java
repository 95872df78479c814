package uk.co.dravevio.android.treesurvey.presentation.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.StatFs;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.database.MbTilesDatabase;
import uk.co.dravevio.android.treesurvey.database.MbTilesDatabasePool;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.MapLayer;
import uk.co.dravevio.treesurveycommon.database.beans.Site;
import uk.co.dravevio.treesurveycommon.database.beans.Survey;
import uk.co.dravevio.treesurveycommon.utils.DateUtils;
import uk.co.dravevio.treesurveycommon.utils.NumberUtils;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

/**
 * Allows OpenLayers to add resources to, and retrieve resources from, an on device download cache
 */
public class OpenLayersOfflineInterface
{
	private static final String LOG_TAG =
			OpenLayersOfflineInterface.class.getSimpleName();

	private Context mContext;
	private static MessageDigest md5;
	/**
	 * 1 MiB in bytes.
	 */
	private static final int mByte = 1048576;
	private ProgressDialog2 progressDialog;
	private static int fileCount;
	private static long fileBytes;
	private static String fileDownloadMessage;
	private String offlineStatsMessage;
	private String lastUserWarning = null;

	/**
	 * Constructor
	 *
	 * @param pContext Context
	 */
	public OpenLayersOfflineInterface(final Context pContext)
	{
		mContext = pContext;

		// For checksum algorithm
		try
		{
			// A null md5 turns off file-name caching. The field is static, so each new instance
			// replaces it.
			md5 = MessageDigest.getInstance("MD5");

		} catch (NoSuchAlgorithmException e)
		{
			md5 = null;
		}
	}

	/**
	 * Called by JavaScript
	 * @param userAgent the browser's user agent
	 */
	@JavascriptInterface
	public void setUserAgent(final String userAgent)
	{
		// Shorter if Chrome browser
		OpenLayersOfflineService.userAgent = userAgent;

		// This keeps the text from "Chrome" onward. For example, "Mozilla/5.0 (...) Chrome/...
		// Mobile Safari/..." becomes "Chrome/... Mobile Safari/...". It applies only when "Chrome"
		// occurs after index 1.
		if (userAgent != null && userAgent.indexOf("Chrome") > 1)
		{
			OpenLayersOfflineService.userAgent =
					userAgent.substring(userAgent.indexOf("Chrome"));
		}
	}

	/**
	 * Called by JavaScript
	 * @param newEnabledValue true if the user wants the Web map to download data for offline use
	 */
	@JavascriptInterface
	public void changeOfflineCache(final boolean newEnabledValue)
	{
		PreferencesManager.storePreference(
				PreferencesManager.Preferences.MAP_OFFLINE,
				newEnabledValue,
				mContext);
	}

	/**
	 * Opens the help page for offline maps
	 */
	@JavascriptInterface
	public void showHelp()
	{
		final int helpId = R.string.map_help_offline;
		final Intent i = new Intent(mContext, HelpPage.class);
		i.putExtra("helpId", helpId);
		mContext.startActivity(i);
	}

	/**
	 * This adds every plain file's length and count to the static totals, recursing into folders.
	 * A folder whose listing returns null is skipped. An exception ends only the branch where it
	 * is thrown.
	 */
	private static void CountRecursive (File file)
	{
		try
		{
			if (file.isDirectory())
			{
				// Recursive call if it's a directory
				File[] files = file.listFiles();

				if (files != null)
				{
					for (File f : files)
					{
						CountRecursive(f);
					}
				}

			} else
			{
				fileBytes += file.length();
				fileCount++;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Provide the consolidated Offline Cache statistics
	 *
	 * @return the statistics message
	 */
	@JavascriptInterface
	public String getOfflineStatsMessage()
	{
		return offlineStatsMessage;
	}


	/**
	 * Calculate statistics in a background thread; the result is read with getOfflineStatsMessage().
	 *
	 * @param layerName map layer title or null for all layers
	 * @param folderName the folder the layer is in
	 * @return always 0
	 */
	@JavascriptInterface
	public int startOfflineStatsThread(
			final String layerName,
			final String folderName)
	{
		// Without permission the denial text is set at once and no thread is started.
		if (!TSActivity.hasStoragePermission(mContext))
		{
			offlineStatsMessage = mContext.getResources().getString(
					R.string.map_offline_permission_storage_denied);

			return 0;
		}

		// Null tells the polling JavaScript that the report is not ready yet. The thread replaces
		// it with the report or an error text.
		offlineStatsMessage = null;

		new Thread()
		{
			public void run()
			{
				try
				{
					// The database pool's report comes first. The file walk runs only when the
					// pool returns null.
					offlineStatsMessage =
							MbTilesDatabasePool.statsReport(
									mContext, layerName, folderName);

					if (offlineStatsMessage == null)
					{
						offlineStatsMessage = calcOfflineStatsMessage(
														mContext, layerName, folderName);
					}

				} catch (Exception e)
				{
					e.printStackTrace();
					offlineStatsMessage = "Error checking files.";
				}
			}
		}.start();

		return 0;
	}

	/**
	 * Calculate the message to display about cache
	 *
	 * @param context Context for local resources
	 * @param layerName map layer title or null for all layers
	 * @param folderName the folder the layer is in
	 *
	 * @return text description of offline storage
	 */
	public static synchronized String calcOfflineStatsMessage(
			final Context context,
			final String layerName,
			final String folderName)
	{
		String totalFilesMessage = "Error checking files.";

		try
		{
			final File mapStorage = (folderName != null ?
					StorageUtil.getMapStorage(context, folderName) :
					StorageUtil.getMapStorage(context) );

			// The counters are static and accumulated by CountRecursive, so they must be zeroed
			// before each walk.
			fileCount = 0;
			fileBytes = 0;

			if (mapStorage.exists())
			{
				CountRecursive(mapStorage);
			}

			totalFilesMessage = fileCount + " files";

			// With no files, no size is shown, for example "0 files stored for all surveys."
			if (fileCount == 0)
			{
				totalFilesMessage += "";

			} else
			{
				totalFilesMessage += " (" +
						NumberUtils.readableFileSize(fileBytes) +
						")";
			}

			totalFilesMessage += (layerName != null ?
					" stored for " + layerName + ". " :
					" stored for all surveys. ");

			// Phone grand total bytes
			StatFs stat = new StatFs(StorageUtil.getStorageFolder(context).getPath());

			totalFilesMessage += '\n' +
					NumberUtils.readableFileSize(stat.getAvailableBytes()) +
					" available for storage.";

		} catch (Exception e)
		{
			e.printStackTrace();
			totalFilesMessage = "Error checking files.";
		}

		Log.e("calcOfflineStatsMessage", totalFilesMessage + folderName);

		return totalFilesMessage;
	}

	/**
	 * Clears counters of Offline Storage
	 */
	@JavascriptInterface
	public void cacheClearStatistics()
	{
		// Both services' counters are cleared together, so cacheStoredCount() sums from zero.
		OpenLayersOfflineService.ioError = null;
		OpenLayersOfflineService.downloadCount = 0;
		OpenLayersOfflineService.downloadFailures = 0;

		MbTileDownloadService.ioError = null;
		MbTileDownloadService.downloadCount = 0;
		MbTileDownloadService.downloadFailures = 0;
	}

	/**
	 * Reports the number of resources that have been stored since the last cacheClearStatistics()
	 *
	 * @return Number of resources that have been stored
	 */
	@JavascriptInterface
	public int cacheStoredCount()
	{
		return OpenLayersOfflineService.downloadCount +
				MbTileDownloadService.downloadCount;
	}

	/**
	 * Allow File Download Service to send messages of success or failure to OpenLayers Activity
	 *
	 * @param pMessage English file download message
	 */
	public static void setFileDownloadMessage(final String pMessage)
	{
		fileDownloadMessage = pMessage;
	}


	/**
	 * After a Map file has downloaded this allows OpenLayers to know it has been downloaded
	 *
	 * @return Message from File Download Service to OpenLayers
	 */
	@JavascriptInterface
	public String getFileDownloadMessage()
	{
		return fileDownloadMessage;
	}


	/**
	 * After a Map file has been downloaded there is no need to keep it on memory once acknowledged by
	 * calling getFileDownloadMessage()
	 */
	@JavascriptInterface
	public static void clearFileDownloadMessage()
	{
		// The empty string, not null, marks a message as acknowledged.
		fileDownloadMessage = "";
	}


	/**
	 * Asks the user to confirm, then deletes the offline files from the folder
	 *
	 * @param mapName map name to delete
	 * @param folderName the folder the layer is in
	 * @param showMapDialog "true" if this is to delete a map, otherwise to delete a site
	 * @return always 0
	 */
	@JavascriptInterface
	public int deleteFolder(
			final String mapName,
			final String folderName,
			final String showMapDialog)
	{
		String title = mContext.getResources().getString(R.string.map_offline_storage);
		String message;

		// Only the exact text "true" picks the map wording. null or anything else gets the site
		// wording.
		if (showMapDialog != null && showMapDialog.equals("true"))
		{
			message = mContext.getResources().getString(
					R.string.map_offline_delete_map_confirm, mapName);

		} else
		{
			message = mContext.getResources().getString(
					R.string.map_offline_delete_site_confirm, mapName);
		}

		File mapStorage = StorageUtil.getMapStorage(mContext, folderName);

		// No dialog is shown if the folder is outside map storage or does not exist. 0 is returned
		// either way.
		if (isInMapStorage(mapStorage) && mapStorage.exists())
		{
			new AlertDialog.Builder(mContext)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(
							android.R.string.yes,
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									final String waitMessage = mContext.getResources().
											getString(R.string.map_offline_deleting_please_wait);

									// The dialog is kept in the field so DeleteTilesThread can
									// dismiss it when deletion ends.
									progressDialog =
										ProgressDialog2.show(mContext, waitMessage);

									new DeleteTilesThread(folderName).start();
								}
							})
					.setNegativeButton(android.R.string.no, null)
					.show();
		}

		return 0;
	}


	/**
	 * Deletes the offline files from the folder, without a dialog.
	 *
	 * @param folderName the folder the layer is in
	 */
	@JavascriptInterface
	public void deleteFolder(final String folderName)
	{
		new DeleteTilesThread(folderName).start();
	}

	/**
	 * This deletes one map folder, or the whole map storage root when folderName is null. Pooled
	 * databases for the folder are removed before its files are deleted.
	 */
	private class DeleteTilesThread extends Thread
	{
		private String folderName;

		public DeleteTilesThread(final String folderName)
		{
			this.folderName = folderName;
		}

		@Override
		public void run()
		{
			try
			{
				File mapStorage = (folderName != null ?
						StorageUtil.getMapStorage(mContext, folderName) :
						StorageUtil.getMapStorage(mContext) );

				if (isInMapStorage(mapStorage))
				{
					MbTilesDatabasePool.deleteDatabases(mContext, folderName);

					StorageUtil.deleteFolder(mapStorage);

					Log.i(LOG_TAG, "Deleted " + mapStorage.getName());
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// Remove the Please Wait spinner
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}

	/**
	 * Deletes the offline files for a survey
	 *
	 * @param survey the survey whose offline files should be deleted
	 */
	public void deleteFolder(final Survey survey)
	{
		// The folder name is the id's string form. The same applies to the site and map layer
		// overloads.
		new DeleteTilesThread(survey.getSurveyId().toString()).start();
	}


	/**
	 * Deletes the offline files for a site
	 *
	 * @param site the site whose offline files should be deleted
	 */
	public void deleteFolder(final Site site)
	{
		new DeleteTilesThread(site.getSiteId().toString()).start();
	}


	/**
	 * Deletes the offline files for a map
	 *
	 * @param mapLayer the map whose offline files should be deleted
	 */
	public void deleteFolder(final MapLayer mapLayer)
	{
		new DeleteTilesThread(mapLayer.getMapLayerId().toString()).start();
	}


	/**
	 * This shows a dialog unless the message is null or equals lastUserWarning, so only
	 * back-to-back repeats are suppressed.
	 */
	private void warnUser(final String userMessage)
	{
		if (userMessage != null && !userMessage.equals(lastUserWarning))
		{
			lastUserWarning = userMessage;

			// Improve the message
			final String improvedMessage = TSActivity.improveConnectionErrorMessage(userMessage);

			final TextView textView = new TextView(mContext);
			textView.setText(improvedMessage);
			textView.setTextAppearance(
					mContext, R.style.help_text);

			AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
			adb.setTitle(R.string.map_offline_storage);
			adb.setIcon(android.R.drawable.ic_dialog_alert);
			adb.setView(textView);
			adb.setPositiveButton(
					android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(
								final DialogInterface dialog,
								final int which)
						{
							// Dismiss
						}
					});
			adb.show();
		}
	}


	/**
	 * Simplified - creates file name as a simple pattern and then a file in the cache with that
	 * name. Does not use a SQLite database.
	 *
	 * @param folderName name of folder to store file
	 * @param encodedUrl the url of the object
	 * @return 'file://...' if the resource is cached locally, or null if it should be downloaded.
	 */
	@JavascriptInterface
	public String cacheReadData2(
			final String folderName,
			final String encodedUrl)
	{
		// Without storage permission, null makes JavaScript fetch the tile online instead of
		// reading a file.
		if (!TSActivity.hasStoragePermission(mContext))
		{
			// User has not granted permission
			return null;
		}

		File cacheFile = generateLocalFileName2(folderName, encodedUrl);

		if (cacheFile == null || !cacheFile.exists())
		{
			/* Tell JS to download URL */
			return null;
		}

		// Get age in days
		Date today = new Date();
		// Age is in fractional days. For example, 36 hours gives 1.5. abs() keeps a file time set
		// in the future from counting as fresh.
		Double fileAge = Math.abs(
				(today.getTime() - cacheFile.lastModified()) /
						(double) (24*60*60*1000));

		// Google tiles expire after one day. The stale file is deleted, so the next write stores a
		// fresh copy.
		if (encodedUrl.startsWith("http://mt0.google"))
		{
			if (fileAge > 1)
			{
				cacheFile.delete();

				/* Tell JS to download URL */
				return null;
			}
		}

		if (encodedUrl.contains("https://api.os.uk/maps/vector"))
		{
			// This captures zoom/column/row from a vector tile URL. For example,
			// ".../17/65000/43000.pbf?key=..." gives zoom 17. The pattern always has exactly three
			// groups.
			Matcher matcher = Pattern.compile(".*/([0-9]*)/([0-9]*)/([0-9]*)\\.pbf.*").
					matcher(encodedUrl);

			if (matcher.matches() && matcher.groupCount() == 3)
			{
				final int zoom = Integer.parseInt(matcher.group(1));

				// Only zoom levels above 16 expire after a day. Vector tiles at zoom 16 or lower
				// are served from the cache whatever their age.
				if (zoom > 16 && fileAge > 1)
				{
					cacheFile.delete();

					/* Tell JS to download URL */
					return null;
				}
			}
		}

		// Tell JS to use file
		return "file://" + cacheFile.getAbsolutePath();
	}

	/**
	 * Simplified - creates file name as a simple pattern and then a file in the cache with that
	 * name. Does not use a SQLite database.
	 *
	 * @param folderName name of folder to store file
	 * @param encodedUrl the url of the object
	 * @return null or an error message
	 */
	@JavascriptInterface
	public String cacheWriteData2(
			final String folderName,
			final String encodedUrl)
	{
		String note = null;

		try
		{
			if (!TSActivity.hasStoragePermission(mContext))
			{
				note = "Permission 'Storage' denied.";

				Log.e("OfflineInterface", "Permission 'Storage' denied.");

			} else if (OpenLayersOfflineService.ioError != null)
			{
				// A pending service I/O error is returned once to JavaScript and then cleared. The
				// tile for this call is not queued.
				note = OpenLayersOfflineService.ioError;

				// We only need to warn the user once
				OpenLayersOfflineService.ioError = null;

				// But we will warn the user on the screen in Java
				warnUser(note);

			} else
			{
				File cacheFile = generateLocalFileName2(folderName, encodedUrl);

				// With no valid cache file, no service starts and the result stays null, as if
				// nothing went wrong.
				if (cacheFile != null)
				{
					Intent intent = new Intent(mContext, OpenLayersOfflineService.class);
					intent.putExtra("URL", encodedUrl);
					intent.putExtra("FILENAME", cacheFile.getAbsolutePath());

					// startService returns null when the service cannot be found.
					if (mContext.startService(intent) == null)
					{
						note = "Cannot start Offline Storage service.";

						Log.e("OfflineInterface", "Cannot start Offline Storage service.");
					}
				}
			}

		} catch (Exception e)
		{
			note = "Offline Storage, Exception, " + e.getMessage();

			Log.e("OfflineInterface",
					"Exception, " + e.getMessage() + ", URL=" + encodedUrl);
		}

		return note;
	}


	private File generateLocalFileName2(
			final String folderName,
			final String encodedUrl)
	{
		// Without MD5 no cache name can be made. Readers then download, and writers store nothing.
		if (md5 == null)
		{
			return null;
		}

		String uri;

		String separator = File.separator;

		int i = encodedUrl.indexOf("tile.openstreetmap.org");

		// Tiles from these hosts keep their readable host/zoom/x/y path, so one tile set stays
		// together in nested folders. The index is always above 0 for a URL that starts with a
		// scheme.
		if (i > 0)
		{
			// Keep folders together
			uri = encodedUrl.substring(i);

		} else
		{
			i = encodedUrl.indexOf("tiles.wmflabs.org");

			if (i > 0)
			{
				// Keep folders together
				uri = encodedUrl.substring(i);

			} else
			{
				// The hex form of the unsigned MD5 digest names the file. BigInteger drops leading
				// zeros, so the name can be shorter than 32 characters. digest() resets md5, so
				// each call hashes only this URL.
				md5.update(encodedUrl.getBytes(), 0, encodedUrl.length());
				uri = new BigInteger(1, md5.digest()).toString(16);

				// The first two hex characters become a subfolder, spreading files over up to 256
				// folders. For example, a hash starting "3fa9" gives "3f/3fa9...".
				uri = uri.substring(0, 2) + separator + uri;
			}
		}

		// The joined path comes partly from JavaScript, so it is returned only when it still
		// resolves inside map storage. Otherwise the result is null.
		File cacheFile = StorageUtil.getMapStorage(mContext, folderName + separator + uri);

		return isInMapStorage(cacheFile) ? cacheFile : null;
	}


	private boolean isInMapStorage(final File file)
	{
		try
		{
			// Both paths are made canonical first, so ".." segments and links in folder names or
			// URLs from JavaScript are resolved before the prefix test.
			final String base = StorageUtil.getMapStorage(mContext).getCanonicalPath();
			final String path = file.getCanonicalPath();

			// Appending the separator stops a sibling such as "maps2" from passing as inside
			// "maps". The base folder itself also counts as inside.
			return path.equals(base) || path.startsWith(base + File.separator);

		} catch (IOException e)
		{
			// A path that cannot be resolved counts as outside, so every caller skips the file
			// operation.
			return false;
		}
	}


	/****************************************************************************
	 ****************************************************************************
	 *
	 * Reads MbTiles databases from Android cache and calls 2 simple functions to
	 * do the work with the tiles.
	 *
	 ****************************************************************************
	 ****************************************************************************
	 */

	/**
	 * Called by JavaScript
	 *
	 * For Vector Tiles
	 *
	 * @param mapTitle The name of the layer e.g.'Land In Mgmt Plans'
	 * @param folderName e.g. '002003'
	 * @param zoom The zoom level of tile to return e.g. '14'
	 * @param column The column of tile to return e.g. '8560'
	 * @param row The row of tile to return e.g. '5414'
	 *
	 * @return The tile as a data URL, or null if not found.
	 */
	@JavascriptInterface
	public String getTileAsDataUrl(
			final String mapTitle,
			final String folderName,
			final String zoom,
			final String column,
			final String row)
	{
		// Null means no databases exist for this folder.
		File[] dbFiles = MbTilesDatabasePool.getFiles(mContext, folderName);

		if (dbFiles == null)
		{
			/* Tell JS to download URL */
			return null;
		}

		/*
		This tile may be in any of the databases so try them one by one until
		the tile is found.
		 */
		for (File dbFile : dbFiles)
		{
			try
			{
				MbTilesDatabase mbTilesDatabase =
						MbTilesDatabasePool.getDatabase(
								mContext,
								dbFile);

				if (mbTilesDatabase != null)
				{
					String tileDataUrl =
									mbTilesDatabase.getTileAsDataUrl(zoom, column, row);

					if (tileDataUrl != null)
					{
						Log.d(LOG_TAG,
								String.format(
										"getTileAsDataUrl(): HIT database: %s, zoom: %s, col: %s, row:%s",
										dbFile.getName(), zoom, column, row));

						return tileDataUrl;
					}
				}

			} catch (SQLiteDatabaseCorruptException e)
			{
				String message = String.format(
						"Downloaded map file for '%s' seems to be corrupt. Try downloading it again.",
						mapTitle);

				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

			} catch (Exception e)
			{
				Log.e(LOG_TAG,
						String.format(
								"getTileAsDataUrl(): database: %s, zoom: %s, col: %s, row:%s, " +
										"ERROR: %s",
								dbFile.getName(), zoom, column, row, e.getMessage()));

				String message = String.format(
						"Could not read map file for '%s'. %s",
						mapTitle,
						e.getMessage());

				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
		}

		return null;
	}


	/**
	 * Called by JavaScript
	 *
	 * For Vector Tiles
	 *
	 * If .mbtiles file is not available display message to user and return null.
	 *
	 * @param mapTitle The name of the layer e.g. 'Land In Mgmt Plans'
	 * @param folderName e.g. '002003'
	 * @param mbTilesName The offline cache file to read e.g. 'os_maps_20191025_2124698250611588007.mbtiles'
	 * @param zoom The zoom level of tile to return e.g. '14'
	 * @param column The column of tile to return e.g. '8560'
	 * @param row The row of tile to return e.g. '5414'
	 *
	 * @return The tile converted to a Hex String, or null
	 */
	@JavascriptInterface
	public String getTileAsUngzipHex(
			final String mapTitle,
			final String folderName,
			final String mbTilesName,
			final String zoom,
			final String column,
			final String row)
	{
		try
		{
			MbTilesDatabase mbTilesDatabase =
					MbTilesDatabasePool.getDatabase(
							mContext,
							folderName,
							mbTilesName,
							false);

			if (mbTilesDatabase == null)
			{
				String message = String.format(
						"Goto 'Download Maps' screen to a download full map of '%s' for use offline. ",
						mapTitle);

				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

				Log.e(LOG_TAG, message);

				// No data

			} else
			{
				// This may still be null when the tile is not in this database.
				return mbTilesDatabase.getTileAsUngzipHex(zoom, column, row);
			}

		} catch (SQLiteDatabaseCorruptException e)
		{
			String message = String.format(
					"Downloaded map file for '%s' seems to be corrupt. Try downloading it again.",
					mapTitle);

			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();

		} catch (Exception e)
		{
			Log.e(LOG_TAG,
					String.format(
							"getMBTile(): database: %s, zoom: %s, col: %s, row:%s, ERROR: %s",
							mbTilesName, zoom, column, row, e.getMessage()));

			String message = String.format(
					"Could not read map file for '%s'. %s",
					mapTitle,
					e.getMessage());

			Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
		}

		return null;
	}


	/**
	 * Called by JavaScript
	 *
	 * @param urlToStore the URL of this tile
	 * @param folderName the folder of the MBTiles database
	 * @param fileName the filename of the .mbtiles file e.g. a UUID
	 * @param tileZoom zoom level e.g. '16'
	 * @param tileColumn tile column e.g. '22274'
	 * @param tileRow e.g. '23391'
	 */
	@JavascriptInterface
	public void putTile(
			final String urlToStore,
			final String folderName,
			final String fileName,
			final String tileZoom,
			final String tileColumn,
			final String tileRow)
	{
		try
		{
			// A pending download error is shown once and cleared. This tile is not queued on that
			// call.
			if (MbTileDownloadService.ioError != null)
			{
				String userMessage = MbTileDownloadService.ioError;

				// We only need to warn the user once
				MbTileDownloadService.ioError = null;

				warnUser(userMessage);

			} else if (!isInMapStorage(StorageUtil.getMapStorage(mContext, folderName, fileName)))
			{
				Log.e("OfflineInterface",
						"Invalid map file location, URL=" + urlToStore);

			} else
			{
				Intent intent =
						new Intent(mContext, MbTileDownloadService.class);
				intent.putExtra("URL", urlToStore);
				intent.putExtra("FOLDER_NAME", folderName);
				intent.putExtra("DATABASE_NAME", fileName);
				intent.putExtra("ZOOM", tileZoom);
				intent.putExtra("COLUMN", tileColumn);
				intent.putExtra("ROW", tileRow);

				if (mContext.startService(intent) == null)
				{
					Log.e("OfflineInterface",
							"Cannot start MbTileDownloadService.");
				}
			}

		} catch (Exception e)
		{
			Log.e("OfflineInterface",
					"Exception, " + e.getMessage() + ", URL=" + urlToStore);
		}
	}


	/**
	 * Called by JavaScript
	 *
	 * @param mapTitle the title of the map to store e.g. 'OSM Mapnik map'
	 * @param remoteUrl the URL of the raw data with mapped features e.g. 'http://<docker-url>/<districtId>.mbtiles'
	 * @param districtId e.g. '002003'
	 * @param mbTilesFileName e.g. 'e375c29c-914c-4db1-a56d-466a4ef047cc' (a UUID)
	 * @param fileSizeText file size e.g. '46367' or null if not known
	 */
	@JavascriptInterface
	public void downloadMbTilesBuilt(
			final String mapTitle,
			final String remoteUrl,
			final String districtId,
			final String mbTilesFileName,
			final String fileSizeText)
	{
		// If any of these is missing, the call returns without a message.
		if (mapTitle == null || districtId == null || mbTilesFileName == null)
		{
			return;
		}

		// An empty or null size means unknown and becomes 0.
		final String fileSizeString = StringUtils.isEmpty(fileSizeText) ? "0" : fileSizeText;

		if (!TSActivity.hasStoragePermission(mContext))
		{
			TSActivity.showErrorDialog(mContext,
					"Error: No Storage permission granted. Download stopped.");

		} else
		{
			final File fileToDownloadTo = StorageUtil.getMapStorage(
					mContext, districtId, mbTilesFileName);

			if (!isInMapStorage(fileToDownloadTo))
			{
				TSActivity.showErrorDialog(mContext,
						"Error: Cannot create local Map file.");

				return;
			}

			// The size is parsed as a double so text like "46367.0" is accepted, then truncated to
			// whole bytes.
			final long mapFileSizeBytes = (long) Double.parseDouble(fileSizeString);

			String mapSize;
			String message;
			boolean mayProceed = true;

			if (mapFileSizeBytes == 0)
			{
				mapSize = "unknown size";

			} else
			{
				mapSize = NumberUtils.readableFileSize(mapFileSizeBytes);
			}

			// An existing file still offers Download. Downloading again replaces it after the
			// databases are removed.
			if (fileToDownloadTo.exists())
			{
				message = String.format(
						"You already have the entire map for '%s' (%s), downloaded on %s.\n\n" +
						"Unless there is a problem, there is no need to download it again.",
						mapTitle,
						mapSize,
						DateUtils.formatDate(DateUtils.DateFormat.DDMONYY, new Date(fileToDownloadTo.lastModified())) );

			} else // Download
			{
				StatFs statFs = new StatFs(
						StorageUtil.getStorageFolder(mContext).getPath());

				long spaceLeft = statFs.getAvailableBytes();

				// NB: Don't enter this clause if the size in unknown (zero)
				if (mapFileSizeBytes != 0 &&
						spaceLeft <= 2 * mByte + mapFileSizeBytes)
				{
					message = String.format(
						"There is not enough space on your device to downland the entire " +
						"map for '%s' (%s).  " +
						"Free up some space and try again.",
						mapTitle,
						mapSize);

					mayProceed = false;

				} else // download
				{
					message = String.format(
						"It may take a 20 minutes or so, but you can downland the entire map for '%s' (%s). " +
						"Then you can use this map anytime when there is no mobile signal.\n\nSee the Notification bar for progress.",
						mapTitle,
						mapSize);
				}
			}

			final long mapFileSizeFinal = mapFileSizeBytes;

			AlertDialog.Builder downloadDialogBuilder = new AlertDialog.Builder(mContext)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.download_map)
					.setMessage(message)
					.setNegativeButton(
							android.R.string.cancel,
							null);

			// When there is not enough space, only Cancel is offered.
			if (mayProceed)
			{
				downloadDialogBuilder.setPositiveButton(
					R.string.download,
					new DialogInterface.OnClickListener()
					{
						public void onClick(
								DialogInterface dialog,
								int whichButton)
						{
							// Delete all MbTiles databases first
							MbTilesDatabasePool.deleteDatabases(mContext, districtId);

							final Intent IntentToDownloader =
									new Intent(mContext, FileDownloadService.class);
							IntentToDownloader.putExtra(
									"NAME", mapTitle);
							IntentToDownloader.putExtra(
									"URL", remoteUrl);
							IntentToDownloader.putExtra(
									"FILENAME",
									fileToDownloadTo.getAbsolutePath());
							IntentToDownloader.putExtra(
									"FILE_SIZE", mapFileSizeFinal);

							if (mContext.startService(IntentToDownloader) == null)
							{
								TSActivity.showErrorDialog(mContext,
										"Error: Cannot start File Download service.");
							}
						}

					});
			}

			downloadDialogBuilder.show();
		}
	}

	/**
	 *
	 * @param mapTitle name of the layer e.g. 'OSM Mapnik Map'
	 * @param remoteFileUrl WMS URL e.g. ('http://ogc.bgs.ac.uk/cgi-bin/BGS_Bedrock_and_Superficial_Geology/wms?SERVICE=WMS&VERSION=1.3.0&REQUEST=GetMap&LAYERS=BGS.50k.WhiteRock&WIDTH={0}&HEIGHT={1}&CRS={2}&BBOX={3}&FORMAT=image/png')
	 * @param districtId e.g. '002003'
	 */
	@JavascriptInterface
	public void downloadMbTilesWMS(
			final String mapTitle,
			final String remoteFileUrl,
			final String districtId)
	{
		if (!TSActivity.hasStoragePermission(mContext))
		{
			TSActivity.showErrorDialog(mContext,
					"Error: No Storage permission granted. Download stopped.");

		} else
		{
			try
			{
				final File mapFolder = StorageUtil.getMapStorage(mContext, districtId);

				if (!isInMapStorage(mapFolder))
				{
					TSActivity.showErrorDialog(mContext,
							"Error: Cannot create local Map file.");

					return;
				}

				// Timestamped names let several WMS area downloads sit side by side in one
				// district folder.
				final String downloadFilePath =
						mapFolder.getAbsolutePath() +
								"/download-" + System.currentTimeMillis() + ".mbtiles";

				final String message = String.format(
						"Depending on the visible area and zoom levels, this may take " +
						"between 1 and 20 minutes to download the map for '%s'.\n\n" +
						" Then you can use this map anytime when there is no mobile signal. " +
						"NB: you can download multiple areas on different parts of the map.\n\n" +
						"See the Notification bar for progress.",
						mapTitle);

				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.download_map)
						.setMessage(message)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(
							R.string.download,
							new DialogInterface.OnClickListener()
							{
								public void onClick(
										DialogInterface dialog,
										int whichButton)
								{
									final Intent IntentToDownloader =
											new Intent(mContext, FileDownloadService.class);
									IntentToDownloader.putExtra(
											"NAME", mapTitle);
									IntentToDownloader.putExtra(
											"URL", remoteFileUrl);
									IntentToDownloader.putExtra(
											"FILENAME",
											downloadFilePath);
									// 0 passes the size as unknown, matching the convention in
									// downloadMbTilesBuilt.
									IntentToDownloader.putExtra("FILE_SIZE", 0L);

									if (mContext.startService(IntentToDownloader) == null)
									{
										TSActivity.showErrorDialog(mContext,
												"Error: Cannot start File Download service.");

									}
								}
							});
				dialogBuilder.show();

			} catch (Exception e)
			{
				e.printStackTrace();

				TSActivity.showErrorDialog(mContext,
						"Error: Cannot create local Map file.");
			}
		}
	}
}
