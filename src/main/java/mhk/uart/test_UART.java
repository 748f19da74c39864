/*
 * Runs a manual loopback-style check. It sends four bytes on the first serial port found, prints
 * any bytes received during the next two seconds, then closes the port and exits.
 */
package mhk.uart;

import java.util.List;

import jssc.SerialPort;

import mhk.systemresources.ComPortResource;
import mhk.systemresources.SystemResources;

public class test_UART implements UartHandlerInterface
{
    public static void main(String[] args)
    {
        SystemResources systemResources = new SystemResources();
        List<ComPortResource> ports = systemResources.getLocalSerialPorts();

        byte[] data = new byte[]{0,0x55,(byte)0xaa,(byte)0xff};
        UartIO uio = new UartIO();
        // Opens the first serial port found, at 9600 baud, 8 data bits, no parity, 1 stop bit.
        if (!ports.isEmpty())
        {
            uio.open(ports.get(0), SerialPort.BAUDRATE_9600, SerialPort.DATABITS_8, SerialPort.PARITY_NONE, SerialPort.STOPBITS_1);
        }
        // If no port was found or open failed, serialPort is null and this write does nothing.
        uio.write(data);

        // The handler is registered only after the write, so reply bytes that arrive before this
        // line are read and dropped.
        uio.registerUartPacketConverter(new test_UART());

        try
        {
            // Received bytes are printed only during this pause, because close follows right after
            // it.
            Thread.sleep(2000);
        }
        catch (InterruptedException ex)
        {
        }

        uio.close();
        System.exit(0);
    }

    @Override
    public void receiveByte(int b)
    {
        // Prints each byte as the int value the port delivered.
        System.out.println(b);
    }

    @Override
    public void sendBytes(byte[] data)
    {
    }

    @Override
    public void close()
    {

    }
}
