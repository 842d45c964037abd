package com.fentenix.mpay.downmgr;

/**
 * SDK相关信息 保存到本地文件
 */
public class SDKInfo {
	public String platformID;// 平台家族ID
	public String path;// zip 路径
	public String filename;// 名字
	public String version;// 版本
	public String md5;// MD5
	public int apptype;// 横竖屏类型 0或1
}
