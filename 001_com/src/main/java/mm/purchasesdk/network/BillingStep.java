package mm.purchasesdk.network;

import mm.purchasesdk.BillingException;
import mm.purchasesdk.message.BaseRequest;
import mm.purchasesdk.message.BaseResponse2;

/**
 * One source that the purchase flow asks in turn: the local store, the packaged resources, or the
 * billing server. A null or false answer passes the question on to the next source.
 */
public interface BillingStep {
	/** The copyright declaration text. */
	String getCopyright() throws BillingException;

	/** The order id of the current product if it is bought; the reply is read into response. */
	String queryOrderId(BaseResponse2 response) throws BillingException;

	/** True when the current product may be used without a new order. */
	boolean checkAuth(BaseRequest request, BaseResponse2 response) throws BillingException;

	/** Sends an order (subscribe) request and returns the raw reply. */
	String queryOrder(BaseRequest request, BaseResponse2 response) throws BillingException;

	/** Sends an unsubscribe request and returns the raw reply. */
	String queryPending(BaseRequest request, BaseResponse2 response) throws BillingException;
}
