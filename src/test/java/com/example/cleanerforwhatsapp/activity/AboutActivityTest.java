/*
 * Drives AboutActivity under Robolectric along the route a user takes. Each test lays out files in
 * the fixture's external storage, opens MainActivity with storage granted, clicks a category
 * button and builds AboutActivity from the intent that click started. Helpers read the All tab's
 * received and sent grids and the Duplicated tab's grid, click or long-press their items, tap
 * toolbar actions and confirm dialogs. Files must exist before open() because its assertions rely
 * on the screen's initial scan. The main looper is idled before views are read, so posted work has
 * already run.
 */
package com.example.cleanerforwhatsapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.cleanerforwhatsapp.R;
import com.github.angads25.filepicker.view.FilePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static com.example.cleanerforwhatsapp.StorageFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The detail screen, started with the extras that MainActivity's category buttons put. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h960dp")
public class AboutActivityTest {
    /**
     * Path of the images folder relative to the fixture root; tests append file names, and "Sent/"
     * or "Private/" for subfolders.
     */
    private static final String IMAGES = "WhatsApp/Media/WhatsApp Images/";
    /**
     * Set by open() and read by every helper below, so open() must run first in each test; a
     * second open() replaces it with the newer screen.
     */
    private AboutActivity activity;

    @Before
    public void setUp() {
        // Deletes and recreates the shared storage folder so that files from an earlier test never
        // show up in this test's scans.
        reset();
    }

    /**
     * The category click on MainActivity puts the extras, and the captured intent starts
     * AboutActivity, so the test never builds those extras itself.
     */
    private AboutActivity open(int category) {
        MainActivity main = startMain().get();
        main.findViewById(category).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles first, so any rescan or list change posted by the last action is reflected in the grid
     * that is returned.
     */
    private RecyclerView grid(int id) {
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(id);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder, so
     * this line throws for a position off screen or past the item count.
     */
    private View item(int gridId, int position) {
        return grid(gridId).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The per-item checkbox; it stays hidden until a long press starts selection mode.
     */
    private CheckBox check(int gridId, int position) {
        return item(gridId, position).findViewById(R.id.check_choose_file_all);
    }

    /**
     * Searches the whole decor view, so items outside the content area, such as toolbar actions,
     * are found too.
     */
    private void action(int id) {
        shadowOf(getMainLooper()).idle();
        activity.getWindow().getDecorView().findViewById(id).performClick();
    }

    /**
     * Switches tabs without animation, so the change is immediate; the first test shows that a
     * switch also rescans.
     */
    private void page(int position) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position, false);
    }

    /**
     * Asserts the latest dialog's question and then presses its positive button to carry out the
     * action.
     */
    private MaterialDialog confirm(String content) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        return dialog;
    }

    /**
     * Only a.jpg exists when the screen opens and b.jpg is written afterwards. All shows 2 and
     * Duplicated shows 1 group after page(1), which proves the switch rescans both tabs. The two
     * 10-byte files form the pair.
     */
    @Test
    public void twoTabsAndASwipeRescansBoth() throws Exception {
        file(IMAGES + "a.jpg", 10);
        open(R.id.btn_image);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals("Duplicated", tabs.getTabAt(1).getText().toString());
        assertEquals("WhatsApp Images", activity.getSupportActionBar().getTitle().toString());

        file(IMAGES + "b.jpg", 10);
        page(1);
        assertEquals(2, grid(R.id.recycle_view_all_received).getAdapter().getItemCount());
        assertEquals(1, grid(R.id.recycle_view_duplicate).getAdapter().getItemCount());
    }

    /**
     * For the image category the Gifs folder counts as received: a.jpg and b.gif give 2 received
     * items, and Sent/c.jpg gives 1 sent item.
     */
    @Test
    public void allTabListsReceivedAndSentAndHidesAnEmptySection() throws Exception {
        file(IMAGES + "a.jpg", 10);
        file("WhatsApp/Media/WhatsApp Animated Gifs/b.gif", 20);
        file(IMAGES + "Sent/c.jpg", 30);
        open(R.id.btn_image);
        assertEquals(2, grid(R.id.recycle_view_all_received).getAdapter().getItemCount());
        assertEquals(1, grid(R.id.recycle_view_all_send).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_send).getVisibility());
        ImageView thumbnail = item(R.id.recycle_view_all_send, 0).findViewById(R.id.image_view);
        // Polls up to 200 times, sleeping 10 ms and idling the looper each round, which allows the
        // thumbnail about two seconds to appear before the assertion.
        for (int i = 0; i < 200 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());

        // The second half checks the video category: with only a received file, the received
        // section shows and the sent one is hidden.
        reset();
        file("WhatsApp/Media/WhatsApp Video/v.mp4", 10);
        open(R.id.btn_video);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_received).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_send).getVisibility());
    }

    @Test
    public void tappingAFileViewsItThroughTheFileProvider() throws Exception {
        file(IMAGES + "a.jpg", 10);
        file(IMAGES + "Sent/b.nosuchtype", 10);
        file(IMAGES + "Sent/c.nosuchtype", 10);
        open(R.id.btn_image);
        item(R.id.recycle_view_all_received, 0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The provider maps external storage under the "external" segment and escapes the space in
        // the folder name as %20.
        assertEquals("content://com.example.cleanerforwhatsapp.provider/external/WhatsApp/Media/WhatsApp%20Images/a.jpg",
                view.getData().toString());
        assertEquals("image/jpeg", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        item(R.id.recycle_view_all_send, 0).performClick();
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());

        page(1);
        // All three files are 10 bytes, so the Duplicated tab has a group to click. Only the
        // provider authority is checked here, not which file opens.
        item(R.id.recycle_view_duplicate, 0).performClick();
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.example.cleanerforwhatsapp.provider", view.getData().getAuthority());

        reset();
        file(IMAGES + "IMG-1", 10);
        file(IMAGES + "Sent/IMG-2", 10);
        open(R.id.btn_image);
        item(R.id.recycle_view_all_received, 0).performClick();
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
        item(R.id.recycle_view_all_send, 0).performClick();
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
        page(1);
        item(R.id.recycle_view_duplicate, 0).performClick();
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void longPressSelectsAndClearSelectionUnchecksAll() throws Exception {
        file(IMAGES + "a.jpg", 10);
        file(IMAGES + "b.jpg", 20);
        open(R.id.btn_image);
        assertEquals(View.GONE, check(R.id.recycle_view_all_received, 0).getVisibility());
        // A long press shows the checkbox but leaves it unchecked.
        item(R.id.recycle_view_all_received, 0).performLongClick();
        assertEquals(View.VISIBLE, check(R.id.recycle_view_all_received, 0).getVisibility());
        assertFalse(check(R.id.recycle_view_all_received, 0).isChecked());

        // In selection mode, tapping the item and tapping its checkbox both check it. Neither
        // starts a viewer, which the null next activity confirms.
        item(R.id.recycle_view_all_received, 0).performClick();
        check(R.id.recycle_view_all_received, 1).performClick();
        assertTrue(check(R.id.recycle_view_all_received, 0).isChecked());
        assertTrue(check(R.id.recycle_view_all_received, 1).isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The toggle action unchecks every item but keeps selection mode, so the checkboxes stay
        // visible.
        action(R.id.action_toggle_selection);
        assertFalse(check(R.id.recycle_view_all_received, 0).isChecked());
        assertFalse(check(R.id.recycle_view_all_received, 1).isChecked());
        assertEquals(View.VISIBLE, check(R.id.recycle_view_all_received, 0).getVisibility());
    }

    @Test
    public void deleteRemovesCheckedFilesAndEveryFileOfACheckedGroup() throws Exception {
        File single = file(IMAGES + "a.jpg", 10);
        File twin = file(IMAGES + "c.jpg", 30);
        // Same 30-byte size as twin but in a subfolder, so the two form one duplicate group; the
        // 10-byte a.jpg stays single.
        File twinBelow = file(IMAGES + "Private/c.jpg", 30);
        open(R.id.btn_image);

        page(1);
        // The long press starts selection and the tap checks the group. Deleting must then remove
        // both files of that group.
        item(R.id.recycle_view_duplicate, 0).performLongClick();
        item(R.id.recycle_view_duplicate, 0).performClick();
        action(R.id.action_delete);
        confirm("Delete the files in WhatsApp Images?");
        assertFalse(twin.exists());
        assertFalse(twinBelow.exists());
        assertEquals(0, grid(R.id.recycle_view_duplicate).getAdapter().getItemCount());

        // Back on All, a.jpg is the only received file left, so deleting it empties the received
        // section and hides it.
        page(0);
        item(R.id.recycle_view_all_received, 0).performLongClick();
        item(R.id.recycle_view_all_received, 0).performClick();
        action(R.id.action_delete);
        confirm("Delete the files in WhatsApp Images?");
        assertFalse(single.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.view_received).getVisibility());
    }

    @Test
    public void moveSendsCheckedFilesToThePickedDirectory() throws Exception {
        File source = file(IMAGES + "a.jpg", 10);
        File target = new File(ROOT, "Moved");
        target.mkdirs();
        open(R.id.btn_image);
        item(R.id.recycle_view_all_received, 0).performLongClick();
        check(R.id.recycle_view_all_received, 0).performClick();
        action(R.id.action_move);
        FilePickerDialog picker = (FilePickerDialog) ShadowDialog.getLatestDialog();
        // Marks the target folder in the picker and presses its select button, as a user choosing
        // that folder would.
        picker.markFiles(Collections.singletonList(target.getPath()));
        picker.findViewById(R.id.select).performClick();
        assertFalse(source.exists());
        // The same 10-byte length at the new path, with the source gone, shows a move rather than
        // a copy.
        assertEquals(10, new File(target, "a.jpg").length());
        assertEquals(0, grid(R.id.recycle_view_all_received).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheCheckedFilesOrWarnsWhenNoneIsChecked() throws Exception {
        file(IMAGES + "a.jpg", 10);
        file(IMAGES + "b.jpg", 20);
        file(IMAGES + "Sent/c.jpg", 30);
        open(R.id.btn_image);
        item(R.id.recycle_view_all_received, 0).performLongClick();
        // Selection mode is on but nothing is checked, so share only shows a snackbar and starts
        // no activity.
        action(R.id.action_share);
        assertEquals("No item selected", snackbar(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // One received item and one sent item are checked across the two grids, so the single
        // share intent carries two URIs.
        item(R.id.recycle_view_all_send, 0).performLongClick();
        item(R.id.recycle_view_all_received, 1).performClick();
        item(R.id.recycle_view_all_send, 0).performClick();
        action(R.id.action_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.example.cleanerforwhatsapp.provider", uris.get(0).getAuthority());
    }

    @Test
    public void duplicatedTabGroupsEqualSizesAndLeavesOutSingles() throws Exception {
        file(IMAGES + "a.jpg", 10);
        file(IMAGES + "Private/b.jpg", 10);
        // Three 10-byte files in the images folder, its subfolder and the Gifs folder form one
        // group with count 3. The lone 20-byte d.jpg is left out, so the grid has one item.
        file("WhatsApp/Media/WhatsApp Animated Gifs/c.gif", 10);
        file(IMAGES + "d.jpg", 20);
        open(R.id.btn_image);
        page(1);
        assertEquals(1, grid(R.id.recycle_view_duplicate).getAdapter().getItemCount());
        assertEquals("3", ((TextView) item(R.id.recycle_view_duplicate, 0).findViewById(R.id.count_duplicate)).getText().toString());
    }

    @Test
    public void floatingButtonClearsTheSentFoldersOrSaysNoFiles() throws Exception {
        File received = file(IMAGES + "a.jpg", 10);
        File sent = file("WhatsApp/Media/WhatsApp Animated Gifs/Sent/b.gif", 10);
        open(R.id.btn_image);
        assertEquals(1, grid(R.id.recycle_view_all_send).getAdapter().getItemCount());
        // In this screen the button clears only the category's Sent folders: the gif under
        // Gifs/Sent goes, and the received a.jpg stays.
        activity.findViewById(R.id.fab).performClick();
        confirm("Delete the files in WhatsApp Images?");
        assertFalse(sent.exists());
        assertTrue(received.exists());
        assertEquals(0, grid(R.id.recycle_view_all_send).getAdapter().getItemCount());

        // Voice Notes passes no sent folders, so the button finds nothing to clear even though a
        // received file exists.
        file("WhatsApp/Media/WhatsApp Voice Notes/v.opus", 10);
        open(R.id.btn_voice);
        activity.findViewById(R.id.fab).performClick();
        assertEquals("No files to clear", snackbar(activity));
    }

    @Test
    public void upClosesTheScreen() {
        open(R.id.btn_audio);
        // The toolbar's up item, android.R.id.home, finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
