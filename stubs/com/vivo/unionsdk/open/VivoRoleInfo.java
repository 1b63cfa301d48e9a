// Stand-in for the vivo union SDK (com.vivo.unionsdk.open): not the real SDK.
package com.vivo.unionsdk.open;

/**
 * A role reported to the stand-in.
 */
public class VivoRoleInfo {

    private final String roleId;
    private final String roleLevel;
    private final String roleName;
    private final String zoneId;
    private final String zoneName;

    public VivoRoleInfo(String roleId, String roleLevel, String roleName, String zoneId, String zoneName) {
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
}
