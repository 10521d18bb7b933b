/*
 * Builds a review tab that filters a project's events by the action names picked in each tag
 * category. addFilter and removeFilter keep a map from category id to the picked names. Once every
 * category has at least one pick, getFilteredEvents builds each title made from one name per
 * category and keeps the events whose title matches one, sorted by ascending time. A removal that
 * leaves any category without a pick empties the shown list. All state is static and shared, so
 * onCreateView resets it and must run before the filter methods.
 */
package com.pi.focusx2.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class ReviewTabFragment extends TabFragment {
	
	/**
	 * This private static field hides TabFragment.eventsAdapter, so TabFragment.removeEvent never
	 * touches this tab's list; trueRemoveEvent does.
	 */
	private static EventArrayAdapter eventsAdapter;
	public static ArrayList<Event> allEvents;
	public static ArrayList<Event> filteredEvents = new ArrayList<Event>();
	
	private static TextView filteredVideosTxt;
	/**
	 * A TreeMap keeps category ids ascending, which fixes the order of names inside generated
	 * titles and makes lastKey the deepest recursion level.
	 */
	private static SortedMap<Long, ArrayList<String>> categories = new TreeMap<Long, ArrayList<String>>();
	/**
	 * Holds the candidate titles; being a set, duplicate picks collapse into one title.
	 */
	private static HashSet<String> permutations = new HashSet<String>();
	/**
	 * Category ids in ascending order, indexed by recursion level in getPermutations.
	 */
	private static ArrayList<Long> keys;
	
	/**
	 * Filtering runs only when the map holds exactly this many categories.
	 */
	private static int totalCategoriesCount;
	
	@Override
    public void onAttach(Context context) {
		
        super.onAttach(context);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_review_tab, container, false);
		// The static map and set outlive fragment instances, so a new view starts with no picks.
		categories.clear();
		permutations.clear();
		
		long tagTemplateId = getArguments().getLong("tagTemplateId");
		long projectId = getArguments().getLong("projectId");
		
		ListView tagCategoriesList = (ListView)v.findViewById(R.id.tag_categories_list);
		
		// tag categories list
		Cursor c = DatabaseContract.getTagCategoryDbCursorForTagTemplate(DbHelper.getInstance(getActivity()), tagTemplateId);
		ArrayList<TagCategory> tagCategories = CursorHelper.getAllTagCategories(c);
		// Recorded here because the static filter methods need it to tell when every category has
		// a pick.
		totalCategoriesCount = tagCategories.size();
		
		TagCategoryArrayAdapter tagCategoryAdapter = new TagCategoryArrayAdapter(getActivity(), tagCategories, TagCategoryArrayAdapter.Origin.REVIEW_TAB);
		tagCategoriesList.setAdapter(tagCategoryAdapter);
		
		// filtered videos list
		Cursor eventsCursor = DatabaseContract.getEventDbCursorForProject(DbHelper.getInstance(getActivity()), projectId);
		allEvents = CursorHelper.getAllEvents(eventsCursor);
		
		filteredEvents.clear();
		
		ListView eventsList = (ListView)v.findViewById(R.id.tagged_events_list);
		eventsAdapter = new EventArrayAdapter((VideoActivity)getActivity(), filteredEvents, EventArrayAdapter.Origin.SIDE_LAYOUT);
		eventsList.setAdapter(eventsAdapter);
		
		filteredVideosTxt = (TextView)v.findViewById(R.id.filtered_videos_txt);
		
		setFilteredVideosTxt();
		
		if (getActivity().getClass() == PlayerActivity.class) {
			
			eventsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					Event event = filteredEvents.get(position);
					
					// Same seek rule as the create tab: time plus pre times 1000, clamped at 0.
					int finalValue = (int)event.getTime() + (event.getPre() * 1000);
					finalValue = (finalValue > 0) ? finalValue : 0;
					
					((PlayerActivity)getActivity()).setVideoProgress(finalValue);
				}
			});
		}
		
		return v;
	}
	
	private static void setFilteredVideosTxt() {
		
		// Shows, for example, " (3 of 10)" for 3 matching events out of 10.
		filteredVideosTxt.setText(" (" + filteredEvents.size() + " of " + allEvents.size() + ")");
	}
	
	public static void updateEvents() {
		
		// Replaces the adapter's rows with the current filteredEvents and then refreshes the count
		// text.
		eventsAdapter.clear();
		eventsAdapter.addAll(filteredEvents);
		eventsAdapter.notifyDataSetChanged();
		setFilteredVideosTxt();
	}
	
	/**
	 * Removes the event from the shown list, allEvents and filteredEvents, and updates the count text.
	 */
	public static void trueRemoveEvent(Event event) {
		
		// Before onCreateView nothing is removed, including from allEvents and filteredEvents.
		if (eventsAdapter != null) {
			
			eventsAdapter.remove(event);
			allEvents.remove(event);
			filteredEvents.remove(event);
			eventsAdapter.notifyDataSetChanged();
			setFilteredVideosTxt();
		}
	}
	
	public static void addFilter(String filter, long categoryId) {
		
		// Appends the name to the category's list and allows repeats, which only yield titles that
		// are already in the set.
		if (categories.containsKey(categoryId)) {
			
			ArrayList<String> currentList = categories.get(categoryId);
			currentList.add(filter);
			categories.put(categoryId, currentList);
		}
		else {
			
			ArrayList<String> newList = new ArrayList<String>();
			newList.add(filter);
			categories.put(categoryId, newList);
		}
		
		// With a three-category template, picks in two categories change nothing and the first
		// pick in the third triggers filtering.
		if (categories.size() == totalCategoriesCount) {
			
			getFilteredEvents();
			updateEvents();
		}
	}
	
	
	public static void removeFilter(String filter, long categoryId) {
		
		// The category must already hold a pick, because categories.get returns null otherwise;
		// remove drops only one occurrence of the name.
		ArrayList<String> currentList = categories.get(categoryId);
		currentList.remove(filter);
		
		// drop the category once it has no filters left
		if (currentList.size() == 0) {
			
			categories.remove(categoryId);
		}
	
		else
			
			categories.put(categoryId, currentList);
		
		// Refilters when every category still has a pick.
		if (categories.size() == totalCategoriesCount) {
			
			getFilteredEvents();
			updateEvents();
		}
		else {
			
			// Otherwise the list is replaced with an empty one, so updateEvents clears the shown
			// rows.
			filteredEvents = new ArrayList<Event>();
			updateEvents();
		}
	}
	
	
	private static void getFilteredEvents() {
		
		filteredEvents = new ArrayList<Event>();
		
		Set<Long> keySet = categories.keySet();
		Iterator<Long> keySetIterator = keySet.iterator();
		
		// Snapshots the sorted keys so each recursion level can look up its category by index.
		keys = getKeysFromIterator(keySetIterator);
		
		permutations.clear();
		
		// Starts at the first category with an empty prefix.
		getPermutations("", 0);
		
		for (Event event : allEvents) {
			
			// Matches only titles that equal a generated string exactly, trailing space included.
			// For example, {1: [Pass, Shot], 2: [Left]} gives "Pass Left " and "Shot Left ".
			if (permutations.contains(event.getTitle())) {
				
				filteredEvents.add(event);
			}
		}
		// filtered events need to be reordered after they are added to
		sortEventsByTime();
	}
	
	
	private static ArrayList<Long> getKeysFromIterator(Iterator<Long> keySetIterator) {
		
		ArrayList<Long> keys = new ArrayList<Long>();
		
		while (keySetIterator.hasNext()) {
			
			keys.add(keySetIterator.next());
		}
		return keys;
	}
	
	
	// builds every title combining one selected action per category, in category order
	private static void getPermutations(String prefix, int categoryLevel) {
		
        // Two categories with 2 and 3 picks produce 2 × 3 = 6 titles.
        Long key = keys.get(categoryLevel);
        
        ArrayList<String> currentList = categories.get(key);
        
        for (String action : currentList) {
        
        	// Each name is followed by one space, so every title ends with a space.
        	String actionTitle = prefix + action + " ";
            
        	// Compares Long objects by identity; this holds for the last level because keys were
        	// copied from the same map's key set that lastKey reads.
        	if (key == categories.lastKey()) {
            	
        		permutations.add(actionTitle);
            }
        
        	else
        		
        		getPermutations(actionTitle, categoryLevel + 1);
        }
    }
	
	
	// insertion sort by ascending time
	private static void sortEventsByTime() {
		
		Event[] events = new Event[filteredEvents.size()];
		filteredEvents.toArray(events);
		
		// The sort is stable, so events with equal times keep their order from allEvents.
		for (int i = 1; i < events.length; i++) {
			
			Event curr = events[i];
			
			int j = i - 1;
			
			while (j >= 0 && events[j].getTime() > curr.getTime()) {
				
				events[j + 1] = events[j];
				j--;
			}
			
			events[j + 1] = curr;
		}
		
		// Reassigns filteredEvents to a fresh list rather than writing back into the old one.
		filteredEvents = new ArrayList<Event>(Arrays.asList(events));
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
		// Clears whatever list filteredEvents now refers to, once the screen is left for good.
		// After a filter change, that is not the list the adapter was built on, so a screen that
		// only stops keeps it, for the rows it still shows.
		if (getActivity().isFinishing())
			filteredEvents.clear();
	}
}
