/*
 * Picks, for each device command, between a serial (Com) implementation and a USB HID (Hid)
 * implementation, according to the flag fixed at construction. Each create method forwards its
 * arguments unchanged to the matching constructor and returns it as a ComCommand, so callers build
 * commands without knowing the transport. createEnableAte is the only method with no branch of its
 * own; it reuses createSetCopiInt.
 */
package brasanex.shut.imp;

import brasanex.copi.CopiId;
import brasanex.serial.command.ComCommand;
import brasanex.shut.com.ComDescHid;
import brasanex.shut.com.ComDescReport;
import brasanex.shut.com.ComGetCopi;
import brasanex.shut.com.ComGetInt;
import brasanex.shut.com.ComGetStr;
import brasanex.shut.com.ComPutInt;
import brasanex.shut.com.ComSetCopiId;
import brasanex.shut.com.ComSetCopiInt;
import brasanex.shut.com.ComSetCopiString;
import brasanex.shut.hid.HidDescHid;
import brasanex.shut.hid.HidDescReport;
import brasanex.shut.hid.HidGetCopi;
import brasanex.shut.hid.HidGetInt;
import brasanex.shut.hid.HidGetStr;
import brasanex.shut.hid.HidPutInt;
import brasanex.shut.hid.HidSetCopiId;
import brasanex.shut.hid.HidSetCopiInt;
import brasanex.shut.hid.HidSetCopiString;
import brasanex.shut.parser.HIDParser;
import brasanex.shut.parser.Report;

public class ComFactory {
    /**
     * True selects the Com classes, false the Hid classes; it never changes after construction.
     */
    private boolean commDevice;

    public ComFactory(boolean commDevice) {
        this.commDevice = commDevice;
    }

    public ComCommand createDescHid() {
        if(commDevice){
            return new ComDescHid();
        }else{
            return new HidDescHid();
        }
    }

    public ComCommand createDescReport(HIDParser parser) {
        if(commDevice){
            return new ComDescReport(parser);
        }else{
            return new HidDescReport(parser);
        }
    }
    
    public ComCommand createGetInt(Report report) {
        if(commDevice){
            return new ComGetInt(report);
        }else{
            return new HidGetInt(report);
        }
    }
    
    /**
     * The caller's receive buffer and length go straight to the command; no copy is made here.
     */
    public ComCommand createGetStr(int index, byte[] recBuf, int recBufLen) {
        if(commDevice){
            return new ComGetStr(index, recBuf, recBufLen);
        }else{
            return new HidGetStr(index, recBuf, recBufLen);
        }
    }

    public ComCommand createPutInt(Report report) {
        if(commDevice){
            return new ComPutInt(report);
        }else{
            return new HidPutInt(report);
        }
    }

    public ComCommand createSetCopiId(int copiId) {
        if(commDevice){
            return new ComSetCopiId(copiId);
        }else{
            return new HidSetCopiId(copiId);
        }
    }

    /**
     * The Report is handed to the command; for HID its id, buffer and size become the get request.
     */
    public ComCommand createGetCopiData(Report report) {
        if(commDevice){
            return new ComGetCopi(report);
        }else{
            return new HidGetCopi(report);
        }    
    }

    /**
     * Writes the integer 0x4151 to the ATE-mode-enable COPI id through createSetCopiInt, so the
     * same transport choice applies; on HID only its low two bytes are sent.
     */
    public ComCommand createEnableAte(){
        return createSetCopiInt(CopiId.COPI_ID_ATE_MODE_ENABLE, 0x4151);
    }

    public ComCommand createSetCopiString(int copiId, String value) {
        if(commDevice){
            return new ComSetCopiString(copiId, value);
        }else{
            return new HidSetCopiString(copiId, value);
        }
    }

    public ComCommand createSetCopiInt(int copiId, int value) {
        if(commDevice){
            return new ComSetCopiInt(copiId, value);
        }else{
            return new HidSetCopiInt(copiId, value);
        }
    }
}
