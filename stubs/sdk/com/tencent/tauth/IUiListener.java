// Plain stand-in for the QQ open SDK's callback interface (com.tencent.tauth, outside code that
// can't be had).
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
