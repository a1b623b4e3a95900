/*
 * Tests MainActivity's home screen under Robolectric: the storage permission flow through
 * BaseActivity, the size labels per category, the intents started by the category buttons, the
 * clear dialogs and the navigation drawer. Permission answers are fed through
 * StorageFixture.answerPermissions, which replays the pending request's result as the platform
 * would. The other tests start from startMain, where storage is already granted. Files are laid
 * out under the fixture root, which reset() in setUp empties before each test.
 */
package com.example.cleanerforwhatsapp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.cleanerforwhatsapp.R;
import com.example.cleanerforwhatsapp.utils.PermissionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static com.example.cleanerforwhatsapp.StorageFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One mebibyte, so sizes such as MB / 2 map to the labels' two-decimal values, for example
     * 0.50 MB.
     */
    private static final int MB = 1024 * 1024;

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void asksForStorageAgainOnDenialAndBuildsTheScreenOnceGranted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A plain denial, after which Android would show the rationale.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // The request must name both permissions in STORAGE's order. After the denial the screen
        // is not built, so no action bar exists yet.
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(answerPermissions(activity, PackageManager.PERMISSION_DENIED)));
        assertNull(activity.getSupportActionBar());

        // answerPermissions reads the next pending request, so a second request must have been
        // started after the denial. Granting it builds the screen with its title and a zero total
        // for empty storage.
        grantStorage();
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("Storage Cleaner", activity.getSupportActionBar().getTitle().toString());
        assertEquals("0.00 MB", text(activity, R.id.tv_size_total));
    }

    @Test
    public void stopsAskingAfterDontAskAgainAndAGrantInSettingsResumesWithoutACrash() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // With no rationale flag set, the denial leaves no further request pending.
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        grantStorage();
        // Even with storage granted outside the app, a pause and resume does not build the screen:
        // the action bar is still absent.
        controller.pause().resume();
        assertNull(activity.getSupportActionBar());
    }

    @Test
    public void emptyPermissionAnswerCountsAsDenial() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        final ArrayList<String> answers = new ArrayList<>();
        activity.setOnRequestPermissionsResult(new PermissionUtils.OnRequestPermissionsResult() {
            @Override
            public void permissionAccept(int requestCode) {
                answers.add("accept");
            }

            @Override
            public void permissionCancel(int requestCode) {
                answers.add("cancel");
            }
        });
        // An empty answer reaches permissionCancel. The mixed answer, one grant and one denial,
        // reaches permissionAccept, so each call produces exactly one callback.
        activity.onRequestPermissionsResult(22, new String[0], new int[0]);
        activity.onRequestPermissionsResult(22, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("cancel", "accept"), answers);
    }

    @Test
    public void labelsShowFolderSizesAndAreScannedAgainOnResume() throws Exception {
        // Images 1 MB plus Gifs 0.5 MB gives the 1.50 MB image label, and the two profile folders
        // at 0.25 MB each give 0.50 MB. The 6.00 MB total is 1 + 0.5 + 0.25 + 0.25 + 3 + 1, so the
        // backup file counts toward it.
        file("WhatsApp/Media/WhatsApp Images/a.jpg", MB);
        file("WhatsApp/Media/WhatsApp Animated Gifs/b.gif", MB / 2);
        file("WhatsApp/Profile Pictures/p.jpg", MB / 4);
        file("WhatsApp/Media/WhatsApp Profile Photos/q.jpg", MB / 4);
        file("WhatsApp/Media/Calls/c.amr", 3 * MB);
        file("WhatsApp/Backups/x.crypt", MB);
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        assertEquals("1.50 MB", text(activity, R.id.tv_size_image));
        assertEquals("0.50 MB", text(activity, R.id.tv_size_profile_picture));
        assertEquals("3.00 MB", text(activity, R.id.tv_size_call));
        assertEquals("0.00 MB", text(activity, R.id.tv_size_audio));
        assertEquals("6.00 MB", text(activity, R.id.tv_size_total));

        // A file added after start appears only after pause and resume, which shows that the
        // labels are rescanned on resume.
        file("WhatsApp/Media/WhatsApp Audio/s.mp3", 2 * MB);
        controller.pause().resume();
        assertEquals("2.00 MB", text(activity, R.id.tv_size_audio));
    }

    @Test
    public void categoryOpensTheDetailScreenWithItsFolders() {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.btn_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WhatsApp Images", intent.getStringExtra("TITLE"));
        // The toolbar colour is passed as a resolved colour value, not as a resource id.
        assertEquals(activity.getResources().getColor(R.color.whatsapp_images_bg), intent.getIntExtra("TOOLBAR_BACKGROUND", 0));
        // Received folder paths end with "/", while sent folder paths append "Sent" with no
        // trailing slash.
        assertEquals(Arrays.asList("WhatsApp/Media/WhatsApp Images/", "WhatsApp/Media/WhatsApp Animated Gifs/"),
                intent.getStringArrayListExtra("LIST_PATH_FOLDER"));
        assertEquals(Arrays.asList("WhatsApp/Media/WhatsApp Images/Sent", "WhatsApp/Media/WhatsApp Animated Gifs/Sent"),
                intent.getStringArrayListExtra("LIST_PATH_FOLDER_SEND"));

        activity.findViewById(R.id.btn_voice).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Voice Notes", intent.getStringExtra("TITLE"));
        assertEquals(Arrays.asList("WhatsApp/Media/WhatsApp Voice Notes/"), intent.getStringArrayListExtra("LIST_PATH_FOLDER"));
        // A category without sent folders passes an empty list; a missing extra would make
        // isEmpty() throw.
        assertTrue(intent.getStringArrayListExtra("LIST_PATH_FOLDER_SEND").isEmpty());
    }

    @Test
    public void clearingAFolderAsksFirstAndAnEmptyOneSaysNoFiles() throws Exception {
        File document = file("WhatsApp/Media/WhatsApp Documents/d.pdf", 10);
        // The Calls folder exists but holds no bytes, which counts as empty, so its button shows a
        // snackbar and opens no dialog.
        new File(ROOT, "WhatsApp/Media/Calls").mkdirs();
        MainActivity activity = startMain().get();

        activity.findViewById(R.id.btn_call).performClick();
        assertEquals("No files to clear", snackbar(activity));
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.btn_document).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete the files in WhatsApp Documents?", dialog.getContentView().getText().toString());
        assertTrue(document.exists());
        // Confirming deletes the file but keeps its folder.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(document.exists());
        assertTrue(document.getParentFile().isDirectory());
    }

    @Test
    public void floatingButtonClearsTheWholeWhatsAppFolder() throws Exception {
        File image = file("WhatsApp/Media/WhatsApp Images/a.jpg", 10);
        File call = file("WhatsApp/Media/Calls/c.amr", 10);
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.fab).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(image.exists());
        assertFalse(call.exists());
        // Clearing removes files from every category under WhatsApp but leaves the folders in
        // place.
        assertTrue(image.getParentFile().isDirectory());
    }

    @Test
    public void drawerOpensFromTheToolbarAndBackClosesItThenLeaves() {
        MainActivity activity = startMain().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The drawer toggle is found by type, as the toolbar's ImageButton child.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // The first back closes the open drawer and keeps the activity; the second back, with the
        // drawer closed, finishes it.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Advances the looper in 16 ms steps, 100 times (1.6 s in all), calling computeScroll each
     * time so the drawer's slide reaches its end.
     */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }
}
