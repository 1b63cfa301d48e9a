/*
 * Abstract base for login and payment platform plugins. It gives them tag 0, so
 * PluginManager.getPluginByTag(0) finds the first one registered, and it declares the account,
 * payment, role, anti-addiction and hover-button calls a game makes. The non-abstract calls only
 * log their name and arguments, so a subclass overrides the ones its SDK supports; the user map,
 * platform name, SDK version, user-center flag and extras have to be answered by each subclass.
 */
package com.s.core.plugin.platform;

import com.s.core.util.Logger;
import com.s.core.plugin.Plugin;

import java.util.Map;

/**
 * 平台插件接口
 */
public abstract class PlatformPlugin extends Plugin {

    /**
     * Shared by every platform plugin that does not override it, so with two registered only the
     * first is found by tag.
     */
    public int getTag() {
        return 0;
    }

    /**
     * 返回登录帐号的信息
     */
    public abstract Map<String, String> getUser();

    /**
     * 返回插件名称
     */
    public abstract String getPlatformName();

    /**
     * 返回SDK的版本
     */
    public abstract String getPlatformSDKVersion();

    /**
     * 点击登录的接口
     */
    public void doLogin() {
        Logger.log(getClass().getName() + "->doLogin");
    }

    /**
     * 帐号切换的接口
     */
    public void doAccountSwitch() {
        Logger.log(getClass().getName() + "->doAccountSwitch");
    }

    /**
     * 角色等级升级通知
     */
    public void onRoleLevelUpgrade(int newLevel) {
        Logger.log(getClass().getName() + "->onRoleLevelUpgrade newLevel:" + newLevel);
    }

    /**
     * 角色名称更新
     *
     */
    public void onRoleNameUpdate(String newName) {
        Logger.log(getClass().getName() + "->onRoleNameUpdate newName:" + newName);
    }

    /**
     * 支付的接口
     */
    public void doPay(Map<String, String> info) {
        // info must not be null, because toString is called on it for the log line and a null map
        // throws NullPointerException.
        Logger.log(getClass().getName() + "->doPay info:" + info.toString());
    }

    /**
     * 退出的接口
     */
    public void doExit() {
        Logger.log(getClass().getName() + "->doExit");
    }

    /**
     * @Description 持有平台用户中心的要返回true
     */
    public abstract boolean hasPlatformUserCenter();

    /**
     * 进入平台用户中心
     */
    public void doEnterPlatform() {
        Logger.log(getClass().getName() + "->doEnterPlatform");
    }

    /**
     * 查询防沉迷状态
     */
    public void doAntiAddictionQuery() {
        Logger.log(getClass().getName() + "->doAntiAddictionQuery");
    }

    /**
     * 设置角色信息
     * @param roleInfo 角色信息
     */
    public void setRoleInfo(Map<String, String> roleInfo) {
        // roleInfo must not be null for the same reason as in doPay: the log line calls toString
        // on it.
        Logger.log(getClass().getName() + "->setRoleInfo info:" + roleInfo.toString());
    }

    /**
     * 设置浮标位置
     */
    public void setHoverButtonLocation(int location) {
        Logger.log(getClass().getName() + "->setHoverButtonLocation location:" + location);
    }

    /**
     * 是否显示浮标
     */
    public void setHoverButtonHidden(Boolean isHidden) {
        Logger.log(getClass().getName() + "->setHoverButtonHidden isHidden:" + isHidden);
    }

    /**
     * 返回平台的自定义参数
     */
    public abstract Map<String, String> getPlatformExtras();
}
