/*
 * Holds at most one HID backend and forwards calls to it. findAllUsb and openOneDevice close any
 * current backend, pick one by operating system, and delegate; on an unrecognised system they
 * return without creating one. Until a backend exists, or after close, the value, history,
 * enableAte and getDelay calls return XCPERR_CONNNOTOPEN, expiredAllData returns false and
 * setDelay does nothing.
 */
package brasanex.hid;

import java.util.List;

import brasanex.copi.model.CopiHistoryEvent;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XCPDeviceData;
import brasanex.serial.xcp.XcpConstError;
import brasanex.serial.xcp.XcpConstInt;
import brasanex.tool.OSystem;

/**
 * Picks the HID implementation for the current operating system and delegates to it.
 */
public class HidApiWrapper implements HidApi, XcpConstError, XcpConstInt {
    /**
     * Null before the first successful OS check and again after close; each forwarding method
     * tests it before use.
     */
    private HidApi api;

    String os = System.getProperty("os.name");

    @Override
    public int findAllUsb(XCPDeviceData[] deviceDatas, int arrayLen, short[] matchers) {
        // Closing first releases the backend from any earlier find or open before the field is
        // overwritten.
        close();
        if (OSystem.isWin()) {
            api = new LinuxHidDevice();
        } else if (OSystem.isLinuxVersion24()) {
            api = new LinuxHidDevice();
        }
        else if (OSystem.isMac() && OSystem.isUpperOrEqualVersion(10, 5)) {
            api = new LinuxHidDevice();
        } else {
            // No backend is created here, so later value calls report the connection as not open.
            return 0;
        }
        return api.findAllUsb(deviceDatas, arrayLen, matchers);
    }

    @Override
    public int openOneDevice(int vid, int pid, String serial) {
        close();
        if (OSystem.isWin()) {
            api = new LinuxHidDevice();
        } else if (OSystem.isLinuxVersion24()) {
            api = new LinuxHidDevice();
        }else if (OSystem.isMac() && OSystem.isUpperOrEqualVersion(10, 5)) {
            api = new LinuxHidDevice();
        } else {
            // This path answers 1 rather than the 0 returned by findAllUsb, and api stays null
            // after the close above.
            return 1;
        }
        return api.openOneDevice(vid, pid, serial);
    }

    @Override
    public int close() {
        int rcode = 0;
        if (api != null) {
            rcode = api.close();
            // The field is cleared whatever the backend's close returned, so the wrapper treats
            // the connection as gone either way.
            api = null;
        }
        return rcode;
    }

    @Override
    public boolean expiredAllData() {
        if (api != null) {
            return api.expiredAllData();
        }
        return false;
    }

    @Override
    public int getIntValue(int id, XCPData data) {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.getIntValue(id, data);
    }

    @Override
    public int getCopiValue(int id, XCPData copiData) {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.getCopiValue(id, copiData);
    }

    @Override
    public int setCopiString(int id, String value) {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.setCopiString(id, value);
    }

    @Override
    public int setCopiInt(int id, int value) {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.setCopiInt(id, value);
    }

    @Override
    public int setCopiId(int id) {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.setCopiId(id);
    }

    @Override
    public int getCopiHistory(int id, List<CopiHistoryEvent> eventList) {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.getCopiHistory(id, eventList);
    }

    @Override
    public int enableAte() {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.enableAte();
    }

    @Override
    public int setIntValue(int id, int value) {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.setIntValue(id, value);
    }

    @Override
    public int getDelay() {
        if (api == null) {
            return XCPERR_CONNNOTOPEN;
        }
        return api.getDelay();
    }

    @Override
    public void setDelay(int delay) {
        // With no backend the delay is dropped, not kept for a backend opened later.
        if (api != null) {
            api.setDelay(delay);
        }
    }
}
