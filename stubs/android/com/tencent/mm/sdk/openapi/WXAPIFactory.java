/* Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat here. The IWXAPI it makes keeps the last request
 * it is given, and answers true. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api();
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api();
	}

	public static class Api implements IWXAPI {
		private BaseReq lastReq;

		@Override
		public boolean registerApp(String id) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent i, IWXAPIEventHandler h) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			return true;
		}

		/** The last request sent (host's view). */
		public BaseReq getLastReq() {
			return lastReq;
		}
	}
}
