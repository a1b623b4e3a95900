/*
 * Shows one media category picked on the main screen as two tabs, All and Duplicated, styled with
 * the color and title passed in the intent. onCreate reads the extras first, then finds the views,
 * then builds the fragments and pager, then wires the button, since each step uses what the one
 * before set. AllFragment gets both the received and sent path lists, DuplicateFragment only the
 * received one. After a confirmation dialog, the floating button deletes each folder in the sent
 * list and then reloads both fragments.
 */
package com.example.cleanerforwhatsapp.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.cleanerforwhatsapp.R;
import com.example.cleanerforwhatsapp.adapter.SectionsPagerAdapter;
import com.example.cleanerforwhatsapp.constans.Constant;
import com.example.cleanerforwhatsapp.fragment.AllFragment;
import com.example.cleanerforwhatsapp.fragment.DuplicateFragment;
import com.example.cleanerforwhatsapp.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class AboutActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private String[] tabs = {"All","Duplicated"};
    /**
     * Resolved color value from the intent, painted on both the action bar and the tab indicator.
     */
    private int color;
    private FloatingActionButton fab;
    private String title = "";
    private DuplicateFragment duplicateFragment;
    private AllFragment allFragment;
    /**
     * Folder paths relative to the external storage root, as built by MainActivity; the received
     * list feeds both fragments, the sent list feeds AllFragment and the delete button.
     */
    private ArrayList<String> listPathFolderReceived = new ArrayList<>();
    private ArrayList<String> listPathFolderSent = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_about);
        initValue();
        initIdView();
        initView();
        iniActionView();
    }

    /**
     * Every extra is put by MainActivity's click listener; the voice category sends an empty sent
     * list rather than none, so that list arrives empty, not null.
     */
    private void initValue() {
        color = getIntent().getIntExtra(Constant.TOOLBAR_BACKGROUND, R.color.colorPrimary);
        title = getIntent().getStringExtra(Constant.TITLE);
        listPathFolderReceived = getIntent().getStringArrayListExtra(Constant.LIST_PATH_FOLDER);
        listPathFolderSent = getIntent().getStringArrayListExtra(Constant.LIST_PATH_FOLDER_SEND);

    }

    private void initIdView() {
        mViewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabs);
        fab = findViewById(R.id.fab);
    }

    private void initView() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        getSupportActionBar().setTitle(title);
        // The fragments are created before the adapter because the adapter takes these very
        // instances, and the page listener and the button call them later.
        allFragment = AllFragment.instance(listPathFolderReceived, listPathFolderSent, title);
        duplicateFragment = DuplicateFragment.instance(listPathFolderReceived, title);

        mViewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager(),
                tabs,allFragment,duplicateFragment));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while the pager moves, so goneActionMode and
                // reloadData run on both fragments at every step of a swipe, not once per page
                // change.
                allFragment.goneActionMode();
                duplicateFragment.goneActionMode();
                allFragment.reloadData();
                duplicateFragment.reloadData();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The tabs take their titles from the pager's adapter, so the adapter must be set before
        // this call.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setSelectedTabIndicatorColor(color);
    }

    private void iniActionView() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                   // Emptiness is judged on the sent folders alone, since those are what the
                   // confirmed action deletes.
                   if (FileUtils.checkEmptyListDirectory(listPathFolderSent))
                        Snackbar.make(view, R.string.no_files, Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
                    else {
                       final MaterialDialog dialogwarning=new MaterialDialog.Builder(AboutActivity.this)
                               .title(R.string.title_confirm_clear_selected)
                               .content(getString(R.string.message_confirm_clear,title))
                               .positiveText(R.string.ok)
                               .negativeText(R.string.cancel)
                               .contentGravity(GravityEnum.START)
                               .build();
                       // This listener takes the place of any click handling the dialog had on its
                       // OK button, so it dismisses the dialog itself; Cancel is left as built.
                       dialogwarning.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View view) {
                               File filefolder;
                               File rootFolder = Environment.getExternalStorageDirectory();
                               // Each relative path is resolved against the external storage root
                               // before deletion.
                               for (String path : listPathFolderSent) {
                                   filefolder = new File(rootFolder, path);
                                   FileUtils.deleteDirectory(filefolder);
                               }
                               dialogwarning.dismiss();
                               // Both fragments reload after deletion so their contents are read
                               // again once the folders are gone.
                               allFragment.reloadData();
                               duplicateFragment.reloadData();

                           }
                       });
                       dialogwarning.show();

                   }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes every menu item; only the home arrow enabled in onCreate acts,
        // by finishing this screen.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
