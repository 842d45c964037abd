package mm.purchasesdk.device;

/**
 * The host app's package name, recorded at init.
 */
public final class AppPackage {
	private static String packageName;

	public static void setPackageName(String name) {
		packageName = name;
	}
}
