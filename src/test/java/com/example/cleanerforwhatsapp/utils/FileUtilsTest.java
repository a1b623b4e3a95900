/*
 * Tests FileUtils' emptiness checks and folder scans against files laid out under the fixture
 * root, which is reset before each test. Relative folder paths in the lists resolve against that
 * root, because it is set as external storage. Scan results are reduced to sorted file names, so
 * scan order does not matter.
 */
package com.example.cleanerforwhatsapp.utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.example.cleanerforwhatsapp.StorageFixture.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Before
    public void setUp() {
        reset();
    }

    private static ArrayList<String> list(String... paths) {
        return new ArrayList<>(Arrays.asList(paths));
    }

    /**
     * Keeps only names and sorts them, so comparisons ignore both scan order and parent folders.
     */
    private static ArrayList<String> names(ArrayList<String> paths) {
        ArrayList<String> names = new ArrayList<>();
        for (String path : paths) names.add(new File(path).getName());
        Collections.sort(names);
        return names;
    }

    @Test
    public void aFolderIsEmptyUntilAFileUnderItHoldsBytes() throws Exception {
        // A missing folder and a folder holding only empty subfolders both count as empty; one
        // byte three levels down makes it non-empty.
        assertTrue(FileUtils.checkEmptyDirectory(new File(ROOT, "missing")));
        File folder = new File(ROOT, "folder");
        folder.mkdirs();
        assertTrue(FileUtils.checkEmptyDirectory(folder));
        new File(folder, "sub/deeper").mkdirs();
        assertTrue(FileUtils.checkEmptyDirectory(folder));
        file("folder/sub/deeper/a.bin", 1);
        assertFalse(FileUtils.checkEmptyDirectory(folder));
    }

    @Test
    public void aListOfFoldersIsEmptyOnlyWhenEveryOneIs() throws Exception {
        new File(ROOT, "first").mkdirs();
        // An empty list counts as empty, and a missing folder counts like an empty one.
        assertTrue(FileUtils.checkEmptyListDirectory(list()));
        assertTrue(FileUtils.checkEmptyListDirectory(list("first", "missing")));
        file("second/a.bin", 1);
        assertFalse(FileUtils.checkEmptyListDirectory(list("first", "missing", "second")));
    }

    @Test
    public void scansSkipMissingFoldersAndNomediaAndReadTwoLevels() throws Exception {
        file("b/a.jpg", 1);
        file("b/.nomedia", 0);
        file("b/sub/s.jpg", 1);
        file("b/sub/.nomedia", 0);
        file("b/sub/deeper/d.jpg", 1);
        // The missing folder is skipped, and .nomedia files are left out. getListFileFromListDir
        // returns only direct files, while getListAllFileListDir also reads one subfolder level,
        // so d.jpg two levels down appears in neither.
        assertEquals(list("a.jpg"), names(FileUtils.getListFileFromListDir(list("missing", "b"))));
        assertEquals(list("a.jpg", "s.jpg"), names(FileUtils.getListAllFileListDir(list("missing", "b"))));
        assertTrue(FileUtils.getListFileOTypeFromDir(new File(ROOT, "missing")).isEmpty());
    }
}
