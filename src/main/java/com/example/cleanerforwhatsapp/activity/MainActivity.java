/*
 * Main screen that shows the size of each media folder under external storage and lets the user
 * open or clear them. Setup finds the views, installs the toolbar and drawer toggle, builds one
 * shared click listener, attaches it and fills the size labels, either in onCreate when both
 * storage permissions are held or in the permission callback once granted. The listener switches
 * on the clicked view: six buttons open AboutActivity with a color, title and folder lists, while
 * the floating button and three others confirm, delete a folder and rescan. onResume rescans too.
 */
package com.example.cleanerforwhatsapp.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.cleanerforwhatsapp.R;
import com.example.cleanerforwhatsapp.RippleView;
import com.example.cleanerforwhatsapp.constans.Constant;
import com.example.cleanerforwhatsapp.utils.FileUtils;
import com.example.cleanerforwhatsapp.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Size labels, one per category plus the total; initView rewrites all of them on every scan.
     */
    private TextView tvSizeImage, tvSizeAudio, tvSizeVideo, tvSizeWallPaper, tvSizeDocument, tvSizePictures, tvSizeVoice,
            tvSizeCalls, tvSizeDatabases, tvSizeTotal;
    /**
     * Every button gets the same onClickListener, which tells them apart by view id.
     */
    private RippleView btnImage, btnAudio, btnVideo, btnWallPaper, btnDocument, btnPictures, btnVoice, btnCalls, btnDatabases;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    /**
     * Built once in initValue and shared by the floating button and all nine buttons.
     */
    private View.OnClickListener onClickListener;
    /**
     * Held so initValue can attach the drawer toggle; onBackPressed and onNavigationItemSelected
     * look the drawer up again instead of reading this field.
     */
    private DrawerLayout drawer;
    private NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both permissions are checked together; holding only one counts as holding neither.
        if (PermissionUtils.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // initValue needs the drawer and toolbar that initIdView finds, and the toolbar must
            // already be the support action bar, or setSupportActionBar would replace the
            // toggle's navigation click listener. initActionView needs the click listener that
            // initValue creates.
            initIdView();
            setSupportActionBar(toolbar);
            initValue();
            initActionView();
            // The title is set after setSupportActionBar, since only from then does
            // getSupportActionBar return the toolbar's bar.
            getSupportActionBar().setTitle(R.string.app_name);
            initView();
        } else {
            // Without both permissions nothing is built here; the screen is built from the
            // permission callback instead.
            requestPermision();
        }
    }

    public void requestPermision() {
        // The 22 is the request code handed back to the callback, which ignores it here.
        PermissionUtils.requestStoragePermission(MainActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                22, new PermissionUtils.OnRequestPermissionsResult() {
            @Override
            public void permissionAccept(int reqestCode) {
                // Runs the same setup as the granted branch of onCreate; initView may come before
                // initActionView here because filling labels does not use the click listener.
                initIdView();
                setSupportActionBar(toolbar);
                initValue();
                initView();
                initActionView();
                getSupportActionBar().setTitle(R.string.app_name);
            }

            @Override
            public void permissionCancel(int reqestCode) {
                // A denial asks again right away, unless the user chose not to be asked again:
                // then the request would be refused at once, over and over. No path builds the
                // screen without both permissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    requestPermision();
            }
        });
    }

    /**
     * Every other setup step reads these fields, so this runs first in both setup paths.
     */
    private void initIdView() {
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fab);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        btnImage = findViewById(R.id.btn_image);
        btnAudio = findViewById(R.id.btn_audio);
        btnVideo = findViewById(R.id.btn_video);
        btnWallPaper = findViewById(R.id.btn_wallpaper);
        btnDocument = findViewById(R.id.btn_document);
        btnPictures = findViewById(R.id.btn_pictures);
        btnVoice = findViewById(R.id.btn_voice);
        btnCalls = findViewById(R.id.btn_call);
        btnDatabases = findViewById(R.id.btn_databases);
        tvSizeImage = findViewById(R.id.tv_size_image);
        tvSizeAudio = findViewById(R.id.tv_size_audio);
        tvSizeVideo = findViewById(R.id.tv_size_video);
        tvSizeWallPaper = findViewById(R.id.tv_size_wallpaper);
        tvSizeDocument = findViewById(R.id.tv_size_document);
        tvSizePictures = findViewById(R.id.tv_size_profile_picture);
        tvSizeVoice = findViewById(R.id.tv_size_voice);
        tvSizeCalls = findViewById(R.id.tv_size_call);
        tvSizeDatabases = findViewById(R.id.tv_size_databases);
        tvSizeTotal = findViewById(R.id.tv_size_total);
    }

    private void initValue() {

        // The toggle puts the drawer button on the toolbar and, added as a drawer listener,
        // follows the drawer as it opens and closes; syncState sets its icon to the drawer's
        // current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A fresh intent and two fresh lists are made on every click, though only the
                // cases that open AboutActivity use them.
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                ArrayList<String> listScanFolderpath = new ArrayList<>();
                ArrayList<String> listScanFolderpathSent = new ArrayList<>();
                // The folder constants are paths relative to this root, as the File(rootFolder,
                // ...) calls below show.
                File rootFolder = Environment.getExternalStorageDirectory();
                switch (view.getId()) {
                    case R.id.fab:
                        // An empty total folder gets a notice instead of a dialog; the notice's
                        // action has no listener, so no action button shows.
                        if (FileUtils.checkEmptyDirectory(new File(rootFolder, Constant.WHATSAPP_TOTAL)))
                            Snackbar.make(view, R.string.no_files, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        else {
                            // The message names the category by filling its string into
                            // message_confirm_clear.
                            final MaterialDialog dialogwarningAll=new MaterialDialog.Builder(MainActivity.this)
                                    .title(R.string.warning)
                                    .content(getString(R.string.message_confirm_clear,getResources().getString(R.string.whatsapp_total)))
                                    .positiveText(R.string.ok)
                                    .negativeText(R.string.cancel)
                                    .contentGravity(GravityEnum.START)
                                    .build();
                            // This listener takes the place of any click handling the dialog had
                            // on its OK button, so it dismisses the dialog itself; Cancel is left
                            // as built.
                            dialogwarningAll.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    File rootFolder = Environment.getExternalStorageDirectory();
                                    FileUtils.deleteDirectory(new File(rootFolder,Constant.WHATSAPP_TOTAL));
                                    // A dialog does not pause the activity, so the labels
                                    // are scanned again here.
                                    initView();
                                    dialogwarningAll.dismiss();

                                }
                            });
                            // The dialog is shown only after its OK listener is in place.
                            dialogwarningAll.show();
                        }
                        break;
                    // Images span two received folders and two sent ones; AboutActivity's
                    // AllFragment gets both lists and DuplicateFragment the received list alone.
                    case R.id.btn_image:
                        listScanFolderpath.add(Constant.WHATSAPP_IMAGE);
                        listScanFolderpath.add(Constant.WHATSAPP_GIFS);
                        listScanFolderpathSent.add(Constant.WHATSAPP_IMAGE_SEND);
                        listScanFolderpathSent.add(Constant.WHATSAPP_GIFS_SEND);
                        // getColor hands over a resolved color value, which AboutActivity paints
                        // directly on its action bar and tab indicator.
                        intent.putExtra(Constant.TOOLBAR_BACKGROUND, getResources().getColor(R.color.whatsapp_images_bg));
                        intent.putExtra(Constant.TITLE, getResources().getString(R.string.whatsapp_images));
                        intent.putExtra(Constant.LIST_PATH_FOLDER, listScanFolderpath);
                        intent.putExtra(Constant.LIST_PATH_FOLDER_SEND, listScanFolderpathSent);
                        // AboutActivity reads the four extras in its initValue; on return,
                        // onResume rescans the labels.
                        startActivity(intent);
                        break;

                    case R.id.btn_audio:
                        // Audio, video and wallpaper each pass one received and one sent folder.
                        listScanFolderpath.add(Constant.WHATSAPP_AUDIO);
                        listScanFolderpathSent.add(Constant.WHATSAPP_AUDIO_SEND);
                        intent.putExtra(Constant.TOOLBAR_BACKGROUND, getResources().getColor(R.color.whatsapp_audio_bg));
                        intent.putExtra(Constant.TITLE, getResources().getString(R.string.whatsapp_audio));
                        intent.putExtra(Constant.LIST_PATH_FOLDER, listScanFolderpath);
                        intent.putExtra(Constant.LIST_PATH_FOLDER_SEND, listScanFolderpathSent);
                        startActivity(intent);
                        break;

                    case R.id.btn_video:
                        listScanFolderpath.add(Constant.WHATSAPP_VIDEO);
                        listScanFolderpathSent.add(Constant.WHATSAPP_VIDEO_SEND);
                        intent.putExtra(Constant.TOOLBAR_BACKGROUND, getResources().getColor(R.color.whatsapp_video_bg));
                        intent.putExtra(Constant.TITLE, getResources().getString(R.string.whatsapp_video));
                        intent.putExtra(Constant.LIST_PATH_FOLDER, listScanFolderpath);
                        intent.putExtra(Constant.LIST_PATH_FOLDER_SEND, listScanFolderpathSent);
                        startActivity(intent);
                        break;

                    case R.id.btn_wallpaper:
                        listScanFolderpath.add(Constant.WHATSAPP_WALLPAPER);
                        listScanFolderpathSent.add(Constant.WHATSAPP_WALLPAPER_SEND);
                        intent.putExtra(Constant.TOOLBAR_BACKGROUND, getResources().getColor(R.color.whatsapp_wallpapers_bg));
                        intent.putExtra(Constant.TITLE, getResources().getString(R.string.whatsapp_wallpapers));
                        intent.putExtra(Constant.LIST_PATH_FOLDER, listScanFolderpath);
                        intent.putExtra(Constant.LIST_PATH_FOLDER_SEND, listScanFolderpathSent);
                        startActivity(intent);
                        break;

                    case R.id.btn_document:
                        // Documents, calls and databases are cleared from here without opening
                        // AboutActivity, each with the same check, confirm and delete steps as the
                        // floating button.
                        if (FileUtils.checkEmptyDirectory(new File(rootFolder, Constant.WHATSAPP_DOCUMENT)))
                            Snackbar.make(view, R.string.no_files, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        else {
                            final MaterialDialog dialogwarningDocument=new MaterialDialog.Builder(MainActivity.this)
                                    .title(R.string.warning)
                                    .content(getString(R.string.message_confirm_clear,getResources().getString(R.string.whatsapp_documents)))
                                    .positiveText(R.string.ok)
                                    .negativeText(R.string.cancel)
                                    .contentGravity(GravityEnum.START)
                                    .build();
                            dialogwarningDocument.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    File rootFolder = Environment.getExternalStorageDirectory();
                                    FileUtils.deleteDirectory(new File(rootFolder,Constant.WHATSAPP_DOCUMENT));
                                    initView();
                                    dialogwarningDocument.dismiss();

                                }
                            });
                            dialogwarningDocument.show();
                        }
                        break;

                    case R.id.btn_pictures:
                        // Profile pictures span three folders on each side, in matching order in
                        // the two lists.
                        listScanFolderpath.add(Constant.WHATSAPP_PICTURE_1);
                        listScanFolderpath.add(Constant.WHATSAPP_PICTURE_2);
                        listScanFolderpath.add(Constant.WHATSAPP_PICTURE_3);
                        listScanFolderpathSent.add(Constant.WHATSAPP_PICTURE_1_SEND);
                        listScanFolderpathSent.add(Constant.WHATSAPP_PICTURE_2_SEND);
                        listScanFolderpathSent.add(Constant.WHATSAPP_PICTURE_3_SEND);
                        intent.putExtra(Constant.TOOLBAR_BACKGROUND, getResources().getColor(R.color.whatsapp_profile_pictures_bg));
                        intent.putExtra(Constant.TITLE, getResources().getString(R.string.whatsapp_profile_pictures));
                        intent.putExtra(Constant.LIST_PATH_FOLDER, listScanFolderpath);
                        intent.putExtra(Constant.LIST_PATH_FOLDER_SEND, listScanFolderpathSent);
                        startActivity(intent);

                        break;

                    case R.id.btn_voice:
                        // Voice has no sent folder, yet the sent list is still put, empty, so
                        // AboutActivity receives an empty list rather than null.
                        listScanFolderpath.add(Constant.WHATSAPP_VOICE);
                        intent.putExtra(Constant.TOOLBAR_BACKGROUND, getResources().getColor(R.color.whatsapp_voice_bg));
                        intent.putExtra(Constant.TITLE, getResources().getString(R.string.whatsapp_voice));
                        intent.putExtra(Constant.LIST_PATH_FOLDER, listScanFolderpath);
                        intent.putExtra(Constant.LIST_PATH_FOLDER_SEND, listScanFolderpathSent);
                        startActivity(intent);

                        break;

                    case R.id.btn_call:
                        if (FileUtils.checkEmptyDirectory(new File(rootFolder, Constant.WHATSAPP_CALLS)))
                            Snackbar.make(view, R.string.no_files, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        else {
                            final MaterialDialog dialogwarningCall = new MaterialDialog.Builder(MainActivity.this)
                                    .title(R.string.warning)
                                    .content(getString(R.string.message_confirm_clear, getResources().getString(R.string.whatsapp_calls)))
                                    .positiveText(R.string.ok)
                                    .negativeText(R.string.cancel)
                                    .contentGravity(GravityEnum.START)
                                    .build();
                            dialogwarningCall.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    File rootFolder = Environment.getExternalStorageDirectory();
                                    FileUtils.deleteDirectory(new File(rootFolder, Constant.WHATSAPP_CALLS));
                                    initView();
                                    dialogwarningCall.dismiss();

                                }
                            });
                            dialogwarningCall.show();
                        }
                        break;
                    case R.id.btn_databases:
                        if (FileUtils.checkEmptyDirectory(new File(rootFolder, Constant.WHATSAPP_DATABASES)))
                            Snackbar.make(view, R.string.no_files, Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        else {
                            final MaterialDialog dialogwarningDatabases=new MaterialDialog.Builder(MainActivity.this)
                                    .title(R.string.warning)
                                    .content(getString(R.string.message_confirm_clear,getResources().getString(R.string.whatsapp_databases)))
                                    .positiveText(R.string.ok)
                                    .negativeText(R.string.cancel)
                                    .contentGravity(GravityEnum.START)
                                    .build();
                            dialogwarningDatabases.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    File rootFolder = Environment.getExternalStorageDirectory();
                                    FileUtils.deleteDirectory(new File(rootFolder,Constant.WHATSAPP_DATABASES));
                                    initView();
                                    dialogwarningDatabases.dismiss();

                                }
                            });
                            dialogwarningDatabases.show();
                        }
                        break;
                }
            }
        };
    }

    /**
     * Each label is scanned again on every call: from setup, after each deletion and in onResume.
     * Image and picture labels combine several folders through getSizeListFile; the rest take one
     * folder through getSizeFile.
     */
    private void initView() {
        ArrayList<String> listFolderImage = new ArrayList<>();
        listFolderImage.add(Constant.WHATSAPP_IMAGE);
        listFolderImage.add(Constant.WHATSAPP_GIFS);
        // The image and gif folders give one combined text here, not two separate sizes.
        tvSizeImage.setText(FileUtils.getSizeListFile(listFolderImage));
        tvSizeAudio.setText(FileUtils.getSizeFile(Constant.WHATSAPP_AUDIO));
        tvSizeVideo.setText(FileUtils.getSizeFile(Constant.WHATSAPP_VIDEO));
        tvSizeWallPaper.setText(FileUtils.getSizeFile(Constant.WHATSAPP_WALLPAPER));
        tvSizeDocument.setText(FileUtils.getSizeFile(Constant.WHATSAPP_DOCUMENT));
        ArrayList<String> listFolderPictures = new ArrayList<>();
        listFolderPictures.add(Constant.WHATSAPP_PICTURE_1);
        listFolderPictures.add(Constant.WHATSAPP_PICTURE_2);
        listFolderPictures.add(Constant.WHATSAPP_PICTURE_3);
        tvSizePictures.setText(FileUtils.getSizeListFile(listFolderPictures));
        tvSizeVoice.setText(FileUtils.getSizeFile(Constant.WHATSAPP_VOICE));
        tvSizeCalls.setText(FileUtils.getSizeFile(Constant.WHATSAPP_CALLS));
        tvSizeDatabases.setText(FileUtils.getSizeFile(Constant.WHATSAPP_DATABASES));
        // The total comes from the whole top folder, the same one the floating button deletes, not
        // from adding up the labels above.
        tvSizeTotal.setText(FileUtils.getSizeFile(Constant.WHATSAPP_TOTAL));
    }

    private void initActionView() {
        // Drawer item taps go to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        // A new button needs both a case in the listener's switch and a line here; a view with no
        // matching case does nothing on click.
        fab.setOnClickListener(onClickListener);
        btnImage.setOnClickListener(onClickListener);
        btnAudio.setOnClickListener(onClickListener);
        btnVideo.setOnClickListener(onClickListener);
        btnWallPaper.setOnClickListener(onClickListener);
        btnDocument.setOnClickListener(onClickListener);
        btnPictures.setOnClickListener(onClickListener);
        btnVoice.setOnClickListener(onClickListener);
        btnCalls.setOnClickListener(onClickListener);
        btnDatabases.setOnClickListener(onClickListener);

    }

    @Override
    public void onBackPressed() {

        // The drawer is looked up again rather than read from the field, which stays null when
        // permission was never granted and setup never ran.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item only closes the drawer; returning true shows the tapped item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the sizes on return from AboutActivity. The guard skips the scan while the
        // views are not yet found, even if permission was granted since, say in Settings. On first
        // start this repeats the scan onCreate just ran.
        if (tvSizeTotal != null && PermissionUtils.hasPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE))
            initView();
    }
}
