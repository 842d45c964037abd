/*
 * Collects a result code, a message, named InfoEntry parameters and item codes for one order,
 * creating its map and list only on the first insertion.
 */
package mm.purchasesdk.billing;

import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.dialog.InfoEntry;

public final class OrderData {


	public final void setCode(int code) {
		this.code = code;
	}

	public final String getCode() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns null until putParam first stores an entry.
	 */
	public final HashMap getParams() {
		return params;
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void putParam(String key, InfoEntry entry) {
		// Ignores a null key or entry and any key that is blank after trimming. A repeated key
		// replaces the earlier entry.
		if (key == null || entry == null || key.trim().length() == 0) {
			return;
		}
		
		if(params == null){
			
			params = new HashMap();
			
		}
		
		
		params.put(key, entry);
		
	}
	
	public final void addItem(String code){
		// Ignores null or empty codes. Duplicates are kept in insertion order.
		if(code == null || code.length() == 0){
			return;
		}
		
		if(items == null){
			items = new ArrayList();
		}
		
		
		items.add(code);
	}
	
	
	private int code;
	private String message;
	private HashMap params;
	private ArrayList items;
}
