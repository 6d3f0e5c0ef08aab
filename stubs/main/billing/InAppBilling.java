package billing;

import java.util.UUID;

/**
 * Stand-in for the app store's in-app billing, which can't be had here. It charges no one: every
 * purchase is answered unpaid, unless a test's own call to setPaid(true) says otherwise.
 */
public class InAppBilling {

	/** Receives the store's answer to a purchase; a paid answer carries its order id. */
	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(boolean paid, String orderId);
	}

	private static boolean paid = false;

	/** Only tests call this. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void purchase(String sku, OnPurchaseFinishedListener listener) {
		listener.onPurchaseFinished(paid, paid ? sku + "-" + UUID.randomUUID() : null);
	}
}
