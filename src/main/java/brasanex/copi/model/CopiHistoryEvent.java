/*
 * Holds one decoded history record: its time, event code and value.
 */
package brasanex.copi.model;

import lombok.Data;

@Data
public class CopiHistoryEvent {
    private long time;
    private int code;
    private int value;
}
