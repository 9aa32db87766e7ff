/*
 * Wraps an in-app purchase SDK behind one singleton: init stores the activity, shows a spinner and
 * starts SDK setup, and pay places an order. SDK callbacks reach IAPListener, which hands them to
 * mHandler. mHandler closes the spinner on init and sends billing results to the callback stored
 * by the most recent pay. All of this state is static, so init must run before pay, and a second
 * pay replaces the callback of any order still pending.
 */
package com.meltalin.susucqgather.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meltalin.susucqgather.GameActivity;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * <p>
 * 说明：游戏接口封装类
 * <p>
 * 使用方法：
 * <li> 在activity中<b>创建</b>WiGame的时候<b>要传入当前Activity</b>如：
 *      WiGame.getInstance().init(this);</li>
 * <li> <p> 在需要支付的地方使用：wigame.pay(String payCode, WiGamePaymentCallback back)，<br>
 *      必须传入一个WiGamePaymentCallback接口，方便游戏开发者针对支付是否成功做出相应的处理部分.
 * <p>
 * 
 */
public class WiGame {

	private static WiGame instance = new WiGame();
	// mm购买
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	private static IAPListener listener;
	private static Purchase purchase;
	private static ProgressDialog mProgressDialog;
	private static GameActivity context;
	private static WiGamePaymentCallback back;
	private static final int INIT_FINISH = 1001;
	private static final int BILL_FINISH = 1002;
	private static final int BILL_FAIL = 1003;

	private WiGame() {

	}

	public static WiGame getInstance() {
		return instance;
	}

	/**
	 * The context must be a GameActivity or the cast throws. The spinner stays up until the SDK
	 * reports init finished.
	 */
	public void init(Context mContext) {
		this.context = (GameActivity) mContext;
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage("请稍候...");
		showProgressDialog();
		listener = new IAPListener(context, mHandler);
		// 初始话设置
		purchase = Purchase.getInstance();
		// Each SDK step has its own try, so a failure in setAppInfo does not stop init from being
		// attempted.
		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.init(context, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("pay", "begin init");
	}

	/** 旋转进度条 */
	private static void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}

	private static void diamissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * <p>
	 * 说明：游戏调取支付的接口，无论游戏接入哪个运营商的支付，都只需要调用这个接口。
	 * 接入步骤：必须（1）传入运营商支持的支付代码 （2）实现WiGamePaymentCallback方法，
	 * 方法中两个回掉：一个是付款成功的（onBuyProductOK(){}）需要游戏开发者实现 一个是付款失败的
	 * （onBuyProductFailed（）{}）需要游戏开发者实现 如果不想实现，那么游戏接入会发生闪退情况。
	 * 
	 * @param code
	 *            要接入支付的代码
	 * @param callback
	 *            游戏付款的回掉
	 */
	public void pay(final String code, WiGamePaymentCallback callback) {
		back = callback;
		try {
			context.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					purchase.order(context, code, listener);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface WiGamePaymentCallback {
		// 如果支付成功，则走这个方法
		public void onBuyProductOK(String info);

		// 如果失败走这个方法
		public void onBuyProductFailed(String info);
	}

	public static class IAPListener implements OnPurchaseListener {
		private final String TAG = "IAPListener";
		private Handler handler;

		public IAPListener(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
		}

		private Context context;

		/**
		 * Calls handleMessage directly, so the handling runs at once on the thread of the SDK
		 * callback, not through the handler's queue.
		 */
		public void onInitFinish(int code) {
			Message msg = new Message();
			msg.obj = code;
			msg.what = INIT_FINISH;
			handler.handleMessage(msg);
		}

		public void onBillingFinish(int code, HashMap arg1) {

			// Codes 102 and 104 count as success and every other code as failure. The two
			// conditions are exact opposites, so one branch always runs.
			if (code == 102 || code == 104) {
				Log.d("pay", "billing finish, status code = " + code
						+ "hashmap = " + arg1.toString());
				Message msg = new Message();
				msg.what = BILL_FINISH;
				msg.obj = arg1;
				handler.handleMessage(msg);
			} else if (code != 102 && code != 104) {
				Log.d("pay", "begin pay" + Purchase.getReason(code));
				Message msg = new Message();
				msg.what = BILL_FAIL;
				handler.handleMessage(msg);
			}
		}

		public void onQueryFinish(int code, HashMap hashmap) {

		}

		public void onUnsubscribeFinish(int code) {

		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeApply() {

		}

		@Override
		public void onBeforeDownload() {

		}
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case INIT_FINISH:
				Log.d("pay", "complete init");
				diamissProgressDialog();
				break;
			// The billing cases use back, which is set only by pay, so they rely on pay having run
			// first.
			case BILL_FINISH:
				// 付费成功
				back.onBuyProductOK("");
				break;
			case BILL_FAIL:
				back.onBuyProductFailed("");
				break;
			// Any unknown message is reported to the caller as a failed purchase.
			default:
				back.onBuyProductFailed("");
				break;
			}
		}
	};
}
