/*
 * Holds one login request: the chosen username and password plus the device's id, name and type,
 * as LoginActivity builds it for LoginDao.
 */
package com.pridedex.akeadworder.model.membership;

public class LoginAttempt {

    public String username;
    public String password;
    public String deviceUniversalId;
    public String deviceName;
    public String deviceType;

    public LoginAttempt(String username, String password, String deviceUniversalId, String deviceName, String deviceType) {
        this.username = username;
        this.password = password;
        this.deviceUniversalId = deviceUniversalId;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }
}
