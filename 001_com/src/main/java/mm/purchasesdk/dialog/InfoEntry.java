package mm.purchasesdk.dialog;

/**
 * One line of an order's details in the purchase dialog: a label and a value, each in its colour.
 */
public final class InfoEntry {
	public String id;
	public String label;
	public String value;
	public int labelColor = 0xFF818181;
	public int valueColor = 0xFF000000;
}
