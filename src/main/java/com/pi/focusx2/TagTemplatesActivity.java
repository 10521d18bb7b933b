/*
 * Manages tag templates and their categories: one list holds the templates read from the database,
 * and a second list shows the categories of the template picked in the first. Picking a template
 * row marks it and reloads its categories from the database. The floating buttons open dialogs
 * that create or rename a template, or create or edit a category with its action buttons; each
 * dialog writes to the database first and then updates the lists on screen through
 * onTagTemplateEvent or onTagCategoryEvent. The fields tagTemplates, tagCategories, buttons and
 * deletedBtnsIds are shared by the dialogs, the adapters and these handlers, and
 * selectedTagTemplatePos ties the picked row to the template used for new categories and export. A
 * template can also be exported to a file and emailed, or imported from an XML file chosen in the
 * system picker.
 */
package com.pi.focusx2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.pi.focusx2.adapters.ActionsRecyclerAdapter;
import com.pi.focusx2.adapters.TagCategoryArrayAdapter;
import com.pi.focusx2.adapters.TagTemplateArrayAdapter;
import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.helper.CursorHelper;
import com.pi.focusx2.helper.ExportHelper;
import com.pi.focusx2.helper.FileHelper;
import com.pi.focusx2.helper.TimeHelper;
import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.TagCategory;
import com.pi.focusx2.models.TagTemplate;

import java.io.File;
import java.util.ArrayList;

public class TagTemplatesActivity extends AppCompatActivity {

    private ListView tagTemplatesList;
    private TagTemplateArrayAdapter tagTemplatesAdapter;
    /**
     * Index into tagTemplates of the template whose categories are listed; new categories are
     * attached to it and export reads it. It starts at 0 even with no templates, and
     * deleteTagTemplate leaves it as it is, so any code that indexes with it must cope with an
     * empty or shorter list.
     */
    private int selectedTagTemplatePos = 0;

    private ListView tagCategoriesList;
    private TagCategoryArrayAdapter tagCategoryAdapter;
    private FloatingActionButton addCategoryBtn;

    private RecyclerView actionsRecycler;

    private EditText tagTemplateTitleET, tagCategoryTitleET;
    private String tagTemplateTitle = "";

    private static final int CHOOSE_TAG_TEMPLATE_FILE = 1;

    private ArrayList<TagCategory> tagCategories;
    private ArrayList<TagTemplate> tagTemplates;
    /**
     * Action buttons of the category open in the category dialog. Each dialog replaces this list,
     * and the save handler reads each button's pre and post seconds from it.
     */
    private ArrayList<ActionButton> buttons;
    /**
     * This list is handed to the actions adapter; on save every id in it is deleted from the
     * database before the remaining buttons are written.
     */
    private ArrayList<Long> deletedBtnsIds;

    private ActionsRecyclerAdapter actionRecyclerAdapter;

    /**
     * Field initializers run inside the constructor, so this is the activity itself; it serves as
     * the Context for toasts, the popup menu and the delete confirmation.
     */
    private Context context = this;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_tag_templates, menu);
        // Shows the up arrow, whose android.R.id.home item is handled in onOptionsItemSelected by
        // closing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the items handled here; any other id returns the superclass result.
        boolean result = true;
        switch (item.getItemId()){
            case R.id.action_export_tag_template:
                try {
                    // With no templates this get throws, and the catch below shows the export
                    // error.
                    final TagTemplate selectedTagTemplate = tagTemplates.get(selectedTagTemplatePos);
                    // The categories are read for the template exported: after a delete, the
                    // one highlighted is not the one whose categories are shown.
                    ArrayList<TagCategory> categories = CursorHelper.getAllTagCategories(DatabaseContract
                            .getTagCategoryDbCursorForTagTemplate(DbHelper.getInstance(this), selectedTagTemplate.getId()));
                    // A null file means the export failed, so an error toast is shown; otherwise a
                    // snackbar offers to email that same file as an attachment.
                    final File tagTemplatesFile = ExportHelper.exportTagTemplate(this, selectedTagTemplate, categories);
                    if (tagTemplatesFile == null) Toast.makeText(context, context.getResources().getString(R.string.tag_template_export_error), Toast.LENGTH_SHORT).show();
                    else
                        Snackbar.make(findViewById(R.id.snackbar_position), R.string.tag_template_exported, Snackbar.LENGTH_LONG)
                            .setAction(R.string.email, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ExportHelper.sendEmailWithAttachment(TagTemplatesActivity.this, tagTemplatesFile);
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.tag_template_export_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.action_import_tag_template:
                startTagTemplateFileChooser();
                break;
            case android.R.id.home:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finishing here lets the fade transition be set right
        // after, the same exit as the up arrow.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag_templates);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Templates are read from the database only here; after that, the list is kept in step by
        // hand through onTagTemplateEvent and deleteTagTemplate.
        Cursor cursor = DatabaseContract.getTagTemplateDbCursor(DbHelper.getInstance(this));
        tagTemplates = CursorHelper.getAllTagTemplates(cursor);

        tagTemplatesList = (ListView) findViewById(R.id.tag_template_list);
        // From here on, tagTemplates and this adapter are treated as one list: items are added and
        // removed through the adapter, while sizes and indexes are read from tagTemplates.
        tagTemplatesAdapter = new TagTemplateArrayAdapter(this, tagTemplates, true);
        tagTemplatesList.setAdapter(tagTemplatesAdapter);
        tagTemplatesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        tagTemplatesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row first, then reloads that template's categories; only the second
                // call records the position in selectedTagTemplatePos.
                selectTemplateAtPosition(position);
                setTagAdapterForTagAtPosition(position);
            }
        });

        FloatingActionButton addTagTemplateBtn = (FloatingActionButton) findViewById(R.id.add_tag_template_btn);
        addTagTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update is false, so a save creates a new database row and inserts the template
                // in title order.
                showTagTemplateDialog(new TagTemplate(), false);
            }
        });

        tagCategoriesList = (ListView) findViewById(R.id.tag_categories_list);
        tagCategoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The category adapter is built on tagCategories, so a row position indexes it
                // directly.
                TagCategory category = tagCategories.get(position);
                showTagCategoryDialog(category);
            }
        });

        addCategoryBtn = (FloatingActionButton) findViewById(R.id.add_category_btn);
        addCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a fresh TagCategory, the dialog's isNull check chooses the create path,
                // which attaches the category to the selected template.
                showTagCategoryDialog(new TagCategory());
            }
        });

        // At start the first template's categories are shown without marking its row. With no
        // templates there is no id to attach a category to, so the add-category button stays
        // hidden until one is created.
        if (tagTemplates.size() > 0) {
            setTagAdapterForTagAtPosition(0);
        } else {
            addCategoryBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only changes the highlight and shows the add-category button; it changes neither
     * selectedTagTemplatePos nor the category list.
     */
    private void selectTemplateAtPosition(int position) {
        tagTemplatesAdapter.setSelectAtPosition(position);
        tagTemplatesAdapter.notifyDataSetChanged();

        if (addCategoryBtn.getVisibility() == View.INVISIBLE) addCategoryBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Queries the categories of the template at this position, replaces tagCategories with them
     * and installs a new adapter over that list. The position must be valid in tagTemplates, or
     * the get throws.
     */
    private void setTagAdapterForTagAtPosition(int position) {
        long selectedTagTemplateId = tagTemplates.get(position).getId();
        selectedTagTemplatePos = position;
        Cursor c = DatabaseContract.getTagCategoryDbCursorForTagTemplate(DbHelper.getInstance(TagTemplatesActivity.this), selectedTagTemplateId);
        tagCategories = CursorHelper.getAllTagCategories(c);
        tagCategoryAdapter = new TagCategoryArrayAdapter(this, tagCategories, TagCategoryArrayAdapter.Origin.TAG_TEMPLATES);
        tagCategoriesList.setAdapter(tagCategoryAdapter);
    }

    /**
     * After a database write, an update replaces the entry with the same id in place, which
     * requires the id to be present; otherwise the search ends at the list size and set throws. A
     * new template is inserted in title order, and the selection index moves so it follows the
     * template it pointed at.
     */
    private void onTagTemplateEvent(TagTemplate tagTemplate, boolean updated){
        if(updated){
            int pos = 0;
            for(TagTemplate template: tagTemplates){
                if(template.getId() == tagTemplate.getId()) break;
                pos ++;
            }
            tagTemplates.set(pos,tagTemplate);
            tagTemplatesAdapter.notifyDataSetChanged();
        }
        else{
            int pos = 0;

            // keeps the templates sorted by title
            while(pos < tagTemplates.size()){
                // compareTo orders by character code, so it is case-sensitive. With Alpha and
                // Gamma in the list, a new Beta stops at index 1, while a new apple goes after
                // Zebra. An equal title stops at the first match, so the new one is placed before
                // it.
                if(tagTemplate.getTitle().compareTo(tagTemplates.get(pos).getTitle()) <= 0) break;
                pos ++;
            }
            if(pos == tagTemplates.size()) tagTemplatesAdapter.add(tagTemplate);
            else tagTemplatesAdapter.insert(tagTemplate, pos);

            // An insert at or before the selected index pushes that template down one row. With
            // Alpha selected at 0, a new Aardvark inserted at 0 moves the index to 1, and row 1 is
            // marked again. On an empty list the 0 also becomes 1, and the first-template branch
            // below sets it back to 0.
            if (selectedTagTemplatePos >= pos) {
                selectedTagTemplatePos++;
                selectTemplateAtPosition(selectedTagTemplatePos);
            }

            tagTemplatesAdapter.notifyDataSetChanged();

            // getChildAt counts only the rows currently laid out on screen, from the first visible
            // one, so view is null when the selected row is scrolled out of view.
            View view = tagTemplatesList.getChildAt(selectedTagTemplatePos - tagTemplatesList.getFirstVisiblePosition());
            // Gives the laid-out row of the selected template the templ_bg background; a row that
            // is off screen is not coloured here.
            if (view != null) view.setBackgroundResource(R.drawable.templ_bg);

            if (addCategoryBtn.getVisibility() == View.INVISIBLE) addCategoryBtn.setVisibility(View.VISIBLE);

            if (tagTemplates.size() == 1) { // if tag template is first added, automatically sets its adapter to view
                setTagAdapterForTagAtPosition(0);
            }
        }
    }

    /**
     * An update replaces the entry with the same id, which must be present. A new category is
     * appended at the end, unsorted, unlike templates.
     */
    public void onTagCategoryEvent(TagCategory tagCategory, boolean updated){
        if(updated){
            int pos = 0;
            for(TagCategory category: tagCategories){
                if (category.getId() == tagCategory.getId()) break;
                pos ++;
            }
            tagCategories.set(pos, tagCategory);
            tagCategoryAdapter.notifyDataSetChanged();
        }
        else{
            tagCategoryAdapter.add(tagCategory);
            tagCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the database row before removing the template from the list. It then clears the
     * category list and hides the add-category button, because no template's categories are shown
     * any more.
     */
    public void deleteTagTemplate(TagTemplate tagTemplate) {
        DatabaseContract.deleteTagTemplateRow(DbHelper.getInstance(this), tagTemplate.getId());
        tagTemplatesAdapter.remove(tagTemplate);
        tagTemplatesAdapter.notifyDataSetChanged();
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tag_template_deleted), Toast.LENGTH_LONG).show();

        // also hides tag adapter
        tagCategoriesList.setAdapter(null);
        addCategoryBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * One dialog serves both creating (update false) and renaming (update true). The save button's
     * click listener is replaced below, so the dialog closes only through the dismiss after a
     * valid save and stays open on an empty or duplicate title.
     */
    private void showTagTemplateDialog(final TagTemplate currentTagTemplate, final boolean update){
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.tag_template)
                .backgroundColorRes(R.color.event_item_selected_background)
                .customView(R.layout.fragment_dialog_create_tag_template, true)
                .positiveText(R.string.save)
                .negativeText(android.R.string.cancel)
                .build();

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tagTemplateTitleET is assigned below before the dialog is shown, so at click
                // time it points at this dialog's field.
                tagTemplateTitle = tagTemplateTitleET.getText().toString();
                // Empty titles are refused first, then duplicates. Passing the template's own id
                // lets a rename keep its current title. The check is exact and case-sensitive, so
                // Work and work can both exist.
                if (tagTemplateTitle.isEmpty()) {
                    Toast.makeText(TagTemplatesActivity.this, getResources().getString(R.string.tag_template_title_not_empty), Toast.LENGTH_SHORT).show();
                }
                else if (!isTagTemplateTitleUnique(tagTemplateTitle, currentTagTemplate.getId())) {
                    Toast.makeText(TagTemplatesActivity.this, getResources().getString(R.string.tag_template_not_unique), Toast.LENGTH_SHORT).show();
                }
                else {
                    if (update) {
                        currentTagTemplate.setTitle(tagTemplateTitle);
                        DatabaseContract.updateTagTemplateRow(DbHelper.getInstance(TagTemplatesActivity.this), currentTagTemplate);
                        onTagTemplateEvent(currentTagTemplate, true);
                        Toast.makeText(TagTemplatesActivity.this, getResources().getString(R.string.tag_template_updated), Toast.LENGTH_SHORT).show();
                    } else {
                        TagTemplate tagTemplate = new TagTemplate(tagTemplateTitle);
                        // The insert returns the id, which is set before the list update because
                        // later updates find entries by id.
                        long id = DatabaseContract.createTagTemplateRow(DbHelper.getInstance(TagTemplatesActivity.this), tagTemplate);
                        tagTemplate.setId(id);
                        onTagTemplateEvent(tagTemplate, false);
                        Toast.makeText(TagTemplatesActivity.this, getResources().getString(R.string.tag_template_created), Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }
        });

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        tagTemplateTitleET = (EditText) dialog.getCustomView().findViewById(R.id.tag_template_title_et);

        if (currentTagTemplate != null) {
            tagTemplateTitleET.setText(currentTagTemplate.getTitle());
            tagTemplateTitleET.setSelection(currentTagTemplate.getTitle().length());
        }

        // This listener is added after the prefilled setText, so it reacts only to later typing.
        // It disables save while the text is blank after trimming, but the save handler checks
        // only for an empty string, so leading and trailing spaces are kept in saved titles.
        tagTemplateTitleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                positiveAction.setEnabled(charSequence.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        dialog.show();
    }

    /**
     * Checks only the in-memory list: returns false as soon as a template with a different id has
     * exactly the same title.
     */
    private boolean isTagTemplateTitleUnique(String title, long id){
        boolean result = true;
        for (TagTemplate tagTemplate: tagTemplates){
            if (tagTemplate.getTitle().equals(title) && tagTemplate.getId() != id){
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * The edit item reopens the title dialog in update mode; the delete item asks for confirmation
     * first and deletes only on the positive button.
     */
    public void handleTagTemplateOverflowAction(View view, final TagTemplate tagTemplate){
        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_tag_template_item, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_edit_template:
                        showTagTemplateDialog(tagTemplate, true);
                        break;
                    case R.id.action_delete_template:
                        new MaterialDialog.Builder(context)
                                .title(R.string.delete_template)
                                .backgroundColorRes(R.color.event_item_selected_background)
                                .content(R.string.are_you_sure_to_delete_template)
                                .positiveText(R.string.delete)
                                .negativeText(R.string.cancel)
                                .callback(new MaterialDialog.ButtonCallback() {
                                    @Override
                                    public void onPositive(MaterialDialog dialog) {
                                        deleteTagTemplate(tagTemplate);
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

    /**
     * Opens the editor for one category: its name plus a horizontal list of its action buttons
     * loaded from the database. On save it checks the name and every button's pre and post seconds
     * before any write. It then creates or updates the category, deletes removed buttons, inserts
     * or updates the rest under the category id, and refreshes the category list.
     */
    public void showTagCategoryDialog(final TagCategory tagCategory){
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.tag_category)
                .backgroundColorRes(R.color.event_item_selected_background)
                .customView(R.layout.fragment_dialog_create_tag_category,true)
                .positiveText(R.string.save)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }
                })
                .build();

        // The builder's callbacks above do nothing; all save work is done here, and replacing the
        // listener keeps the dialog open until the explicit dismiss.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean newCategoryCreated = false;
                String tagCategoryName = tagCategoryTitleET.getText().toString();
                // Only an empty name is refused; a name made of spaces is accepted.
                if (!tagCategoryName.isEmpty()) {
                    // Every button is checked, on screen or not, with the values its row wrote
                    // into it; text that is not a number is written as a value out of range.
                    for(ActionButton actionButton : buttons) {
                        int pre = actionButton.getPreSeconds();
                        int post = actionButton.getPostSeconds();
                        boolean isValid = TimeHelper.isPrePostValid(pre, post);
                        if(!isValid) {
                            Toast.makeText(TagTemplatesActivity.this, getResources().getString(R.string.invalid_pre_post), Toast.LENGTH_LONG).show();
                            // Returning here leaves the dialog open and writes nothing, including
                            // for buttons already checked.
                            return;
                        }
                    }
                    long categoryId;
                    // This is the same object, not a copy. When the dialog was opened from the
                    // category list, the entry in tagCategories is renamed in place before
                    // onTagCategoryEvent replaces it.
                    TagCategory tagCategoryCopy = tagCategory;
                    if(tagCategory.isNull()){
                        // A new category belongs to the template at selectedTagTemplatePos, read
                        // when save is pressed.
                        long tagTemplateId = tagTemplates.get(selectedTagTemplatePos).getId();
                        tagCategoryCopy = new TagCategory(tagCategoryName, tagTemplateId);
                        categoryId = DatabaseContract.createTagCategoryRow(DbHelper.getInstance(TagTemplatesActivity.this), tagCategoryCopy);
                        tagCategoryCopy.setId(categoryId);
                        newCategoryCreated = true;
                    } else{
                        tagCategoryCopy.setName(tagCategoryName);
                        DatabaseContract.updateTagCategoryRow(DbHelper.getInstance(TagTemplatesActivity.this), tagCategoryCopy);
                        categoryId = tagCategoryCopy.getId();
                    }
                    for (Long id : deletedBtnsIds){
                        DatabaseContract.deleteActionButton(DbHelper.getInstance(TagTemplatesActivity.this), id);
                    }
                    for (ActionButton actionButton : buttons){
                        actionButton.setCategoryId(categoryId);
                        // A button whose created value is 0 is treated as not yet stored.
                        // setCreated stamps it before the insert, so a later save of the same
                        // object takes the update path.
                        if (actionButton.getCreated() == 0L){
                            actionButton.setCreated();
                            DatabaseContract.createActionButtonRow(DbHelper.getInstance(TagTemplatesActivity.this), actionButton);
                        } else {
                            DatabaseContract.updateActionButtonRow(DbHelper.getInstance(TagTemplatesActivity.this), actionButton);
                        }
                    }
                    if(newCategoryCreated) onTagCategoryEvent(tagCategoryCopy, false);
                    else onTagCategoryEvent(tagCategoryCopy, true);
                    Toast.makeText(TagTemplatesActivity.this, getResources().getString(R.string.tag_category_saved), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(TagTemplatesActivity.this, getResources().getString(R.string.tag_category_name_not_empty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The recycler lives in the dialog's custom view, so it is looked up through the dialog.
        actionsRecycler = (RecyclerView) dialog.findViewById(R.id.actions_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        actionsRecycler.setLayoutManager(layoutManager);
        Cursor cursor = DatabaseContract.getActionButtonDbCursorForTagCategory(DbHelper.getInstance(this), tagCategory.getId());
        buttons = CursorHelper.getAllActionButtons(cursor);

        // A category with no stored buttons starts with one blank button, so the editor never
        // opens empty.
        if (buttons.size() == 0) {
            buttons.add(new ActionButton());
        }

        // A new removal list for each dialog means removals made in a cancelled dialog are never
        // applied by a later save.
        deletedBtnsIds = new ArrayList<>();
        actionRecyclerAdapter = new ActionsRecyclerAdapter(this, buttons, deletedBtnsIds);
        actionsRecycler.setAdapter(actionRecyclerAdapter);

        FloatingActionButton addButtonBtn  = (FloatingActionButton) dialog.findViewById(R.id.add_button_btn);

        addButtonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends a blank button and notifies only that index: with two buttons, the new
                // one lands at index 2, and the list scrolls to it.
                buttons.add(new ActionButton());
                actionRecyclerAdapter.notifyItemInserted(buttons.size() - 1);
                actionsRecycler.scrollToPosition(buttons.size() - 1);
            }
        });

        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

        tagCategoryTitleET = (EditText) dialog.getCustomView().findViewById(R.id.tag_category_name_et);

        // This listener is added before the name is set below, so the prefill itself runs the
        // check: save starts enabled only when the name is not empty. Unlike the template dialog,
        // spaces count as text.
        tagCategoryTitleET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                positiveAction.setEnabled(!tagCategoryTitleET.getText().toString().isEmpty());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        tagCategoryTitleET.setText(tagCategory.getName());
        tagCategoryTitleET.setSelection(tagCategoryTitleET.getText().length());
        dialog.show();
    }

    /**
     * From KitKat on, the storage picker is asked for an openable document with a persistable
     * grant; older versions use the generic content chooser. Any MIME type is allowed and only
     * local files are requested; the xml check happens after a file is picked.
     */
    private void startTagTemplateFileChooser() {

        Intent intent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        }

        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("*/*");

        startActivityForResult(intent, CHOOSE_TAG_TEMPLATE_FILE);
    }

    /**
     * Handles only the file-chooser request, and only when the user picked a file.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_TAG_TEMPLATE_FILE && resultCode == RESULT_OK) {
            String path = String.valueOf(data.getData());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Masks the returned flags down to the read bit before asking for a persistable
                // grant on the picked URI.
                int takeFlags = data.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION;
                getContentResolver().takePersistableUriPermission(Uri.parse(path), takeFlags);
            }
            // A null path means the URI could not be mapped to a file, which ends the import with
            // an error toast.
            String finalPath = FileHelper.getPath(this, Uri.parse(path));

            if (finalPath == null) {
                Toast.makeText(this, getResources().getString(R.string.file_accessing_failure), Toast.LENGTH_SHORT).show();
            } else {
                // Compares the last three characters exactly, so a name ending in XML in capitals
                // is refused as unsupported.
                if (finalPath.substring(finalPath.length() - 3).equals("xml")) {
                    // The title runs from just after "Template - " (or after the last "/" when that
                    // marker is absent) up to the four-character ".xml" suffix. "/x/Holiday.xml"
                    // gives "Holiday", and "/x/Template - Foo.xml" gives "Foo".
                    String tagTemplateTitle = finalPath.substring(finalPath.lastIndexOf("Template - ") != -1 ? finalPath.lastIndexOf("Template - ") + "Template - ".length() : finalPath.lastIndexOf("/") + 1, finalPath.length() - 4);
                    String tagTemplatesAsString = ExportHelper.getStringFromFile(finalPath);

                    // A null result means the XML could not be turned into a template. Otherwise
                    // the template is placed in title order, like a newly created one.
                    TagTemplate tagTemplate = ExportHelper.getTagTemplateFromXml(this, tagTemplateTitle, tagTemplatesAsString);
                    if (tagTemplate == null) {
                        Toast.makeText(this, getResources().getString(R.string.tag_template_import_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(this, tagTemplateTitle + " " + getResources().getString(R.string.tag_template_imported_successfully), Toast.LENGTH_SHORT).show();
                    onTagTemplateEvent(tagTemplate, false);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.format_not_supported), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
