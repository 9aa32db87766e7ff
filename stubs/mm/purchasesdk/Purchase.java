package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK's purchase entry (the real SDK is not available here): there is no
 * billing service, so every order is answered unpaid unless a test's own call says paid.
 */
public class Purchase {

	private static final int INIT_OK = 100;
	private static final int ORDER_OK = 102;
	private static final int NO_BILLING_SERVICE = 401;

	private static final Purchase instance = new Purchase();
	private static volatile boolean paidForTests;

	private String appId;

	public static Purchase getInstance() {
		return instance;
	}

	/** For tests only: answer the next orders paid (true) or unpaid (false). */
	public static void answerPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case ORDER_OK:
			return "order ok";
		case NO_BILLING_SERVICE:
			return "no billing service";
		default:
			return "unknown code " + code;
		}
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	/** Answers later on the main thread, as an SDK that starts in the background does. */
	public void init(Context context, final OnPurchaseListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(INIT_OK);
			}
		});
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", payCode);
		result.put("AppId", appId);
		listener.onBillingFinish(paidForTests ? ORDER_OK : NO_BILLING_SERVICE, result);
	}
}
