/* Stand-in for the WeChat SDK's WXAPIFactory: there is no WeChat here. The IWXAPI it makes keeps the last request
 * it is given and, standing in for WeChat, answers it by starting the app's WXEntryActivity with the outcome "sent". */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	/** The extra in which the stand-in hands WeChat's outcome (a BaseResp.ErrCode) to the answer screen. */
	public static final String ERR_CODE = "wx_stand_in_err_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context);
	}

	public static class Api implements IWXAPI {
		private final Context context;
		private BaseReq lastReq;

		Api(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String id) {
			return true;
		}

		@Override
		public boolean handleIntent(Intent i, IWXAPIEventHandler h) {
			if (!i.hasExtra(ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = i.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
			h.onResp(resp);
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastReq = req;
			context.startActivity(new Intent().setClassName(context, "com.ys.wx.WXEntryActivity")
					.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		}

		/** The last request sent (host's view). */
		public BaseReq getLastReq() {
			return lastReq;
		}
	}
}
