/*
 * Turns database cursor rows into model objects, reading each column by its name. Each getAll
 * method walks the cursor with moveToNext from wherever it stands and maps each remaining row
 * through a per-row reader. A cursor therefore yields all its rows only if it sits before the
 * first row, and it is left past the last row and is not closed here. The per-row readers read
 * only the current row and expect their named columns to be present.
 */
package com.pi.focusx2.helper;

import android.database.Cursor;

import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.models.TagCategory;
import com.pi.focusx2.models.TagTemplate;

import java.util.ArrayList;
import java.util.HashMap;

public final class CursorHelper {

	public static ArrayList<Event> getAllEvents(Cursor cursor) {
		
		ArrayList<Event> events = new ArrayList<Event>();
		
		// An empty cursor gives an empty list.
		while (cursor.moveToNext()) {
			
			Event event = getEventFromCursor(cursor);
			events.add(event);
		}
		
		return events;
	}
	
	private static Event getEventFromCursor(Cursor cursor) {
		
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		// The event's name comes from the "title" column, as it does for the other models.
		String title = cursor.getString(cursor.getColumnIndex("title"));
		long time = cursor.getLong(cursor.getColumnIndex("time"));
		String note = cursor.getString(cursor.getColumnIndex("note"));
		int pre = cursor.getInt(cursor.getColumnIndex("pre"));
		int post = cursor.getInt(cursor.getColumnIndex("post"));
		String categoryBtnPairs = cursor.getString(cursor.getColumnIndex("pairs"));
		long projectId = cursor.getLong(cursor.getColumnIndex("projectId"));
		
		// The constructor takes projectId before pairs, the reverse of the order they are read in.
		return new Event(id, title, time, note, pre, post, projectId, categoryBtnPairs);
	}
	
	public static ArrayList<ActionButton> getAllActionButtons(Cursor cursor) {
		
		ArrayList<ActionButton> actionButtons = new ArrayList<ActionButton>();
		
		while (cursor.moveToNext()) {
			
			ActionButton actionButton = getActionButtonFromCursor(cursor);
			actionButtons.add(actionButton);
		}
		
		return actionButtons;
	}
	
	/**
	 * Keys the map by row id, so a repeated id keeps the later row, and the map has no row order.
	 */
	public static HashMap<Long, ActionButton> getAllActionButtonsMap(Cursor cursor) {
		
		HashMap<Long, ActionButton> actionButtons = new HashMap<Long, ActionButton>();
		
		while (cursor.moveToNext()) {
			
			ActionButton actionButton = getActionButtonFromCursor(cursor);
			actionButtons.put(actionButton.getId(), actionButton);
		}
		
		return actionButtons;
	}
	
	private static ActionButton getActionButtonFromCursor(Cursor cursor) {
		
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String name = cursor.getString(cursor.getColumnIndex("title"));
		String colour = cursor.getString(cursor.getColumnIndex("colour"));
		int preSeconds = cursor.getInt(cursor.getColumnIndex("preSeconds"));
		int postSeconds = cursor.getInt(cursor.getColumnIndex("postSeconds"));
		// Read as an int, while the other ids here are read as longs.
		int tagCategoryId = cursor.getInt(cursor.getColumnIndex("tagCategoryId"));
		
		ActionButton actionButton = new ActionButton(name, colour, preSeconds, postSeconds, tagCategoryId);
		// The id is set after construction because the constructor takes none.
		actionButton.setId(id);
		
		return actionButton;
	}
	
	public static ArrayList<Project> getAllProjects(Cursor cursor) {
		
		ArrayList<Project> projects = new ArrayList<Project>();
		
		while (cursor.moveToNext()) {
			
			Project project = getProjectFromCursor(cursor);
			projects.add(project);
		}
		
		return projects;
	}
	
	/**
	 * Public, so callers that position the cursor themselves can read a single row.
	 */
	public static Project getProjectFromCursor(Cursor cursor) {
		
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String title = cursor.getString(cursor.getColumnIndex("title"));
		String videoPath = cursor.getString(cursor.getColumnIndex("videoPath"));
		long created = cursor.getLong(cursor.getColumnIndex("created"));
		long tagTemplateId = cursor.getLong(cursor.getColumnIndex("tagTemplateId"));
		long lastOpened = cursor.getLong(cursor.getColumnIndex("lastOpened"));
		
		return new Project(id, title, videoPath, created, tagTemplateId, lastOpened);
	}
	
	public static ArrayList<TagTemplate> getAllTagTemplates(Cursor cursor) {
		
		ArrayList<TagTemplate> tagTemplates = new ArrayList<TagTemplate>();
		
		while (cursor.moveToNext()) {
			
			TagTemplate tagTemplate = getTagTemplateFromCursor(cursor);
			tagTemplates.add(tagTemplate);
		}
		
		return tagTemplates;
	}
	
	public static TagTemplate getTagTemplateFromCursor(Cursor cursor) {
		
		TagTemplate tagTemplate = new TagTemplate();
		tagTemplate.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		tagTemplate.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		// The deleted flag stays an int as stored and is not turned into a boolean.
		tagTemplate.setIsDeleted(cursor.getInt(cursor.getColumnIndex("deleted")));
		
		return tagTemplate;
	}
	
	public static ArrayList<TagCategory> getAllTagCategories(Cursor cursor) {
		
		ArrayList<TagCategory> tagCategories = new ArrayList<TagCategory>();
		
		while (cursor.moveToNext()) {
			
			TagCategory tagCategory = getTagCategoryFromCursor(cursor);
			tagCategories.add(tagCategory);
		}
		
		return tagCategories;
	}
	
	public static TagCategory getTagCategoryFromCursor(Cursor cursor) {
		
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		String name = cursor.getString(cursor.getColumnIndex("title"));
		long tagTemplateId = cursor.getLong(cursor.getColumnIndex("tagTemplateId"));
		long created = cursor.getLong(cursor.getColumnIndex("created"));
		
		// The constructor takes created before tagTemplateId, the reverse of the order they are
		// read in.
		TagCategory tagCategory = new TagCategory(id, name, created, tagTemplateId);
		
		return tagCategory;
	}
}
