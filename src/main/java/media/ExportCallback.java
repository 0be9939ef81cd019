/*
 * Receives the result of a file export: the saved file, or an integer error code.
 */
package media;

import java.io.File;

public interface ExportCallback {
    void onFileSaved(File file);
    void onSaveFailed(int errorCode);
}
