/*
 * Runs SystemResources against the host it is on, so it expects a loopback interface named lo,
 * serial device paths under /dev/ and a sound card listing 44100 and 48000 Hz for input and
 * output. Each scanned port must be the very object the local id lookup returns. A remote list
 * given to initializeRemoteResources is looked up by id through its own method.
 */
package mhk.systemresources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SystemResourcesTest {

	@Test
	void scansRegisterResourcesById() {
		SystemResources resources = new SystemResources();
		List<EthernetResource> ethernet = resources.getLocalEthernetPorts();
		assertFalse(ethernet.isEmpty());
		boolean loopback = false;
		for (EthernetResource port : ethernet) {
			assertSame(port, resources.getLocalResourceById(port.getId()));
			loopback |= port.getName().equals("lo");
		}
		assertTrue(loopback);
		// Scanning again must not add duplicates: the local list still holds one entry per
		// Ethernet port.
		resources.getLocalEthernetPorts();
		assertEquals(ethernet.size(), resources.getLocalResourceList().size());
		for (ComPortResource port : resources.getLocalSerialPorts()) {
			assertSame(port, resources.getLocalResourceById(port.getId()));
			// ComPortResource's getResource gives the device path as a String.
			assertTrue(port.getResource().startsWith("/dev/"));
		}

		Resource remote = new ComPortResource(1000, "/dev/ttyREMOTE");
		resources.initializeRemoteResources(Arrays.asList(remote));
		assertSame(remote, resources.getRemoteResourceById(1000));
	}

	@Test
	void audioScanListsTheCardWithItsRates() {
		SystemResources resources = new SystemResources();
		List<Float> rates = Arrays.asList(44100f, 48000f);
		// The same rates, in this order, must be listed for the card among both inputs and
		// outputs.
		assertEquals(rates, card(resources.getLocalSoundInputPorts()).getSampleRateList());
		assertEquals(rates, card(resources.getLocalSoundOutputPorts()).getSampleRateList());
	}

	/**
	 * Returns the first port with that exact name, failing the test with the listed ports if none
	 * matches.
	 */
	private static AudioResource card(List<? extends AudioResource> ports) {
		for (AudioResource port : ports) {
			if (port.getName().equals("Stand-in sound card")) {
				return port;
			}
		}
		throw new AssertionError("the stand-in sound card is not listed: " + ports);
	}
}
