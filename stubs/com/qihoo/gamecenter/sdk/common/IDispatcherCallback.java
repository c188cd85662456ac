/* Stand-in for the Qihoo game center SDK's callback of its screens (see Matrix). */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
