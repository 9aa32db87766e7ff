package mm.purchasesdk;

import java.util.HashMap;

/** Stand-in for the billing SDK's purchase listener (the real SDK is not available here): the answers WiGame.IAPListener takes. */
public interface OnPurchaseListener {

	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap result);

	void onQueryFinish(int code, HashMap result);

	void onUnsubscribeFinish(int code);

	void onAfterApply();

	void onAfterDownload();

	void onBeforeApply();

	void onBeforeDownload();
}
