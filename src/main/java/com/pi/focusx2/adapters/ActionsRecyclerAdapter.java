/*
 * Binds one editable row per ActionButton and writes each change straight back into the object the
 * row shows now. Each ViewHolder wires its listeners once, in its constructor, and they all write
 * through its button field. onBindViewHolder swaps that field before setting the texts, so a
 * recycled row writes into its new button. The buttons and deletedBtnsIds lists are the caller's
 * own objects and are changed in place.
 */
package com.pi.focusx2.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.pi.focusx2.R;
import com.pi.focusx2.helper.ColourHelper;
import com.pi.focusx2.models.ActionButton;

import java.util.ArrayList;

/**
 * One row per action button of the category dialog. Edits are written into the ActionButton
 * itself; the dialog's Save stores them. A removed button that is stored already (created != 0)
 * has its id added to deletedBtnsIds, which Save deletes.
 */
public class ActionsRecyclerAdapter extends RecyclerView.Adapter<ActionsRecyclerAdapter.ViewHolder> {
    private Activity context;
    private ArrayList<ActionButton> buttons;
    /**
     * Ids of stored buttons removed here; this class only ever appends to it.
     */
    private ArrayList<Long> deletedBtnsIds;

    public ActionsRecyclerAdapter(Activity context, ArrayList<ActionButton> buttons, ArrayList<Long> deletedBtnsIds) {
        this.context = context;
        this.buttons = buttons;
        this.deletedBtnsIds = deletedBtnsIds;
    }

    /**
     * Inner, not static, so its listeners can reach context, buttons, deletedBtnsIds and
     * notifyItemRemoved.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // The button this row shows now; the listeners write into it.
        private ActionButton button;
        private EditText nameET, preET, postET;
        private Spinner colourSpinner;

        public ViewHolder(View view) {
            super(view);
            nameET = (EditText) view.findViewById(R.id.button_name_et);
            preET = (EditText) view.findViewById(R.id.pre_seconds_et);
            postET = (EditText) view.findViewById(R.id.post_seconds_et);
            colourSpinner = (Spinner) view.findViewById(R.id.button_colour_spinner);

            // The spinner lists ColourHelper.colours; the selection listener and onBindViewHolder
            // convert between its positions and colour names through ColourHelper.
            ArrayAdapter<String> colourAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                    ColourHelper.getStringValues(ColourHelper.colours));
            colourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            colourSpinner.setAdapter(colourAdapter);
            colourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    button.setColor(ColourHelper.getColourAtPosition(pos).getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // The setText calls in onBindViewHolder also fire these watchers and write the shown
            // values back into the button, which works only because holder.button is set first.
            nameET.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    button.setName(s.toString());
                }
            });
            // Text that is not a number (empty, "-") is written as a value out of range, so Save
            // refuses it like an invalid pair.
            preET.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // For example "-5" stores -5 and "12" stores 12; bound values round-trip
                        // unchanged, since onBindViewHolder writes them with String.valueOf.
                        button.setPreSeconds(Integer.parseInt(s.toString()));
                    } catch (NumberFormatException e) {
                        button.setPreSeconds(Integer.MIN_VALUE);
                    }
                }
            });
            postET.addTextChangedListener(new Watcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        button.setPostSeconds(Integer.parseInt(s.toString()));
                    } catch (NumberFormatException e) {
                        button.setPostSeconds(Integer.MAX_VALUE);
                    }
                }
            });

            ImageButton removeBtn = (ImageButton) view.findViewById(R.id.remove_button_btn);
            removeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's position in the current data, not the one it was bound at;
                    // NO_POSITION while the adapter has pending changes, so such a tap does
                    // nothing.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    ActionButton removed = buttons.remove(pos);
                    if (removed.getCreated() != 0L) deletedBtnsIds.add(removed.getId());
                    // Only this row leaves the view; the other holders keep their buttons and read
                    // fresh positions through getAdapterPosition on their next tap.
                    notifyItemRemoved(pos);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.action_button_edit_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ActionButton actionButton = buttons.get(position);
        // Must come before the setText calls below, because they fire the watchers that write into
        // holder.button.
        holder.button = actionButton;
        holder.nameET.setText(actionButton.getName());
        // The stored colour name is turned back into a spinner index; if this fires the selection
        // listener, it writes the same name back.
        holder.colourSpinner.setSelection(ColourHelper.getPositionOfColor(actionButton.getColor()));
        holder.preET.setText(String.valueOf(actionButton.getPreSeconds()));
        holder.postET.setText(String.valueOf(actionButton.getPostSeconds()));
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    /**
     * Leaves the two other TextWatcher callbacks empty so each field overrides only
     * afterTextChanged.
     */
    private static abstract class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
