/*
 * Carries the server's answer to a version check: its protocol version, whether an upgrade is
 * required, the messages to show and a push token, each with a getter and setter.
 */
package uk.co.dravevio.treesurveycommon.controller;

public class SyncVersionCheck {

    private Integer serverProtocolVersion;
    /**
     * Boxed, so it can be null; an if on isUpgradeRequired() unboxes it and throws
     * NullPointerException when unset.
     */
    private Boolean upgradeRequired; // Upgrade Required or optional
    private String upgradeMessage;
    private String userMessage;

    /**
     * Neither constructor sets this, so it stays null until setPushMobileAuthToken is called.
     */
    private String pushMobileAuthToken;

    public SyncVersionCheck() {
    }

    /**
     * Takes userMessage before upgradeMessage, the reverse of the field order; both are strings,
     * so swapped arguments still compile.
     */
    public SyncVersionCheck(Boolean upgradeRequired, String userMessage, String upgradeMessage, Integer serverProtocolVersion) {
        this.setUpgradeRequired(upgradeRequired);
        this.setUserMessage(userMessage);
        this.setUpgradeMessage(upgradeMessage);
        this.setServerProtocolVersion(serverProtocolVersion);
    }

    public Boolean isUpgradeRequired() {
        return this.upgradeRequired;
    }

    public void setUpgradeRequired(Boolean upgradeRequired) {
        this.upgradeRequired = upgradeRequired;
    }

    public Integer getServerProtocolVersion() {
        return this.serverProtocolVersion;
    }

    public void setServerProtocolVersion(Integer serverProtocolVersion) {
        this.serverProtocolVersion = serverProtocolVersion;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public String getUpgradeMessage() {
        return upgradeMessage;
    }

    public void setUpgradeMessage(String upgradeMessage) {
        this.upgradeMessage = upgradeMessage;
    }

    public String getPushMobileAuthToken() {
        return pushMobileAuthToken;
    }

    public void setPushMobileAuthToken(String pushMobileAuthToken) {
        this.pushMobileAuthToken = pushMobileAuthToken;
    }
}
