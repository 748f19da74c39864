/*
 * Stand-in for the packet collection server that PacketLogger.log sends its lines to, which
 * can't be had here. Listens on UDP port 7600 on this machine and prints each datagram it
 * receives: the packet line, then the sending station's address.
 * Start it with: java stubs/PacketServer.java
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class PacketServer {
	public static void main(String[] args) throws Exception {
		DatagramSocket socket = new DatagramSocket(7600, InetAddress.getLoopbackAddress());
		byte[] buffer = new byte[2048];
		System.out.println("PacketServer listening on UDP " + socket.getLocalSocketAddress());
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			socket.receive(packet);
			System.out.println(new String(packet.getData(), 0, packet.getLength()));
		}
	}
}
