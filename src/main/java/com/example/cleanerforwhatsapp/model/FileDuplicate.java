/*
 * Groups the paths of files treated as duplicates with a count and a selection flag; addPathFile
 * is the only member that grows the list and the count together.
 */
package com.example.cleanerforwhatsapp.model;

import java.util.ArrayList;

public class FileDuplicate {
    private ArrayList<String> pathFile;
    private int countDuplicate;
    private boolean checkChooseFile;

    public FileDuplicate() {
    }

    public FileDuplicate(ArrayList<String> pathFile, int countDuplicate, boolean checkChooseFile) {
        this.pathFile = pathFile;
        this.countDuplicate = countDuplicate;
        this.checkChooseFile = checkChooseFile;
    }

    public ArrayList<String> getPathFile() {
        return pathFile;
    }

    public void setPathFile(ArrayList<String> pathFile) {
        this.pathFile = pathFile;
    }

    /**
     * Needs a non-null list, so after the no-argument constructor call setPathFile first or this
     * throws NullPointerException; the stored list is the caller's own object, so the caller sees
     * the added path.
     */
    public void addPathFile(String pathFile) {
        this.pathFile.add(pathFile);
        this.countDuplicate++;
    }

    public int getCountDuplicate() {
        return countDuplicate;
    }

    public void setCountDuplicate(int countDuplicate) {
        this.countDuplicate = countDuplicate;
    }

    public boolean isCheckChooseFile() {
        return checkChooseFile;
    }

    public void setCheckChooseFile(boolean checkChooseFile) {
        this.checkChooseFile = checkChooseFile;
    }
}
