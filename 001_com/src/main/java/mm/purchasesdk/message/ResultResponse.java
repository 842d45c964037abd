package mm.purchasesdk.message;

/**
 * A reply that carries only a return code and an error text.
 */
public final class ResultResponse extends BaseResponse2 {

	@Override
	public final boolean parse2(String xml) throws Exception {
		readTags(xml);
		return getReturnCode() != null;
	}
}
