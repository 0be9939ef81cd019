/*
 * Holds one alarm history entry as six strings fixed by the constructor and read back through
 * plain getters. Nothing is checked, so null or empty values pass through; the export test shows
 * that an empty action still prints the name, while a null action fails the export.
 */
package alarm;

/**
 * One alarm of the history, as LogExportTask writes it.
 */
public class AlarmEvent {
    private final String day;
    private final String hour;
    private final String action;
    private final String name;
    private final String code;
    private final String ack;

    public AlarmEvent(String day, String hour, String action, String name, String code, String ack) {
        this.day = day;
        this.hour = hour;
        this.action = action;
        this.name = name;
        this.code = code;
        this.ack = ack;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getAction() {
        return action;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getAck() {
        return ack;
    }
}
