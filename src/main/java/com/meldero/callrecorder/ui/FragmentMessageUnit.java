package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.meldero.callrecorder.AppDelegate;
import com.meldero.data.access.AnnouncementEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre's list: the stored announcements (tbl_announcement), newest first, each as
 * its title and content. The host's right button reloads the list.
 */
public class FragmentMessageUnit extends Fragment {

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		loadMessages();
		return listView;
	}

	void loadMessages() {
		List<String> rows = new ArrayList<String>();
		for (Object o : AppDelegate.getInstance().getAnnouncementHelper().listAll()) {
			AnnouncementEntity entity = (AnnouncementEntity) o;
			rows.add(entity.getTitle() + "\n" + entity.getContent());
		}
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, rows));
	}

	/** The right button is not shown while the list is empty. */
	public void hideButton(Button button) {
		if (listView == null || listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
			button.setVisibility(View.GONE);
		}
	}

	/** A tap on the right button reloads the announcements. */
	public void setupButton(Button button) {
		loadMessages();
	}
}
