/*
 * Drives one jSSC serial port. open builds and configures the port and registers this object as
 * its event listener. From then on, serialEvent reads each batch of received bytes and passes them
 * one at a time to the registered handler. write, setDTR and setRTS act only while serialPort is
 * non-null. close releases the port and sets the field back to null. A handler can be registered
 * before or after open; bytes that arrive while none is set are read and discarded.
 */
package mhk.uart;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

import mhk.systemresources.Resource;

public class UartIO implements SerialPortEventListener
{

    public SerialPort serialPort = null;

    /**
     * The handler that receives incoming bytes; it is null until registerUartPacketConverter is
     * called.
     */
    private UartHandlerInterface upc;

    public UartIO()
    {
    }

    public void registerUartPacketConverter(UartHandlerInterface upc)
    {
        this.upc = upc;
    }

    public void write(byte[] data)
    {
        if (serialPort!=null)
        {
            try
            {
                serialPort.writeBytes(data);
            }
            catch (SerialPortException ex)
            {
                System.out.println(ex.getMessage());
            }
        }
    }

    @Override
    public void serialEvent(SerialPortEvent spe)
    {
        try
        {
            if(spe.getEventType() == SerialPortEvent.RXCHAR)
            {
                // The event value gives how many bytes are waiting, and exactly that many are
                // read. Reading them empties the buffer even when no handler is set.
                int[] data = serialPort.readIntArray(spe.getEventValue());
                for(int value : data)
                {
                    if (upc != null)
                    {
                        upc.receiveByte(value);
                    }
                }
            }
        }
        catch (SerialPortException e)
        {
            System.out.println(e.getMessage());
        }
    }

    public boolean open(Resource port,
            int baudrate,
            int databits,
            int parity,
            int stopBits)
    {
            try
        {
            serialPort = new SerialPort(port.getName());
            serialPort.openPort();
            // jSSC's setParams takes stop bits before parity, so the arguments here are ordered
            // differently from this method's own parameters.
            serialPort.setParams(baudrate, databits, stopBits,parity);
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
            serialPort.addEventListener(this);
            return true;
        }
        catch (SerialPortException ex)
        {
            System.out.println(ex.getMessage());
            // Closing on failure sets serialPort to null. This turns later write, setDTR and
            // setRTS calls into no-ops instead of letting them use a half-opened port.
            close();
            return false;
        }
    }

    public void setFlowControl(int mode)
    {
        try
        {
            // Passes the jSSC flow control constant straight through, replacing the
            // FLOWCONTROL_NONE set by open.
            serialPort.setFlowControlMode(mode);
        }
        catch (SerialPortException ex)
        {
            System.out.println(ex.getMessage());
        }
    }

    public void setDTR(boolean dtr)
    {
        if (serialPort != null)
        {
            try
            {
                serialPort.setDTR(dtr);
            }
            catch (SerialPortException ex)
            {
            }
        }
    }

    public void setRTS(boolean rts)
    {
        if (serialPort != null)
        {
            try
            {
                serialPort.setRTS(rts);
            }
            catch (SerialPortException ex)
            {
            }
        }
    }

    public void close()
    {
        if (serialPort != null)
        {
            try
            {
                serialPort.closePort();
            }
            catch (SerialPortException ex)
            {
            }
        }

        // The field is set to null even if closing failed, so the object always looks closed
        // afterwards.
        serialPort = null;
    }

}
