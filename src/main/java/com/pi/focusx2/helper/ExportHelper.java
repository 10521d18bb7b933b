/*
 * Writes project data to files in per-type folders on external storage, and reads tag templates
 * back into the database. Each export loads rows through DatabaseContract and CursorHelper, builds
 * a timestamped file name in the folder from getExportDir, and writes either CSV text (events) or
 * XML through an XmlSerializer. exportTagTemplate and exportProject both call writeTagCategories,
 * so the template element has the same shape in both kinds of file. Import is two steps:
 * getStringFromFile reads a file into a string, then getTagTemplateFromXml parses it with a DOM
 * parser and creates new rows. sendEmailWithAttachment hands a produced file to a send intent.
 */
package com.pi.focusx2.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Xml;

import com.pi.focusx2.database.DatabaseContract;
import com.pi.focusx2.database.DbHelper;
import com.pi.focusx2.models.ActionButton;
import com.pi.focusx2.models.Event;
import com.pi.focusx2.models.Project;
import com.pi.focusx2.models.TagCategory;
import com.pi.focusx2.models.TagTemplate;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

public final class ExportHelper {
    /**
     * Selects the subfolder that getExportDir returns; each constant maps to exactly one folder
     * name in its switch.
     */
    public enum ExportType {
        CLIP,
        TAG_TEMPLATE,
        EVENT,
        PROJECT,
        VIDEO,
    }

    /**
     * Builds <external storage>/<APP_NAME>/<folder>, for example EVENT gives
     * .../<APP_NAME>/Events, and creates the folder and any missing parents when it is not yet a
     * directory. The result of mkdirs is ignored, so a folder that cannot be created shows up
     * later as an IOException from the caller's createNewFile.
     */
    public static File getExportDir(ExportType type) {
        String path = Environment.getExternalStorageDirectory() + File.separator + Constants.APP_NAME + File.separator;

        switch(type) {
            case CLIP:
                path += "Highlights";
                break;
            case TAG_TEMPLATE:
                path += "Tag Templates";
                break;
            case EVENT:
                path += "Events";
                break;
            case PROJECT:
                path += "Projects";
                break;
            case VIDEO:
                path += "Videos";
                break;
        }

        File dir = new File(path);
        if(!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }


    /**
     * Gets the exported events in a csv format.
     */
    private static String getEventsCsv(Context context, ArrayList<Event> events) {
        // The header starts with a Time column, and the category columns follow it, so every row
        // has one more cell than there are categories.
        String csv = "Time, ";
        String COMMA_SEP = ", ";

        // For an empty list no query runs, and the result is just the header start "Time, " with
        // no newline.
        if(events.size() > 0) {
            // Extract the category names
            Event e1 = events.get(0);

            // The column order comes from the first event's SortedMap, so columns run in ascending
            // category id, and every later row reuses these same keys.
            SortedMap<Long, Long> categoryBtnPairs = e1.getCategoryBtnPairs();
            Set<Long> keys = categoryBtnPairs.keySet();
            for(Iterator<Long> iterator = keys.iterator(); iterator.hasNext();) {
                long categoryId = iterator.next();
                // One query per category fetches its name; moveToFirst assumes the category row
                // exists.
                Cursor cursor = DatabaseContract.getTagCategoryWithIdDbCursor(DbHelper.getInstance(context), categoryId);
                cursor.moveToFirst();
                TagCategory category = CursorHelper.getTagCategoryFromCursor(cursor);
                csv += category.getName();
                if (iterator.hasNext()) {
                    csv += COMMA_SEP;
                }
            }
            csv += "\n";

            // Get all the action buttons and map them
            Cursor cursor = DatabaseContract.getActionButtonDbCursor(DbHelper.getInstance(context));
            // All action buttons are loaded once into a map keyed by id, so each cell below is a
            // map lookup rather than a query.
            HashMap<Long, ActionButton> actionButtonsMap = CursorHelper.getAllActionButtonsMap(cursor);

            // Extract the values of categories for all the events
            for(Event e : events) {
                csv += e.getTimeString() + COMMA_SEP;
                SortedMap<Long, Long> pairs = e.getCategoryBtnPairs();

                // Iterating the first event's keys keeps each row's cells aligned with the header.
                // Each event therefore needs a button for every one of those category ids, or the
                // unboxing of pairs.get fails. Example: categories 3 (Player) and 7 (Shot) with an
                // event whose pairs are {3→Alpha, 7→Goal} give the row "<time>, Alpha, Goal".
                for(Iterator<Long> iter = keys.iterator(); iter.hasNext();) {
                    // Get the category
                    long categoryId = iter.next();

                    // Get ActionButton
                    long actionBtnId = pairs.get(categoryId);
                    ActionButton actionButton = actionButtonsMap.get(actionBtnId);
                    csv += actionButton.getName();

                    if (iter.hasNext()) {
                        csv += COMMA_SEP;
                    }
                }
                csv += "\n";
            }
        }
        return csv;
    }


    /**
     * Exports the events in the project in comma separated form (.csv) so that they can be imported
     * in other programs.
     * @return the written file, or null on failure
     */
    public static File exportEventsAsCsv(Context context, Project project) {
        // Get all the events
        Cursor eventsCursor = DatabaseContract.getEventDbCursorForProject(DbHelper.getInstance(context), project.getId());
        // Events are loaded before any file is created, so a database failure leaves no empty file
        // behind.
        ArrayList<Event> events = CursorHelper.getAllEvents(eventsCursor);

        // Get the file to write to
        File dir = ExportHelper.getExportDir(ExportType.EVENT);
        // The timestamp has second resolution (yyyyMMdd_HHmmss), so two exports of one project
        // within the same second get the same name.
        DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = df.format(new Date());
        // Separator characters in the title are replaced with '-' so the title cannot add a
        // subfolder; a title "A/B" becomes "Events - A-B <timestamp>.csv".
        File file = new File(dir.getPath() + File.separator + "Events - " + project.getTitle().replace(File.separatorChar, '-') + " " + date + ".csv");

        try {
            // The boolean from createNewFile is ignored, because the FileWriter below creates or
            // truncates the file either way.
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fileWriter);

            String csv = getEventsCsv(context, events);

            out.write(csv);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The file may already exist, possibly partly written, but null tells the caller that
            // the export failed.
            file = null;
        }

        return file;
    }


    /**
     * Exports a tag template to a file on the phone
     * @return the written file, or null if the template is null or the operation failed
     */
    public static File exportTagTemplate(Context context, TagTemplate template, ArrayList<TagCategory> categories) {
        File file;
        // A null template returns before the export folder is created or touched.
        if (template == null) {
            return null;
        }

        try {
            // Get the file to write to
            File dir = ExportHelper.getExportDir(ExportType.TAG_TEMPLATE);
            DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = df.format(new Date());
            file = new File(dir.getPath() + File.separator + "Template - " + template.getTitle().replace(File.separatorChar, '-') + " " + date + ".xml");

            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fileWriter);

            // Write to the file
            XmlSerializer serializer = Xml.newSerializer();
            // The serializer writes into the buffered writer, and startDocument declares UTF-8
            // with standalone set to true.
            serializer.setOutput(out);
            serializer.startDocument("UTF-8", true);
            // The root element wraps the TAG_TEMPLATE element from writeTagCategories. This gives
            // FOCUS > TAG_TEMPLATE > CATEGORIES > CATEGORY > OPTION_BUTTONS > OPTION_BUTTON, the
            // nesting that getTagTemplateFromXml walks by position.
            serializer.startTag(null, Constants.ExportHelper.FOCUS);
            writeTagCategories(context, serializer, template, categories);
            serializer.endTag(null, Constants.ExportHelper.FOCUS);
            serializer.endDocument();
            // Flushing pushes pending serializer output into the writer before close writes it to
            // disk.
            serializer.flush();

            out.close();

        }
        catch(Exception e)
        {
            e.printStackTrace();
            file = null;
        }

        return file;
    }


    /**
     * Gets the string version of the input stream.
     */
    private static String convertStreamToString(InputStream is) throws Exception {
        // Reads line by line and appends "\n" to each line, so CRLF line endings become LF and a
        // last line without a newline gains one. Empty input gives an empty string, and bytes are
        // decoded with the platform default charset.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder stringBuilder = new StringBuilder();
        String line = null;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line).append("\n");
        }
        // Closing the reader also closes the underlying stream.
        bufferedReader.close();
        return stringBuilder.toString();
    }

    /**
     * Gets a string from a file in case the number of characters are too long.
     * @return the file contents, or null on failure
     */
    public static String getStringFromFile (String filePath) {
        // Stays null when the file is missing or cannot be read, because the exception is caught
        // and only printed.
        String ret = null;
        try {
            File fl = new File(filePath);
            FileInputStream fin = new FileInputStream(fl);
            ret = convertStreamToString(fin);
            //Make sure you close all streams.
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    /**
     * Imports a tag template from the xml file in the given xmlString.
     * @return the created template, or null on failure
     */
    public static TagTemplate getTagTemplateFromXml(Context context, String title, String xmlString) {
        TagTemplate tagTemplate = null;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Do not expand entities declared in the imported file
            factory.setExpandEntityReferences(false);
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xmlString));
            Document doc = db.parse(is);

            // Only the first FOCUS element is used. If the document has none, item(0) is null and
            // the resulting NullPointerException falls into the catch below.
            NodeList nodes = doc.getElementsByTagName(Constants.ExportHelper.FOCUS);

            // iterate the Focus
            Node focusNode = nodes.item(0);
            NodeList focus = focusNode.getChildNodes();
            // The walk is purely positional: the first child of FOCUS must be TAG_TEMPLATE, and
            // its first child must be CATEGORIES. This matches files from exportTagTemplate, which
            // writes no whitespace text nodes between elements. In a project file, PROJECT sits
            // between FOCUS and TAG_TEMPLATE, one level deeper.
            Node categoriesNode = focus.item(0).getFirstChild();
            NodeList categories = categoriesNode.getChildNodes();

            // Create the tag template in the database
            tagTemplate = new TagTemplate(title);
            // The template row is created first so its id can become the foreign key of each
            // category. Its name comes from the title parameter, not from the file's Title
            // attribute.
            long tagTemplateId = DatabaseContract.createTagTemplateRow(DbHelper.getInstance(context), tagTemplate);
            tagTemplate.setId(tagTemplateId);

            for (int i = 0; i < categories.getLength(); i++)
            {
                Node catNode = categories.item(i);
                NodeList category = catNode.getChildNodes();

                // Get category name
                NamedNodeMap attrs = catNode.getAttributes();
                // A category without a Title attribute makes getNamedItem return null, which
                // aborts the import into the catch block.
                String categoryName = attrs.getNamedItem("Title").getNodeValue();

                // Create the category in the database
                TagCategory tagCategory = new TagCategory(categoryName, tagTemplateId);
                // The returned row id links each of this category's buttons to it. The Id
                // attributes in the file are never read, so every import creates fresh rows.
                long categoryId = DatabaseContract.createTagCategoryRow(DbHelper.getInstance(context), tagCategory);

                // Get the action buttons
                NodeList optionBtns = category.item(0).getChildNodes();

                // The first child of each category is OPTION_BUTTONS, and each of its children
                // becomes one action button.
                for(int j = 0; j < optionBtns.getLength(); ++j) {
                    attrs = optionBtns.item(j).getAttributes();
                    // Get data
                    String btnName = attrs.getNamedItem("Name").getNodeValue();
                    String btnColour = attrs.getNamedItem("Colour").getNodeValue();
                    // PreSeconds and PostSeconds must parse as integers; a value such as "2.5"
                    // throws NumberFormatException and takes the same failure path as a missing
                    // attribute.
                    String btnPre = attrs.getNamedItem("PreSeconds").getNodeValue();
                    String btnPost = attrs.getNamedItem("PostSeconds").getNodeValue();

                    // Create row
                    ActionButton actionButton = new ActionButton(btnName, btnColour, Integer.parseInt(btnPre), Integer.parseInt(btnPost), categoryId);
                    DatabaseContract.createActionButtonRow(DbHelper.getInstance(context), actionButton);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // a template written before the failure is deleted, so a refused file leaves none
            if (tagTemplate != null) DatabaseContract.deleteTagTemplateRow(DbHelper.getInstance(context), tagTemplate.getId());
            tagTemplate = null;
        }

        return tagTemplate;
    }


    /**
     * Exports the project with its tag template and events as an xml file.
     * @return the written file, or null if the project is null or the operation failed
     */
    public static File exportProject(Context context, Project project) {
        File file;
        // A null project returns before the export folder is touched.
        if (project == null) {
            return null;
        }

        try {
            // Get the file to write to
            File dir = ExportHelper.getExportDir(ExportType.PROJECT);
            DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String date = df.format(new Date());
            file = new File(dir.getPath() + File.separator + "Project - " + project.getTitle().replace(File.separatorChar, '-') + " " + date + ".xml");

            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            BufferedWriter out = new BufferedWriter(fileWriter);

            // Write to the file
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(out);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, Constants.ExportHelper.FOCUS);
            serializer.attribute(null, "Platform", "android");
            // PROJECT stays open while the template and events are written inside it, giving FOCUS
            // > PROJECT > (TAG_TEMPLATE, EVENTS).
            serializer.startTag(null, Constants.ExportHelper.PROJECT);
            serializer.attribute(null, "Id", String.valueOf(project.getId()));
            serializer.attribute(null, "Title", project.getTitle());
            serializer.attribute(null, "CreatedDate", project.getCreatedDateString());

            // Get all the tag categories
            Cursor categoryCursor = DatabaseContract.getTagCategoryDbCursorForTagTemplate(DbHelper.getInstance(context), project.getTagTemplateId());
            // Categories and the template are both looked up through the project's tag template
            // id.
            ArrayList<TagCategory> tagCategories = CursorHelper.getAllTagCategories(categoryCursor);

            // Get the tag template
            Cursor tagTemplateCursor = DatabaseContract.getTagTemplateWithIdDbCursor(DbHelper.getInstance(context), project.getTagTemplateId());
            // moveToFirst assumes the project's template row exists; the cursor is read without
            // checking the result.
            tagTemplateCursor.moveToFirst();
            TagTemplate tagTemplate = CursorHelper.getTagTemplateFromCursor(tagTemplateCursor);

            //Write Tag categories
            writeTagCategories(context, serializer, tagTemplate, tagCategories);

            // Loop through the events
            Cursor eventsCursor = DatabaseContract.getEventDbCursorForProject(DbHelper.getInstance(context), project.getId());
            ArrayList<Event> events = CursorHelper.getAllEvents(eventsCursor);

            // The EVENTS wrapper is written even when the project has no events, leaving an empty
            // element.
            serializer.startTag(null, Constants.ExportHelper.EVENTS);
            for (Event event : events) {
                // New event
                serializer.startTag(null, Constants.ExportHelper.EVENT);
                serializer.attribute(null, "Id", String.valueOf(event.getId()));
                serializer.attribute(null, "Title", event.getTitle());
                // Time is written as the raw value from getTime, not the formatted string that the
                // CSV export uses.
                serializer.attribute(null, "Time", String.valueOf(event.getTime()));
                serializer.attribute(null, "PreSeconds", String.valueOf(event.getPre()));
                serializer.attribute(null, "PostSeconds", String.valueOf(event.getPost()));
                // String.valueOf turns a null note into the text "null" instead of omitting the
                // attribute.
                serializer.attribute(null, "Notes", String.valueOf(event.getNote()));

                // Finish writing event data
                serializer.endTag(null, Constants.ExportHelper.EVENT);
            }

            serializer.endTag(null, Constants.ExportHelper.EVENTS);
            serializer.endTag(null, Constants.ExportHelper.PROJECT);
            serializer.endTag(null, Constants.ExportHelper.FOCUS);
            serializer.endDocument();
            serializer.flush();

            out.close();

        }
        catch(Exception e)
        {
            e.printStackTrace();
            file = null;
        }

        return file;
    }


    /**
     * Leaves the serializer at the same nesting depth it had on entry, so callers can write
     * sibling elements afterwards. It runs one action-button query per category.
     */
    private static void writeTagCategories(Context context, XmlSerializer serializer, TagTemplate tagTemplate, ArrayList<TagCategory> categories) throws IOException {

        serializer.startTag(null, Constants.ExportHelper.TAG_TEMPLATE);
        // These are database ids. The importer ignores them and identifies categories and buttons
        // only by position and attributes.
        serializer.attribute(null, "Id", String.valueOf( tagTemplate.getId()));
        serializer.attribute(null, "Title", tagTemplate.getTitle());
        serializer.startTag(null, Constants.ExportHelper.CATEGORIES);

        for(Iterator<TagCategory> iterator = categories.iterator(); iterator.hasNext();) {
            TagCategory category = iterator.next();
            // Get all the action buttons for the category
            Cursor c = DatabaseContract.getActionButtonDbCursorForTagCategory(DbHelper.getInstance(context), category.getId());
            ArrayList<ActionButton> actionButtons = CursorHelper.getAllActionButtons(c);
            Iterator<ActionButton> actionBtnsIterator = actionButtons.iterator();

            serializer.startTag(null, Constants.ExportHelper.CATEGORY);
            serializer.attribute(null, "Id", String.valueOf(category.getId()));
            serializer.attribute(null, "Title", category.getName());
            serializer.startTag(null,Constants.ExportHelper.OPTION_BUTTONS);

            while(actionBtnsIterator.hasNext()) {
                // Get the action button
                ActionButton actionBtn = actionBtnsIterator.next();

                // Write the action button to an xml file
                serializer.startTag(null, Constants.ExportHelper.OPTION_BUTTON);
                serializer.attribute(null, "Id", String.valueOf(actionBtn.getId()));
                serializer.attribute(null, "Name", actionBtn.getName());
                // The getColor value is written under the attribute name Colour, which is the name
                // the importer reads back.
                serializer.attribute(null, "Colour", actionBtn.getColor());
                serializer.attribute(null, "PreSeconds", String.valueOf(actionBtn.getPreSeconds()));
                serializer.attribute(null, "PostSeconds", String.valueOf(actionBtn.getPostSeconds()));
                // Shortcut is always written empty; the importer does not read it.
                serializer.attribute(null, "Shortcut", "");

                serializer.endTag(null, Constants.ExportHelper.OPTION_BUTTON);
            }

            serializer.endTag(null,Constants.ExportHelper.OPTION_BUTTONS);
            serializer.endTag(null, Constants.ExportHelper.CATEGORY);
        }
        serializer.endTag(null, Constants.ExportHelper.CATEGORIES);
        serializer.endTag(null, Constants.ExportHelper.TAG_TEMPLATE);
    }


    /**
     * Starts a send intent with the given file attached.
     */
    public static void sendEmailWithAttachment(Context context, File attachment) {
        try {
            // The file is attached as a file Uri in EXTRA_STREAM, and the type is text/plain for
            // both CSV and XML attachments.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Email content");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Focus X2 - " + attachment.getName());
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(attachment));
            sendIntent.setType("text/plain");

            context.startActivity(sendIntent);

        } catch (Exception e) {
            // Any failure, such as a null attachment or no app able to handle the intent, is only
            // printed, and the caller is not told.
            e.printStackTrace();
        }
    }
}
