package com.soltaza.wrapper.bean;

/**
 * 游戏角色信息, parsed by Gson from the role JSON that gaeaSubmitExtendData receives.
 */
public class GameUserInfo {
	private String roleId;
	private String roleName;
	private String zoneId;

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getZoneId() {
		return zoneId;
	}
}
