package com.pi.focusx2.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pi.focusx2.models.ActionButton;

import java.util.ArrayList;

/**
 * The event dialog's spinner items: each row shows a button's name through ActionButton.toString.
 */
public class ActionButtonArrayAdapter extends ArrayAdapter<ActionButton> {

    public ActionButtonArrayAdapter(Context context, ArrayList<ActionButton> values) {
        super(context, android.R.layout.simple_spinner_item, values);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
