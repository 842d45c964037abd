package com.fentenix.pay.mobile.model;

import java.io.Serializable;

public final class PkgInfo implements Serializable {

	/**
	 * Log text for the three fields. A null field prints as "null".
	 */
	public final String toString() {
        return new StringBuilder().append("PkgID:").append(this.pkgId).append("PkgName:")
                .append(this.pkgName).append(" PkgDetail:").append(this.pkgDetail).toString();
    }

    /** 套餐ID */
    public String pkgId;
    /** 套餐名称 */
    public String pkgName;
    /** 套餐描述 */
    public String pkgDetail;
}
