/*
 * Activity that receives results from the WeChat SDK: onCreate creates an IWXAPI for APP_ID and
 * hands it the launching intent, with this activity as event handler. onResp turns the response
 * error code into a long toast and finishes the activity in every branch; onReq ignores requests.
 */
package com.ys.wx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static final String APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI api;

	Button msend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);

		api.handleIntent(this.getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";
		// Unknown codes fall to default, which also finishes.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "发送成功";
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消";
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送失败";
			finish();
			break;
		default:
			result = "出现异常";
			finish();
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
	}

}
