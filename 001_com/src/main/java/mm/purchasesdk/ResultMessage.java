package mm.purchasesdk;

/**
 * One entry of the PurchaseMessages table: a short title and the text shown to the user.
 */
final class ResultMessage {
	final String title;
	final String description;

	ResultMessage(String title, String description) {
		this.title = title;
		this.description = description;
	}
}
