/*
 * Renders events for two screens, chosen by the Origin given at construction. Each getView
 * inflates a fresh row, so no state lives in the views: check marks are kept in checkedEvents and
 * put back on every rebuild. Edit and delete pass the event to the owning VideoActivity.
 */
package com.pi.focusx2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pi.focusx2.R;
import com.pi.focusx2.VideoActivity;
import com.pi.focusx2.models.Event;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * One row per event with its title, time and note. In SIDE_LAYOUT a row can be edited or deleted;
 * in EXPORT it has a check box, and getCheckedEvents gives the checked events.
 */
public class EventArrayAdapter extends ArrayAdapter<Event> {
    private final VideoActivity context;
    private final Origin origin;
    /**
     * Outlives rows being rebuilt on scroll; membership goes by Event's equals and hashCode.
     */
    private final HashSet<Event> checkedEvents = new HashSet<>();

    public enum Origin {
        SIDE_LAYOUT,
        EXPORT
    }

    public EventArrayAdapter(VideoActivity context, ArrayList<Event> values, Origin origin) {
        super(context, R.layout.event_list_item, values);
        this.context = context;
        this.origin = origin;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so each call builds a new row with new listeners.
        View view = inflater.inflate(R.layout.event_list_item, parent, false);
        final Event event = getItem(position);

        ((TextView)view.findViewById(R.id.event_title_txt)).setText(event.getTitle());
        ((TextView)view.findViewById(R.id.event_time_txt)).setText(event.getTimeString());
        ((TextView)view.findViewById(R.id.event_note_txt)).setText(event.getNote());

        View editBtn = view.findViewById(R.id.event_edit_btn);
        View deleteBtn = view.findViewById(R.id.event_delete_btn);
        if (origin == Origin.EXPORT) {
            editBtn.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.event_check_box);
            checkBox.setVisibility(View.VISIBLE);
            // The state is restored before the listener is attached, so restoring it does not
            // touch the set.
            checkBox.setChecked(checkedEvents.contains(event));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) checkedEvents.add(event);
                    else checkedEvents.remove(event);
                }
            });
        } else {
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both actions are delegated to the VideoActivity with this row's event.
                    context.showEventDialog(event);
                }
            });
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.deleteEvent(event);
                }
            });
        }

        return view;
    }

    /**
     * The checked events in list order.
     */
    public ArrayList<Event> getCheckedEvents() {
        ArrayList<Event> events = new ArrayList<>();
        // Walks the adapter's items rather than the set, so the result follows list order and
        // leaves out checked events no longer in the list; e.g. items A, B, C with C and then A
        // checked give [A, C].
        for (int i = 0; i < getCount(); i++) {
            if (checkedEvents.contains(getItem(i))) events.add(getItem(i));
        }
        return events;
    }
}
