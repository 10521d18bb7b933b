package com.pi.focusx2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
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
    private static final int EDIT_MENU_ITEM_ID = 0;
    private static final int DELETE_MENU_ITEM_ID = 1;
    private final MainActivity context;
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
                PopupMenu popupMenu = new PopupMenu(context, v);
                popupMenu.getMenu().add(Menu.NONE, EDIT_MENU_ITEM_ID, Menu.NONE, R.string.grid_edit_project);
                popupMenu.getMenu().add(Menu.NONE, DELETE_MENU_ITEM_ID, Menu.NONE, R.string.grid_delete_project);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case EDIT_MENU_ITEM_ID:
                                context.showProjectDialog(project, true);
                                break;
                            case DELETE_MENU_ITEM_ID:
                                new MaterialDialog.Builder(context)
                                        .title(R.string.grid_delete_project_title)
                                        .backgroundColorRes(R.color.event_item_selected_background)
                                        .content(R.string.grid_are_you_sure_to_delete_project)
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
