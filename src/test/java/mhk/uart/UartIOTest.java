/*
 * Sends bytes through UartIO in both directions over a linked pair of pseudo-terminals. Bytes read
 * from the port reach the test through the registered handler's receiveByte, which queues them;
 * bytes given to UartIO.write are read back on the other end. The handler is registered before the
 * port is opened, and close runs in finally before socat is stopped.
 */
package mhk.uart;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jssc.SerialPort;
import mhk.systemresources.ComPortResource;

/**
 * The serial device is stood in for by a pseudo-terminal pair that socat makes.
 */
class UartIOTest {

	@TempDir
	File dir;

	@Test
	void bytesPassBothWays() throws Exception {
		File portA = new File(dir, "A");
		File portB = new File(dir, "B");
		// socat keeps running until destroyed; each pty end is reachable through a symlink in the
		// temporary folder.
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + portA, "pty,raw,echo=0,link=" + portB)
				.inheritIO().start();
		UartIO uart = new UartIO();
		try {
			// Waits up to 50 × 100 ms = 5 s for socat to create both links, then carries on
			// whether or not they exist.
			for (int i = 0; i < 50 && !(portA.exists() && portB.exists()); i++) {
				Thread.sleep(100);
			}
			// The queue lets the test wait, with a timeout, for each byte that receiveByte hands
			// over.
			final BlockingQueue<Integer> received = new LinkedBlockingQueue<Integer>();
			uart.registerUartPacketConverter(new UartHandlerInterface() {
				@Override
				public void receiveByte(int b) {
					// The expected values below are 0 to 255, so bytes arrive unsigned: 0xFF comes
					// in as 255, not -1.
					received.add(b);
				}

				@Override
				public void sendBytes(byte[] data) {
				}

				@Override
				public void close() {
				}
			});
			// 9600 baud, 8 data bits, no parity and one stop bit on end A.
			assertTrue(uart.open(new ComPortResource(0, portA.getPath()), 9600, 8, SerialPort.PARITY_NONE,
					SerialPort.STOPBITS_1));

			// Both streams are opened on end B: bytes written there reach end A, which UartIO
			// reads, and bytes UartIO writes on end A are read here.
			try (FileOutputStream out = new FileOutputStream(portB);
					final FileInputStream in = new FileInputStream(portB)) {
				out.write(new byte[] { 0, 0x55, (byte) 0xAA, (byte) 0xFF });
				for (int expected : new int[] { 0, 0x55, 0xAA, 0xFF }) {
					assertEquals(Integer.valueOf(expected), received.poll(5, TimeUnit.SECONDS));
				}

				uart.write(new byte[] { 1, 2, 3 });
				final byte[] back = new byte[3];
				// read may return fewer bytes than asked, so the loop keeps reading until all
				// three are in; the preemptive timeout stops a read that would otherwise block
				// forever.
				assertTimeoutPreemptively(Duration.ofSeconds(5), () -> {
					for (int n = 0; n < back.length; ) {
						n += in.read(back, n, back.length - n);
					}
				});
				assertArrayEquals(new byte[] { 1, 2, 3 }, back);
			}
		} finally {
			// Closes the port before killing socat.
			uart.close();
			socat.destroy();
		}
	}
}
