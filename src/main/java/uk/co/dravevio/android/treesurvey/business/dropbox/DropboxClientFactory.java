package uk.co.dravevio.android.treesurvey.business.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/**
 * Holds the one Dropbox client shared by the photo sync tasks. init builds it from the storage
 * access sent by the server, and getClient hands it out afterwards.
 */
public class DropboxClientFactory {

    private static DbxClientV2 sDbxClient;

    /**
     * Builds a new client on every call, so a storage name or token changed by a later download
     * replaces the previous one.
     */
    public static void init(String clientIdentifier, String accessToken) {
        DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder(clientIdentifier).build();
        sDbxClient = new DbxClientV2(requestConfig, accessToken);
    }

    public static DbxClientV2 getClient() {
        if (sDbxClient == null) {
            throw new IllegalStateException("Dropbox client is not initialised.");
        }
        return sDbxClient;
    }
}
