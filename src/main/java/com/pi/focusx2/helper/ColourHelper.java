/*
 * Maps colour names to button drawables through one fixed array, where a colour's index is its
 * position and the first entry is the fallback. Name lookups scan the array, match names exactly
 * and case-sensitively, and return the first match.
 */
package com.pi.focusx2.helper;

import com.pi.focusx2.R;
import com.pi.focusx2.models.Colour;

import java.util.ArrayList;

public final class ColourHelper {
	
	public static final Colour[] colours = {
		
		new Colour("Aqua", R.drawable.btn_aqua),
		new Colour("Beige", R.drawable.btn_beige),
		new Colour("Black", R.drawable.btn_black),
		new Colour("Blue", R.drawable.btn_blue),
		new Colour("Brown", R.drawable.btn_brown),
		new Colour("Electric Blue", R.drawable.btn_electric_blue),
		new Colour("Green", R.drawable.btn_green),
		new Colour("Light Green", R.drawable.btn_light_green),
		new Colour("Magenta", R.drawable.btn_magenta),
		new Colour("Orange", R.drawable.btn_orange),
		new Colour("Pink", R.drawable.btn_pink),
		new Colour("Purple", R.drawable.btn_purple),
		new Colour("Red", R.drawable.btn_red),
		new Colour("White", R.drawable.btn_white),
		new Colour("Yellow", R.drawable.btn_yellow)
	};
	
	/**
	 * Must stay declared after colours, because static fields initialize in order and colours[0]
	 * ("Aqua") has to exist here.
	 */
	private static final Colour defaultColour = colours[0];
	
	// returns 0 when no colour has the given name
	public static int getPositionOfColor(String colourName) {
		
		// 0 is also the default colour's index, so an unknown name gives the same colour here as
		// from getColorWithName; "Green", for example, gives 6.
		int pos = 0;
		
		for (int i = 0; i < colours.length; i++) {
			
			// A null name never equals a stored name, so it falls through to the fallback.
			if (colours[i].getName().equals(colourName)) {
				
				pos = i;
				break;
			}
		}
		
		return pos;
	}
	
	// falls back to the default colour for positions out of range
	public static Colour getColourAtPosition(int pos) {
		
		// With 15 colours, positions 0 to 14 are valid, and 15 or -1 both return Aqua.
		return (pos >= 0 && pos < colours.length) ? colours[pos] : defaultColour;
	}
	
	// falls back to the default colour when no colour has the given name
	public static Colour getColorWithName(String colourName) {
		
		Colour selectedColour = defaultColour;
		
		for (int i = 0; i < colours.length; i++) {
			
			if (colours[i].getName().equals(colourName)) {
				
				selectedColour = colours[i];
				break;
			}
		}
		
		return selectedColour;
	}
	
	public static ArrayList<String> getStringValues(Colour[] colourValues) {
		
		ArrayList<String> stringValues = new ArrayList<String>();
		
		// Keeps the array order, so when passed colours, list index i matches position i.
		for (Colour colour : colourValues) {
			
			stringValues.add(colour.getName());
		}
		
		return stringValues;
	}
	
	public static String getDefaultColourName() {
		
		return defaultColour.getName();
	}

}
