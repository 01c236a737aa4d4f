package brasanex.hid;

import java.util.List;

import brasanex.copi.model.CopiHistoryEvent;
import brasanex.serial.xcp.XCPData;
import brasanex.serial.xcp.XCPDeviceData;
import brasanex.serial.xcp.XcpConstError;
import brasanex.shut.xcp.XcpShutDevice;

/**
 * HidApi backed by one XcpShutDevice on the USB transport; every call goes straight to that
 * device, and its return code is passed back unchanged.
 */
public class LinuxHidDevice implements HidApi, XcpConstError
{
    private XcpShutDevice device;

    public LinuxHidDevice()
    {
        device = new XcpShutDevice("USB");
    }

    /**
     * The device fills deviceDatas with the devices of the vendors in matchers; arrayLen is passed
     * through with the arrays as the device receives them.
     */
    public int findAllUsb(XCPDeviceData[] deviceDatas, int arrayLen, short[] matchers)
    {
        return device.findAllUsb(deviceDatas, arrayLen, matchers);
    }

    /**
     * Opens by calling the device's USB search with the vendor id, product id and serial.
     */
    public int openOneDevice(int vid, int pid, String serial)
    {
        return device.searchOneUsb(vid, pid, serial);
    }

    /**
     * Asks the device to expire all data it holds, so later reads are not served from it.
     */
    public boolean expiredAllData()
    {
        return device.expiredAll();
    }

    /**
     * id is a data point key; the value goes into result and the int returned is the status code.
     */
    public int getIntValue(int id, XCPData result)
    {
        return device.i_Get(id, result);
    }

    public int setIntValue(int id, int value)
    {
        return device.i_Set(id, value);
    }

    public int getCopiValue(int copi, XCPData result)
    {
        return device.getCopiValue(copi, result);
    }

    public int setCopiString(int copi, String value)
    {
        return device.setCopiString(copi, value);
    }

    public int setCopiInt(int copi, int data)
    {
        return device.setCopiInt(copi, data);
    }

    public int setCopiId(int copi)
    {
        return device.setCopiId(copi);
    }

    public int getCopiHistory(int copi, List<CopiHistoryEvent> result)
    {
        return device.getCopiHistory(copi, result);
    }

    @Override
    public int enableAte()
    {
        return device.enableAte();
    }

    @Override
    public int close()
    {
        return device.close();
    }

    /**
     * Always 0, since this class keeps no delay of its own.
     */
    @Override
    public int getDelay()
    {
        return 0;
    }

    /**
     * Has no effect: the value is dropped and getDelay still returns 0.
     */
    @Override
    public void setDelay(int ms)
    {

    }
}
