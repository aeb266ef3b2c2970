package com.nordato.activity;

/**
 * A tap-game power request that could not reach the server, kept in SQLite until it is sent again.
 */
public class PowerRecord {
    private final String userId;
    private final String userPower;

    public PowerRecord(String userId, String userPower) {
        this.userId = userId;
        this.userPower = userPower;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPower() {
        return userPower;
    }
}
