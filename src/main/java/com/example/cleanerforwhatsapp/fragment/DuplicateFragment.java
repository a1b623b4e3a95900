/*
 * Finds files of equal size under a set of folders and shows them as groups in a four-column grid,
 * where the user can open, share, delete or move selected groups. onCreate scans the folders
 * through FileUtils and builds the groups, and onViewCreated binds them to the adapter and wires
 * its click, long-click and checkbox callbacks. A long press starts a contextual action mode whose
 * menu acts on the groups marked as checked. The fields showActionMode and fileDuplicates are
 * state shared by every callback; each callback changes them and then pushes them back to the
 * adapter through notifidata. The move action hands off to a directory picker, which calls
 * onSelectedFilePaths after the action mode has already ended.
 */
package com.example.cleanerforwhatsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.cleanerforwhatsapp.R;
import com.example.cleanerforwhatsapp.adapter.DuplicateAdaper;
import com.example.cleanerforwhatsapp.constans.Constant;
import com.example.cleanerforwhatsapp.model.FileDuplicate;
import com.example.cleanerforwhatsapp.utils.FileUtils;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The fragment is its own picker listener, so the move dialog reports the chosen folder to
 * onSelectedFilePaths.
 */
public class DuplicateFragment extends Fragment implements DialogSelectionListener {

    private RecyclerView recycleViewDuplicate;
    /**
     * Flat list of every file path found under the folders; it is rebuilt on each scan and serves
     * only as input for grouping.
     */
    private ArrayList<String> listPathFolderDuplicate = new ArrayList<>();
    /**
     * Groups shown by the adapter, where the first path of each entry is the one that gets opened
     * or shared. The listeners below change its check flags and remove entries in place, then hand
     * the same list back through notifidata.
     */
    private ArrayList<FileDuplicate> fileDuplicates;
    private ArrayList<String> listPathFolder;
    private DuplicateAdaper duplicateAdaper;
    /**
     * True while the contextual action mode is open; a click then toggles selection instead of
     * opening a file, and the adapter receives this value with every refresh.
     */
    private boolean showActionMode = false;
    private String title = "";
    /**
     * Set on the first long press and kept after the mode finishes, so it is null only until that
     * first long press.
     */
    private ActionMode actionMode;

    /**
     * The folder list and the title go into the arguments; onCreate reads them back under the
     * same keys.
     */
    public static DuplicateFragment instance(ArrayList<String> listPath, String title) {
        DuplicateFragment duplicateFragment = new DuplicateFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constant.LIST_PATH_FOLDER, listPath);
        bundle.putString(Constant.TITLE, title);
        duplicateFragment.setArguments(bundle);
        return duplicateFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must come from instance(); without them getArguments() returns null and these
        // reads fail. The scan and grouping run here on the main thread, before any view exists.
        Bundle bundle = getArguments();
        listPathFolder = bundle.getStringArrayList(Constant.LIST_PATH_FOLDER);
        title = bundle.getString(Constant.TITLE);
        listPathFolderDuplicate = FileUtils.getListAllFileListDir(listPathFolder);
        fileDuplicates = checkDuplicateFile(listPathFolderDuplicate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_duplicate, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: the view lookup must come before the adapter setup, and listeners can
        // only be attached once the adapter exists.
        initIdView(view);
        initView();
        initActionView();
    }

    private void initIdView(View view) {
        recycleViewDuplicate = view.findViewById(R.id.recycle_view_duplicate);
    }

    private void initView() {
        recycleViewDuplicate.setHasFixedSize(true);
        // Four items per row.
        recycleViewDuplicate.setLayoutManager(new GridLayoutManager(getContext(), 4));
        duplicateAdaper = new DuplicateAdaper(getContext(), fileDuplicates, showActionMode);
        recycleViewDuplicate.setAdapter(duplicateAdaper);
    }

    private void initActionView() {

        duplicateAdaper.setOnItemClickListener(new DuplicateAdaper.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                if (showActionMode) {
                    fileDuplicates.get(position).setCheckChooseFile(!fileDuplicates.get(position).isCheckChooseFile());
                    duplicateAdaper.notifidata(fileDuplicates, showActionMode);
                } else {
                    // Only the first file of a group is opened.
                    String url = fileDuplicates.get(position).getPathFile().get(0);
                    // Takes the suffix from the last dot. With no dot, Math.max turns -1 into 0
                    // and the whole path is used. For /x/photo.jpg the suffix is .jpg.
                    String extension = url.substring(Math.max(0, url.lastIndexOf(".")));

                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String type = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(extension));
                    File file = new File(url);
                    // Falls back to a wildcard type so the intent still carries a type when the
                    // extension is unknown.
                    if (type == null) {
                        type = "*/*";
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must match the FileProvider declared for this app, or
                    // getUriForFile throws IllegalArgumentException. The read grant lets the
                    // receiving app open the content URI.
                    Uri uri = FileProvider.getUriForFile(getContext(), Constant.APPLICATION_ID + ".provider", file);
                    intent.setDataAndType(uri, type);
                    getContext().startActivity(intent);
                }
            }
        });

        duplicateAdaper.setOnLongItemClickListener(new DuplicateAdaper.OnItemLongClickListener() {
            @Override
            public void setItemLongClickListener(int position) {
                // Start the CAB using the CAB listener, call startSupportActionMode(...) on the fragment's parent activity
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {

                    // Called when the action mode is created; startActionMode() was called
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        mode.getMenuInflater().inflate(R.menu.action_mode, menu);
                        // Selection mode is switched on and the grid is redrawn so items show
                        // their check state.
                        showActionMode = true;
                        duplicateAdaper.notifidata(fileDuplicates, showActionMode);
                        return true;
                    }

                    // Called each time the action mode is shown. Always called after onCreateActionMode, but
                    // may be called multiple times if the mode is invalidated.
                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false; // Return false if nothing is done
                    }

                    // Called when the user selects a contextual menu item
                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_share:
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND_MULTIPLE);
                                share.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
                                share.setType("*/*");
                                ArrayList<Uri> uris = new ArrayList<Uri>();
                                // As with opening, sharing uses only the first path of each
                                // checked group.
                                for (FileDuplicate file : fileDuplicates) {
                                    if (file.isCheckChooseFile()) {
                                        File iFile = new File(file.getPathFile().get(0));
                                        Uri u = FileProvider.getUriForFile(getContext(), Constant.APPLICATION_ID + ".provider", iFile);
                                        uris.add(u);
                                    }
                                }
                                if (uris.size() > 0) {
                                    share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                    getContext().startActivity(share);
                                } else {
                                    Snackbar.make(getView(), R.string.warning_not_item, Snackbar.LENGTH_LONG)
                                            .setAction("Action", null).show();
                                }
                                // Finishing runs onDestroyActionMode, which clears showActionMode;
                                // the check flags themselves are left as they were.
                                actionMode.finish();
                                return true;
                            case R.id.action_toggle_selection:
                                // Despite the menu id, this only clears every check mark; it never
                                // selects anything.
                                for (int index = 0; index < fileDuplicates.size(); index++) {
                                    fileDuplicates.get(index).setCheckChooseFile(false);
                                }
                                duplicateAdaper.notifidata(fileDuplicates, showActionMode);

                                return true;
                            case R.id.action_delete:
                                MaterialDialog dialogwarning = new MaterialDialog.Builder(getActivity())
                                        .title(R.string.title_confirm_clear_selected)
                                        .content(getActivity().getString(R.string.message_confirm_clear, title))
                                        .positiveText(R.string.ok)
                                        .negativeText(R.string.cancel)
                                        .contentGravity(GravityEnum.START)
                                        .build();
                                // A View holds a single click listener, so this one replaces the
                                // button's own handling and must dismiss the dialog itself.
                                dialogwarning.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        for (Iterator<FileDuplicate> iterator = fileDuplicates.iterator(); iterator.hasNext(); ) {
                                            FileDuplicate file = iterator.next();
                                            if (file.isCheckChooseFile()) {

                                                // Every path in a checked group is deleted, so no
                                                // copy of that file is kept. A group with a file
                                                // that could not be deleted stays in the list.
                                                boolean kept = false;
                                                for (String path : file.getPathFile()) {
                                                    File fileDelete = new File(path);
                                                    // A failed delete of a file that is already gone
                                                    // still counts as removed, since exists() then
                                                    // returns false.
                                                    if (!fileDelete.delete() && fileDelete.exists()) kept = true;
                                                }
                                                if (!kept) iterator.remove();
                                            }
                                        }
                                        dialogwarning.dismiss();
                                        // Finishing the mode triggers onDestroyActionMode, which
                                        // redraws the adapter with the shortened list.
                                        actionMode.finish();
                                    }
                                });
                                dialogwarning.show();
                                return true;
                            case R.id.action_move:
                                DialogProperties properties = new DialogProperties();
                                // Single mode with directory selection, so the picker returns at
                                // most one folder path.
                                properties.selection_mode = DialogConfigs.SINGLE_MODE;
                                properties.selection_type = DialogConfigs.DIR_SELECT;
                                properties.root = Environment.getExternalStorageDirectory();
                                properties.error_dir = new File("/mnt");
                                FilePickerDialog dialog = new FilePickerDialog(getContext(), properties);
                                dialog.setDialogSelectionListener(DuplicateFragment.this);
                                dialog.setTitle(R.string.select_directory);
                                dialog.show();
                                // The mode ends at once while the picker stays open. The check
                                // flags survive, and onSelectedFilePaths later reads them.
                                actionMode.finish();
                                return true;
                            default:
                                return true;
                        }
                    }

                    // Called when the user exits the action mode
                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Runs on every way out of the mode: menu actions that call finish, the
                        // close button, or goneActionMode.
                        showActionMode = false;
                        duplicateAdaper.notifidata(fileDuplicates, showActionMode);
                    }
                });
            }
        });

        duplicateAdaper.setOnCheckedChanged(new DuplicateAdaper.OnCheckedChanged() {
            @Override
            public void setOnCheckedChanged(int position, boolean check) {
                // The adapter's checkbox sets the flag to the given value rather than toggling it.
                fileDuplicates.get(position).setCheckChooseFile(check);
                duplicateAdaper.notifidata(fileDuplicates, showActionMode);
            }
        });
    }

    // Groups files of equal size; groups with a single file are dropped
    private ArrayList<FileDuplicate> checkDuplicateFile(ArrayList<String> listFilePath) {
        // Each path is compared by length only with the first path of each existing group. It
        // joins the first group whose length matches, or else starts a new one; contents are never
        // compared. For lengths a=10, b=20, c=10 the groups are [a, c] and [b], and [b], created
        // with count 1, is then removed.
        ArrayList<FileDuplicate> filePaths = new ArrayList<>();
        for (String path : listFilePath) {
            // An empty result gets the first path as its own group. The else branch would do the
            // same, since its loop finds no match.
            if (filePaths.size() == 0) {
                ArrayList<String> pathSub = new ArrayList<>();
                pathSub.add(path);
                filePaths.add(new FileDuplicate(pathSub, 1, false));
            } else {
                boolean checkIsNew = false;
                for (FileDuplicate fileDuplicate : filePaths) {
                    File f1 = new File(fileDuplicate.getPathFile().get(0));
                    File f2 = new File(path);
                    if (f1.length() == f2.length()) {
                        fileDuplicate.addPathFile(path);
                        checkIsNew = true;
                        break;
                    }
                }
                if (!checkIsNew) {
                    ArrayList<String> pathSub = new ArrayList<>();
                    pathSub.add(path);
                    filePaths.add(new FileDuplicate(pathSub, 1, false));
                }
            }
        }

        // Iterator.remove is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        for (Iterator<FileDuplicate> iterator = filePaths.iterator(); iterator.hasNext(); ) {
            FileDuplicate duplicate = iterator.next();
            if (duplicate.getCountDuplicate() == 1) {
                iterator.remove();
            }
        }
        return filePaths;
    }

    public void goneActionMode() {
        // Does nothing before the first long press, when no action mode has been created.
        if (actionMode != null) {
            actionMode.finish();
            showActionMode = false;
            duplicateAdaper.notifidata(fileDuplicates, showActionMode);
        }
    }

    public void reloadData() {
        // Needs the view to exist, since it pushes the new list to the adapter. The folders are
        // scanned again and fileDuplicates is replaced by a fresh list, so all check marks are
        // dropped.
        if (listPathFolder != null) {
            listPathFolderDuplicate = FileUtils.getListAllFileListDir(listPathFolder);
            fileDuplicates = checkDuplicateFile(listPathFolderDuplicate);
            duplicateAdaper.notifidata(fileDuplicates, showActionMode);
        }
    }

    @Override
    public void onSelectedFilePaths(String[] files) {
        // files[0] is the only path in single-selection mode. An empty array means nothing was
        // picked, and nothing moves.
        if (files.length > 0) {
            File source;
            File destination = new File(files[0]);
            for (Iterator<FileDuplicate> iterator = fileDuplicates.iterator(); iterator.hasNext(); ) {
                FileDuplicate file = iterator.next();
                if (file.isCheckChooseFile()) {
                    for (String path : file.getPathFile()) {
                        source = new File(path);
                        // Every path of a checked group is moved, and each file keeps its own name
                        // in the destination folder.
                        FileUtils.moveFile(path, source.getName(), destination.getPath());
                    }
                    // The group leaves the list whatever the move result was; reloadData below
                    // then rebuilds the groups from disk anyway.
                    iterator.remove();
                }
            }
            reloadData();
        }
    }
}
