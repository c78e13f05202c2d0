/*
 * Lists the persons of one list type, taken from the host intent's flag extra, and lets the user
 * act on them through a context menu. setupList registers the menu, a reload Handler and a tap
 * listener, and registers a receiver for the list-changed broadcast once. loadData reads the list
 * from the database and hands it to showList, which sets the adapter and the empty view. A
 * broadcast reaches loadData through onDataChanged, a new thread and the Handler. A contacts
 * screen opened with openContacts reloads the list when it returns RESULT_OK.
 */
package com.meldero.callrecorder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.callrecorder.database.CGDatabaseHelper;
import com.meldero.callrecorder.exception.SDCardNotFoundException;
import com.meldero.callrecorder.module.CGListManageInfo;
import com.meldero.callrecorder.tools.CGUtil;
import com.meldero.callrecorder.ui.adapter.ContactsAdapterV2;
import com.meldero.callrecorder.ui.adapter.ContactsAdapterV2.ItemPerson;

import java.util.ArrayList;
import java.util.List;

public class FragmentListNew extends FragmentBase {

	ListView listView;
	TextView emptyView;
	/**
	 * Set to a ListLoadHandler in setupList; ListRefreshRunnable sends to it.
	 */
	Handler handler;
	/**
	 * Null until setupList registers it and set back to null when onDestroy unregisters it, so it
	 * is registered at most once.
	 */
	private BroadcastReceiver listChangeReceiver = null;

	PersonListAdapter listAdapter = null;

	/**
	 * Read from the intent on each loadData. It also picks the empty-view resources and decides
	 * which move items the menu offers.
	 */
	private int listType = 0;

	void setupList() {
		registerForContextMenu(listView);
		handler = new ListLoadHandler(this);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		loadData();

		if (listChangeReceiver == null) {
			listChangeReceiver = new ListChangeReceiver(this);
			getActivity().registerReceiver(listChangeReceiver,
					new IntentFilter("com.garrezo.action.LIST_CHANGED"));
		}
	}

	void loadData() {
		// -1 means the flag extra is absent, which throws below.
		listType = getActivity().getIntent().getIntExtra(
				"flag", -1);
		// Reports RESULT_OK (-1) to whatever started the host activity.
		getActivity().setResult(-1);

		if (listType == -1) {
			throw new RuntimeException("get Intent error!");
		}
		List personList = new ArrayList<ItemPerson>();
		try {
			// If no card is found, the exception skips the query and the still-empty list is
			// shown, so the empty view appears.
			CGUtil.isSdCardMounted();
			databaseHelper = CGDatabaseHelper.getInstance(getActivity());
			List persons = databaseHelper.getListInfo(
					listType).getItems();
			int size = persons.size();
			// Each database entry is wrapped as an ItemPerson tagged with the current list type.
			for (int i = 0; i < size; ++i) {
				ItemPerson person = new ItemPerson(
						(CGListManageInfo.Person) persons.get(i), false, "");
				person.setListType(listType);
				personList.add(person);
			}
			showList(personList);
		} catch (SDCardNotFoundException e) {
			showList(personList);
		}
	}

	/**
	 * Shows the empty view only for an empty list and swaps in a new adapter, which getCount and
	 * removeItem then use.
	 */
	void showList(List list) {
		if (list.isEmpty()) {
			showEmptyView(true);
		} else {
			showEmptyView(false);
		}
		PersonListAdapter adapter = new PersonListAdapter(this,
				getActivity(), list);
		listView.setAdapter(adapter);
		listAdapter = adapter;
	}

	/**
	 * Only RESULT_OK (-1) reloads; any other result code leaves the list as it is.
	 */
	void onContactsResult(int resultCode) {
		if (resultCode == -1) {
			loadData();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Items from a menu this fragment does not own go to super untouched.
		if (!isContextMenuOwner(menuInfo)) {
			return super.onContextItemSelected(item);
		}
		ItemPerson person = (ItemPerson) listView
				.getItemAtPosition(menuInfo.position);
		try {
			// The menu item id is passed on as the target list. removeFromList throws when the
			// database update fails, so the row leaves the screen only after the update succeeds.
			removeFromList(person.getPerson().getNumber(), item.getItemId());
			PersonListAdapter adapter = (PersonListAdapter) listView
					.getAdapter();
			adapter.removeItem(person);
			// The empty view returns when the last row goes.
			if (listView.getCount() == 0) {
				showEmptyView(true);
			}
		} catch (Exception e) {
			// On failure the message reaches the user as a toast, and the row stays.
			e.printStackTrace();
			Toast.makeText(getActivity(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu is built only for the list view. Each list type leaves out its own id, so
		// listType 1 offers ids 0, 2 and 4; id 4 is always offered.
		if (v.equals(listView)) {
			menu.setHeaderTitle(2131165320);
			if (listType != 0) {
				menu.add(0, 0, 0,
						2131165313);
			}
			if (listType != 1) {
				menu.add(0, 1, 1,
						2131165314);
			}
			if (listType != 2) {
				menu.add(0, 2, 2,
						2131165315);
			}
			menu.add(0, 4, 3, 2131165316);
		}
	}

	public void onDataChanged() {
		// An empty list reloads as well, to show the person just added.
		new Thread(new ListRefreshRunnable(this)).start();
	}

	/**
	 * The icon and text resources are picked by offset from a base id, so listType 2 uses the ids
	 * two past each base.
	 */
	void showEmptyView(boolean bVisible) {
		emptyView.setCompoundDrawablesWithIntrinsicBounds(0,
				2130837652 + listType, 0, 0);
		emptyView.setText(2131165452 + listType);
		int visibility = bVisible ? View.VISIBLE : View.GONE;
		emptyView.setVisibility(visibility);
	}

	/**
	 * Needs showList to have run first, since listAdapter starts null.
	 */
	public int getCount() {
		return listAdapter.getCount();
	}

	/**
	 * FragmentListNew_.onActivityResult routes request code 1 to onContactsResult. The list-name
	 * string is picked by offset from a base id by inputList, as in showEmptyView.
	 */
	public void openContacts(int inputList, int nRequestCode) {
		try {
			CGUtil.isSdCardMounted();
			Intent intent = ActivityContacts_.intent(getActivity()).get();
			intent.putExtra("extra_list", inputList);
			intent.putExtra("extra_source",
					nRequestCode);
			intent.putExtra("extra_list_name",
					getString(2131165334 + inputList));
			startActivityForResult(intent, 1);
		} catch (SDCardNotFoundException e) {
			e.printStackTrace();
			// Without a card the contacts screen does not open, and a hint is shown instead.
			showHint(2131165531);
		}
	}

	private void removeFromList(String inputphone, int inputList)
			throws Exception {
		// Returns normally only when the database reports success; otherwise it throws with a
		// message the caller shows.
		boolean bSuccess = CGDatabaseHelper.getInstance(getActivity())
				.updateListAction(inputphone, inputList);
		if (bSuccess) {
			Toast.makeText(getActivity(), 2131165450,
					Toast.LENGTH_SHORT).show();
		} else {
			throw new Exception(getString(2131165451));
		}
	}

	CGDatabaseHelper databaseHelper;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (listChangeReceiver != null) {
			getActivity().unregisterReceiver(listChangeReceiver);
			listChangeReceiver = null;
		}
	}

	static class PersonListAdapter extends ContactsAdapterV2 {
		private final FragmentListNew fragment;

		PersonListAdapter(FragmentListNew fragment, Context context, List<ItemPerson> items) {
			super(context, items);
			this.fragment = fragment;
		}

		/**
		 * Removes the person from the adapter's own items and redraws; the caller updates the
		 * database first.
		 */
		void removeItem(ItemPerson person) {
			items.remove(person);
			notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the list on the thread the fragment was set up on.
	 */
	static class ListLoadHandler extends Handler {
		private final FragmentListNew fragment;

		ListLoadHandler(FragmentListNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			fragment.loadData();
		}
	}

	static class ListRefreshRunnable implements Runnable {
		private final FragmentListNew fragment;

		ListRefreshRunnable(FragmentListNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			// Hands the reload back to the Handler, so loadData starts on the thread that ran
			// setupList, not on this one.
			fragment.handler.sendEmptyMessage(0);
		}
	}

	static class ListChangeReceiver extends BroadcastReceiver {
		private final FragmentListNew fragment;

		ListChangeReceiver(FragmentListNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any list-changed broadcast triggers a reload, whatever its extras.
			fragment.onDataChanged();
		}
	}

	/**
	 * A tap on a person opens the same move menu as a long press.
	 */
	static class ContactItemClickListener implements AdapterView.OnItemClickListener {
		private final FragmentListNew fragment;

		ContactItemClickListener(FragmentListNew fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			parent.showContextMenuForChild(view);
		}
	}
}
