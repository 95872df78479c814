package uk.co.dravevio.android.treesurvey.business.connection.thread;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import uk.co.dravevio.android.surveylibrary.R;
import uk.co.dravevio.android.treesurvey.database.PreferencesManager;
import uk.co.dravevio.android.treesurvey.utils.Logger;
import uk.co.dravevio.treesurveycommon.controller.ISyncRequests;
import uk.co.dravevio.treesurveycommon.exception.TreeSurveyException;

/**
 * The constructor builds the parameters and opens the connection without connecting. run() sends
 * the request, reads the response, stores the outcome through storeResult and always posts
 * runInUIThread.
 */
public abstract class ConnectionRequestThread extends Thread implements ISyncRequests {

	private HttpURLConnection connection;

	private Uri.Builder uriBuilder;
	private Context ctx;
	private Handler handler;
	private Runnable runInUIThread;

	/**
	 * Read timeout of 90000 ms (90 s); the connect timeout is a sixth of it, 15000 ms.
	 */
	private static final int TIMEOUT_VALUE = 90000;

	public ConnectionRequestThread(String url, Context ctx, Handler handler, Runnable runInUIThread, Map<String, String> requestBundle, boolean isGet) {

		this.ctx = ctx;
		this.handler = handler;
		this.runInUIThread = runInUIThread;

		String version = "unknown";
		try {
		   // If the version cannot be read, "unknown" is sent instead.
		   version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		}
		catch (Exception ex) {
		}
		
		String authToken = (String) PreferencesManager.getPreference(PreferencesManager.Preferences.AUTHENTICAN_TOKEN, ctx);
		
		try {
			// Parameters go in the URL for a GET request and in the body for a POST request
			uriBuilder = new Uri.Builder();
			uriBuilder.appendQueryParameter("version", version);
			// Fixed value sent with every request alongside the app version.
			uriBuilder.appendQueryParameter("protocol", "19");
			if (authToken != null)
				uriBuilder.appendQueryParameter("authToken", authToken);
			
			if (requestBundle != null) {
				// Values must be Strings. appendQueryParameter appends, so these follow version,
				// protocol and authToken rather than replacing them.
				Object[] keys = requestBundle.keySet().toArray();
				for (Object key: keys) {
					String stringKey = (String) key;
					uriBuilder.appendQueryParameter(stringKey, (String) requestBundle.get(stringKey));
				}
			}

			// Decided by whether "https" appears anywhere in the URL string.
			boolean isSecure = url.contains("https");

			// For GET the query is fixed into the URL now, so parameters added later in run() only
			// reach the server on POST.
			if (isGet)
			   url = url + "?" + uriBuilder.build().getEncodedQuery();

			URL urlObject = new URL(url);
			
			if (isSecure)
				connection = (HttpsURLConnection) urlObject.openConnection();		
			else
				connection = (HttpURLConnection) urlObject.openConnection();
			
			connection.setReadTimeout(TIMEOUT_VALUE);
			connection.setConnectTimeout(TIMEOUT_VALUE/6);
			
			connection.setRequestMethod(isGet ? "GET" : "POST");
			connection.setDoInput(true);
			connection.setDoOutput(!isGet);
			// Zero selects the default chunk size. Only a POST has a body to stream.
			if (!isGet)
				connection.setChunkedStreamingMode(0);
			connection.setRequestProperty("Accept-Charset","UTF-8");

		} catch (MalformedURLException e) {
			// A null connection is reported in run() as "Malformed Connection" through
			// storeResult.
			e.printStackTrace();
			connection = null;
		} catch (IOException e) {
			e.printStackTrace();
			connection = null;
		}
	}

	@Override
	public void run() {
		final String baseErrorMessage = "IOException when reading response from server: ";
		String result = null;
		InputStream is = null;

		try {

			// Thrown rather than returned so a failed constructor still ends in storeResult and
			// the UI callback.
			if (connection == null) {
				throw new Exception("Malformed Connection");
			}

			// Extra subclass data goes into the same builder as the constructor's parameters.
			Map<String, String> bundleData = generatePostData(ctx);
			
			if (bundleData != null) {
				Object[] keys = bundleData.keySet().toArray();
				for (Object key: keys) {
					String stringKey = (String) key;
					uriBuilder.appendQueryParameter(stringKey, (String) bundleData.get(stringKey));
				}
			}

			// Check to see whether this is a post (so we now write the request to the outputstream)
			if (connection.getRequestMethod().equals("POST")) {
				// The body is written before connect(); getOutputStream already connects, so the
				// later connect() has no further effect for POST.
				OutputStream os = connection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(uriBuilder.build().getEncodedQuery());
				writer.flush();
				writer.close();
				os.close();
			}

			//Connect to server
			String toString = "Before URL connect";
			Logger.logMessage(Logger.LogLevel.INFO, this, toString);
			connection.connect();
			Logger.logMessage(Logger.LogLevel.INFO, this, "After URL connect");

			// If the response code of the current connection is greater than or equal to 400
			// then we throw a TreeSurveyException which is then caught lower down.
			if (connection.getResponseCode() >= 400) {
				is = connection.getErrorStream();
				// The error stream is kept only so finally can close it; its body is never parsed.
				throw new TreeSurveyException("Response from server was not XML");
			}
			else {
				is = connection.getInputStream();
				// Now we process the inputstream that is returned from the connection, this is xml
				result = processXMLResult(is, ctx);
				Logger.logMessage(Logger.LogLevel.INFO, this, "thread has completed successfully");
				// A null from processXMLResult is stored as "Download successful.".
				storeResult(true, (result == null ? "Download successful." : result), ctx);
			}
		}
		catch(SocketTimeoutException ste) {
			// Caught before IOException, of which it is a subclass, so timeouts get the
			// user-facing connection message.
			Logger.logMessage(Logger.LogLevel.ERROR, this, ste.getClass().toString() +"  " + ste.getMessage());
			ste.printStackTrace();
			storeResult(false, ctx.getResources().getString(R.string.website_cannot_connect), ctx);				
		}
		catch(IOException e) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, e.getClass().toString() +"  " + e.getMessage());
			e.printStackTrace();
			storeResult(false, baseErrorMessage + e.getMessage(), ctx);				
		}
		catch(Exception ex) {
			Logger.logMessage(Logger.LogLevel.ERROR, this, ex.getClass().toString() +"  " + ex.getMessage());
			ex.printStackTrace();
			storeResult(false, ex.getMessage(), ctx);			
		}
		catch (OutOfMemoryError om) {
			// OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
			Logger.logMessage(Logger.LogLevel.ERROR, this, om.getClass().toString() +"  " + om.getMessage());
			om.printStackTrace();
			storeResult(false, "Out of memory: The survey data is too large. Try using smaller surveys.", ctx);
		} finally { 
			try {
				// Close the connection and inputstream now
				if (connection != null)
					connection.disconnect();
				if (is != null)
					is.close();
			} catch (Exception ex) {
				Logger.logMessage(Logger.LogLevel.ERROR, this, "Exception in finally clause: " + ex.getMessage());
				// A close failure with this exact message is logged without a stack trace.
				if (!"null SSL pointer".equals(ex.getMessage())) { 
				   ex.printStackTrace();
				}
			}	

			// Posted last in finally, so the UI callback runs on every outcome and after
			// storeResult has saved the result it reads.
			handler.post(runInUIThread);
		}
	}

	// Overridden by subclasses that send extra post data
	protected Map<String, String> generatePostData(Context ctx) throws TreeSurveyException {
		// Default adds nothing to the request.
		return null;
	}
	
	// This needs to be processed in the subclass. Please see the 
	// various Request___Threads in this package
	protected abstract String processXMLResult(InputStream is, Context ctx) throws TreeSurveyException;

	// Stores the outcome of the request
	protected abstract void storeResult(boolean result, String resultValue, Context ctx);
}
