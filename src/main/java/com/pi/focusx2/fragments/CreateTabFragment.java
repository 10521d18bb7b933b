/*
 * Builds a tagging tab that lists one tag template's categories and one project's events, both
 * read from the database, and keeps them in static fields that other classes reach through static
 * methods. onCreateView must run first, since every static getter and notifier reads the fields it
 * fills. The events adapter is the static eventsAdapter inherited from TabFragment, so
 * TabFragment.removeEvent and addNewEvent both act on the list this tab shows. Inside a
 * PlayerActivity, tapping an event seeks the video.
 */
package com.pi.focusx2.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pi.focusx2.PlayerActivity;
import com.pi.focusx2.R;
import com.pi.focusx2.VideoActivity;
import com.pi.focusx2.adapters.EventArrayAdapter;
import com.pi.focusx2.adapters.TagCategoryArrayAdapter;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.TagCategory;

import java.util.ArrayList;

public class CreateTabFragment extends TabFragment {
	
	private static TagCategoryArrayAdapter tagCategoryAdapter;
	private static ArrayList<Event> events;
	private static ArrayList<TagCategory> tagCategories;
	
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_create_tab, container, false);
		
		// Bundle.getLong gives 0 when a key is absent, so callers must put both ids in the
		// arguments.
		long tagTemplateId = getArguments().getLong("tagTemplateId");
		long projectId = getArguments().getLong("projectId");

		ListView tagCategoriesList = (ListView)v.findViewById(R.id.tag_categories_list);
		
		Cursor c = DatabaseContract.getTagCategoryDbCursorForTagTemplate(DbHelper.getInstance(getActivity()), tagTemplateId);
		tagCategories = CursorHelper.getAllTagCategories(c);
		
		tagCategoryAdapter = new TagCategoryArrayAdapter(getActivity(), tagCategories, TagCategoryArrayAdapter.Origin.CREATE_TAB);
		tagCategoriesList.setAdapter(tagCategoryAdapter);
		
		Cursor eventsCursor = DatabaseContract.getEventDbCursorForProject(DbHelper.getInstance(getActivity()), projectId);
		events = CursorHelper.getAllEvents(eventsCursor);
		
		ListView eventsList = (ListView)v.findViewById(R.id.tagged_events_list);
		// Assigns the shared TabFragment field, and the cast needs the host activity to be a
		// VideoActivity.
		eventsAdapter = new EventArrayAdapter((VideoActivity)getActivity(), events, EventArrayAdapter.Origin.SIDE_LAYOUT);
		eventsList.setAdapter(eventsAdapter);
		
		// This is an exact class comparison, so a subclass of PlayerActivity gets no click
		// listener.
		if (getActivity().getClass() == PlayerActivity.class) {
			
			eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
					
					Event event = events.get(pos);
					
					// The seek target in milliseconds is the event time plus pre seconds times
					// 1000. For example, time 3000 with pre -5 gives 3000 - 5000 = -2000.
					int finalValue = (int)event.getTime() + (event.getPre() * 1000);
					// Negative targets are clamped to 0, so the -2000 above seeks to the start.
					finalValue = (finalValue > 0) ? finalValue : 0;
					
					((PlayerActivity)getActivity()).setVideoProgress(finalValue);
				}
			});
		}
		
		
		final RelativeLayout eventsLayout = (RelativeLayout)v.findViewById(R.id.events_layout);
		final ImageButton expandBtn = (ImageButton)v.findViewById(R.id.expand_btn);
		expandBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each click flips the events panel between shown and gone and swaps the arrow
				// icon to match.
				if (eventsLayout.getVisibility() == View.VISIBLE) {
					
					eventsLayout.setVisibility(View.GONE);
					expandBtn.setImageResource(R.drawable.ic_action_arrow_top);
				}
				else {
					
					eventsLayout.setVisibility(View.VISIBLE);
					expandBtn.setImageResource(R.drawable.ic_action_arrow_bottom);
				}
			}
		});
		
		return v;
	}
	
	/**
	 * Needs onCreateView to have run, because tagCategories is only set there.
	 */
	public static int getTotalCategoriesCount() {
		
		return tagCategories.size();
	}
	
	public static TagCategoryArrayAdapter getTagCategoryAdapter() {
		
		return tagCategoryAdapter;
	}
	
	public static void addNewEvent(Event event) {
		
		if (eventsAdapter != null) {
			
			// Stays 0 when the list is empty or its first event is not later than the new one.
			int pos = 0;
			
			// Walks a list kept in descending time order and stops at the first event that is not
			// later. With times [9000, 5000, 1000] and a new 6000, index 0 sets pos to 1 and index
			// 1 breaks, giving [9000, 6000, 5000, 1000]. An equal time goes before the existing
			// one.
			for (int i = 0; i < events.size(); i++) {
				
				if (events.get(i).getTime() > event.getTime()) {
					
					pos = i + 1;
				}
				else
					break;
			}
			// insert at position so we have ordered events list
			eventsAdapter.insert(event, pos);
			eventsAdapter.notifyDataSetChanged();
		}
	}
	
	// lets other classes refresh the events list after changing it
	public static void notifyEventsAdapterChange() {
		
		// Unlike addNewEvent there is no null check here, so this needs onCreateView to have run.
		eventsAdapter.notifyDataSetChanged();
	}
	
	public static ArrayList<Event> getEvents() {
		
		return events;
	}
}
