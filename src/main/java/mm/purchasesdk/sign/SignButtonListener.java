/*
 * Dispatches clicks on the sign dialog's views by view id. One id starts signing on a background
 * thread once the input passes its check, one cancels when cancelling is allowed, and one abandons
 * the dialog.
 */
package mm.purchasesdk.sign;

import android.os.Message;
import android.view.View;

class SignButtonListener implements View.OnClickListener {
	final SignDialog dialog;

	SignButtonListener(SignDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View sourceView) {
		switch (sourceView.getId()) {
		case 3:
			if (dialog.checkInput()) {
				dialog.prepareSign();
				new SignThread(this).start();
				SignDialog.onSignStarted(dialog, sourceView);
			}
			break;
		case 4:
			if (dialog.canCancel()) {
				dialog.cancelSign();
			}
			break;
		case 5:
			SignState.status = 0;
			dialog.dismiss();
			dialog.signResult.setResultCode(222);
			dialog.signResult.setResult(null);
			// Reports code 222 with a null result to the dialog's handler as message 5.
			Message msgBack = dialog.handler.obtainMessage();
			msgBack.what = 5;
			msgBack.obj = dialog.signResult;
			msgBack.sendToTarget();
			break;
		default:
			break;
		}

	}
}
