/*
 * Wraps one file path string, set by the constructor.
 */
package com.torlerio.flexcontrolcenterthemes.models;

public class FileModel {

    public String filePath;

    public FileModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
