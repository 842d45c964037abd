package com.fentenix.pay.mobile.model;

import java.io.Serializable;

/**
 * 计费应答 ActivityList 中的一条活动信息
 */
public final class ActivityItem implements Serializable {

	/** 活动标题 */
	public String title;
	/** 活动内容 */
	public String detail;
}
