/* Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat here. The IWXAPI it makes keeps the app id,
 * the intent and handler, and the last request it is given, and answers true. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(appId);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(appId);
	}

	public static class Api implements IWXAPI {
		private String appId;
		private Intent intent;
		private IWXAPIEventHandler handler;
		private BaseReq lastReq;

		Api(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String id) {
			appId = id;
			return true;
		}

		@Override
		public boolean handleIntent(Intent i, IWXAPIEventHandler h) {
			intent = i;
			handler = h;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			return true;
		}

		/** The registered app id (host's view). */
		public String getAppId() {
			return appId;
		}

		/** The last request sent (host's view). */
		public BaseReq getLastReq() {
			return lastReq;
		}
	}
}
