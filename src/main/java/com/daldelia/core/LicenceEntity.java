/*
 * Holds the fields of one licence as plain mutable state, plus a fixed key that getKey returns for
 * encrypting and decrypting licence content. Every string field starts empty and both counts start
 * at zero, so an entity that was never filled reads as blank rather than null. Setters store
 * values as given, with no checks.
 */
package com.daldelia.core;

/**
 * 授权文件的内容：应用节点、MAC、日期、数量、版本与注册码
 */
public class LicenceEntity {
	// 加密与解密授权内容的密钥
	private static final String strKey = "daldelia-licence";
	private String strNode = "";
	private String strXMacInfo = "";
	private String strMac = "";
	private String strCreateDate = "";
	private int nWebCount = 0;
	private int nUserCount = 0;
	private String strVersion = "";
	private String strValidDate = "";
	private String strCode = "";

	/**
	 * This is an instance method that returns the shared static key, so every instance gives the
	 * same value.
	 */
	public String getKey() {
		return strKey;
	}
	public String getStrNode() {
		return strNode;
	}
	public void setStrNode(String strNode) {
		this.strNode = strNode;
	}
	public String getStrXMacInfo() {
		return strXMacInfo;
	}
	public void setStrXMacInfo(String strXMacInfo) {
		this.strXMacInfo = strXMacInfo;
	}
	public String getStrMac() {
		return strMac;
	}
	public void setStrMac(String strMac) {
		this.strMac = strMac;
	}
	public String getStrCreateDate() {
		return strCreateDate;
	}
	public void setStrCreateDate(String strCreateDate) {
		this.strCreateDate = strCreateDate;
	}
	public int getNWebCount() {
		return nWebCount;
	}
	public void setNWebCount(int nWebCount) {
		this.nWebCount = nWebCount;
	}
	public int getNUserCount() {
		return nUserCount;
	}
	public void setNUserCount(int nUserCount) {
		this.nUserCount = nUserCount;
	}
	public String getStrVersion() {
		return strVersion;
	}
	public void setStrVersion(String strVersion) {
		this.strVersion = strVersion;
	}
	public String getStrValidDate() {
		return strValidDate;
	}
	public void setStrValidDate(String strValidDate) {
		this.strValidDate = strValidDate;
	}
	public String getStrCode() {
		return strCode;
	}
	public void setStrCode(String strCode) {
		this.strCode = strCode;
	}
}
