package mhk.uart;

/**
 * Handed to UartIO.registerUartPacketConverter by its caller, which receives each byte read from
 * the port.
 */
public interface UartHandlerInterface
{
    public void receiveByte(int b);

    public void sendBytes(byte[] data);

    public void close();
}
