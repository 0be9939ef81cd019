/*
 * Writes a plain-text report into a new file in the export directory, off the main thread as an
 * AsyncTask. The report holds the login, alarm and tracking settings, device details and up to the
 * 200 newest alarm events. doInBackground builds the file and returns it, or returns null after
 * any exception; onPostExecute then runs on the main thread and turns that result into an
 * ExportCallback call. All settings come from static state on SoftGuardApplication and
 * TrackingSettings, read at the moment the task runs. setListener has to be called before the task
 * finishes, or the result is dropped.
 */
package media;

import android.os.AsyncTask;
import android.os.Build;

import util.HashUtils;
import util.StorageDirs;

import alarm.AlarmEvent;

import com.softguard.android.smartpanicsNG.application.SoftGuardApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tracking.TrackingSettings;

public class LogExportTask extends AsyncTask<Void, Void, File> {
    /**
     * Written in list order; only the tail of the list is kept, see getFirstRecentIndex.
     */
    private List<AlarmEvent> alarms;
    private ExportCallback listener;

    public LogExportTask(List<AlarmEvent> alarms) {
        this.alarms = alarms;
    }

    /**
     * Returns where writing starts, so at most the last 200 events are written: 250 events give
     * index 50 and write indices 50 to 249, while 120 events give 0 and write all of them.
     */
    private int getFirstRecentIndex(List<AlarmEvent> alarms) {
        int index = 0;

        if (alarms.size() > 200)
            index = alarms.size() - 200;

        return index;
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            // The pattern yields year, month and day, an underscore, then hour, minute and second,
            // so the name is deviceId_stamp.txt; two exports in the same second reuse the name,
            // and FileOutputStream truncates the earlier file.
            SimpleDateFormat fileDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", new Locale("en_US"));
            String timestamp = fileDateFormat.format(new Date());
            File file = new File(StorageDirs.getExportDir(), SoftGuardApplication.deviceInfo.getDeviceId() + "_" + timestamp + ".txt");
            // try-with-resources closes the stream before the file is returned; if a write fails,
            // the exception goes to the catch below and the partly written file stays on disk.
            try (FileOutputStream writer = new FileOutputStream(file)) {
                String assistanceDescription = "NO DATA";
                String fireDescription = "NO DATA";

                // A null or empty description is written as NO DATA.
                if (SoftGuardApplication.alarmSettings.getFireAlarmDescription() != null && !SoftGuardApplication.alarmSettings.getFireAlarmDescription().equals("")) {
                    fireDescription = SoftGuardApplication.alarmSettings.getFireAlarmDescription();
                }

                if (SoftGuardApplication.alarmSettings.getAssistanceAlarmDescription() != null && !SoftGuardApplication.alarmSettings.getAssistanceAlarmDescription().equals("")) {
                    assistanceDescription = SoftGuardApplication.alarmSettings.getAssistanceAlarmDescription();
                }

                // IP, port, name, phone number and device id joined by "|" are written only as
                // their HashUtils hash, on the Additional line.
                String additional = SoftGuardApplication.loginSettings.getIp() + "|" + SoftGuardApplication.loginSettings.getPort() + "|" + SoftGuardApplication.loginSettings.getName() + "|" + SoftGuardApplication.loginSettings.getPhoneNumber() + "|" + SoftGuardApplication.deviceInfo.getDeviceId();
                String hashedAdditional = HashUtils.hash(additional.getBytes());
                // Lines end with a bare carriage return, not CR LF, and String.getBytes uses the
                // platform default charset.
                writer.write(("Login Data" + '\r').getBytes());
                // Stays empty for any state other than 0, 1 or 2, which prints an empty Tracking
                // Enabled value.
                String trackingEnabled = "";

                // tracking state: 0 = not available, 1 = disabled, 2 = enabled
                if (TrackingSettings.getTrackingState() == 0) {
                    trackingEnabled = "NOT AVAILABLE";
                } else if (TrackingSettings.getTrackingState() == 1) {
                    trackingEnabled = "DISABLED";
                } else if (TrackingSettings.getTrackingState() == 2) {
                    trackingEnabled = "ENABLED";
                }

                writer.write(("IP Login: " + SoftGuardApplication.loginSettings.getIp() + '\r' +
                        "Port Login: " + SoftGuardApplication.loginSettings.getPort() + '\r' +
                        "Name: " + SoftGuardApplication.loginSettings.getName() + '\r' +
                        "Phone Number: " + SoftGuardApplication.loginSettings.getPhoneNumber() + '\r' +
                        "IpReader Email: " + SoftGuardApplication.alarmSettings.getIpReaderEmail() + '\r' +
                        "Alarm Call Number: " + SoftGuardApplication.alarmSettings.getAlarmCallNumber() + '\r' +
                        "Sos Alarm Code: " + SoftGuardApplication.alarmSettings.getSosAlarmCode() + '\r' +
                        "Sos Cancel Alarm Code: " + SoftGuardApplication.alarmSettings.getSosCancelAlarmCode() + '\r' +
                        "Assistance Alarm Code: " + SoftGuardApplication.alarmSettings.getAssistanceAlarmCode() + '\r' +
                        "Assistance Cancel Alarm Code: " + SoftGuardApplication.alarmSettings.getAssistanceCancelAlarmCode() + '\r' +
                        "Fire Alarm Code: " + SoftGuardApplication.alarmSettings.getFireAlarmCode() + '\r' +
                        "Fire Cancel Alarm Code: " + SoftGuardApplication.alarmSettings.getFireCancelAlarmCode() + '\r' +
                        "Test Alarm Code: " + SoftGuardApplication.alarmSettings.getTestAlarmCode() + '\r' +
                        "Fire Alarm Descripcion: " + fireDescription + '\r' +
                        "Assistance Alarm Descripcion: " + assistanceDescription + '\r' +
                        "Delayed ON MY WAY timer start: " + SoftGuardApplication.alarmSettings.getDelayedTimerStart() + '\r' +
                        "Delayed ON MY WAY timer cancel: " + SoftGuardApplication.alarmSettings.getDelayedTimerCancel() + '\r' +
                        "Delayed ON MY WAY fire now: " + SoftGuardApplication.alarmSettings.getDelayedFireNow() + '\r' +
                        "Delayed ON MY WAY set min: " + SoftGuardApplication.alarmSettings.getDelayedSetMinutes() + '\r' + '\r' +
                        "TRACKER INFO: " + '\r' +
                        "Tracking Enabled: " + trackingEnabled + '\r' +
                        "Tracking Distance: " + TrackingSettings.getTrackingDistance() + "m" + '\r' +
                        "Tracking Time: " + TrackingSettings.getTrackingTime() + "'" + '\r' + '\r' +
                        "Push Token: " + SoftGuardApplication.deviceInfo.getPushToken() + '\r' + '\r' +
                        "Additional: " + hashedAdditional + '\r' + '\r').getBytes());
                writer.write(("Device Model: " + Build.MODEL + '\r' +
                        "System version: " + System.getProperty("os.version") + '\r' +
                        "Screen resolution: " + SoftGuardApplication.deviceInfo.getScreenSize().width() + ", " + SoftGuardApplication.deviceInfo.getScreenSize().height() +
                        "(" + SoftGuardApplication.deviceInfo.getDensityDpi() + "dpi)" + '\r' + '\r').getBytes());
                writer.write(("Application Version: " + SoftGuardApplication.deviceInfo.getAppVersion() + '\r' + '\r').getBytes());
                writer.write(("Alarms Data" + '\r').getBytes());

                // Each event becomes one line of day, hour, action (or name when the action is
                // empty), code and ack, separated by spaces; a null action throws, which ends the
                // whole export with a null result.
                for (int i = getFirstRecentIndex(alarms); i < alarms.size(); i++) {
                    String alarm = alarms.get(i).getDay() + " " +
                            alarms.get(i).getHour() + " " +
                            (alarms.get(i).getAction().equals("") ? alarms.get(i).getName() : alarms.get(i).getAction()) +
                            " " + alarms.get(i).getCode() + " " +
                            alarms.get(i).getAck() + '\r';

                    writer.write(alarm.getBytes());
                }
            }

            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(File result) {
        // Without a listener the result is ignored; a null file is reported as error code 500.
        if (listener != null) {
            if (result != null) {
                listener.onFileSaved(result);
            } else {
                listener.onSaveFailed(500);
            }
        }
    }

    public void setListener(ExportCallback listener) {
        this.listener = listener;
    }
}
