/*
 * Placeholder fragment whose whole view is a TextView reading "fragment1", built in code without a
 * layout.
 */
package com.meldero.callrecorder.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Fragment1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Built on the host activity's context, and the container is not used.
		TextView tv = new TextView(getActivity());
		tv.setText("fragment1");
		return tv;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
