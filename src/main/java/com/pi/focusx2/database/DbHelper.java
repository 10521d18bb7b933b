/*
 * Creates, versions and seeds the app's SQLite database through Android's SQLiteOpenHelper. One
 * shared helper, handed out by getInstance, defines five tables: projects with their events, and
 * tag templates with their categories and action buttons. On first creation it fills the template
 * side with a fixed set of presets. Each preset method inserts one template row, uses the returned
 * row id as the parent key of its category rows, and uses each category id as the parent key of
 * the buttons passed to createActionButtons, so inserts must go parent first. Any version change
 * drops and rebuilds every table, and onOpen turns on foreign-key enforcement for writable
 * connections.
 */
package com.pi.focusx2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.TagCategory;
import com.pi.focusx2.models.TagTemplate;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the framework decides when onCreate, onUpgrade, onDowngrade and
 * onOpen run by comparing the version stored in the file with DATABASE_VERSION. The file is opened
 * lazily on the first getWritableDatabase or getReadableDatabase call, not when the helper is
 * constructed.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version recorded in the database file. Raising it,
     * say to 34, makes an existing install run onUpgrade, which here wipes and reseeds every
     * table. Lowering it runs onDowngrade, which has the same effect.
     */
    private static final int DATABASE_VERSION = 33;
    /**
     * Public so code outside this class can name the same database file.
     */
    public static final String DATABASE_NAME = "FocusX2.db";

    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";

    /**
     * Declaring _id INTEGER PRIMARY KEY makes it an alias for the SQLite rowid, so an insert that
     * leaves _id out gets the next id automatically. tagTemplateId here has no FOREIGN KEY clause,
     * so deleting a template neither blocks nor removes the projects that point at it.
     */
    private static final String SQL_CREATE_PROJECTS_TABLE =
            "CREATE TABLE projects (_id INTEGER PRIMARY KEY,title TEXT,videoPath TEXT,created INTEGER ,tagTemplateId INTEGER ,lastOpened INTEGER  )";

    /**
     * Parent table of tagCategories. deleted is an INTEGER column that the seed methods fill from
     * TagTemplate.getIsDeleted, so a template can carry that flag while its row stays in place.
     */
    private static final String SQL_CREATE_TAG_TEMPLATES_TABLE =
            "CREATE TABLE tagTemplates (_id INTEGER PRIMARY KEY,title TEXT,deleted INTEGER )";

    private static final String SQL_CREATE_TAG_CATEGORIES_TABLE =
            "CREATE TABLE tagCategories (_id INTEGER PRIMARY KEY,title TEXT,tagTemplateId INTEGER ,created INTEGER ,FOREIGN KEY(tagTemplateId) REFERENCES tagTemplates(_id) ON DELETE CASCADE )";

    /**
     * This foreign key has no ON DELETE action, unlike the two cascading ones. With enforcement
     * on, deleting a category that still owns buttons raises a constraint error. So does deleting
     * a template whose cascaded categories still own buttons. Buttons have to be removed before
     * their category.
     */
    private static final String SQL_CREATE_ACTION_BUTTONS_TABLE =
            "CREATE TABLE actionButtons (_id INTEGER PRIMARY KEY,title TEXT,colour TEXT,preSeconds INTEGER ,postSeconds INTEGER ,tagCategoryId INTEGER ,created INTEGER ,FOREIGN KEY(tagCategoryId) REFERENCES tagCategories(_id) ) ";

    /**
     * Each event row belongs to a project and is deleted along with it through ON DELETE CASCADE,
     * when enforcement is on. Beyond the key and that reference, no column has constraints, so
     * nulls and duplicates are accepted.
     */
    private static final String SQL_CREATE_EVENTS_TABLE =
            "CREATE TABLE events (_id INTEGER PRIMARY KEY,title TEXT,time INTEGER ,projectId INTEGER ,note TEXT,pre INTEGER ,post INTEGER ,pairs TEXT,FOREIGN KEY(projectId) REFERENCES projects(_id) ON DELETE CASCADE ) ";

    /**
     * IF EXISTS lets onUpgrade run against a file that lacks some or all of these tables without
     * throwing.
     */
    private static final String SQL_DELETE_PROJECTS_TABLE =
            "DROP TABLE IF EXISTS projects";
    private static final String SQL_DELETE_TAG_TEMPLATES_TABLE =
            "DROP TABLE IF EXISTS tagTemplates";
    private static final String SQL_DELETE_TAG_CATEGORIES_TABLE =
            "DROP TABLE IF EXISTS tagCategories";
    private static final String SQL_DELETE_ACTION_BUTTONS_TABLE =
            "DROP TABLE IF EXISTS actionButtons";
    private static final String SQL_DELETE_EVENTS_TABLE =
            "DROP TABLE IF EXISTS events";


    /**
     * The single shared helper. getInstance creates it on first use, and it is then held in a
     * static field for the life of the process.
     */
    private static DbHelper instance;

    /**
     * Returns the shared helper and builds it on the first call only. Later calls ignore their
     * context argument and return that first instance, so every caller shares the one
     * SQLiteDatabase that SQLiteOpenHelper caches after it is first opened.
     */
    public static DbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbHelper(context);
        }

        return instance;
    }

    /**
     * Private so that instances come only from getInstance. A null cursor factory selects the
     * default cursor. Passing the name and version here does not touch the file yet; that happens
     * on the first database request.
     */
    private DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onOpen (SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * Runs once, when the file has no schema yet, inside a transaction that SQLiteOpenHelper
     * opens. If any statement here or in seeding throws, the whole creation rolls back, the
     * version stays unset, and the next open calls onCreate again from scratch.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not check REFERENCES targets when a table is created, so this order is not
        // forced by the schema. What matters is that all five tables exist before seedDatabase
        // inserts into three of them.
        db.execSQL(SQL_CREATE_PROJECTS_TABLE);
        db.execSQL(SQL_CREATE_TAG_TEMPLATES_TABLE);
        db.execSQL(SQL_CREATE_TAG_CATEGORIES_TABLE);
        db.execSQL(SQL_CREATE_ACTION_BUTTONS_TABLE);
        db.execSQL(SQL_CREATE_EVENTS_TABLE);

        // Seeding shares onCreate's transaction, so a fresh database ends up either with the full
        // schema and every preset or with nothing.
        seedDatabase(db);
    }

    /**
     * Called when the stored version is below DATABASE_VERSION. It does not migrate: it drops all
     * five tables and reruns onCreate. After any version change, projects, events and any
     * templates added later are gone, and only the seed presets remain. oldVersion and newVersion
     * are not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_PROJECTS_TABLE);
        db.execSQL(SQL_DELETE_TAG_TEMPLATES_TABLE);
        db.execSQL(SQL_DELETE_TAG_CATEGORIES_TABLE);
        db.execSQL(SQL_DELETE_ACTION_BUTTONS_TABLE);
        db.execSQL(SQL_DELETE_EVENTS_TABLE);
        // Reusing onCreate keeps a rebuilt database identical in schema and presets to a fresh
        // install, including the row ids the presets receive.
        onCreate(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, which would leave the database unopenable.
     * Delegating to onUpgrade makes a lower DATABASE_VERSION wipe and reseed instead.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Inserts nine presets in this order, and row ids follow insertion order. On a freshly created
     * file where every insert succeeds, Self_Analysis_My_Performance_1 gets template id 1 and
     * category ids 1 and 2, and Self_Analysis_My_Performance_2 gets template 2 with categories 3
     * and 4. After all nine calls there are 9 templates, 16 categories and 135 action buttons.
     * Reordering the calls changes which ids each preset receives.
     */
    private void seedDatabase(SQLiteDatabase db) {
        seedSelfAnalysisMyPerformance1(db);
        seedSelfAnalysisMyPerformance2(db);
        seedSelfAnalysisGoalkeeper1(db);
        seedSelfAnalysisGoalkeeper2(db);
        seedSelfAnalysisTeamAnalysis1(db);
        seedSelfAnalysisTeamAnalysis2(db);

        // These three presets come after the team ones. On a fresh file they therefore take
        // template ids 7 to 9 and category ids 12 to 16, and their buttons take rows 101 to 135.
        seedSelfAnalysisMyPerformance3(db);
        seedSelfAnalysisMyPerformance4(db);
        seedSelfAnalysisMyPerformance5(db);
    }

    /**
     * Writes one actionButtons row per list element, in list order, copying six model fields into
     * their columns. _id is left out, so SQLite assigns the next rowid. Each button's category id
     * should already exist in tagCategories, or the row breaks the foreign key once enforcement is
     * on. An empty list inserts nothing. insert returns -1 on failure instead of throwing, and the
     * result is dropped, so one failed row does not stop the rest.
     */
    private void createActionButtons(SQLiteDatabase db, ArrayList<ActionButton> actionButtons) {
        for (ActionButton actionButton : actionButtons) {
            // A new ContentValues per button keeps columns from one button from carrying into the
            // next row.
            ContentValues actionButtonValues = new ContentValues();
            // The column names differ from the getter names: title takes getName, colour takes
            // getColor and tagCategoryId takes getCategoryId. A rename on either side has to be
            // matched on the other.
            actionButtonValues.put("title", actionButton.getName());
            actionButtonValues.put("colour", actionButton.getColor());
            actionButtonValues.put("preSeconds", actionButton.getPreSeconds());
            actionButtonValues.put("postSeconds", actionButton.getPostSeconds());
            actionButtonValues.put("tagCategoryId", actionButton.getCategoryId());
            actionButtonValues.put("created", actionButton.getCreated());
            // The nullColumnHack is null, which is safe here because the values map is never
            // empty. Six columns are always put.
            db.insert("actionButtons", null, actionButtonValues);
        }
    }

    /**
     * Builds the Football_Soccer_Goalkeeper preset: one template, one Actions category under it,
     * and fifteen buttons in that category. Every button is given -5 and 5 as its pre and post
     * values.
     */
    private void seedFootballSoccerGoalkeeper(SQLiteDatabase db) {
        TagTemplate goalkeeperTagTemplate = new TagTemplate("Football_Soccer_Goalkeeper");
        ContentValues goalkeeperTagTemplateValues = new ContentValues();
        goalkeeperTagTemplateValues.put("title", goalkeeperTagTemplate.getTitle());
        goalkeeperTagTemplateValues.put("deleted", goalkeeperTagTemplate.getIsDeleted());
        // insert returns the new template's rowid, which becomes the parent key for the category
        // below. On failure it returns -1, and that -1 would then be stored as the category's
        // tagTemplateId without any check.
        long goalkeeperTagTemplateId = db.insert("tagTemplates",null,goalkeeperTagTemplateValues);

        // The template id goes into the TagCategory model and is read back through
        // getTagTemplateId for the insert. This keeps the row's parent key the same value the
        // template insert returned.
        TagCategory goalkeeperActionsTagCategory = new TagCategory("Actions",goalkeeperTagTemplateId);
        ContentValues goalkeeperActionsTagCategoryValues = new ContentValues();
        goalkeeperActionsTagCategoryValues.put("title", goalkeeperActionsTagCategory.getName());
        goalkeeperActionsTagCategoryValues.put("tagTemplateId", goalkeeperActionsTagCategory.getTagTemplateId());
        goalkeeperActionsTagCategoryValues.put("created", goalkeeperActionsTagCategory.getCreated());
        // This rowid is the key that all fifteen buttons below point at through tagCategoryId.
        long goalkeeperActionsTagCategoryId = db.insert("tagCategories",null,goalkeeperActionsTagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // Each button takes the category id inserted just above. Because the list is built after
        // that insert, every button gets a real id rather than a placeholder.
        actionButtons.add(new ActionButton("Goal","Black",-5,5, goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Shot Stop","Electric Blue",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Cross","Blue",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Penalty","Green",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Corner Kick","Pink",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("FK-Direct","Orange",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("FK-Other","Aqua",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("1v1","Red",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Thru Ball","Magenta",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Goal Kick","Purple",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Kick-Hand","Yellow",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Pass","Brown",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Throw","Light Green",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Cleared","Beige",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Other","White",-5,5,goalkeeperActionsTagCategoryId));
        // Writing the buttons comes last, once their category row exists. The insert order
        // template, then category, then buttons matches the foreign-key chain.
        createActionButtons(db, actionButtons);
    }

    /**
     * Builds Football_Soccer_Goalkeeper_2 as one template with three categories, inserted in this
     * order: Distribution Type... with seven button rows, Area with nine, and Outcome with five.
     * Every button uses -5 and 5. Each category is inserted right before its own buttons, and all
     * three share the one template id.
     */
    private void seedFootballSoccerGoalkeeper2(SQLiteDatabase db) {
        TagTemplate goalkeeperTagTemplate = new TagTemplate("Football_Soccer_Goalkeeper_2");
        ContentValues goalkeeperTagTemplateValues = new ContentValues();
        goalkeeperTagTemplateValues.put("title", goalkeeperTagTemplate.getTitle());
        goalkeeperTagTemplateValues.put("deleted", goalkeeperTagTemplate.getIsDeleted());
        long goalkeeperTagTemplateId = db.insert("tagTemplates",null,goalkeeperTagTemplateValues);

        // The category title is stored exactly as written, trailing periods included. Nothing
        // trims or checks titles on the way in.
        TagCategory goalkeeperActionsTagCategory = new TagCategory("Distribution Type...",goalkeeperTagTemplateId);
        ContentValues goalkeeperActionsTagCategoryValues = new ContentValues();
        goalkeeperActionsTagCategoryValues.put("title", goalkeeperActionsTagCategory.getName());
        goalkeeperActionsTagCategoryValues.put("tagTemplateId", goalkeeperActionsTagCategory.getTagTemplateId());
        goalkeeperActionsTagCategoryValues.put("created", goalkeeperActionsTagCategory.getCreated());
        long goalkeeperActionsTagCategoryId = db.insert("tagCategories",null,goalkeeperActionsTagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // The title column has no UNIQUE constraint, so identical titles in one category are
        // stored as separate rows with their own ids.
        actionButtons.add(new ActionButton("Goal Kick","Electric Blue",-5,5, goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("KickHand","Red",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Throw","Light Green",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Pass Long","Magenta",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Pass Long","Magenta",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Pass Short","Purple",-5,5,goalkeeperActionsTagCategoryId));
        actionButtons.add(new ActionButton("Cleared","Brown",-5,5,goalkeeperActionsTagCategoryId));
        createActionButtons(db, actionButtons);

        // Reusing goalkeeperTagTemplateId makes Area a second category of the same template rather
        // than a new template.
        TagCategory areaTagCategory = new TagCategory("Area",goalkeeperTagTemplateId);
        ContentValues areaTagCategoryValues = new ContentValues();
        areaTagCategoryValues.put("title", areaTagCategory.getName());
        areaTagCategoryValues.put("tagTemplateId", areaTagCategory.getTagTemplateId());
        areaTagCategoryValues.put("created", areaTagCategory.getCreated());
        long areaTagCategoryValuesId = db.insert("tagCategories",null,areaTagCategoryValues);
        // A separate list is used for each category, so buttons already written for Distribution
        // Type... are not inserted a second time by this call.
        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        // All nine Area buttons share the colour Green. The colour column carries no uniqueness
        // rule, so many buttons can hold the same value.
        actionButtons1.add(new ActionButton("Att L","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Att C","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Att R","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Mid L","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Mid C","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Mid R","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Def L","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Def C","Green",-5,5,areaTagCategoryValuesId));
        actionButtons1.add(new ActionButton("Def R","Green",-5,5,areaTagCategoryValuesId));
        createActionButtons(db, actionButtons1);

        // Outcome is the third category of this template. On a file where these inserts succeed it
        // gets the next tagCategories rowid after Area.
        TagCategory outcomeCategory = new TagCategory("Outcome",goalkeeperTagTemplateId);
        ContentValues outcomeCategoryValues = new ContentValues();
        outcomeCategoryValues.put("title", outcomeCategory.getName());
        outcomeCategoryValues.put("tagTemplateId", outcomeCategory.getTagTemplateId());
        outcomeCategoryValues.put("created", outcomeCategory.getCreated());
        long outcomeCategoryValuesId = db.insert("tagCategories",null,outcomeCategoryValues);
        ArrayList<ActionButton> actionButtons2 = new ArrayList<>();
        actionButtons2.add(new ActionButton("Retained","Yellow",-5,5,outcomeCategoryValuesId));
        actionButtons2.add(new ActionButton("Lost","Black",-5,5,outcomeCategoryValuesId));
        actionButtons2.add(new ActionButton("Foul For","Orange",-5,5,outcomeCategoryValuesId));
        actionButtons2.add(new ActionButton("Foul Against","Red",-5,5,outcomeCategoryValuesId));
        actionButtons2.add(new ActionButton("Other","White",-5,5,outcomeCategoryValuesId));
        // Last write of this preset. Buttons Retained through Other all point at the Outcome
        // category id.
        createActionButtons(db, actionButtons2);
    }

    /**
     * Builds Football_Soccer_Player as one template with two categories. Player holds fifteen
     * buttons, GK and #2 through #15, and Actions holds nine. All of them use -5 and 5.
     */
    private void seedFootballSoccerPlayer(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Football_Soccer_Player");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        // The Player category is inserted first, so on success its id is one lower than that of
        // the Actions category inserted later in this method.
        TagCategory tagCategory = new TagCategory("Player",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // The title is free text: GK and entries such as #10 are stored as given strings, not
        // numbers.
        actionButtons.add(new ActionButton("GK","Yellow",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#2","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#3","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#4","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#5","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#6","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#7","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#8","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#9","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#10","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#11","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#12","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#13","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#14","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#15","Electric Blue",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Actions",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // tagCategoryId is overwritten with the Actions category's id only after the Player
        // buttons have been written. Moving this insert above the earlier createActionButtons call
        // would attach the fifteen Player buttons to Actions instead.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        // This list is built after the reassignment above, so each of the nine buttons captures
        // the Actions id.
        actionButtons1.add(new ActionButton("Pass","Red",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Receive","Magenta",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Movement","Purple",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Def 1v1","Black",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Att 1v1","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Cross","Pink",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Orange",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Goal","Yellow",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","White",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons1);
    }

    /**
     * Builds Football_Soccer_Player_2 as a single template with a single Actions category holding
     * seventeen buttons, all with -5 and 5. It has no Player or Outcome category.
     */
    private void seedFootballSoccerPlayer2(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Football_Soccer_Player_2");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Actions",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        // Every button below points at this one category id.
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("Pass (Right)","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Pass (Left)","Red",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Receive","Magenta",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Turn","Purple",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Protect","Aqua",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("1v1 Att","Light Green",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("1v1 Def","Black",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Cross","Pink",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Shot","Orange",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Goal","Yellow",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Movement","Green",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Head Up","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Header","Beige",-5,5,tagCategoryId));
        // Colours may repeat within a category. Electric Blue, Black and Brown each appear twice
        // in this list, and each button is still stored as its own row.
        actionButtons.add(new ActionButton("Win Poss","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Lose Poss","Black",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Talk","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Other","White",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);
    }

    /**
     * Builds Football_Soccer_Team as one template with a Team category of two buttons and an
     * Actions category of nine, all with -5 and 5.
     */
    private void seedFootballSoccerTeam(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Football_Soccer_Team");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Team",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        // The Team category's id, used only by the Team A and Team B buttons before the variable
        // is reused below.
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("Team A","Green",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Team B","Red",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Actions",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // tagCategoryId now holds the Actions category id. The Team buttons were already written,
        // so they keep the earlier id.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("Throw In","Brown",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Free Kick","Magenta",-5,5,tagCategoryId));
        // The colour string is stored as written. Nothing here checks it against the colour names
        // the other buttons use.
        actionButtons1.add(new ActionButton("Corner Kick","Electric Kick",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Possession -","Black",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Attack","Orange",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Cross","Pink",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Purple",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Goal","Yellow",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","White",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons1);
    }

    /**
     * Builds Football_Soccer_Team_2 as one template with three categories in this order: Team with
     * two buttons, Area with three, and Actions with nine, all using -5 and 5.
     */
    private void seedFootballSoccerTeam2(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Football_Soccer_Team_2");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Team",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("Team A","Green",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Team B","Red",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Area",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // Second reuse of tagCategoryId. Each category's buttons are written before the next
        // category insert replaces the id, which keeps every group tied to its own category.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        // Each Area button gets the Area id held in tagCategoryId at this point. The three rows
        // differ only in title.
        actionButtons1.add(new ActionButton("Def 1/3","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Middle 1/3","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Att 1/3","Green",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons1);

        TagCategory tagCategory2 = new TagCategory("Actions",tagTemplateId);
        ContentValues tagCategoryValues2 = new ContentValues();
        tagCategoryValues2.put("title", tagCategory2.getName());
        tagCategoryValues2.put("tagTemplateId", tagCategory2.getTagTemplateId());
        tagCategoryValues2.put("created", tagCategory2.getCreated());
        // Third category of this template. After this insert tagCategoryId points at Actions for
        // the nine buttons below.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues2);

        ArrayList<ActionButton> actionButtons2 = new ArrayList<>();
        actionButtons2.add(new ActionButton("Throw In","Brown",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Free Kick","Purple",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Corner Kick","Magenta",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Lost Possess","Black",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Attack","Electric Blue",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Cross","Pink",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Shot","Orange",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Goal","Yellow",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Other","White",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons2);
    }

    /**
     * Builds Rugby_Player as one template with a Player category holding #1 through #15 and an
     * Actions category of nine buttons, all with -5 and 5.
     */
    private void seedRugbyPlayer(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Rugby_Player");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Player",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // Fifteen buttons in one category, all Electric Blue. Only the title tells them apart in
        // the table.
        actionButtons.add(new ActionButton("#1","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#2","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#3","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#4","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#5","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#6","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#7","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#8","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#9","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#10","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#11","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#12","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#13","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#14","Electric Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("#15","Electric Blue",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Actions",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // Replaces the Player id with the Actions id. The Player buttons were written just above
        // and are unaffected.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("Pass","Yellow",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Tackle +","Purple",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Tackle -","Black",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Break -","Pink",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Contact","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Kick","Orange",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Error","Magenta",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Try","Blue",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","White",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons1);
    }

    /**
     * Builds Rugby_Set_Piece as one template with four categories, each inserted right before its
     * buttons: Number in Lineout with seven buttons titled 2 to 8, Were Thrown ? with three, Area
     * with five, and Outcome with five. All use -5 and 5.
     */
    private void seedRugbySetPiece(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Rugby_Set_Piece");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Number in Lineout",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // Titles here are digit strings in the TEXT column, so any sorting by title compares them
        // as text, where "10" would sort before "2".
        actionButtons.add(new ActionButton("2","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("3","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("4","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("5","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("6","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("7","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("8","Brown",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Were Thrown ?",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // The category title, question mark and space included, is stored verbatim as the second
        // category of this template.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("Front","Magenta",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Middle","Electric Blue",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Back","Purple",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons1);

        TagCategory tagCategory2 = new TagCategory("Area",tagTemplateId);
        ContentValues tagCategoryValues2 = new ContentValues();
        tagCategoryValues2.put("title", tagCategory2.getName());
        tagCategoryValues2.put("tagTemplateId", tagCategory2.getTagTemplateId());
        tagCategoryValues2.put("created", tagCategory2.getCreated());
        // Third reassignment. tagCategoryId now refers to Area, whose five buttons name zones by
        // text such as Own22 and 10-Opp22.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues2);

        ArrayList<ActionButton> actionButtons2 = new ArrayList<>();
        actionButtons2.add(new ActionButton("Own22","Red",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("22-10m","Orange",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("10-10m","Yellow",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("10-Opp22","Light Green",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Opp22","Green",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons2);

        TagCategory tagCategory3 = new TagCategory("Outcome",tagTemplateId);
        ContentValues tagCategoryValues3 = new ContentValues();
        tagCategoryValues3.put("title", tagCategory3.getName());
        tagCategoryValues3.put("tagTemplateId", tagCategory3.getTagTemplateId());
        tagCategoryValues3.put("created", tagCategory3.getCreated());
        // Fourth and last category of this template. The five Outcome buttons below point at it.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues3);

        ArrayList<ActionButton> actionButtons3 = new ArrayList<>();
        actionButtons3.add(new ActionButton("Retained Clean","Electric Blue",-5,5,tagCategoryId));
        actionButtons3.add(new ActionButton("Infringe +","Pink",-5,5,tagCategoryId));
        // Several Outcome buttons share the colour Black. Title and row id, not colour, are what
        // distinguish them.
        actionButtons3.add(new ActionButton("Lost Clean","Black",-5,5,tagCategoryId));
        actionButtons3.add(new ActionButton("Lost","Black",-5,5,tagCategoryId));
        actionButtons3.add(new ActionButton("Infringe -","Black",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons3);
    }

    /**
     * Builds Rugby_Team as one template with Team (two buttons), Area (five, all Green) and
     * Actions (fifteen) categories, inserted in that order with -5 and 5 on every button.
     */
    private void seedRugbyTeam(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Rugby_Team");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);


        TagCategory tagCategory = new TagCategory("Team",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("Team A","Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Team B","Red",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Area",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // Switching tagCategoryId to Area only after the Team buttons have been written keeps Team
        // A and Team B under the Team category.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("Own22","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("22-10m","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("10-10m","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("10-Opp22","Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Opp22","Green",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons1);

        TagCategory tagCategory2 = new TagCategory("Actions",tagTemplateId);
        ContentValues tagCategoryValues2 = new ContentValues();
        tagCategoryValues2.put("title", tagCategory2.getName());
        tagCategoryValues2.put("tagTemplateId", tagCategory2.getTagTemplateId());
        tagCategoryValues2.put("created", tagCategory2.getCreated());
        // Actions is the last category. On success its id is two higher than that of this
        // template's Team category, because no other inserts into tagCategories run in between.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues2);

        ArrayList<ActionButton> actionButtons2 = new ArrayList<>();
        actionButtons2.add(new ActionButton("Pass","Electric Blue",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Offload","Pink",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Tackle +","Green",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Tackle -","Magenta",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Contact","Purple",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Kick","Blue",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Try","Yellow",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Error","Red",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Break","Orange",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Block","Aqua",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Support","Beige",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Field Kick","Light Green",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Win Poss","Brown",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Lose Poss","Black",-5,5,tagCategoryId));
        actionButtons2.add(new ActionButton("Other","White",-5,5,tagCategoryId));
        // Fifteen buttons written in list order, so on success their row ids rise in the same
        // order as the list.
        createActionButtons(db, actionButtons2);
    }

    /**
     * Seeds Self_Analysis_Goalkeeper_1, the third preset in seedDatabase. On a fresh file its
     * template gets id 3 and its single Action category gets id 5, and its ten buttons take rows
     * 42 to 51. Unlike the football and rugby presets, every button uses -3 and 3.
     */
    private void seedSelfAnalysisGoalkeeper1(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_Goalkeeper_1");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);


        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        // With no second category in this preset, this is the only category id the method uses.
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // Handling is the first of ten buttons that all carry -3 and 3 as their pre and post
        // values.
        actionButtons.add(new ActionButton("Handling","Blue",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("Footwork","Brown",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("Angles","Orange",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("Recovery","Black",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("Punch","Purple",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("ShotStop","Green",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("Block","Black",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("KickHand","Blue",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("Pass","Green",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("Other","White",-3,3,tagCategoryId));
        createActionButtons(db, actionButtons);
    }

    /**
     * Seeds Self_Analysis_Goalkeeper_2, fourth in seedDatabase. On a fresh file it gets template
     * id 4, with an Action category of id 6 holding buttons 52 to 66 and an Outcome category of id
     * 7 holding buttons 67 to 72. Pre and post values vary per button rather than being fixed.
     */
    private void seedSelfAnalysisGoalkeeper2(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_Goalkeeper_2");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);


        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // Per-button values: Goal is stored with -10 and 3, while Shot on the next line has -10
        // and 5. Each pair goes through the model into preSeconds and postSeconds for that row
        // alone.
        actionButtons.add(new ActionButton("Goal","Blue",-10,3,tagCategoryId));
        actionButtons.add(new ActionButton("Shot","Brown",-10,5,tagCategoryId));
        actionButtons.add(new ActionButton("Cross","Orange",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("Corner","Black",-3,8,tagCategoryId));
        actionButtons.add(new ActionButton("FK-Direct ","Purple",-10,10,tagCategoryId));
        actionButtons.add(new ActionButton("FK-Other","Green",-10,10,tagCategoryId));
        actionButtons.add(new ActionButton("Penalty","Black",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("1v1","Yellow",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("ThruBall","Green",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("BackPass","White",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("PassLong","Black",-3,8,tagCategoryId));
        actionButtons.add(new ActionButton("PassShort","Red",-3,3,tagCategoryId));
        actionButtons.add(new ActionButton("KickHand","Green",-3,8,tagCategoryId));
        actionButtons.add(new ActionButton("Throw","Orange",-3,5,tagCategoryId));
        // Other spans -10 to 10, the widest pair in this category.
        actionButtons.add(new ActionButton("Other","White",-10,10,tagCategoryId));
        createActionButtons(db, actionButtons);


        TagCategory tagCategory1 = new TagCategory("Outcome",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // The Outcome id replaces the Action id only after the fifteen Action buttons have been
        // written.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        // These six Outcome buttons repeat the titles and values used by several other presets,
        // but they are new rows tied to this template's Outcome category. Changing one preset's
        // rows does not affect another's.
        actionButtons1.add(new ActionButton("GoalAgainst","Black",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Red",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Save","Pink",-10,6,tagCategoryId));
        actionButtons1.add(new ActionButton("WinPoss","Light Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","Aqua",-3,10,tagCategoryId));
        // NotApp uses -1 and 1, the narrowest pair seeded anywhere in these presets.
        actionButtons1.add(new ActionButton("NotApp","White",-1,1,tagCategoryId));
        createActionButtons(db, actionButtons1);
    }

    /**
     * Seeds Self_Analysis_My_Performance_1, the first preset in seedDatabase. On a fresh file it
     * gets template id 1, an Action category with id 1 holding buttons 1 to 14, and an Outcome
     * category with id 2 holding buttons 15 to 20.
     */
    private void seedSelfAnalysisMyPerformance1(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_My_Performance_1");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        // On a freshly created or rebuilt file the table is empty at this point, so SQLite assigns
        // rowid 1.
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("Passing","Blue",-3,5,tagCategoryId));
        // Dribbling and Movement carry 10 as their post value, against 5 for most buttons in this
        // list. Shooting, Goals and Other carry -10 as their pre value.
        actionButtons.add(new ActionButton("Dribbling","Brown",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("1v1 Att","Orange",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("1v1 Def","Black",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("Receiving","Purple",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("WinPoss","Green",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("LosePoss","Black",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("Intercept","Yellow",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("Defending","Orange",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("Movement","Green",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Crossing","Yellow",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("Shooting","Yellow",-10,5,tagCategoryId));
        actionButtons.add(new ActionButton("Goals","Blue",-10,5,tagCategoryId));
        actionButtons.add(new ActionButton("Other","Yellow",-10,10,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Outcome",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // Reassigning tagCategoryId to the Outcome id, 2 on a fresh file, happens only after
        // createActionButtons has already written the Action rows with id 1.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("GoalAgainst","Black",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Red",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Save","Pink",-10,6,tagCategoryId));
        actionButtons1.add(new ActionButton("WinPoss","Light Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","Aqua",-3,10,tagCategoryId));
        actionButtons1.add(new ActionButton("NotApp","White",-1,1,tagCategoryId));
        // Writes the six Outcome rows, 15 to 20 on a fresh file, each with tagCategoryId 2.
        createActionButtons(db, actionButtons1);
    }

    /**
     * Seeds Self_Analysis_My_Performance_2, second in seedDatabase. On a fresh file it gets
     * template id 2, an Action category with id 3 holding buttons 21 to 35, and an Outcome
     * category with id 4 holding buttons 36 to 41.
     */
    private void seedSelfAnalysisMyPerformance2(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_My_Performance_2");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);


        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        // Values differ per button. PassRfoot is stored with -5 and 8, PassLfoot with -3 and 10,
        // and Receiving with -10 and 10.
        actionButtons.add(new ActionButton("PassRfoot","Blue",-5,8,tagCategoryId));
        actionButtons.add(new ActionButton("PassLfoot","Brown",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Receiving","Orange",-10,10,tagCategoryId));
        actionButtons.add(new ActionButton("Turn","Green",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Protect","Purple",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("1v1 Att","Black",-5,10,tagCategoryId));
        actionButtons.add(new ActionButton("1v1 Def","Yellow",-5,10,tagCategoryId));
        actionButtons.add(new ActionButton("Assist","Green",-5,8,tagCategoryId));
        actionButtons.add(new ActionButton("Cross","Orange",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Shot","Purple",-10,10,tagCategoryId));
        actionButtons.add(new ActionButton("Goal","Yellow",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Movement","Blue",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Head Up","Black",-5,10,tagCategoryId));
        actionButtons.add(new ActionButton("Head Down","Yellow",-5,10,tagCategoryId));
        actionButtons.add(new ActionButton("Other","White",-5,10,tagCategoryId));
        // All fifteen Action rows are written before the Outcome category exists, so they all
        // carry category id 3 on a fresh file.
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Outcome",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // Outcome becomes category 4 on a fresh file, and tagCategoryId now holds that value.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("GoalAgainst","Black",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Red",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Save","Pink",-10,6,tagCategoryId));
        actionButtons1.add(new ActionButton("WinPoss","Light Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","Aqua",-3,10,tagCategoryId));
        actionButtons1.add(new ActionButton("NotApp","White",-1,1,tagCategoryId));
        // Six Outcome rows with the same titles and values as the other shared Outcome lists,
        // stored as separate rows under this template's category.
        createActionButtons(db, actionButtons1);
    }

    /**
     * Seeds Self_Analysis_My_Performance_3, seventh in seedDatabase. It has a single Action
     * category and no Outcome category. On a fresh file the template gets id 7, the category id
     * 12, and its seven buttons rows 101 to 107.
     */
    private void seedSelfAnalysisMyPerformance3(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_My_Performance_3");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("Pass","Blue",-5,8,tagCategoryId));
        actionButtons.add(new ActionButton("Dribble","Brown",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Shoot","Orange",-10,10,tagCategoryId));
        actionButtons.add(new ActionButton("Head","Green",-5,5,tagCategoryId));
        // The title, period included, is stored as given. The TEXT column places no limits on the
        // characters.
        actionButtons.add(new ActionButton("GK Dist.","Purple",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Pressure","Black",-5,10,tagCategoryId));
        actionButtons.add(new ActionButton("Cover","Yellow",-5,10,tagCategoryId));
        // This is the only write of buttons in this preset, so all seven rows point at the one
        // Action category.
        createActionButtons(db, actionButtons);
    }

    /**
     * Seeds Self_Analysis_My_Performance_4, eighth in seedDatabase. On a fresh file it gets
     * template id 8, an Action category with id 13 holding buttons 108 to 116, and an Outcome
     * category with id 14 holding buttons 117 to 122.
     */
    private void seedSelfAnalysisMyPerformance4(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_My_Performance_4");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);


        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("PassFwd","Blue",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("PassSide","Brown",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("PassBack","Orange",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("GoalKick","Green",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("FreeKick","Purple",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Corner","Black",-5,10,tagCategoryId));
        actionButtons.add(new ActionButton("Throw","Yellow",-3,10,tagCategoryId));
        // GK Save is stored with -10 and 5. Its pre value is wider than those of the pass buttons
        // above, which use -5.
        actionButtons.add(new ActionButton("GK Save","Pink",-10,5,tagCategoryId));
        actionButtons.add(new ActionButton("Other","Aqua",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Outcome",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // After this insert tagCategoryId is 14 on a fresh file, and the Action buttons already
        // carry 13.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        // This Outcome list differs from the shared one used elsewhere: Goal, Shot, Combine,
        // Switch, Other and NotApp, each with its own pre and post pair.
        actionButtons1.add(new ActionButton("Goal","Red",-10,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Magenta",-10,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Combine","Black",-5,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Switch","Light Green",-5,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","Aqua",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("NotApp","White",-1,1,tagCategoryId));
        createActionButtons(db, actionButtons1);
    }

    /**
     * Seeds Self_Analysis_My_Performance_5, the last call in seedDatabase. On a fresh file it gets
     * template id 9, an Action category with id 15 holding buttons 123 to 129, and an Outcome
     * category with id 16 holding buttons 130 to 135, the final seeded rows.
     */
    private void seedSelfAnalysisMyPerformance5(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_My_Performance_5");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("GoalKick","Blue",-5,8,tagCategoryId));
        actionButtons.add(new ActionButton("FreeKick","Brown",-3,10,tagCategoryId));
        // Corner is stored with -10 and 10, the widest pair in this Action list.
        actionButtons.add(new ActionButton("Corner","Orange",-10,10,tagCategoryId));
        actionButtons.add(new ActionButton("Throw","Green",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("ShapeGood","Purple",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("ShapeBad","Black",-5,10,tagCategoryId));
        actionButtons.add(new ActionButton("Other","Yellow",-5,10,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Outcome",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // The Outcome id, 16 on a fresh file, is the highest category id that seeding produces.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("GoalAgainst","Black",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Red",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Save","Pink",-10,6,tagCategoryId));
        actionButtons1.add(new ActionButton("WinPoss","Light Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","Aqua",-3,10,tagCategoryId));
        actionButtons1.add(new ActionButton("NotApp","White",-1,1,tagCategoryId));
        // Writes the last six seeded buttons. On a fresh file that brings actionButtons to 135
        // rows.
        createActionButtons(db, actionButtons1);
    }

    /**
     * Seeds Self_Analysis_Team_Analysis_1, fifth in seedDatabase. On a fresh file it gets template
     * id 5, an Action category with id 8 holding buttons 73 to 82, and an Outcome category with id
     * 9 holding buttons 83 to 88.
     */
    private void seedSelfAnalysisTeamAnalysis1(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_Team_Analysis_1");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);


        TagCategory tagCategory = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("FreeKick","Blue",-5,8,tagCategoryId));
        actionButtons.add(new ActionButton("Corner","Brown",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("WinPoss","Orange",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("LosePoss","Black",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Attack","Purple",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Cross","Green",-3,5,tagCategoryId));
        actionButtons.add(new ActionButton("Shot","Yellow",-10,5,tagCategoryId));
        actionButtons.add(new ActionButton("Goal","Green",-10,5,tagCategoryId));
        // SwitchPOA is stored as written and carries -3 and 10, like Corner and Attack.
        actionButtons.add(new ActionButton("SwitchPOA","Orange",-3,10,tagCategoryId));
        actionButtons.add(new ActionButton("Other","White",-10,10,tagCategoryId));
        createActionButtons(db, actionButtons);


        TagCategory tagCategory1 = new TagCategory("Outcome",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // The Outcome id, 9 on a fresh file, replaces the Action id 8 only after the Action rows
        // have been written.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("GoalAgainst","Black",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Red",-10,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Save","Pink",-10,6,tagCategoryId));
        actionButtons1.add(new ActionButton("WinPoss","Light Green",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","Aqua",-3,10,tagCategoryId));
        actionButtons1.add(new ActionButton("NotApp","White",-1,1,tagCategoryId));
        // Writes the shared six-entry Outcome list once more, as new rows under this template's
        // Outcome category.
        createActionButtons(db, actionButtons1);
    }

    /**
     * Seeds Self_Analysis_Team_Analysis_2, sixth in seedDatabase. It has a Team category with two
     * buttons and an Action category with ten, and no Outcome category. On a fresh file the
     * template gets id 6 and the categories ids 10 and 11, with buttons 89 to 90 and 91 to 100.
     */
    private void seedSelfAnalysisTeamAnalysis2(SQLiteDatabase db) {
        TagTemplate tagTemplate = new TagTemplate("Self_Analysis_Team_Analysis_2");
        ContentValues tagTemplateValues = new ContentValues();
        tagTemplateValues.put("title", tagTemplate.getTitle());
        tagTemplateValues.put("deleted", tagTemplate.getIsDeleted());
        long tagTemplateId = db.insert("tagTemplates",null,tagTemplateValues);

        TagCategory tagCategory = new TagCategory("Team",tagTemplateId);
        ContentValues tagCategoryValues = new ContentValues();
        tagCategoryValues.put("title", tagCategory.getName());
        tagCategoryValues.put("tagTemplateId", tagCategory.getTagTemplateId());
        tagCategoryValues.put("created", tagCategory.getCreated());
        // The Team category id, 10 on a fresh file, is used only by the OurTeam and Opposition
        // buttons.
        long tagCategoryId = db.insert("tagCategories",null,tagCategoryValues);

        ArrayList<ActionButton> actionButtons = new ArrayList<>();
        actionButtons.add(new ActionButton("OurTeam","White",-5,5,tagCategoryId));
        actionButtons.add(new ActionButton("Opposition","Black",-5,5,tagCategoryId));
        createActionButtons(db, actionButtons);

        TagCategory tagCategory1 = new TagCategory("Action",tagTemplateId);
        ContentValues tagCategoryValues1 = new ContentValues();
        tagCategoryValues1.put("title", tagCategory1.getName());
        tagCategoryValues1.put("tagTemplateId", tagCategory1.getTagTemplateId());
        tagCategoryValues1.put("created", tagCategory1.getCreated());
        // Reassigned to the Action id, 11 on a fresh file, after the two Team rows have been
        // written with id 10.
        tagCategoryId = db.insert("tagCategories",null,tagCategoryValues1);

        ArrayList<ActionButton> actionButtons1 = new ArrayList<>();
        actionButtons1.add(new ActionButton("FreeKick","Blue",-5,8,tagCategoryId));
        actionButtons1.add(new ActionButton("Corner","Red",-3,10,tagCategoryId));
        actionButtons1.add(new ActionButton("LosePoss","Black",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Foul","Orange",-5,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Attack","Purple",-3,10,tagCategoryId));
        actionButtons1.add(new ActionButton("Cross","Green",-3,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Shot","Yellow",-10,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Penalty","Red",-10,5,tagCategoryId));
        // Goal and Other share the colour White but differ in post value: Goal is stored with -10
        // and 5, Other with -10 and 10.
        actionButtons1.add(new ActionButton("Goal","White",-10,5,tagCategoryId));
        actionButtons1.add(new ActionButton("Other","White",-10,10,tagCategoryId));
        createActionButtons(db, actionButtons1);
    }



}
