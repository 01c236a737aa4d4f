/*
 * Declares a device backend contract: listing matching USB devices into a caller-supplied array,
 * opening one by vid, pid and serial, reading and writing values by numeric id, reading a history
 * into a list, and closing, mostly reporting results as int.
 */
package brasanex.hid;

import java.util.List;

import brasanex.copi.model.CopiHistoryEvent;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XCPDeviceData;

public interface HidApi {

    int findAllUsb(XCPDeviceData[] deviceDatas, int arrayLen, short[] matchers);

    int openOneDevice(int vid, int pid, String serial);

    boolean expiredAllData();
    
    int getIntValue(int id,XCPData data);

    int setIntValue(int id,int value);

    int getCopiValue(int id, XCPData copiData);

    int setCopiString(int id, String value);

    int setCopiInt(int id, int value);

    int setCopiId(int id);

    int getCopiHistory(int id, List<CopiHistoryEvent> eventList);

    int enableAte();

    int close();

    int getDelay();

    void setDelay(int delay);
}
