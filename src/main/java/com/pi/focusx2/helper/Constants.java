/*
 * Holds fixed values in nested static classes grouped by area: validation bounds, default action
 * offsets, player timing and speed, export element names, and a result key. Nothing here is
 * computed at run time.
 */
package com.pi.focusx2.helper;

public final class Constants {
	
	public static final String APP_NAME = "FocusX2";
	public static final String LIVE_VIDEO_PATH = "live";

	public static class ValidationHelper {
		
		/**
		 * The fragments turn pre values into milliseconds by multiplying by 1000, so read in those
		 * seconds these bounds are five minutes before and after.
		 */
		public static final int MINIMUM_PRE = -300;
		public static final int MAXIMUM_POST = 300;
	}
	
	public static final class ActionRecycler {
		
		/**
		 * Through the fragments' seek rule, an event at 12000 ms with this pre seeks to 12000 -
		 * 5000 = 7000 ms.
		 */
		public static final int DEFAULT_PRE_SECONDS = -5;
		public static final int DEFAULT_POST_SECONDS = 5;
	}
	
	public static class PlayerActivity {
		
		public static final int DELAY = 20;
		public static final long SMALL_PLAYBACK_POSITION_CHANGE = 1000;
		public static final long BIG_PLAYBACK_POSITION_CHANGE = 5000;
		
		/**
		 * These are the m:ss forms of the 1000 and 5000 ms changes above and must be changed
		 * together with them.
		 */
		public static final String SMALL_PLAYBACK_CHANGE = "0:01";
		public static final String BIG_PLAYBACK_CHANGE = "0:05";
		
		public static final long PLAYBACK_CHANGE_DISPLAY_DURATION = 2000;
		
		/**
		 * From 0.4 to 2.0 in steps of 0.2 there are nine speeds, although float sums of 0.2 are
		 * not exact.
		 */
		public static final float PLAYBACK_SPEED_INCREMENT = 0.2f;
		public static final float MAXIMUM_PLAYBACK_SPEED = 2.0f;
		public static final float MINIMUM_PLAYBACK_SPEED = 0.4f;
		
		/**
		 * The five menu ids are the distinct values 0 to 4, and the colour ids are not in red,
		 * green, blue order.
		 */
		public static final int RED_MENU_ITEM_ID = 0;
		public static final int GREEN_MENU_ITEM_ID = 2;
		public static final int BLUE_MENU_ITEM_ID = 1;
		public static final int CLEAR_MENU_ITEM_ID = 3;
		public static final int COLLAPSE_MENU_ITEM_ID = 4;
	}
	
	public static class ExportHelper {
		
		/**
		 * Singular and plural pairs name an item and the collection that holds it.
		 */
		public static final String OPTION_BUTTON = "OptionButton";
		public static final String OPTION_BUTTONS = "OptionButtons";
		public static final String CATEGORY = "Category";
		public static final String CATEGORIES = "Categories";
		public static final String EVENT = "Event";
		public static final String EVENTS = "Events";
		public static final String PROJECT = "Project";
		public static final String TAG_TEMPLATE = "TagTemplate";
		public static final String FOCUS = "Focus";
	}
	
	public static class ResultIntent {
		
		public static final String NEW_VIDEO_URI = "newVideoUri";
	}
	
	public static final class LicensingActivity {
		
		public static final String BASE_URL = "http://www.licensing.example/lic";
		public static final String PRODUCT_ID = "YOUR_PRODUCT_ID";
		public static final String DEBUG_DEVICE_ANDROID_ID = "YOUR_DEBUG_DEVICE_ANDROID_ID";
		public static final int NO_CACHE_VALUE = 1;
	}
}
