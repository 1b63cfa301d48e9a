/*
 * Immutable account record built from the login answer; CSMasterGotUserTask fills it with
 * optString, so a key the server leaves out becomes an empty string, not null.
 */
package com.cs.master.entity.user;

/**
 * The account the master server answers after checking a channel login.
 */
public class CSMasterGotUserInfo {

    private final String platformId;
    private final String userName;
    /**
     * Not written to AppPreference, unlike platformId and userName.
     */
    private final String token;

    public CSMasterGotUserInfo(String platformId, String userName, String token) {
        this.platformId = platformId;
        this.userName = userName;
        this.token = token;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
