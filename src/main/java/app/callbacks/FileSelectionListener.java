/*
 * Callback contract between the image list and its host: one call for each tapped file, carrying
 * that file's path.
 */
package app.callbacks;

/**
 * Receives the path of the file tapped in ImagesAdapter's list.
 */
public interface FileSelectionListener {
    void onFileSelected(String path);
}
