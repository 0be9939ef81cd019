/*
 * Runs the log export end to end. The task writes the settings, the device data and the latest 200
 * of the given alarms into a file in the export folder, named after the device id and a timestamp,
 * and passes that file to the listener. When it cannot write an alarm, it reports error code 500
 * instead.
 */
package media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import alarm.AlarmEvent;
import app.AppTestCase;
import util.HashUtils;
import util.StorageDirs;

public class LogExportTaskTest extends AppTestCase {
    private File saved;
    private int errorCode;

    private void export(List<AlarmEvent> alarms) throws Exception {
        LogExportTask task = new LogExportTask(alarms);
        task.setListener(new ExportCallback() {
            @Override
            public void onFileSaved(File file) {
                saved = file;
            }

            @Override
            public void onSaveFailed(int code) {
                errorCode = code;
            }
        });
        // Starts the task, waits up to five seconds for its work, then drains the main looper so
        // that callbacks delivered there reach the listener before the asserts.
        task.execute();
        task.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void writesSettingsDeviceDataAndTheLast200Alarms() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        settings().putString("ip", "127.0.0.1").putInt("port", 9000).putString("name", "Ana")
                .putString("phoneNumber", "555-0100").putString("fireAlarmDescription", "")
                .putString("assistanceAlarmDescription", "Medical").putInt("trackingState", 2)
                .putInt("trackingDistance", 150).putInt("trackingTime", 5).commit();
        List<AlarmEvent> alarms = new ArrayList<>();

        // The 250 alarms alternate an empty action (even i) with SENT (odd i), so both ways of
        // printing a row are exercised.
        for (int i = 0; i < 250; i++)
            alarms.add(new AlarmEvent("01/08", "10:00", i % 2 == 0 ? "" : "SENT", "Alarm" + i, "C" + i, "ACK"));

        export(alarms);

        assertEquals(StorageDirs.getExportDir(), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("dev42_\\d{8}_\\d{6}\\.txt"));
        // Lines end in \r; the -1 limit keeps the empty piece after the last one, which the
        // sublist below then drops.
        List<String> lines = Arrays.asList(new String(Files.readAllBytes(saved.toPath())).split("\r", -1));
        assertTrue(lines.contains("Port Login: 9000"));
        // The empty fire description is written as NO DATA.
        assertTrue(lines.contains("Fire Alarm Descripcion: NO DATA"));
        assertTrue(lines.contains("Assistance Alarm Descripcion: Medical"));
        assertTrue(lines.contains("Tracking Enabled: ENABLED"));
        assertTrue(lines.contains("Tracking Distance: 150m"));
        assertTrue(lines.contains("Application Version: 25.07.25"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtils.hash("abc".getBytes()));
        // The Additional line is the hash of the ip, port, name, phone number and device id joined
        // by |.
        assertTrue(lines.contains("Additional: " + HashUtils.hash("127.0.0.1|9000|Ana|555-0100|dev42".getBytes())));
        List<String> written = lines.subList(lines.indexOf("Alarms Data") + 1, lines.size() - 1);
        assertEquals(200, written.size());
        // Only the last 200 of the 250 alarms are kept, so the first row is alarm 50. Its empty
        // action leaves the name in place, while alarm 249's SENT action replaces its name.
        assertEquals("01/08 10:00 Alarm50 C50 ACK", written.get(0));
        assertEquals("01/08 10:00 SENT C249 ACK", written.get(199));

        // The export has closed its file: no descriptor of this process still points at it.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds)
                assertNotEquals(saved.getCanonicalPath(), fd.toFile().getCanonicalPath());
        }
    }

    @Test
    public void failedExportReportsError500() throws Exception {
        export(Arrays.asList(new AlarmEvent("01/08", "10:00", null, "Alarm", "C1", "ACK")));

        assertNull(saved);
        assertEquals(500, errorCode);
    }
}
