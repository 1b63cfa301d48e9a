package com.cs.master.api;

/**
 * Screen capture callback a game hands to setScreenCapturer; channels that capture the screen
 * use it. No channel in this build does, so it declares nothing.
 */
public interface CSScreenCapturer {
}
