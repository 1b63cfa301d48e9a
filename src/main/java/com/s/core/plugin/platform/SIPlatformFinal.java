/*
 * Declares the platform operations a game can request: login and account switch, role updates,
 * payment with a key-value map, exit, anti-addiction query, user center and hover button control.
 */
package com.s.core.plugin.platform;

import java.util.Map;

/**
 * Platform calls a game makes through FOSDKPlatform.
 */
public interface SIPlatformFinal {

    void doLogin();

    void doAccountSwitch();

    void onRoleLevelUpgrade(int level);

    void onRoleNameUpdate(String name);

    void doPay(Map<String, String> map);

    void doExit();

    void doAntiAddictionQuery();

    void doEnterPlatform();

    void setRoleInfo(Map<String, String> map);

    void setHoverButtonLocation(int location);

    void setHoverButtonHidden(Boolean hide);

    boolean hasPlatformUserCenter();
}
