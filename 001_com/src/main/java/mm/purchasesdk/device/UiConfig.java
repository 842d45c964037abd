package mm.purchasesdk.device;

/**
 * Build settings of the SDK's UI: the call type recorded at init, and whether the SIM's operator
 * is checked (only a China Mobile SIM takes the phone path).
 */
public final class UiConfig {
	private static int callType = 0;
	private static boolean simCheckEnabled = true;

	public static int getCallType() {
		return callType;
	}

	public static boolean isSimCheckEnabled() {
		return simCheckEnabled;
	}
}
