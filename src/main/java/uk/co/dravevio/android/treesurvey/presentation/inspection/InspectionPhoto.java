/*
 * Shows the photos attached to the inspection whose id is held in preferences, and lets the user
 * take new ones with the camera app, open them in the editor, rotate, resize or delete them.
 * onCreate prepares the fixed capture and save files, works out whether capture is allowed, and
 * starts LoadDataTask to fill the adapter. Camera and editor results come back through
 * onActivityResult, which records or replaces media files and then reloads. A fresh capture sets a
 * flag that makes the next load pass the newest photo to RotateImageTask, which rewrites the file
 * and reloads again. editingMediaFileId links the editor launch to the later save, and both tasks
 * share one progress dialog field.
 */
package uk.co.dravevio.android.treesurvey.presentation.inspection;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.business.inspection.MediaFileManager;
import uk.co.dravevio.android.treesurvey.business.inspection.MediaFileManagerImpl;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManager;
import uk.co.dravevio.android.treesurvey.business.survey.SurveyManagerImpl;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.presentation.HelpPage;
import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.photo.PhotoEditor;
import uk.co.dravevio.android.treesurvey.presentation.settings.SettingsMenu;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.android.treesurvey.utils.ProgressDialog2;
import uk.co.dravevio.android.treesurvey.utils.StorageUtil;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFile;
import uk.co.dravevio.treesurveycommon.database.beans.MediaFileCategory;
import uk.co.dravevio.treesurveycommon.database.beans.SurveyEditable;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.InspectionMediaForm;
import uk.co.dravevio.treesurveycommon.presentation.form.inspection.MediaFileForm;
import uk.co.dravevio.treesurveycommon.utils.StringUtils;

public class InspectionPhoto extends TSActivity {
	/**
	 * Written by LoadDataTask on its worker thread and read afterwards on the UI thread. It stays
	 * null until the first load finishes, so the edit menu's survey-type switch does nothing
	 * before then.
	 */
	private InspectionMediaForm inspectionMediaForm = null;
	public final static int REQUEST_VIEW_PHOTOS = 401;
	/**
	 * Request codes that onActivityResult switches on to tell camera results from editor results.
	 */
	public final static int REQUEST_TAKE_PHOTO = 402;
	/**
	 * Shared by LoadDataTask and RotateImageTask. Each task dismisses any dialog still showing
	 * before it shows its own, and onStop clears it.
	 */
	private ProgressDialog2 progressDialog;

	public final static String SAVE_IMAGE_FILENAME = "savephoto.jpg";
	public final static String NEW_IMAGE_FILENAME = "lastphoto.jpg";
	/**
	 * Path the edited image is expected at after an editor returns. Both editor branches of
	 * onActivityResult read it.
	 */
	public File saveImageFile;

	/**
	 * Single fixed path the camera app is told to write to, so each capture replaces the previous
	 * file before it is recorded.
	 */
	private File newImageFile;

	public final static int REQUEST_EDIT_PHOTO_EXTERNAL = 404;
	public final static int REQUEST_EDIT_PHOTO_INTERNAL = 403;

	/**
	 * Set when a photo is opened in PhotoEditor, and read by saveImage as the record to replace or
	 * pass on. Every outcome (save, discard, cancel, failure) sets it back to null. It is kept
	 * across activity recreation through the saved instance state.
	 */
	private UUID editingMediaFileId = null;
	private InspectionPhotoAdapter adapter = null;
	/**
	 * Computed once in onCreate. It controls the new-photo button and is handed to the adapter.
	 */
	private boolean canTakePhotos = false;

	/**
	 * Set only after a successful capture and cleared by the first load that finds photos, so at
	 * most one automatic resize or rotate follows each capture.
	 */
	private boolean checkLatestPhoto = false;

	/**
	 * Stays at view if the editability lookup throws, which leaves canTakePhotos false.
	 */
	private SurveyEditable isSurveyEditable = SurveyEditable.view;

	/**
	 * Boolean intent extra that asks this screen to start a capture as soon as it opens.
	 */
	public final static String INTENT_TAKE_PHOTO = "TAKE_PHOTO";

	/**
	 * Kept so the title can be refreshed after returning from settings, because the menu is built
	 * only once.
	 */
	private MenuItem photoSizeMenuItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		applySelectedTheme();

		setContentView(R.layout.inspection_photo);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// If either storage call throws, the exception is only printed and the file fields keep
		// their previous (initially null) values.
		try {
			//make sure storage paths are set up
			File path = StorageUtil.getStorageFolder(this);
			path.mkdirs();

			//make sure it does not appear in gallery
			File nomediaFile = new File(path, File.separator + ".nomedia");
			if(!nomediaFile.exists())
				nomediaFile.createNewFile();

			newImageFile = StorageUtil.getStorageFile(this, NEW_IMAGE_FILENAME);
			saveImageFile = StorageUtil.getStorageFile(this, SAVE_IMAGE_FILENAME);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			//only enable take photos if inspection is editable
			UUID inspectionId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, this);
			SurveyManager manager = new SurveyManagerImpl(this);

			// From API 33 (TIRAMISU) only CAMERA is checked. Below that, both external storage
			// permissions are needed as well, since the capture and save files live in the storage
			// folder.
			boolean permissionCamera = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					permissionCamera = true;
				}
			}else {
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
					permissionCamera = true;
				}
			}

			isSurveyEditable = manager.isInspectionEditable(inspectionId);
			// All three conditions must hold. For example, a survey in view state gives false even
			// when the camera and permissions are present.
			canTakePhotos = (
					(isSurveyEditable == SurveyEditable.active || isSurveyEditable == SurveyEditable.work)
					&& getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
					&& permissionCamera
			);

			// Only one notice is shown: a missing permission takes precedence over the read-only
			// toast.
			if(!permissionCamera) {
				TSActivity.showErrorDialog(this, getString(R.string.main_permission_request_all));
			} else if(isSurveyEditable == SurveyEditable.view) {
				Toast.makeText(this, getString(R.string.photo_warning_inspection_not_editable), Toast.LENGTH_LONG).show();
			}
		} catch (TreeSurveyException e) {
			TSActivity.showErrorDialog(this, getString(R.string.error_prefix) + e.getMessage());
		}

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.photo_recycler_view);
		// The context menu is registered on the whole list. onCreateContextMenu finds out which
		// photo was chosen from the adapter's selected form.
		registerForContextMenu(recyclerView);
		recyclerView.setHasFixedSize(true);

		// Starts with an empty list. LoadDataTask replaces it with the inspection's photos when it
		// finishes.
		adapter = new InspectionPhotoAdapter(this, new ArrayList<>(), canTakePhotos);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		//new photo
		Button newPhotoButton = (Button) findViewById(R.id.photo_new);
		newPhotoButton.setEnabled(canTakePhotos);

		newPhotoButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				 takePhoto();
			}
		});

		//hint to set focus on first text box
		TextView editText = (TextView)findViewById(R.id.photo_asset_reference);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();

		//load the data
		new LoadDataTask().execute();

		//check if we are being asked to take a photo
		Intent intent = getIntent();
		boolean takePhoto = intent.getBooleanExtra(INTENT_TAKE_PHOTO, false);
		if(takePhoto) {
			// The extra is reset on this activity's intent so that later reads of getIntent do not
			// ask for another capture.
			intent.putExtra(INTENT_TAKE_PHOTO, false);
			takePhoto();
		}

		checkAllPermissions(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem mi = null;
		MenuItem.OnMenuItemClickListener listener = null;

		//photo size
		mi = menu.add("MP");
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		listener = new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem arg0) {
		        AlertDialog.Builder builder = new AlertDialog.Builder(InspectionPhoto.this)
		        .setIcon(android.R.drawable.ic_dialog_info);
		        String title = getString(R.string.photo_size);
				builder.setTitle(title);

				TextView message = new TextView(InspectionPhoto.this);
				message.setText(R.string.photo_size_explanation);
				message.setTextAppearance(InspectionPhoto.this, R.style.help_text);

				builder.setView(message);

		        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface arg0, int arg1) {
						//open settings
						Intent intent = new Intent(InspectionPhoto.this, SettingsMenu.class);
						intent.putExtra("SCROLL", 1);
						// Request code 2 is the one onActivityResult treats as a return from
						// settings, which refreshes this item's title.
						startActivityForResult(intent, 2);
					}
				});
				builder.setNegativeButton(R.string.close, null);
				builder.show();

				// Returning false leaves the click unconsumed, so it also reaches
				// onOptionsItemSelected, which passes these items to the superclass.
				return false;
			}
		};
		mi.setOnMenuItemClickListener(listener);
		photoSizeMenuItem = mi;
		updatePhotoSizeActionBar();

        //edit
        mi = menu.add(getResources().getString(R.string.edit));
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		mi.setIcon(R.drawable.ic_action_edit);
		listener = new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem arg0) {
				//is this Inspection Photo called from a form?
				if(getCallingActivity() != null && getCallingActivity().getClassName().contains("FormActivity")) {
					finish();
				} else if(inspectionMediaForm != null && inspectionMediaForm.getSurveyType() != null) {
					switch (inspectionMediaForm.getSurveyType()) {
						case BS12:
							goToScreenAndFinish(BS12FormActivity.class);
							break;

						case BS25:
							goToScreenAndFinish(BS25FormActivity.class);
							break;

						case FS:
							goToScreenAndFinish(FurnitureFormActivity.class);
							break;

						case TS:
							goToScreenAndFinish(TreeSafetyFormActivity.class);
							break;

						default:
							break;
					}
				}
				return false;
			}
		};
		mi.setOnMenuItemClickListener(listener);

		mi = menu.add(getResources().getString(R.string.help));
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		mi.setIcon(R.drawable.ic_action_help);
		listener = new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem arg0) {
				Intent intent = new Intent(InspectionPhoto.this, HelpPage.class);
				intent.putExtra("helpId", R.string.photo_help);
				startActivity(intent);
				return false;
			}
		};
		mi.setOnMenuItemClickListener(listener);

		mi = menu.add(getResources().getString(R.string.settings));
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		mi.setIcon(R.drawable.ic_action_settings);
		listener = new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem arg0) {
				Intent intent = new Intent(InspectionPhoto.this, SettingsMenu.class);
				startActivityForResult(intent, 2);
				return false;
			}
		};
		mi.setOnMenuItemClickListener(listener);

		return true;
	}

	private void updatePhotoSizeActionBar() {
		if(photoSizeMenuItem != null) {
			//get photo size
			Integer photoSize = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.PHOTO_SIZE, this);
			// A stored size of 5 gives "5MP". Null, zero or a negative value gives plain "MP".
			photoSizeMenuItem.setTitle((photoSize==null || photoSize <= 0 ? "MP" : photoSize+"MP"));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
			// The action-bar home arrow enabled in onCreate closes this screen.
			case android.R.id.home:
				finish();
				return true;
			default:
		        return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Returns null if building the URI throws. takePhoto then silently does not launch the camera.
	 */
	public Uri createUri(File output) {
		Uri imageUri = null;

		try {
			// Up to API 23 a plain file URI is passed. Newer releases throw when a file URI is
			// handed to another app, so a FileProvider URI is used instead, and its authority must
			// match a provider declared by this package.
			if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				imageUri = Uri.fromFile(output);
			} else {
				String authority = getApplication().getPackageName() + ".fileprovider";
				Logger.logMessage(Logger.LogLevel.INFO, this, "authority: " + authority);
				imageUri = FileProvider.getUriForFile(this, authority, output);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return imageUri;
	}

	/**
	 * Returns the id of the newest MediaStore image, found by sorting ids in descending order and
	 * taking the first row, or 0 when there are no images. Its only use here is in log messages.
	 */
	private int getLastImageId() {
		final String[] imageColumns = {
				MediaStore.Images.Media._ID
		};

		final String imageOrderBy = BaseColumns._ID + " DESC";

		ContentResolver resolver = getContentResolver();
		Cursor imageCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);

		if (imageCursor.moveToFirst()) {
			int id = imageCursor.getInt(imageCursor.getColumnIndex(BaseColumns._ID));
			imageCursor.close();
			return id;
		} else {
			imageCursor.close();
			return 0;
		}
	}

	public void takePhoto() {

		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			//createUri returns a FileProvider uri on newer devices
			Uri imageUri = createUri(newImageFile);
			if(imageUri != null) {
				// The log string calls getLastImageId, so a MediaStore query runs on every
				// capture.
				Logger.logMessage(Logger.LogLevel.INFO, this, "imageUri: " + imageUri + ", getLastImageId:" + getLastImageId());
				// EXTRA_OUTPUT makes the camera app write the full image to newImageFile. The
				// result arrives in onActivityResult under REQUEST_TAKE_PHOTO.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(intent, REQUEST_TAKE_PHOTO);
			}
		} catch(ActivityNotFoundException e) {
			TSActivity.showErrorDialog(this, getString(R.string.photo_error_no_camera_found));
		} catch(Exception e) {
			e.printStackTrace();
			String message = e.getMessage();

			// Failures whose message contains "Permission", or that have no message, produce no
			// dialog.
			if(message != null) {
				if(!message.contains("Permission")) {
					TSActivity.showErrorDialog(this, getString(R.string.photo_failed_capture_image) + e.getMessage());
				}
			}
		}
	}

	/**
	 * Looks only at the newest gallery entry and deletes it if it looks like a second copy of the
	 * given file. It must have been added within 10 seconds of the file's modification time, have
	 * an image filename, sit at a different path and have the same byte length. Any exception is
	 * ignored, so a failed match leaves the gallery unchanged.
	 */
	private void removeLastImageFromGallery(String pathname) {
		try {
			File file = new File(pathname);
			if(!file.exists()) {
				return;
			}

			// lastModified is in milliseconds and DATE_ADDED is in seconds, so the file time is
			// divided by 1000 first. For example, a file time of 1,000,000 ms gives 1000 s, and an
			// entry added at 1006 s differs by 6, which is under the 10-second window.
			long fileDate = file.lastModified()/1000;

			final String[] imageColumns = {
				MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATE_ADDED,
				MediaStore.Images.Media.DATA
			};

			final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
			final Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);

			if (imageCursor.moveToFirst()) {
				long dateTaken = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
				int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
				String fullPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

				if((Math.abs(fileDate - dateTaken) < 10) && MediaFile.isImageFilename(fullPath)) {
					//last image date within 10 seconds of file - probably same? - and last image is valid image file
					if(!pathname.equals(fullPath)) {
						//not the same image so check image in gallery is the same size

						File galleryFile = new File(fullPath);
						// Equal byte length is the final test that the gallery entry holds the
						// same image as the capture file.
						if(galleryFile.exists() && (galleryFile.length() == file.length())) {
							Logger.logMessage(Logger.LogLevel.DEBUG, this, "removed LastImageFromGallery: file id: " + id);
							ContentResolver cr = getContentResolver();
							cr.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[] {Long.toString(id)});
						}
					}
				}
			}
		} catch(Exception e) {}
	}

	/**
	 * Returns the newest gallery image's path if it was added less than 20 seconds ago and has an
	 * image filename, otherwise null. For example, with the clock at 5000 s, an entry added at
	 * 4985 s (15 s earlier) is returned, but one added at 4970 s is not.
	 */
	private String findSavedImage() {
		String path = null;

		try {
			//check if a saved photo was just created
			long dateNow = (new Date().getTime()/1000);

			final String[] imageColumns = {
					MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATE_ADDED,
					MediaStore.Images.Media.DATA
			};

			final String imageOrderBy = MediaStore.Images.Media._ID + " DESC";
			final Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageColumns, null, null, imageOrderBy);

			if (imageCursor.moveToFirst()) {
				long dateTaken = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
				int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
				String fullPath = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.Media.DATA));

				if((Math.abs(dateNow - dateTaken) < 20) && MediaFile.isImageFilename(fullPath)) {
					//last image date within 20 seconds of now - and valid image file
					path = fullPath;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return path;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		MenuItem mi = null;
		int index = 0;

		menu.setHeaderTitle(R.string.options);

		final MediaFileForm mediaFileForm;

		if(adapter != null) {
			mediaFileForm = adapter.getSelectedMediaFileForm();
		} else {
			mediaFileForm = null;
		}

		if(mediaFileForm != null) {

			//edit photo
			final int menuItemIndex = 0;
			mi = menu.add(Menu.NONE, menuItemIndex, Menu.NONE, mediaFileForm.isEditable() ? R.string.photo_markup : R.string.photo_viewer);
			mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					// Stored before launching, so the result handler and saveImage know which
					// record the edit belongs to.
					editingMediaFileId = mediaFileForm.getMediaFileId();
					//editing photo
					Intent intent = new Intent(InspectionPhoto.this, PhotoEditor.class);
					intent.putExtra("inspectionId", mediaFileForm.getInspectionId());
					intent.putExtra("mediaFileId", mediaFileForm.getMediaFileId());
					intent.putExtra("filename", mediaFileForm.getImageFilename());
					intent.putExtra("editable", mediaFileForm.isEditable());
					startActivityForResult(intent, REQUEST_EDIT_PHOTO_INTERNAL);
					return true;
				}
			});
			index++;

			if(mediaFileForm.isEditable()) {
				final MediaFileForm finalForm = mediaFileForm;

				//rotate
				mi = menu.add(Menu.NONE, index, Menu.NONE, R.string.photo_rotate_clockwise);
				mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						// A megapixels value of 0 means no resize. 90 turns the image clockwise,
						// and 270 below has the effect of a quarter turn anticlockwise.
						new RotateImageTask(finalForm, 0, 90).execute();
						return true;
					}
				});
				index++;

				//anti-rotate
				mi = menu.add(Menu.NONE, index, Menu.NONE, R.string.photo_rotate_anti_clockwise);
				mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						new RotateImageTask(finalForm, 0, 270).execute();
						return true;
					}
				});
				index++;

				//delete
				mi = menu.add(Menu.NONE, index, Menu.NONE, R.string.photo_delete);
				mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem arg0) {
						deleteMediaFile(finalForm.getMediaFileId());
						return true;
					}
				});
			} else {
				//inform that we cannot edit
				mi = menu.add(Menu.NONE, index, Menu.NONE, R.string.photo_error_not_editable);
				mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem arg0) {
						// do nothing
						return true;
					}
				});
			}
			index++;
		}

		//cancel
		mi = menu.add(Menu.NONE, index, Menu.NONE, R.string.cancel);
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// do nothing
				return true;
			}
		});

	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    	String imagePath = null;

       	// A new manager is created for each result. It is needed only by the capture branch.
       	MediaFileManager manager = new MediaFileManagerImpl(this);

        switch(requestCode) {
            case REQUEST_TAKE_PHOTO:
                if(resultCode == Activity.RESULT_OK) {
                	try {
                		Logger.logMessage(Logger.LogLevel.INFO, this, "REQUEST_TAKE_PHOTO: result is file id" + getLastImageId());

            	        UUID inspectionId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, this);
						// Without an inspection in progress, a successful capture is not recorded,
						// although the reload at the end still runs.
						if(null != inspectionId) {
							//remove image from gallery added by camera application so gallery isn't polluted with TreeSurvey photos
							removeLastImageFromGallery(newImageFile.getAbsolutePath());

							// A work-state survey files the photo under W. Every other state uses
							// S.
							MediaFileCategory category = (isSurveyEditable == SurveyEditable.work ? MediaFileCategory.W : MediaFileCategory.S);
							MediaFile mediaFile = manager.createMediaFile(inspectionId, newImageFile.getAbsolutePath(), null, category);

							// Only a warning: a photo over LARGE_PHOTO_SIZE is still recorded, and
							// the resize check triggered below may shrink it.
							if(mediaFile != null && mediaFile.getFileSize() != null && mediaFile.getFileSize().intValue() > MediaFile.LARGE_PHOTO_SIZE.intValue()) {
								Toast.makeText(this, getResources().getString(R.string.photo_warning_large_file), Toast.LENGTH_LONG).show();
							}

						    //check size and orientation of the new photo once the photos are loaded
						    checkLatestPhoto = true;
                		}
                	} catch(Exception e) {
                		TSActivity.showErrorDialog(this, getString(R.string.photo_failed_capture_image) + e.getMessage());
            	    	Logger.logMessage(Logger.LogLevel.ERROR, "Camera", e.getMessage());
                	}
                }
				break;

			case REQUEST_EDIT_PHOTO_INTERNAL:
                if(resultCode == Activity.RESULT_OK) {
                	// On OK the edited image is taken from saveImageFile's path and the user
                	// chooses how to store it. Any other result drops the pending edit id.
                	saveImageDialog(saveImageFile.getAbsolutePath());
                } else {
                	editingMediaFileId = null;
                }
                break;

            case REQUEST_EDIT_PHOTO_EXTERNAL:
            	// Some editors return CANCELED even after saving, so both codes are checked. The
            	// saved image is searched for in this order: a non-empty saveImageFile, then the
            	// result URI resolved to an existing path, then a gallery image added in the last
            	// 20 seconds. The first hit is offered to the user.
            	if(resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            		// this may indicate a save occurred in another application
            		// see if we can ask user if they want to update the current image in list

            		try {
						boolean saveConfirmed = false;

            			//check if file has been saved to our file location
            			if(saveImageFile.exists() && saveImageFile.length() > 0) {
	                		imagePath = saveImageFile.getAbsolutePath();
	                		saveConfirmed = true;
	                	}

            			//check the resulting intent for the saved path
            			Uri imageUri = data != null ? data.getData() : null;

						if(imagePath == null && imageUri != null) {
	                		imagePath = getRealPathFromUri(imageUri);

	                		if(imagePath != null && !(new File(imagePath).exists())) {
	                			imagePath = null;
	                		} else {
	                			saveConfirmed = true;
	                		}
	                	}

	                	//check if a saved photo was just created
	                	if(imagePath == null) {
	                		imagePath = findSavedImage();
	                		if(imagePath != null && !(new File(imagePath).exists())) {
	                			imagePath = null;
	                		} else {
	                			saveConfirmed = true;
	                		}
	                	}

						if(imagePath != null) {
	                		if(saveConfirmed) {
								saveImageDialog(imagePath);
	                		} else {
	                			editingMediaFileId = null;
	                		}
						} else {
							// When nothing is found, an OK result reports the failure, while a
							// cancel just drops the pending edit quietly.
							if(resultCode == Activity.RESULT_OK) {
								TSActivity.showErrorDialog(this, getString(R.string.photo_failed_locate_file));
								editingMediaFileId = null;
							} else {
								editingMediaFileId = null;
							}
						}
            		} catch(Exception e) {
            			TSActivity.showErrorDialog(this, getString(R.string.photo_failed_capture_image) + e.getMessage());
                		Logger.logMessage(Logger.LogLevel.ERROR, this, "Photo Editor (external): " + e.getMessage());
                		editingMediaFileId = null;
                	}
                } else {
                	editingMediaFileId = null;
                }

            	break;

	    	// Code 2 is the request code both settings menu items use.
	    	case 2:
	    		//returned from settings
	    		updatePhotoSizeActionBar();
	    		break;

	    	default:
            	break;
        }

        // Runs after every result, including cancels and unrelated codes. Because the save dialog
        // is asynchronous, this reload happens before the user answers it, and saveImage reloads
        // again afterwards.
        new LoadDataTask().execute();
    }

    /**
     * The three buttons are: replace the edited record's file (saveImage with false), store the
     * image as a new record (saveImage with true), or discard. Discard deletes whatever file is at
     * the given path, which in the external-editor case can be a file located through the result
     * URI or the gallery.
     */
    protected void saveImageDialog(final String saveImagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.photo_save_changes);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(R.string.photo_save_message);

        builder.setPositiveButton(R.string.photo_save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                saveImage(saveImagePath, false);
            }
        });

        builder.setNeutralButton(R.string.photo_save_new, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                saveImage(saveImagePath, true);
            }
        });

        builder.setNegativeButton(R.string.photo_save_discard, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	//discard this edit
            	dialog.cancel();
            	editingMediaFileId = null;

            	try {
            		//delete the saved file
            		File discardFile = new File(saveImagePath);
            		if(discardFile.exists()) {
            			discardFile.delete();
            		}
            	} catch(Exception e) {
            		e.printStackTrace();
            	}
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
	}

	/**
	 * Both branches use editingMediaFileId. It is the record to replace when newImage is false,
	 * and the third argument to createMediaFile when newImage is true. Whether the call succeeds
	 * or fails, the id is cleared and the list reloaded.
	 */
	protected void saveImage(String saveImagePath, boolean newImage) {
        try {
        	//save the file
        	MediaFileManager manager = new MediaFileManagerImpl(this);

			UUID inspectionId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, this);

        	// A null path is turned into a TreeSurveyException, which the catch below shows as a
        	// save error.
        	if(saveImagePath == null) {
        		throw new TreeSurveyException("No saved file path provided.");
        	}

        	if(newImage) {
        		//create new media file using existing file provided
        		manager.createMediaFile(inspectionId, saveImagePath, editingMediaFileId, null);
        	} else {
        		//replace existing media file with new file provided
        		manager.updateMediaFile(editingMediaFileId, saveImagePath);
        	}

            Toast.makeText(getApplicationContext(), R.string.photo_saved, Toast.LENGTH_LONG).show();

        } catch(Exception e) {
        	TSActivity.showErrorDialog(this, getString(R.string.photo_save_error) + e.getMessage());
        }

        editingMediaFileId = null;
        new LoadDataTask().execute();
	}

	/**
	 * Handles only file and content URIs; any other scheme returns null.
	 */
	public String getRealPathFromUri(Uri contentUri) throws TreeSurveyException {
		if(contentUri == null)
			return null;

		String uriString = contentUri.toString();

		if (uriString.startsWith("file:")) {
			// Removes the five characters of "file:". For example, "file:/sdcard/a.jpg" becomes
			// "/sdcard/a.jpg".
			return uriString.substring(5);
		}
		else if(uriString.startsWith("content:")) {
			Cursor cursor = null;
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				// For content URIs the path is read from the DATA column of the first row. Any
				// exception, including a missing row, is printed and the method returns null.
				cursor = getContentResolver().query(contentUri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				return cursor.getString(column_index);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return null;
	}

	/**
	 * A null id is ignored. The list reloads only when the delete succeeds.
	 */
	public void deleteMediaFile(UUID mediaFileId) {
		if(mediaFileId == null)
			return;

		try {
			MediaFileManager manager = new MediaFileManagerImpl(this);
			manager.deleteMediaFile(mediaFileId);
			new LoadDataTask().execute();
		} catch(Exception e) {
			TSActivity.showErrorDialog(this, getString(R.string.error_prefix) + e.getMessage());
		}
	}

	/**
	 * Saves the form's changes but starts no reload, so the list keeps showing what it had.
	 */
	public void updateMediaFile(MediaFileForm mediaFileForm) {
		if(mediaFileForm == null)
			return;

		try {
			MediaFileManager manager = new MediaFileManagerImpl(this);
			manager.updateMediaFile(mediaFileForm);
		} catch(Exception e) {
			TSActivity.showErrorDialog(this, getString(R.string.error_prefix) + e.getMessage());
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The pending edit id is stored as a string (null when there is none), so an edit in
        // progress in another app survives recreation of this activity.
        savedInstanceState.putString("mediaFileId", editingMediaFileId == null ? null : editingMediaFileId.toString());
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        editingMediaFileId = StringUtils.toUUID(savedInstanceState.getString("mediaFileId"));
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Dismissing here means no dialog stays attached to a stopped activity. A task that finishes
     * later finds the field null and skips its own dismissal.
     */
    @Override
	public void onStop() {
		super.onStop();

		if(progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * execute() uses AsyncTask's default serial executor, so loads and RotateImageTasks run one
     * after another instead of overlapping. The background step returns null on success or the
     * exception message on failure.
     */
    private class LoadDataTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
    		if(progressDialog != null) {
    			progressDialog.dismiss();
    			progressDialog = null;
    		}
    		// No dialog is shown while the activity is finishing, so a late reload does not try to
    		// attach a window to it.
    		if(!InspectionPhoto.this.isFinishing()) {
    			progressDialog = ProgressDialog2.show(InspectionPhoto.this, "Loading Photos...");
    		}

	    	super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
	    	try {
		        UUID inspectionId = (UUID) PreferencesManager.getPreference(PreferencesManager.Preferences.INSPECTION_IN_PROGRESS, InspectionPhoto.this);

		        MediaFileManager manager = new MediaFileManagerImpl(InspectionPhoto.this);
		    	inspectionMediaForm = manager.getMediaFilesForDisplay(inspectionId);

	            return null;
	    	} catch(Exception e) {
        		return e.getMessage();
        	}
        }

        @Override
        protected void onPostExecute(String errorMessage) {
        	Logger.logMessage(Logger.LogLevel.DEBUG, this, "onPostExecute");

		    if(progressDialog != null) {
		    	progressDialog.dismiss();
		    	progressDialog = null;
			}

            if(errorMessage != null) {
        		TSActivity.showErrorDialog(InspectionPhoto.this, "Failed to load photos: " + errorMessage);
        	} else {
        		// The reference, asset type and list are updated only when the form and its photo
        		// list are both present. Otherwise a no-data error is shown.
        		if(inspectionMediaForm != null && inspectionMediaForm.getMediaFileForms() != null) {
        	    	//populate the UI
        	    	TextView referenceView = (TextView) findViewById(R.id.photo_asset_reference);
        	    	TextView categoryView = (TextView) findViewById(R.id.photo_asset_type);

        	    	referenceView.setText(inspectionMediaForm.getReference());
        	    	categoryView.setText(inspectionMediaForm.getAssetSubTypeName());

        	        if(adapter!=null){
        				adapter.setMediaFileForms(inspectionMediaForm.getMediaFileForms());
        				adapter.notifyDataSetChanged();
        			}

        	        // An empty list shows the "none yet" view and skips scrolling and the
        	        // latest-photo check.
        	        boolean noPhotos = inspectionMediaForm.getMediaFileForms().isEmpty();

                    findViewById(R.id.photo_none_yet).setVisibility(noPhotos ? View.VISIBLE : View.GONE);

                    if(!noPhotos) {
	        	        //photos found, scroll to last one
	        	        ((RecyclerView) findViewById(R.id.photo_recycler_view)).scrollToPosition(
								inspectionMediaForm.getMediaFileForms().size()-1);


						if(checkLatestPhoto) {
							// The last item in the list is taken as the photo just captured.
							MediaFileForm latestMediaFile = inspectionMediaForm.getMediaFileForms().get(inspectionMediaForm.getMediaFileForms().size()-1);
							checkLatestPhoto(latestMediaFile);
							checkLatestPhoto = false;
						}
					}
        		} else {
	        		TSActivity.showErrorDialog(InspectionPhoto.this, "Failed to load photos - no data. ");
	        	}
            }

            super.onPostExecute(errorMessage);
        }

		/**
		 * Resizes when a positive photo size preference is set and rotates by the EXIF
		 * orientation. For example, size 0 with ROTATE_90 starts RotateImageTask with 0 and 90,
		 * and size 3 with NORMAL starts it with 3 and 0. When both values are 0, no task runs.
		 */
		private void checkLatestPhoto(MediaFileForm latestMediaFile) {
			try {
				//get photo size
				Integer photoSize = (Integer) PreferencesManager.getPreference(PreferencesManager.Preferences.PHOTO_SIZE, InspectionPhoto.this);
				photoSize = (photoSize == null ? 0 : photoSize);

				int orientationDegrees = 0;

				ExifInterface exif = new ExifInterface(latestMediaFile.getImageFilename());
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
				Logger.logMessage(Logger.LogLevel.INFO, this, "TAG_ORIENTATION: " + orientation);

				switch(orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						orientationDegrees = 90;
						break;

					case ExifInterface.ORIENTATION_ROTATE_180:
						orientationDegrees=180;
						break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						orientationDegrees = 270;
						break;

					case ExifInterface.ORIENTATION_NORMAL:
					case ExifInterface.ORIENTATION_UNDEFINED:
					default:
						// nothing to do
						break;
				}

				// Bitmap.compress writes no EXIF orientation tag, so a file rewritten by
				// RotateImageTask reads as undefined on a later check and is not turned again.
				if(photoSize > 0 || orientationDegrees > 0) {
					InspectionPhoto.this.new RotateImageTask(latestMediaFile, photoSize, orientationDegrees).execute();
				}
			} catch(IOException e) {
				e.printStackTrace();
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
		}
    }

    /**
     * Task to change the file size of an image, or rotate an image file, by loading it into memory,
     * scaling or rotating it, and then saving it to disk again.
     * Also updates the file size in the media file record.
     */
    private class RotateImageTask extends AsyncTask<String, Integer, String> {
    	/**
    	 * megapixels 0 means keep the size, and rotateAngle 0 means no rotation. Both are applied
    	 * in one decode and one write.
    	 */
    	private final MediaFileForm mediaFileForm;
		private final int megapixels;
		private final int rotateAngle;

		public RotateImageTask(final MediaFileForm mediaFileForm, final int megapixels, final int rotateAngle){
			this.mediaFileForm = mediaFileForm;
			this.megapixels = megapixels;
			this.rotateAngle = rotateAngle;
		}

		@Override
		protected void onPreExecute() {
			if(progressDialog != null) {
				progressDialog.dismiss();
			}

			// The message says the size is being checked whenever a resize is requested, even when
			// a rotation is also pending.
			progressDialog = ProgressDialog2.show(InspectionPhoto.this, getString(megapixels > 0 ? R.string.photo_size_checking : R.string.photo_rotating_photo));

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String errorMessage = null;

			FileOutputStream fos = null;

			try {
				if(mediaFileForm == null) {
					return getString(R.string.photo_error_media_file_null);
				}

				// The extension must be exactly "jpg" or "png". Either way, the file is written
				// back as JPEG at quality 95.
				if (!"jpg".equals(mediaFileForm.getFileExtension()) && !"png".equals(mediaFileForm.getFileExtension())) {
						return getString(R.string.photo_error_can_only_rotate_jpeg);
				}

				String fileName = mediaFileForm.getImageFilename();
				File inputFile = new File(fileName);

				if (inputFile.exists() == false) {
						return getString(R.string.photo_error_file_not_found);
				}

				Logger.logMessage(Logger.LogLevel.INFO, this, "RotateImageAsync size: " + inputFile.length() +", file: " + fileName);

				//calculate new size
				Bitmap scaleImage = BitmapFactory.decodeFile(fileName);
				if(scaleImage != null) {
					if(megapixels > 0) {
						int originalHeight = scaleImage.getHeight();
						int originalWidth = scaleImage.getWidth();

						// Example: 4000x3000 is 12,000,000 pixels, and 5 megapixels asks for
						// 5,000,000. The scale is sqrt(5/12), about 0.6455, which gives 2581x1936,
						// or 4,996,816 pixels. An image already at or under the requested count is
						// not scaled.
						int originalTotalPixels = originalHeight * originalWidth;
						int requestedPixels = megapixels * 1000 * 1000;

						if(originalTotalPixels > requestedPixels) {
							// Adding 0. makes the division floating-point. Taking the square root
							// splits the area ratio evenly between width and height, which keeps
							// the aspect ratio.
							double scale = Math.sqrt(requestedPixels / (originalTotalPixels+0.));

							//scale bitmap
							Matrix matrix = new Matrix();
							// Each factor is built from the truncated whole-pixel target divided
							// by the original size, so the output has integer dimensions at or
							// under the target.
							matrix.postScale((float)(int)(originalWidth*scale)/originalWidth, (float)(int)(originalHeight*scale)/originalHeight);
							scaleImage = Bitmap.createBitmap(scaleImage, 0, 0, originalWidth, originalHeight, matrix, true);
						}
					}

					if(rotateAngle > 0) {
						//rotate image
						Matrix matrix = new Matrix();
						matrix.postRotate(rotateAngle);
						// Rotation runs after any scaling. A 90 or 270 turn swaps the width and
						// height.
						scaleImage = Bitmap.createBitmap(scaleImage, 0, 0, scaleImage.getWidth(), scaleImage.getHeight(), matrix, true);
					}

					// The original file is overwritten in place, and the record's stored size is
					// then updated from the new file.
					fos = new FileOutputStream(fileName);
					scaleImage.compress(Bitmap.CompressFormat.JPEG, 95, fos);
					new MediaFileManagerImpl(InspectionPhoto.this).updateMediaFileSize(mediaFileForm.getMediaFileId(), fileName);
				} else {
					// decodeFile returns null for data it cannot read as an image. In that case
					// the file is left untouched.
					errorMessage = "This photo appears to be corrupt. We suggest you delete it an take another one.";
				}
			} catch(OutOfMemoryError e) {
				e.printStackTrace();
				errorMessage = getString(R.string.photo_error_rotate_out_of_memory);
			} catch (Exception e) {
				e.printStackTrace();
				errorMessage = e.getMessage();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return errorMessage;
		}

        @Override
        protected void onPostExecute(String errorMessage) {
        	if(progressDialog != null) {
        		progressDialog.dismiss();
        		progressDialog = null;
        	}

        	// Only success reloads the list. On failure the error is shown and the list stays as
        	// it was.
        	if(errorMessage != null) {
        		TSActivity.showErrorDialog(InspectionPhoto.this, getString(R.string.photo_failed_to_rotate) + errorMessage);
			} else {
        		new LoadDataTask().execute();
        	}

            super.onPostExecute(errorMessage);
        }
    }
}
