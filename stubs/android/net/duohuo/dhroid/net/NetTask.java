/* Stand-in for dhroid's NetTask: the callback of a DhNet request. doInUI gets the reply on the main thread, onErray a failed request (nothing is shown by default). */
package net.duohuo.dhroid.net;

import android.content.Context;

public abstract class NetTask {
	// package-private, so the callers' own "context" fields are not hidden in their anonymous subclasses
	final Context context;

	public NetTask(Context context) {
		this.context = context;
	}

	public abstract void doInUI(Response response, Integer transfer);

	public void onErray(Response response) {
	}
}
