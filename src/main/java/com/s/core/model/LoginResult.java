package com.s.core.model;

/**
 * Result of a failed login passed to notifyLoginFailed.
 */
public class LoginResult {
}
