/*
 * Adds an action bar to ActivityBase with done, search, more and cancel buttons, a badge back
 * button, a title and an edit-mode toggle. Edit mode is a flag plus a view swap: entering hides
 * the badge's parent and shows the toggle's, and exiting reverses this. Both steps depend on the
 * canEnterEdit and canExitEdit hooks, which refuse by default. The back key first tries to leave
 * edit mode, then asks consumeBackPress, and only then closes the screen. The button fields are
 * filled by ActivityBaseWithActionBar_ after setContentView.
 */
package com.meldero.callrecorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.callrecorder.CGEnvConfig;
import com.meldero.callrecorder.R;

public class ActivityBaseWithActionBar extends ActivityBase {

	public ActivityBaseWithActionBar() {
		super();
	}

	private boolean editing;

	// button codes: 2 = done, 3 = search, 4 = more
	private void updateButtonVisibility() {
		setButtonVisible(2, isEditButtonVisible());
		setButtonVisible(3, isSearchButtonVisible());
		setButtonVisible(4, isMoreButtonVisible());
	}

	private void setEditing(boolean editing) {
		this.editing = editing;
	}

	Button searchButton;
	Button moreButton;
	BadgeButton badgeButton2;
	Button doneButton;
	Button cancelButton;
	TextView titleView;
	ToggleButton toggleButton;

	/**
	 * Returns the field bound in bindActionBarViews instead of looking up ctl_left_button, so
	 * setupBackButton targets that field.
	 */
	@Override
	public BadgeButton getBadgeButton() {
		return badgeButton2;
	}

	protected boolean isMoreButtonVisible() {
		return false;
	}

	/**
	 * Only feature id 4, the one the more-button popup uses, is handled. Person centre and
	 * settings open fragments titled with the item text, about starts an action, and privacy
	 * policy starts VIEW_WEB_URL with the configured URL. Returns false in every case.
	 */
	protected boolean onPopupMenuItemSelected(int featureId, MenuItem item) {
		if (featureId == 4) {
			switch (item.getItemId()) {
				case R.id.action_person_center:
					AppDelegate.getInstance().showFragment(getActivity(),
							FragmentPersonCenter_.class, item.getTitle()
									.toString());
					break;
				case R.id.action_settings:
					AppDelegate.getInstance().showFragment(getActivity(),
							FragmentSettings_.class, item.getTitle()
									.toString());
					break;
				case R.id.action_about:
					AppDelegate.getInstance().startAction(getActivity(),
							"com.meldero.action.VIEW_ABOUT");
					break;
				case R.id.action_privacy_policy:
					startActivity(new Intent("com.meldero.action.VIEW_WEB_URL").putExtra("extra_url", CGEnvConfig.getPrivacyPolicyUrl())
							.putExtra("extra_title", getString(2131165386)));
					break;
			}
		}
		return false;
	}


	protected boolean isEditButtonVisible() {
		return false;
	}

	protected boolean isSearchButtonVisible() {
		return false;
	}
	protected void onLeaveEdit() {

	}

	protected void refreshDoneButton() {
		setButtonVisible(2, isEditButtonVisible());
	}

	/**
	 * Empty override, so the title keeps its compound drawables.
	 */
	@Override
	void clearDrawables(TextView btn) {

	}

	public void refreshButtons() {
		updateButtonVisibility();
	}

	/**
	 * Ids 2, 3 and 4 map to done, search and more, and any other id yields null. setButtonVisible
	 * calls a method on the result, so callers pass only those three.
	 */
	protected View getButtonById(int id) {
		View button = null;
		switch (id) {

			case 4:
				button = moreButton;
				break;
			case 3:
				button = searchButton;
				break;
			case 2:
				button = doneButton;
				break;

			default:
				break;
		}
		return button;
	}


	protected void setButtonVisible(
			int btnId, boolean isVisible) {
		getButtonById(btnId)
				.setVisibility(
						isVisible ? View.VISIBLE : View.GONE);
	}

	final void onDoneClick(View view) {
		finishEditing();
	}

	/**
	 * Ignores its argument and always returns the same menu resource.
	 */
	protected int getMenuResId(int id) {
		return 2131689472;
	}

	/**
	 * Anchored to the clicked view; item clicks reach onPopupMenuItemSelected with feature id 4
	 * through MenuItemListener.
	 */
	final void showPopupMenu(View toolbar) {
		final android.widget.PopupMenu popupMenuWrapper = new android.widget.PopupMenu(this,
				toolbar);
		popupMenuWrapper.inflate(getMenuResId(4));
		popupMenuWrapper.setOnMenuItemClickListener(new MenuItemListener(this));
		popupMenuWrapper.show();
	}

	public interface OnTextChangedListener {
	}

	protected boolean onEditToggled(boolean checked) {
		return false;
	}

	final void onEnterEditClick(View view) {
		enterEditMode();
	}

	final void onExitEditClick(View view) {
		exitEditMode();
	}

	/**
	 * Passes the toggle's new checked state to the onEditToggled hook.
	 */
	final void onToggleClick(View view) {
		onEditToggled(toggleButton.isChecked());
	}

	/**
	 * Runs at the end of initCustomButtons: the back button is set up again and the three buttons'
	 * visibility is taken from the is...Visible hooks.
	 */
	@Override
	void onCustomizeButtons() {
		super.onCustomizeButtons();

		setupBackButton();

		updateButtonVisibility();
	}


	protected boolean canExitEdit() {
		return false;
	}

	protected boolean canEnterEdit() {
		return false;
	}

	/**
	 * editing stays true only when it was true and canExitEdit refuses; with the default false,
	 * edit mode is never left here. When editing is false afterwards, even if it already was, the
	 * badge is restored and the toggle is hidden and unchecked. Example: editing true and
	 * canExitEdit true gives false, and the views swap back.
	 */
	protected void exitEditMode() {
		setEditing(editing && !canExitEdit());
		if (!editing) {
			((ViewGroup) badgeButton2.getParent())
					.setVisibility(View.VISIBLE);
			((ViewGroup) toggleButton.getParent())
					.setVisibility(View.GONE);
			toggleButton.setChecked(false);
		}
	}

	/**
	 * Sets editing to canEnterEdit() whatever it was before; the views change only when that value
	 * is true.
	 */
	protected void enterEditMode() {
		setEditing(canEnterEdit());
		if (editing) {
			((ViewGroup) badgeButton2.getParent()).setVisibility(View.GONE);
			((ViewGroup) toggleButton.getParent()).setVisibility(View.VISIBLE);
		}
	}

	protected boolean consumeBackPress() {
		return false;
	}

	/**
	 * In edit mode, back only tries to exit, so the screen stays in edit mode if canExitEdit
	 * refuses.
	 */
	@Override
	public final void onBackPressed() {
		if (editing) {
			exitEditMode();
		} else if (!consumeBackPress()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
	}

	@Override
	protected void onSaveInstanceState(Bundle state2) {
	}

	/**
	 * onLeaveEdit runs whether or not edit mode was active.
	 */
	protected void finishEditing() {
		if (editing) {
			exitEditMode();
		}
		onLeaveEdit();
	}

	/**
	 * Returning null means setupButton binds nothing, so no right button is shown.
	 */
	@Override
	public Button getActionButton() {
		return null;
	}

	@Override
	public TextView getTitleView() {
		return titleView;
	}

	protected void resetActionBar() {
		exitEditMode();
	}

	protected void refreshActionBar() {
		refreshButtons();
	}

	View findActionBarView(int id) {
		return findViewById(id);
	}

	class MenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener {
		private final ActivityBaseWithActionBar activity;

		public MenuItemListener(ActivityBaseWithActionBar activity) {
			this.activity = activity;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return activity.onPopupMenuItemSelected(4, item);
		}
	}
}
