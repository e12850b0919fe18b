package com.pellarel.player.bean;

/**
 * EventBus event posted when the cloud login has completed (user info arrived); the player screens
 * re-check what depends on being logged in (the favourites button).
 */
public class LoginResult {

    private LoginResult() {
    }

    /** The event for a completed login. */
    public static LoginResult login() {
        return new LoginResult();
    }
}
