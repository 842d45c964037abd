/*
 * Plain holder of cell identifiers with no behavior; unlike the BaseInfo subclasses, it is not
 * Serializable.
 */
package com.fentenix.pay.api.android.statistics;

public class CellIDInfo {
	
	public int MCC;
	public int MNC;
	public int LAC;
	public int CID;
	public String TYPE;

}
