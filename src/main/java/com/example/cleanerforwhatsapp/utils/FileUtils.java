package com.example.cleanerforwhatsapp.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Lists every entry in the folder, directories included, one level deep and unfiltered.
     */
    public static ArrayList<String> getListFileOTypeFromDir(File dirPath) {
        ArrayList<String> listPathFile = new ArrayList<>();
        File[] files = dirPath.listFiles();
        // A missing or unreadable folder lists as null, and gives an empty list.
        if (files == null) return listPathFile;
        for (File file : files) {
            listPathFile.add(file.getPath());
        }
        return listPathFile;
    }



    /**
     * Lấy danh sách các file với đường dẫn tương ứng
     * @param listPath
     * @return Danh sách các file trong thư mục
     */
    public static ArrayList<String> getListFileFromListDir(ArrayList<String> listPath) {
        ArrayList<String> listPathFile = new ArrayList<>();
        File dir = Environment.getExternalStorageDirectory();
        for (int i=0; i<listPath.size(); i++){
            // Each entry is resolved against the external storage root, so "a/b" means
            // "<root>/a/b".
            File file = new File(dir, listPath.get(i));
            // A missing folder is skipped, and later entries in the list are still visited.
            if (!file.exists()) continue;
            for (File file1 : file.listFiles()) {
                // Only regular files one level down are kept, and the ".nomedia" marker is
                // skipped.
                if (file1.isFile() && !file1.getName().equals(".nomedia")) {
                    listPathFile.add(file1.getPath());
                }
            }
        }
        return listPathFile;
    }

    /**
     * Lấy danh sách các file với đường dẫn tương ứng
     * @param dirPath
     * @return Danh sách các file trong thư mục
     */
    public static ArrayList<String> getListFileFromListDir(String dirPath) {
        ArrayList<String> listPathFile = new ArrayList<>();
        // Takes an absolute path, not one relative to the storage root. A missing folder yields an
        // empty list.
        File file = new File(dirPath);
        if (!file.exists()) {
            return new ArrayList<>();
        }
        for (File file1 : file.listFiles()) {
            if (file1.isFile() && !file1.getName().equals(".nomedia")) {
                Log.e("file.scan", file1.hashCode() + "");
                listPathFile.add(file1.getPath());
            }
        }
        return listPathFile;
    }

    /**
     * Lấy danh sách tất cả các file trong thư mục
     * @param listPath
     * @return danh sách các file trong thư mục
     */
    public static ArrayList<String> getListAllFileListDir(ArrayList<String> listPath) {
        ArrayList<String> listPathFile = new ArrayList<>();
        File dir = Environment.getExternalStorageDirectory();
        for (int i=0; i<listPath.size(); i++){
            File file = new File(dir, listPath.get(i));
            if (!file.exists()) continue;
            for (File file1 : file.listFiles()) {
                if (file1.isFile()){
                    if (!file1.getName().equals(".nomedia")) {
                        Log.e("file.scan", file1.hashCode() + "");
                        listPathFile.add(file1.getPath());
                    }
                } else if (file1.isDirectory()){
                    // Subfolders add only their direct files, so at most two levels are read.
                    ArrayList<String> listPathAll = getListFileFromListDir(file1.getPath());
                    for (int j=0; j<listPathAll.size(); j++){
                        listPathFile.add(listPathAll.get(j));
                    }
                }
            }
        }
        return listPathFile;
    }

    /**
     * lấy dung lượng thư mục
     * @param path
     * @return dung lượng vs đơn vị MB
     */
    public static String getSizeFile(String path) {
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, path);
        DecimalFormat format = new DecimalFormat("0.00");
        float size = folderSize(file);
        // Bytes are shown as MB with two decimals: 5,242,880 bytes gives "5.00 MB".
        return format.format(size/(1024 * 1024)) + " MB";
    }

    /**
     * Lấy dung lượng của cả danh sách các thư mục
     * @param listPath
     * @return dung lượng vs đơn vị MB
     */
    public static String getSizeListFile(ArrayList<String> listPath) {
        File dir = Environment.getExternalStorageDirectory();
        long size = 0;
        for (int i=0; i<listPath.size(); i++){
            File file = new File(dir, listPath.get(i));
            // Missing entries are skipped here and do not end the loop.
            if (!file.exists()) continue;
            size += folderSize(file);
        }
        DecimalFormat format = new DecimalFormat("0.00");

        // 1024f makes this a float division. Integer division would turn 1,572,864 bytes into
        // "1.00" instead of "1.50".
        return format.format(size/(1024f * 1024)) + " MB";
    }


    /**
     * Get dung lượng thư mục
     * @param directory
     * @return dung lượng(B)
     */
    public static long folderSize(File directory) {
        long length = 0;
        // A missing path counts as 0 bytes. Nested folders are summed recursively.
        if (!directory.exists()) return 0;
        for (File file : directory.listFiles()) {
            if (file.isFile())
                length += file.length();
            else
                length += folderSize(file);
        }
        return length;
    }

    /**
     * Xoa toan bo thu muc
     * @param folder
     */
    public static  void deleteDirectory(File folder) {
        if (!folder.exists()) return;
        // Only files are removed, at every depth. The folder tree itself stays in place.
        for (File file : folder.listFiles()) {
            if (file.isFile()) file.delete();
            else
            if(file.isDirectory()){
                deleteDirectory(file);
            }
        }
    }

    /**
     * Kiem tra thu muc rong
     * @param folder
     * @return true neu la thu muc rong
     */
    public static boolean checkEmptyDirectory(File folder) {
        if (!folder.exists()) return true;
        // Emptiness is read from the bytes of the files under the folder. A missing folder counts
        // as empty.
        if (folderSize(folder) > 0) return false;
        else return true;
    }

    /**
     * Kiem tra thu muc rong
     * @param listDir
     * @return true neu la thu muc rong
     */
    public static boolean checkEmptyListDirectory(ArrayList<String> listDir) {
        File dir = Environment.getExternalStorageDirectory();
        // Every entry is checked by the bytes of the files under it, a missing one counts as
        // empty, and so does an empty list.
        for (int i = 0; i < listDir.size(); i++) {
            File folder = new File(dir, listDir.get(i));
            if (folderSize(folder) > 0) return false;
        }
        return true;
    }

    /**
     * Copies in 1024-byte chunks and then deletes the source. Errors are only logged, so callers
     * get no failure signal.
     */
    public static void moveFile(String source, String name,String destinationFolder) {

        try {
            File folder = new File(destinationFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            InputStream in = new FileInputStream(source);
            OutputStream out = null;
            File destFile=new File(folder, name);
            if(!destFile.exists()){ destFile.createNewFile();}
            out = new FileOutputStream(destFile);

            byte[] b = new byte[1024];
            int read;
            while (  (read = in.read(b)) != -1){
                out.write(b, 0, read);
            }

            in.close();
            out.flush();
            out.close();
            // The source is deleted only after the copy has finished and both streams are closed.
            File f = new File(source);
            f.delete();
        } catch (FileNotFoundException e) {
            Log.e("tag", e.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

}
