package com.meldero.callrecorder.ui;

/**
 * The screen a searchable list reports its progress to.
 */
public interface ISearchHolder {
	void showLoading();

	void showMessage(int msgId);

	void showProgress(String msg);

	void hideProgress();
}
