/*
 * Each method forwards its arguments unchanged and adds no checks, state or result handling of its
 * own. createChannel builds a NotificationChannel, a class available from Android API level 26.
 * requestPermissions is overloaded for a TSActivity and an AccountSuccess, and shouldShowRationale
 * asks the activity whether to explain a permission before asking for it again.
 */
package uk.co.dravevio.treesurveycommon.database.beans;

import android.app.NotificationChannel;

import uk.co.dravevio.android.treesurvey.presentation.activity.TSActivity;
import uk.co.dravevio.android.treesurvey.presentation.login.AccountSuccess;

/**
 * Static wrappers for notification channel creation and runtime
 * permission requests.
 */
public final class NotificationPermissionHelper
{
	//
	// PUBLIC FUNCTIONAL METHODS 

	public static NotificationChannel createChannel( String pId,
	                                                 CharSequence pName,
	                                                 int pImportance )
	{
		return new NotificationChannel( pId, pName, pImportance );
	}

	public static void requestPermissions( TSActivity pActivity,
	                                       String[] pPermissions,
	                                       int pRequestCode )
	{
		pActivity.requestPermissions( pPermissions, pRequestCode );
	}

	public static void requestPermissions( AccountSuccess pAccountSuccess,
	                                       String[] pPermissions,
	                                       int pRequestCode )
	{
		// Same call as the TSActivity overload, made on an AccountSuccess.
		pAccountSuccess.requestPermissions( pPermissions, pRequestCode );
	}

	public static boolean shouldShowRationale( TSActivity pActivity,
	                                           String pPermission )
	{
		return pActivity.shouldShowRequestPermissionRationale( pPermission );
	}

}
