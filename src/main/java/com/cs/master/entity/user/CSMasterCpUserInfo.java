/*
 * Mutable role record with six string fields, all null until set; CSMasterEnterDataChannel reads
 * all six, while CSMasterPayChannel reads only the id, name and zone fields.
 */
package com.cs.master.entity.user;

/**
 * The game's role: id and name, zone id and name, game level and vip level.
 */
public class CSMasterCpUserInfo {

    private String roleId;
    private String roleName;
    private String zoneId;
    private String zoneName;
    /**
     * Kept as text, not a number, and sent under the key "level" in the role report.
     */
    private String gameLevel;
    private String vipLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
