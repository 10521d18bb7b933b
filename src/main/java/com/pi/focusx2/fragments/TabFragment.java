/*
 * Base tab fragment whose static events adapter, assigned by CreateTabFragment and hidden in
 * ReviewTabFragment, lets removeEvent drop an event once the adapter exists.
 */
package com.pi.focusx2.fragments;

import android.support.v4.app.Fragment;

import com.pi.focusx2.adapters.EventArrayAdapter;
import com.pi.focusx2.models.Event;

public class TabFragment extends Fragment {
	
	static EventArrayAdapter eventsAdapter;

	public static void removeEvent(Event event) {
		
		if (eventsAdapter != null) {
			
			eventsAdapter.remove(event);
			eventsAdapter.notifyDataSetChanged();
		}
	}
}
