/*
 * Bean pairing a storage name with its access token. It is filled either through the two-argument
 * constructor or through the empty constructor and the setters; with the empty constructor both
 * fields start null.
 */
package uk.co.dravevio.treesurveycommon.database.syncbeans;

/**
 * Used only in synchronisation. Holds a storage name and its access token.
 * 
 *
 */
public class StorageAccess  {
   
    private String storageName;
    private String storageToken;
    
    public StorageAccess() {

    }
 
    public StorageAccess(String storageName, String storagetoken) {
        this.storageName = storageName;
        this.storageToken = storagetoken;
    }
    
    public String getStorageName() {
        return storageName;
    }
    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }
    public String getStorageToken() {
        return storageToken;
    }
    public void setStorageToken(String storageToken) {
        this.storageToken = storageToken;
    }
}
