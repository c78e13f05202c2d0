/*
 * Handles messages for the sign dialog: code 100 carries a SignView, which the dialog is told to
 * show; other codes are ignored.
 */
package mm.purchasesdk.sign;

import android.os.Handler;
import android.os.Message;

import com.ccit.mmwlan.vo.SignView;

class SignHandler extends Handler {
	final SignDialog dialog;

	SignHandler(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			SignView signView = (SignView) msg.obj;
			SignDialog.showSignView(dialog, signView);
		}
	}
}
