/*
 * A mutable holder for one purchasable item's display and state data (name, icon, texts and flags)
 * plus its OrderData, with no logic beyond getters and setters.
 */
package mm.purchasesdk.billing;

import android.graphics.Bitmap;

public final class ItemInfo {

	private String name;
	private String appId;
	private Bitmap icon;
	private boolean enabled;
	/**
	 * finished starts false and step starts at 1; no method in this class changes either value.
	 */
	private boolean finished = false;
	private int step = 1;
	private String description;
	private String detail;
	public boolean selected = false;
	/**
	 * visible, checked and loading are boxed Booleans, so setVisible(null) makes getVisible return
	 * null.
	 */
	private Boolean visible = true;
	private boolean clickable = true;
	private Boolean checked = false;
	private Boolean loading = false;
	/**
	 * Text fields default to empty strings, so getToken and getSign return "" until they are set.
	 */
	private String title = "";
	private String subtitle = "";
	private String message = "";
	private String token = "";
	private String sign = "";
	private OrderData orderData;

	public final OrderData getOrderData() {
		return orderData;
	}

	/**
	 * Stores the reference it is given, so later changes to that OrderData show through
	 * getOrderData.
	 */
	public final void setOrderData(OrderData data) {
		orderData = data;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getSign() {
		return sign;
	}

	public final void setSign(String sign) {
		this.sign = sign;
	}

	

	public final void setLoading(Boolean loading) {
		this.loading = loading;
	}

	

	public final void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 获取名称
	 */
	public final String getName() {
		return name;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 *            名称
	 */
	public final void setName(String name) {
		this.name = name;
		
	}

	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 获取图标
	 */
	public final Bitmap getIcon() {
		return icon;
	}

	/**
	 * 设置图标
	 * 
	 * @param icon
	 *            图标
	 */
	public final void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final int getStep() {
		return step;
	}

	

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final Boolean getVisible() {
		return visible;
	}

	public final void setVisible(Boolean visible) {
		this.visible = visible;
	}

}
