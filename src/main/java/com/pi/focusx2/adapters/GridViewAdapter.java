/*
 * Builds the projects grid for MainActivity, inflating a new cell on each getView call. A cell's
 * overflow button opens a popup menu. Edit hands the project to MainActivity.showProjectDialog
 * with true; delete first asks for confirmation in a MaterialDialog and only then calls
 * MainActivity.deleteProject. The adapter changes no data itself.
 */
package com.pi.focusx2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pi.focusx2.MainActivity;
import com.pi.focusx2.R;
import com.pi.focusx2.models.Project;

import java.util.ArrayList;

/**
 * One grid item per project: its title, its dates and an overflow menu to edit or delete it.
 */
public class GridViewAdapter extends ArrayAdapter<Project> {
    private final MainActivity context;
    /**
     * The same list handed to super, so values.get(position) and getItem(position) return the same
     * project.
     */
    private final ArrayList<Project> values;

    public GridViewAdapter(MainActivity context, ArrayList<Project> values) {
        super(context, R.layout.grid_project_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.grid_project_item, parent, false);
        // Final so the menu and dialog callbacks, which run later, act on this cell's project.
        final Project project = values.get(position);

        ((TextView)view.findViewById(R.id.grid_project_title_txt)).setText(project.getTitle());
        ((TextView)view.findViewById(R.id.grid_project_created_txt)).setText(
                context.getString(R.string.grid_created, project.getCreatedDateTimeString()));
        ((TextView)view.findViewById(R.id.grid_project_last_opened_txt)).setText(
                context.getString(R.string.grid_last_opened, project.getLastOpenedDateTimeString()));

        ImageButton overflowBtn = (ImageButton)view.findViewById(R.id.grid_project_overflow_btn);
        overflowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu for each tap, anchored to the tapped overflow button.
                PopupMenu popupMenu = new PopupMenu(context, v);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_project_item, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Ids other than the two below fall through and do nothing.
                        switch (item.getItemId()) {
                            case R.id.action_edit_project:
                                context.showProjectDialog(project, true);
                                break;
                            case R.id.action_delete_project:
                                // Deletion waits for the positive button; cancel has no callback
                                // and deletes nothing.
                                new MaterialDialog.Builder(context)
                                        .title(R.string.delete_project)
                                        .backgroundColorRes(R.color.event_item_selected_background)
                                        .content(R.string.are_you_sure_to_delete_project)
                                        .positiveText(R.string.delete)
                                        .negativeText(R.string.cancel)
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                context.deleteProject(project);
                                            }
                                        })
                                        .show();
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        return view;
    }
}
