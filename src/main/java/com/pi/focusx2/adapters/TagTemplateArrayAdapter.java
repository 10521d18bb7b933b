/*
 * Lists tag templates and highlights the one at selectedPosition with its own background, text
 * colour and overflow icon. When editing is enabled each row shows an edit button that passes that
 * row's template to TagTemplatesActivity, and setSelectAtPosition moves the highlight and redraws
 * the list.
 */
package com.pi.focusx2.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pi.focusx2.R;
import com.pi.focusx2.TagTemplatesActivity;
import com.pi.focusx2.models.TagTemplate;

import java.util.ArrayList;

public class TagTemplateArrayAdapter extends ArrayAdapter<TagTemplate> {
    private final Context context;
    private final ArrayList<TagTemplate> values;
    /**
     * Starts at 0, so the first template is highlighted until setSelectAtPosition is called.
     */
    private int selectedPosition = 0;
    private boolean editTemplates = false;

    public TagTemplateArrayAdapter(Context context, ArrayList<TagTemplate> values, boolean editTemplates) {
        super(context, R.layout.tag_template_list_item, values);
        this.context = context;
        this.values = values;
        this.editTemplates = editTemplates;
    }

    /**
     * Inflates a new row each call and picks its styling by comparing position with
     * selectedPosition.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tag_template_list_item, parent, false);

        TextView titleTxt = (TextView)view.findViewById(R.id.tag_template_title_txt);
        titleTxt.setText(values.get(position).getTitle());

        final ImageButton editBtn = (ImageButton)view.findViewById(R.id.edit_btn);

        if (position == selectedPosition) {
            view.setBackgroundResource(R.drawable.templ_bg);

            titleTxt.setTextColor(context.getResources().getColor(R.color.selected_tag_template_text));
            editBtn.setImageResource(R.drawable.grey_overflow_btn_background);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
            titleTxt.setTextColor(context.getResources().getColor(R.color.default_tag_template_text));
            editBtn.setImageResource(R.drawable.white_overflow_btn_background);
        }

        // Only ever made visible here; when editing is off, the visibility comes from the layout.
        if (editTemplates)
            editBtn.setVisibility(View.VISIBLE);

        // The handler requires the context to be a TagTemplatesActivity.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TagTemplatesActivity) context).handleTagTemplateOverflowAction(v, values.get(position));
            }
        });

        return view;
    }

    /**
     * Any int is accepted; for example, after setSelectAtPosition(2) row 2 gets templ_bg and row 0
     * turns transparent, while a position outside the list highlights no row.
     */
    public void setSelectAtPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
