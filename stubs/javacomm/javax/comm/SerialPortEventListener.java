package javax.comm;

import java.util.EventListener;

/**
 * Stand-in for javax.comm's SerialPortEventListener (javax.comm is served by no registry).
 */
public interface SerialPortEventListener extends EventListener {
	void serialEvent(SerialPortEvent event);
}
