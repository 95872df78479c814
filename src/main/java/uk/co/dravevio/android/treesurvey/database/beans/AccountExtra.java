/*
 * Holds per-account local state for the AccountExtra table: account id, remote and local sync
 * times, a logged-in flag and a modified date, with the column names as constants. Identity rests
 * on the account id alone: equals, hashCode and getId/setId read or write only that field. The
 * sync times are kept as epoch milliseconds and the flag as a boolean. Helper accessors convert to
 * the stored forms: boolean to int, Date to Long and back. Every constructor stamps modifiedDate
 * with the current time.
 */
package uk.co.dravevio.android.treesurvey.database.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.UUID;

import uk.co.dravevio.treesurveycommon.database.IDatabaseObject;
import uk.co.dravevio.treesurveycommon.database.beans.Account;

public class AccountExtra implements IDatabaseObject<UUID>, Serializable {
	
	private static final long serialVersionUID = 8746294578029681452L;
	
	public static final String TABLE_NAME = "AccountExtra";
	
	public static final String FK_ACCOUNT_ID = "fkAccountId",
						REMOTESYNCTIME = "remoteSyncTime",
						LOCALSYNCTIME = "localSyncTime",
						LOGGED_IN = "loggedIn",
						MODIFIED_DATE = "modifiedDate";

	private UUID accountId;
	/**
	 * Milliseconds since the epoch, or null when no time has been set.
	 */
	private Long remoteSyncTime;
	private Long localSyncTime;
	private boolean loggedIn;

	protected Date modifiedDate;
	
	/**
	 * Leaves accountId null and loggedIn false; only modifiedDate is set.
	 */
	public AccountExtra() {
		modifiedDate = new Date();
	}
	
	
	public AccountExtra(UUID accountId) {
		this.accountId = accountId;
		this.remoteSyncTime = null;
		this.localSyncTime = null;
		this.loggedIn = false;
		modifiedDate = new Date();
	}
	
	/**
	 * NB creates an account which is NOT logged in
	 * 
	 * @param account
	 */
	public AccountExtra(Account account) {
		this.accountId = account.getAccountId();
		this.remoteSyncTime = null;
		this.localSyncTime = null;
		this.loggedIn = false;
		modifiedDate = new Date();
	}
	
	/**
	 * NB creates an account which IS logged in
	 * @param account
	 * @param remoteSyncTime
	 * @param localSyncTime
	 */
	public AccountExtra(Account account, Date remoteSyncTime, Date localSyncTime) {
		this.accountId = account.getAccountId();
		// A null Date stays null rather than becoming 0, so "never synced" is kept apart from the
		// epoch.
		this.remoteSyncTime = remoteSyncTime == null ? null : remoteSyncTime.getTime();
		this.localSyncTime = localSyncTime == null ? null : localSyncTime.getTime();
		this.loggedIn = true;
		modifiedDate = new Date();
	}
		
		
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || !(obj instanceof AccountExtra)) {
			return false;
		}
		AccountExtra other = (AccountExtra) obj;
		// Two instances with null ids are equal, and sync times, login flag and modified date
		// never affect equality.
		if (this.accountId == null) {
			if (other.getAccountId() != null) {
				return false;
			}
		} else if (!this.accountId.equals(other.getAccountId())) {
			return false;
		}
		return true;
	}

	
	
	@Override
	public int hashCode() {
		// Matches equals: a null id hashes to 0, otherwise the UUID's hash, so equal objects share
		// a hash code.
		return accountId == null ? 0 : accountId.hashCode();
	}

	@Override
	public String toString() {
		return "SurveyExtra [accountId=" + accountId + ", remoteSyncTime=" + remoteSyncTime + ", localSyncTime=" + localSyncTime + "]";
	}

	@Override
	public UUID getId() {
		return this.accountId;
	}

	@Override
	public void setId(UUID id) {
		this.accountId = id;
	}
	
	
	/**
	 * Integer form of the flag for an integer column: true gives 1, false gives 0.
	 */
	public int getLoggedInAsInt() {
		return loggedIn ? 1 : 0;
	}

	public void setLoggedIn(int loggedInInt) {
		// Only exactly 1 means logged in; 0, 2 or -1 all give false.
		this.loggedIn = loggedInInt == 1;
	}
	
	public Date getRemoteSyncTimeAsDate() {
		return remoteSyncTime == null ? null : new Date(remoteSyncTime);
	}
	
	public Long getModifiedDateAsLong() {
		return modifiedDate == null ? null : modifiedDate.getTime();
	}
	
	/**
	 * Null-preserving inverse of getModifiedDateAsLong. A bare null argument will not compile
	 * because both setModifiedDate overloads accept it, so callers must cast.
	 */
	public void setModifiedDate(Long time) {
		modifiedDate = time == null ? null : new Date(time);
	}

	public Long getRemoteSyncTime() {
		return remoteSyncTime;
	}

	public void setRemoteSyncTime(Long remoteSyncTime) {
		this.remoteSyncTime = remoteSyncTime;
	}

	public Long getLocalSyncTime() {
		return localSyncTime;
	}

	public void setLocalSyncTime(Long localSyncTime) {
		this.localSyncTime = localSyncTime;
	}

	@Override
	public Date getModifiedDate() {
		return modifiedDate;
	}

	@Override
	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate = modifiedDate;
	}


	public UUID getAccountId() {
		return accountId;
	}


	public void setAccountId(UUID accountId) {
		this.accountId = accountId;
	}


	public boolean isLoggedIn() {
		return loggedIn;
	}


	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
}
