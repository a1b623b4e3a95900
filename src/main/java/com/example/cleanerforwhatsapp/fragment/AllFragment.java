/*
 * Shows two groups of files, listed from two sets of folder paths passed in as arguments, in two
 * four-column grids, and lets the user open, select, delete, move and share them. onCreate reads
 * the arguments and builds the AllFile lists. onViewCreated binds the views, builds adapters over
 * those same lists, wires the listeners and hides empty sections. A long press on either grid
 * starts a contextual action mode whose callback sets the shared showActionMode flag, which
 * changes what a tap does. Selection lives in each AllFile's checkChoose flag, so delete, move and
 * share act on the checked entries of both lists, whichever grid started the mode.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.cleanerforwhatsapp.R;
import com.example.cleanerforwhatsapp.adapter.AllFileAdapter;
import com.example.cleanerforwhatsapp.constans.Constant;
import com.example.cleanerforwhatsapp.model.AllFile;
import com.example.cleanerforwhatsapp.utils.FileUtils;
import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives the chosen target directory of the move picker through DialogSelectionListener.
 */
public class AllFragment extends Fragment implements DialogSelectionListener {

    /**
     * Folder paths from the arguments; reloadData uses them again to rescan the folders.
     */
    private ArrayList<String> listPathFolderReceived = new ArrayList<>();
    private ArrayList<String> listPathFolderSent = new ArrayList<>();

    private AllFileAdapter allFileReceivedAdapter;
    private AllFileAdapter allFileSendAdapter;

    /**
     * The lists both adapters show and all listeners read by field, so reloadData replacing them
     * is seen by every listener.
     */
    private ArrayList<AllFile> listFileReceived = new ArrayList<>();
    private ArrayList<AllFile> listFileSent = new ArrayList<>();

    private RecyclerView recycleViewAllReceived;
    private RecyclerView recycleViewAllSend;

    private LinearLayout viewReceived;
    private LinearLayout viewSend;

    /**
     * Shared by both grids: true between onCreateActionMode and onDestroyActionMode or
     * goneActionMode. While true, a tap toggles an entry's checked flag instead of opening the
     * file.
     */
    private boolean showActionMode = false;

    /**
     * The most recently started mode, null until the first long press; the delete, move and share
     * handlers finish it.
     */
    private ActionMode actionMode;
    /**
     * Passed as the format argument of the delete confirmation text.
     */
    private String title = "";

    /**
     * Puts the values in the arguments bundle, so onCreate can read them back, including after the
     * system recreates the fragment.
     */
    public static AllFragment instance(ArrayList<String> pathreceived, ArrayList<String> pathsend, String title) {
        AllFragment fragment = new AllFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constant.LIST_PATH_FOLDER, pathreceived);
        bundle.putStringArrayList(Constant.LIST_PATH_FOLDER_SEND, pathsend);
        bundle.putString(Constant.TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds both file lists before any view exists, so initView can hand them straight to the
     * adapters; every entry starts unchecked.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.listPathFolderReceived = bundle.getStringArrayList(Constant.LIST_PATH_FOLDER);
        this.listPathFolderSent = bundle.getStringArrayList(Constant.LIST_PATH_FOLDER_SEND);
        this.title = bundle.getString(Constant.TITLE);
        listFileReceived = getAllFiles(FileUtils.getListFileFromListDir(this.listPathFolderReceived));
        listFileSent = getAllFiles(FileUtils.getListFileFromListDir(this.listPathFolderSent));
    }

    /**
     * Inflates without attaching to the container; the host attaches the returned view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all, container, false);
    }

    /**
     * The order matters: views are looked up first, initView needs them to build the adapters,
     * initActionView needs the adapters to set listeners, and checkShowView runs last.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIdView(view);
        initView();
        initActionView();
        checkShowView();
    }

    private void initIdView(View view) {
        recycleViewAllReceived = view.findViewById(R.id.recycle_view_all_received);
        recycleViewAllSend = view.findViewById(R.id.recycle_view_all_send);
        viewReceived = view.findViewById(R.id.view_received);
        viewSend = view.findViewById(R.id.view_send);
    }

    /**
     * Both grids use four columns. The adapters get the current showActionMode, which is false
     * here, so the grids start in open-on-tap display.
     */
    private void initView() {
        recycleViewAllReceived.setHasFixedSize(true);
        recycleViewAllReceived.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recycleViewAllSend.setHasFixedSize(true);
        recycleViewAllSend.setLayoutManager(new GridLayoutManager(getContext(), 4));
        allFileReceivedAdapter = new AllFileAdapter(getContext(), listFileReceived, showActionMode);
        allFileSendAdapter = new AllFileAdapter(getContext(), listFileSent, showActionMode);
        recycleViewAllReceived.setAdapter(allFileReceivedAdapter);
        recycleViewAllSend.setAdapter(allFileSendAdapter);
    }

    /**
     * Sets three listeners on each grid: tap, long press and checkbox change. The received and
     * sent blocks do the same thing, and each acts on its own list and adapter.
     */
    private void initActionView() {
        allFileReceivedAdapter.setOnItemClickListener(new AllFileAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                // In action mode, a tap flips the entry: unchecked becomes checked and back. The
                // adapter is then refreshed with the list and the flag.
                if (showActionMode) {
                    listFileReceived.get(position).setCheckChoose(!listFileReceived.get(position).isCheckChoose());
                    allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
                } else {
                    // The substring starts at the last dot, so "/x/IMG_1.jpg" gives ".jpg" and
                    // MimeTypeMap returns the extension "jpg". A name with no dot gives the whole
                    // path, and no extension.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(
                            listFileReceived.get(position).getPathFile().substring(Math.max(0, listFileReceived.get(position).getPathFile().lastIndexOf(".")))
                    );
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    File myFile = new File(listFileReceived.get(position).getPathFile());
                    if (mimeType == null) {
                        mimeType = "*/*";
                    }
                    // The file is passed as a FileProvider content URI under the authority
                    // APPLICATION_ID + ".provider". The read grant lets the app that handles
                    // ACTION_VIEW open it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(getContext(), Constant.APPLICATION_ID + ".provider", myFile);
                    intent.setDataAndType(uri, mimeType);
                    getContext().startActivity(intent);
                }
            }
        });
        allFileReceivedAdapter.setOnLongItemClickListener(new AllFileAdapter.OnItemLongClickListener() {
            @Override
            public void setItemLongClickListener(int position) {
                // Each long press starts a new mode with this callback. The pressed position is
                // not used, so the pressed file is not checked by the press.
                actionMode = ((AppCompatActivity) getActivity())
                        .startSupportActionMode(new ActionMode.Callback() {
                            @Override
                            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                                MenuInflater inflater = mode.getMenuInflater();
                                inflater.inflate(R.menu.action_mode, menu);
                                // The flag is set before both adapters are refreshed, so both
                                // grids switch to selection display, not just the one pressed.
                                showActionMode = true;
                                allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
                                allFileSendAdapter.notifidata(listFileSent, showActionMode);
                                return true;
                            }

                            @Override
                            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                                // Returning false tells the framework the menu was not changed.
                                return false;
                            }

                            @Override
                            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.action_delete:
                                        // The positive button's click listener is replaced
                                        // directly on the button, so the handler below must
                                        // dismiss the dialog itself.
                                        final MaterialDialog dialogwarning = new MaterialDialog.Builder(getActivity())
                                                .title(R.string.title_confirm_clear_selected)
                                                .content(getActivity().getString(R.string.message_confirm_clear, title))
                                                .positiveText(R.string.ok)
                                                .negativeText(R.string.cancel)
                                                .contentGravity(GravityEnum.START)
                                                .build();
                                        dialogwarning.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // After a removal, i is decremented, so the entry
                                                // that shifted into slot i is checked next. Example:
                                                // with checked entries at 2 and 3, entry 2 is
                                                // removed, the former 3 moves to 2, i drops to 1 and
                                                // the loop goes on at 2.
                                                for (int i = 0; i < listFileReceived.size(); i++) {
                                                    if (listFileReceived.get(i).isCheckChoose()) {
                                                        File file = new File(listFileReceived.get(i).getPathFile());
                                                        // A file that could not be deleted and is
                                                        // still there keeps its entry.
                                                        if (!file.delete() && file.exists()) continue;
                                                        listFileReceived.remove(i);
                                                        i--;
                                                    }
                                                }
                                                for (int i = 0; i < listFileSent.size(); i++) {
                                                    if (listFileSent.get(i).isCheckChoose()) {
                                                        File file = new File(listFileSent.get(i).getPathFile());
                                                        if (!file.delete() && file.exists()) continue;
                                                        listFileSent.remove(i);
                                                        i--;
                                                    }
                                                }
                                                // Sections emptied by the deletions are hidden. Then
                                                // finishing the mode runs onDestroyActionMode, which
                                                // refreshes both adapters with the shortened lists.
                                                checkShowView();
                                                dialogwarning.dismiss();
                                                actionMode.finish();
                                            }
                                        });
                                        dialogwarning.show();
                                        break;
                                    case R.id.action_move:
                                        // Opens a directory picker with single selection, rooted
                                        // at external storage. The chosen directory arrives in
                                        // onSelectedFilePaths, since this fragment is the
                                        // listener.
                                        DialogProperties properties = new DialogProperties();
                                        properties.selection_mode = DialogConfigs.SINGLE_MODE;
                                        properties.selection_type = DialogConfigs.DIR_SELECT;
                                        properties.root = Environment.getExternalStorageDirectory();
                                        properties.error_dir = new File("/mnt");
                                        FilePickerDialog dialog = new FilePickerDialog(getContext(), properties);
                                        dialog.setDialogSelectionListener(AllFragment.this);
                                        dialog.setTitle(R.string.select_directory);
                                        dialog.show();
                                        // The mode ends right away and showActionMode goes false,
                                        // but the checked flags stay in the AllFile entries, so
                                        // onSelectedFilePaths can still find the selection.
                                        actionMode.finish();
                                        break;
                                    case R.id.action_share:
                                        shareCheckedFiles();
                                        break;
                                    // Clears every checked flag in both lists and keeps the mode
                                    // open.
                                    case R.id.action_toggle_selection:
                                        for (int i = 0; i < listFileReceived.size(); i++) {
                                            listFileReceived.get(i).setCheckChoose(false);
                                        }
                                        for (int i = 0; i < listFileSent.size(); i++) {
                                            listFileSent.get(i).setCheckChoose(false);
                                        }
                                        allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
                                        allFileSendAdapter.notifidata(listFileSent, showActionMode);
                                        break;
                                }
                                // Reports the click as handled for every item, including ids that
                                // match no case.
                                return true;
                            }

                            @Override
                            public void onDestroyActionMode(ActionMode mode) {
                                // Only the display flag is reset. The checked flags of the entries
                                // are left as they are.
                                showActionMode = false;
                                allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
                                allFileSendAdapter.notifidata(listFileSent, showActionMode);
                            }
                        });
            }
        });
        // The adapter reports the checkbox's new state, which is stored directly rather than
        // toggled.
        allFileReceivedAdapter.setOnCheckedChanged(new AllFileAdapter.OnCheckedChanged() {
            @Override
            public void setOnCheckedChanged(int position, boolean b) {
                listFileReceived.get(position).setCheckChoose(b);
                allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
            }
        });
        // Same tap behavior as the received grid, applied to the sent list and its adapter.
        allFileSendAdapter.setOnItemClickListener(new AllFileAdapter.OnItemClickListener() {
            @Override
            public void setItemClickListener(int position) {
                if (showActionMode) {
                    listFileSent.get(position).setCheckChoose(!listFileSent.get(position).isCheckChoose());
                    allFileSendAdapter.notifidata(listFileSent, showActionMode);
                } else {
                    // As in the received handler, the text from the last dot onward gives the
                    // extension that MimeTypeMap looks up.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(listFileSent.get(position).getPathFile().substring(Math.max(0, listFileSent.get(position).getPathFile().lastIndexOf("."))));
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    File myFile = new File(listFileSent.get(position).getPathFile());
                    if (mimeType == null) {
                        mimeType = "*/*";
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(getContext(), Constant.APPLICATION_ID + ".provider", myFile);
                    intent.setDataAndType(uri, mimeType);
                    getContext().startActivity(intent);
                }
            }
        });
        // Starts the same kind of action mode as the received grid's long press, with identical
        // handling for both lists.
        allFileSendAdapter.setOnLongItemClickListener(new AllFileAdapter.OnItemLongClickListener() {
            @Override
            public void setItemLongClickListener(int position) {
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        MenuInflater inflater = mode.getMenuInflater();
                        inflater.inflate(R.menu.action_mode, menu);
                        showActionMode = true;
                        allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
                        allFileSendAdapter.notifidata(listFileSent, showActionMode);
                        return true;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                final MaterialDialog dialogwarning = new MaterialDialog.Builder(getActivity())
                                        .title(R.string.title_confirm_clear_selected)
                                        .content(getActivity().getString(R.string.message_confirm_clear, title))
                                        .positiveText(R.string.ok)
                                        .negativeText(R.string.cancel)
                                        .contentGravity(GravityEnum.START)
                                        .build();
                                // Deletes checked files from both lists, not only from the sent
                                // grid.
                                dialogwarning.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        for (int i = 0; i < listFileReceived.size(); i++) {
                                            if (listFileReceived.get(i).isCheckChoose()) {
                                                File file = new File(listFileReceived.get(i).getPathFile());
                                                if (!file.delete() && file.exists()) continue;
                                                listFileReceived.remove(i);
                                                i--;
                                            }
                                        }
                                        // Same removal walk as above: i steps back after each
                                        // removal so no entry is skipped.
                                        for (int i = 0; i < listFileSent.size(); i++) {
                                            if (listFileSent.get(i).isCheckChoose()) {
                                                File file = new File(listFileSent.get(i).getPathFile());
                                                if (!file.delete() && file.exists()) continue;
                                                listFileSent.remove(i);
                                                i--;
                                            }
                                        }
                                        checkShowView();
                                        dialogwarning.dismiss();
                                        // Finishing here triggers onDestroyActionMode, which
                                        // refreshes both adapters after the removals.
                                        actionMode.finish();
                                    }
                                });
                                dialogwarning.show();
                                break;
                            // Same picker setup as the received grid. The result also goes to
                            // onSelectedFilePaths.
                            case R.id.action_move:
                                DialogProperties properties = new DialogProperties();
                                properties.selection_mode = DialogConfigs.SINGLE_MODE;
                                properties.selection_type = DialogConfigs.DIR_SELECT;
                                properties.root = Environment.getExternalStorageDirectory();
                                properties.error_dir = new File("/mnt");
                                FilePickerDialog dialog = new FilePickerDialog(getContext(), properties);
                                dialog.setDialogSelectionListener(AllFragment.this);
                                dialog.setTitle(R.string.select_directory);
                                dialog.show();
                                actionMode.finish();
                                break;
                            case R.id.action_share:
                                shareCheckedFiles();
                                break;
                            // Unchecks every entry in both lists and redraws both grids, keeping
                            // the mode open.
                            case R.id.action_toggle_selection:
                                for (int i = 0; i < listFileReceived.size(); i++) {
                                    listFileReceived.get(i).setCheckChoose(false);
                                }
                                for (int i = 0; i < listFileSent.size(); i++) {
                                    listFileSent.get(i).setCheckChoose(false);
                                }
                                allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
                                allFileSendAdapter.notifidata(listFileSent, showActionMode);
                                break;
                        }
                        return true;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        showActionMode = false;
                        allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
                        allFileSendAdapter.notifidata(listFileSent, showActionMode);
                    }
                });
            }
        });
        // Stores the checkbox state for the sent list, as the received grid does for its own list.
        allFileSendAdapter.setOnCheckedChanged(new AllFileAdapter.OnCheckedChanged() {
            @Override
            public void setOnCheckedChanged(int position, boolean b) {
                listFileSent.get(position).setCheckChoose(b);
                allFileSendAdapter.notifidata(listFileSent, showActionMode);
            }
        });
    }

    /**
     * Each section's visibility depends only on its own list. Example: after all three received
     * files are deleted, viewReceived goes GONE while a non-empty viewSend stays VISIBLE.
     */
    private void checkShowView() {
        if (listFileReceived.size() == 0) {
            viewReceived.setVisibility(View.GONE);
        } else {
            viewReceived.setVisibility(View.VISIBLE);
        }
        if (listFileSent.size() == 0) {
            viewSend.setVisibility(View.GONE);
        } else {
            viewSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shares the checked files of both lists, or warns when none is checked, and ends action
     * mode. Both grids' action modes use it.
     */
    private void shareCheckedFiles() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
        intent.setType("*/*");
        ArrayList<Uri> files = new ArrayList<>();
        // Collects a content URI for each checked entry, received files first, then sent files, in
        // list order.
        for (AllFile allFile : listFileReceived) {
            if (allFile.isCheckChoose()) {
                File myFile = new File(allFile.getPathFile());
                Uri uri = FileProvider.getUriForFile(getContext(), Constant.APPLICATION_ID + ".provider", myFile);
                files.add(uri);
            }
        }
        for (AllFile allFile : listFileSent) {
            if (allFile.isCheckChoose()) {
                File myFile = new File(allFile.getPathFile());
                Uri uri = FileProvider.getUriForFile(getContext(), Constant.APPLICATION_ID + ".provider", myFile);
                files.add(uri);
            }
        }
        // With nothing checked, no intent is sent and a snackbar shows the warning instead. Its
        // action has no listener.
        if (files.size() > 0) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            getContext().startActivity(intent);
        } else {
            Snackbar.make(getView(), R.string.warning_not_item, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }
        // The mode ends in both branches, which clears showActionMode while the checked flags are
        // kept.
        actionMode.finish();
    }

    /**
     * Wraps each path, in order, in an unchecked AllFile. An empty path list gives an empty list.
     */
    private ArrayList<AllFile> getAllFiles(ArrayList<String> arrayList) {
        ArrayList<AllFile> listAllFile = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            listAllFile.add(new AllFile(arrayList.get(i), false));
        }
        return listAllFile;
    }

    /**
     * Lets the host end selection from outside. It does nothing if no mode has ever been started.
     * Finishing also runs onDestroyActionMode, and the refresh here repeats that one.
     */
    public void goneActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            showActionMode = false;
            allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
            allFileSendAdapter.notifidata(listFileSent, showActionMode);
        }
    }

    /**
     * Rescans both folder sets and replaces both lists with fresh, unchecked entries, so any
     * selection is dropped. It does nothing if either path list is null.
     */
    public void reloadData() {
        if (listPathFolderReceived != null && listPathFolderSent != null) {
            listFileReceived = getAllFiles(FileUtils.getListFileFromListDir(listPathFolderReceived));
            listFileSent = getAllFiles(FileUtils.getListFileFromListDir(listPathFolderSent));
            allFileReceivedAdapter.notifidata(listFileReceived, showActionMode);
            allFileSendAdapter.notifidata(listFileSent, showActionMode);
        }
    }

    /**
     * Only the first returned path is used as the target. An empty array leaves everything
     * unchanged.
     */
    @Override
    public void onSelectedFilePaths(String[] files) {
        if (files.length > 0) {
            File dir = new File(files[0]);
            for (int i = 0; i < listFileReceived.size(); i++) {
                if (listFileReceived.get(i).isCheckChoose()) {
                    File file = new File(listFileReceived.get(i).getPathFile());
                    // Passes the source path, its last segment as the name and the target
                    // directory. For example, "/a/b/IMG_1.jpg" moved to "/c" gives the name
                    // "IMG_1.jpg".
                    FileUtils.moveFile(listFileReceived.get(i).getPathFile(), file.getName(), dir.getPath());
                    // The entry is removed whatever the move did. The walk steps i back as in the
                    // delete loops.
                    listFileReceived.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < listFileSent.size(); i++) {
                if (listFileSent.get(i).isCheckChoose()) {
                    File file = new File(listFileSent.get(i).getPathFile());
                    FileUtils.moveFile(listFileSent.get(i).getPathFile(), file.getName(), dir.getPath());
                    listFileSent.remove(i);
                    i--;
                }
            }
            checkShowView();
            // The rescan rebuilds both lists from the folders, so they show what is on disk after
            // the moves.
            reloadData();
        }
    }
}
