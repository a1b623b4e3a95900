/*
 * Holds one file path with a boolean selection flag, both set through the constructor or setters
 * and read back unchanged; the no-argument constructor leaves the path null and the flag false.
 */
package com.example.cleanerforwhatsapp.model;

public class AllFile {
    private String pathFile;
    private boolean checkChoose;

    public AllFile() {
    }

    public AllFile(String pathFile, boolean checkChoose) {
        this.pathFile = pathFile;
        this.checkChoose = checkChoose;
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public boolean isCheckChoose() {
        return checkChoose;
    }

    public void setCheckChoose(boolean checkChoose) {
        this.checkChoose = checkChoose;
    }
}
