package util;

import com.softguard.android.smartpanicsNG.application.SoftGuardApplication;

import java.io.File;

public class StorageDirs {
    /**
     * The "export" folder of the app's external files, made if missing.
     */
    public static File getExportDir() {
        File dir = SoftGuardApplication.appContext.getExternalFilesDir("export");
        dir.mkdirs();
        return dir;
    }
}
