/*
 * Builds list rows for tag categories, each showing the category name and a grid of coloured
 * action buttons loaded from the database, with controls that depend on the Origin passed in.
 * getView queries a category's buttons and hands them to putActionButtons, which creates Button
 * views and records them under the category id in buttons. Button clicks go to onClick, which
 * tracks selections by action button id in selectedBtns and reports them to VideoActivity. Review
 * rows add a select-all toggle that also updates ReviewTabFragment filters, template rows get edit
 * and delete through a popup menu, and clearAllButtons resets every selection.
 */
package com.pi.focusx2.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pi.focusx2.R;
import com.pi.focusx2.TagTemplatesActivity;
import com.pi.focusx2.VideoActivity;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.fragments.ReviewTabFragment;
import com.pi.focusx2.helper.ColourHelper;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.Colour;
import com.pi.focusx2.models.TagCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TagCategoryArrayAdapter extends ArrayAdapter<TagCategory> implements View.OnClickListener {
    private Activity context;
    private ArrayList<TagCategory> values;
    private DbHelper dbHelper;
    /**
     * The most recently created Button views per tag category id; putActionButtons overwrites a
     * category's entry each time it runs, and select-all, the create-tab single choice and
     * clearAllButtons all read these lists.
     */
    private HashMap<Long, ArrayList<Button>> buttons = new HashMap<>();
    /**
     * Selection is kept by action button id rather than on the views, because rows and their
     * buttons are rebuilt on every getView call; putActionButtons reads this set to restore the
     * black text on recreated buttons.
     */
    private HashSet<Long> selectedBtns = new HashSet<>();
    private int btnWidth, btnHeight, btnLines;
    /**
     * Grid column counts: with 30 columns up to 30 buttons share one row, while the expanded
     * layout wraps after every three buttons.
     */
    private static int MIN_BUTTONS_IN_ROW = 3, MAX_BUTTONS_IN_ROW = 30;
    /**
     * Static, so these flags are shared by all adapter instances; each constructor replaces them
     * with arrays sized to the list at that moment, indexed by row position.
     */
    private static boolean[] expanded, selected;
    private Origin origin;

    public enum Origin {
        CREATE_TAB,
        REVIEW_TAB,
        TAG_TEMPLATES
    }

    public TagCategoryArrayAdapter(Activity context, ArrayList<TagCategory> values, Origin origin) {
        super(context, R.layout.tag_category_list_item, values);
        this.context = context;
        this.values = values;
        this.origin = origin;
        this.dbHelper = DbHelper.getInstance(context);
        this.btnWidth = (int)context.getResources().getDimension(R.dimen.button_width);
        this.btnHeight = (int)context.getResources().getDimension(R.dimen.button_height);
        this.btnLines = context.getResources().getInteger(R.integer.button_lines);
        expanded = new boolean[values.size()];
        selected = new boolean[values.size()];
    }

    /**
     * A new row is inflated on every call and convertView is ignored, so the category's buttons
     * are queried, recreated and re-registered in buttons each time the row is drawn.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tag_category_list_item, parent, false);
        TextView textView = (TextView)view.findViewById(R.id.tag_category_name_txt);
        textView.setText(values.get(position).getName());
        if (origin != Origin.TAG_TEMPLATES)
            textView.setTextColor(context.getResources().getColor(R.color.white));

        // Reads this category's action buttons from the database on every getView call.
        Cursor c = DatabaseContract.getActionButtonDbCursorForTagCategory(dbHelper, values.get(position).getId());
        final ArrayList<ActionButton> actionButtons = CursorHelper.getAllActionButtons(c);

        final GridLayout actionButtonsLayout = (GridLayout)view.findViewById(R.id.buttons_layout);
        // Each freshly drawn row starts in the 30-column layout.
        actionButtonsLayout.setColumnCount(MAX_BUTTONS_IN_ROW);

        putActionButtons(actionButtons, actionButtonsLayout);

        final ImageButton arrowBtn = (ImageButton)view.findViewById(R.id.arrow_btn);
        final ImageButton expandBtn = (ImageButton)view.findViewById(R.id.expand_btn);
        final ImageButton selectAllBtn = (ImageButton)view.findViewById(R.id.select_all_btn);
        // Templates keep only the arrow menu; the create tab hides the arrow; the review tab hides
        // the arrow and shows select-all, which is the only origin that gets a select-all
        // listener.
        if (origin == Origin.TAG_TEMPLATES) {
            expandBtn.setVisibility(View.GONE);
            selectAllBtn.setVisibility(View.GONE);
        } else if (origin == Origin.CREATE_TAB) {
            arrowBtn.setVisibility(View.GONE);
        } else if (origin == Origin.REVIEW_TAB) {
            arrowBtn.setVisibility(View.GONE);
            selectAllBtn.setVisibility(View.VISIBLE);

            selectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TagCategory tagCategory = values.get(position);
                    // This is the latest button set from putActionButtons for this category; a
                    // category without buttons has none, and there is nothing to select.
                    final ArrayList<Button> categoryBtns = buttons.get(tagCategory.getId());
                    // A category with no buttons never gets an entry in buttons, so the click does
                    // nothing.
                    if (categoryBtns == null) return;
                    // First click marks every button of the category black, adds each id to
                    // selectedBtns and adds a review filter per button; the next click reverses
                    // all three for the same buttons.
                    if (!selected[position]) {
                        selectAllBtn.setImageResource(R.drawable.ic_check_box_outline_blank_white_24dp);
                        selected[position] = true;

                        for (Button button : categoryBtns) {
                            button.setTextColor(context.getResources().getColor(R.color.black));

                            ActionButton actionButton = (ActionButton)button.getTag(R.string.action_button_tag);
                            selectedBtns.add(actionButton.getId());
                            button.setTag(R.string.is_selected_tag, true);
                            ReviewTabFragment.addFilter(actionButton.getName(), actionButton.getCategoryId());
                        }
                    } else {
                        selectAllBtn.setImageResource(R.drawable.ic_select_all_white_24dp);
                        selected[position] = false;

                        for (Button button : categoryBtns) {
                            button.setTextColor(context.getResources().getColor(R.color.white));

                            ActionButton actionButton = (ActionButton)button.getTag(R.string.action_button_tag);
                            selectedBtns.remove(actionButton.getId());
                            button.setTag(R.string.is_selected_tag, false);
                            ReviewTabFragment.removeFilter(actionButton.getName(), actionButton.getCategoryId());
                        }
                    }
                }
            });
        }

        expandBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding clears the grid and rebuilds the buttons with 3 columns, which also
                // replaces this category's list in buttons with the new views; collapsing only
                // sets the column count back to 30 and keeps the current views.
                if (!expanded[position]) {
                    // Without clearing first, the rebuild would add a second copy of every button
                    // to the grid.
                    actionButtonsLayout.removeAllViews();
                    actionButtonsLayout.setColumnCount(MIN_BUTTONS_IN_ROW);

                    putActionButtons(actionButtons, actionButtonsLayout);
                    expandBtn.setImageResource(R.drawable.ic_action_collapse);
                    expanded[position] = true;
                } else {
                    actionButtonsLayout.setColumnCount(MAX_BUTTONS_IN_ROW);
                    expandBtn.setImageResource(R.drawable.ic_action_expand);
                    expanded[position] = false;
                }
            }
        });

        arrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reachable from template rows, since every other origin hides the arrow
                // button.
                PopupMenu popup = new PopupMenu(context, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.menu_tag_category_item, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_edit_category:
                                TagCategory tagCategory = values.get(position);
                                ((TagTemplatesActivity) context).showTagCategoryDialog(tagCategory);
                                break;

                            case R.id.action_delete_category:
                                // Deletion asks for confirmation first; on confirm it deletes the
                                // category's action buttons before the category row itself, then
                                // removes the category from the adapter and redraws the list.
                                new MaterialDialog.Builder(context)
                                    .title(R.string.delete_category)
                                    .backgroundColorRes(R.color.event_item_selected_background)
                                    .content(R.string.are_you_sure_to_delete_category)
                                    .positiveText(R.string.delete)
                                    .negativeText(R.string.cancel)
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog dialog) {
                                            TagCategory tagCategory = values.get(position);

                                            DatabaseContract.deleteActionButtonsForTagCategory(DbHelper.getInstance(context), tagCategory.getId());
                                            DatabaseContract.deleteTagCategoryRow(DbHelper.getInstance(context), tagCategory.getId());
                                            TagCategoryArrayAdapter.this.remove(tagCategory);
                                            TagCategoryArrayAdapter.this.notifyDataSetChanged();

                                            Toast.makeText(context, context.getResources().getString(R.string.tag_category_deleted), Toast.LENGTH_LONG).show();
                                        }
                                    }).show();
                                break;
                        }

                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });

                popup.show();
            }
        });

        // A tap on the row body opens the edit dialog only for templates; on the other origins it
        // does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (origin == Origin.TAG_TEMPLATES) {
                    TagCategory tagCategory = values.get(position);
                    ((TagTemplatesActivity) context).showTagCategoryDialog(tagCategory);
                }
            }
        });

        return view;
    }

    /**
     * Creates one fixed-size Button per ActionButton, storing the ActionButton in the view's tag
     * so onClick can recover it, wraps each in its own RelativeLayout cell in the grid, and
     * registers the list under the first button's category id. An empty list leaves any earlier
     * entry for that category untouched.
     */
    private void putActionButtons(ArrayList<ActionButton> actionButtons, GridLayout actionButtonsLayout) {
        ArrayList<Button> categoryBtns = new ArrayList<>();
        for (ActionButton actionButton : actionButtons) {
            final Button button = new Button(context);
            button.setText(actionButton.getName());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            button.setTag(R.string.action_button_tag, actionButton);
            button.setEllipsize(TextUtils.TruncateAt.END);
            button.setAllCaps(false);
            button.setMaxWidth(btnWidth);
            button.setMaxHeight(btnHeight);
            button.setMinHeight(btnHeight);
            button.setMinWidth(btnWidth);
            button.setMaxLines(btnLines);

            // The background drawable comes from the colour name stored on the action button.
            Colour colour = ColourHelper.getColorWithName(actionButton.getColor());
            button.setBackgroundResource(colour.getButtonImg());
            button.setOnClickListener(this);

            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Pressed feedback on the create tab: dark text while touched, reset on move
                    if (origin == Origin.CREATE_TAB) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                button.setTextColor(context.getResources().getColor(R.color.black));
                                break;

                            case MotionEvent.ACTION_MOVE:
                                button.setTextColor(context.getResources().getColor(R.color.white));
                                break;
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires.
                    return false;
                }
            });

            // Restores the selected look on buttons rebuilt after a redraw or an expand.
            if (selectedBtns.contains(actionButton.getId()))
                button.setTextColor(context.getResources().getColor(R.color.black));

            RelativeLayout layout = new RelativeLayout(context);
            layout.addView(button);

            actionButtonsLayout.addView(layout);
            categoryBtns.add(button);
        }

        // Every button passed in is taken to belong to the category of the first one.
        if (!actionButtons.isEmpty())
            buttons.put(actionButtons.get(0).getCategoryId(), categoryBtns);
    }

    /**
     * Toggles one button's selection by its id; template rows do nothing. On the create tab,
     * selecting a button first deselects the rest of its category, so at most one per category
     * stays selected: with buttons A and B in one category and A selected, clicking B whites A and
     * leaves only B's id in selectedBtns, and clicking B again empties it. The new state is then
     * sent to VideoActivity along with the origin.
     */
    @Override
    public void onClick(View v) {
        ActionButton actionButton = (ActionButton)v.getTag(R.string.action_button_tag);
        boolean isSelected;

        // isSelected holds the state after this click, the opposite of the current membership in
        // selectedBtns.
        if (!selectedBtns.contains(actionButton.getId())) {
            isSelected = true;
        } else {
            isSelected = false;
        }
        if (origin != Origin.TAG_TEMPLATES) {
            if (isSelected) {
                if (origin == Origin.CREATE_TAB) {
                    // On the create tab the category's other buttons are deselected, as the new
                    // one replaces them in the event being built.
                    for (Button button : buttons.get(actionButton.getCategoryId())) {
                        button.setTextColor(context.getResources().getColor(R.color.white));
                        selectedBtns.remove(((ActionButton)button.getTag(R.string.action_button_tag)).getId());
                    }

                }
                ((Button)v).setTextColor(context.getResources().getColor(R.color.black));

                selectedBtns.add(actionButton.getId());
            } else {
                ((Button)v).setTextColor(context.getResources().getColor(R.color.white));

                selectedBtns.remove(actionButton.getId());
            }

            // The is_selected tag mirrors the new state, as select-all also sets it.
            v.setTag(R.string.is_selected_tag, isSelected);
            ((VideoActivity) context).handleButtonClicked(actionButton, isSelected, origin);
        }
        }

    /**
     * Empties the selection set and whites every recorded button; the is_selected tags, the
     * selected flags, the select-all icons and the review filters are left as they are.
     */
    public void clearAllButtons() {
        selectedBtns.clear();
        Set<Long> keySet = buttons.keySet();
        for (Iterator<Long> iterator = keySet.iterator(); iterator.hasNext();) {
            ArrayList<Button> curBtns = buttons.get(iterator.next());
            for (Button btn : curBtns) {
                btn.setTextColor(context.getResources().getColor(R.color.white));
            }
        }
    }
}
