/*
 * Finds local devices and gives each one an integer id. Audio mixers are kept as capture or
 * playback ports for the sample rates they accept, serial ports come from jSSC, and network
 * interfaces are kept when they are up and not virtual. Each device goes into one list for its
 * kind and into one map keyed by id. initializeLocalResources rescans the chosen kinds, and each
 * get*Ports method rescans its own kind before returning that list. The caller supplies remote
 * resources, which are kept in a separate map under their own ids.
 */
package mhk.systemresources;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import jssc.SerialPortList;

public class SystemResources
{

    public static final float DEFAULT_SAMPLE_RATE = 44100;
    public static final int DEFAULT_SAMPLE_SIZE_IN_BITS = 16;
    public static final int DEFAULT_CHANNELS = 1;
    public static final boolean DEFAULT_SIGNED = true;
    public static final boolean DEFAULT_BIG_ENDIAN = true;

    /**
     * The enumerators try each of these rates on every mixer, using a 16-bit, mono, signed,
     * big-endian format built from the DEFAULT constants.
     */
    private static final float sampleRates[] =
    {
        43750, 32000, 44100, 48000, 56000,
        88000, 96000, 172000, 192000
    };
    /**
     * The counter is static, so all SystemResources instances share it, and nothing resets it. It
     * advances only when a device is registered. For example, if it is 5 and three serial ports
     * are found, they get ids 5, 6 and 7; a later serial rescan removes those ids and assigns 8, 9
     * and 10.
     */
    private static int localID = 0;

    /**
     * Holds every local device of all kinds by id. Each typed list below holds the same objects
     * for one kind.
     */
    private Map<Integer, Resource> localResources = new HashMap<Integer, Resource>();
    private Map<Integer, Resource> remoteResources = new HashMap<Integer, Resource>();
    private List<ComPortResource> localSerialPorts = new ArrayList();
    private List<EthernetResource> localEthernetPorts = new ArrayList();
    private List<AudioInputResource> localSoundInputPorts = new ArrayList();
    private List<AudioOutputResource> localSoundOutputPorts = new ArrayList();

    public SystemResources()
    {
    }

    /**
     * Each flag rescans one kind. Its earlier entries leave the typed list and the id map first.
     */
    public void initializeLocalResources(boolean si, boolean so, boolean ser, boolean eth)
    {
        if (si)
        {
            // Removing through the values() view deletes the matching map entries, so the old ids
            // stop resolving before the new scan adds fresh ones. Clearing only the list would
            // leave stale ids in the map.
            localResources.values().removeAll(localSoundInputPorts);
            localSoundInputPorts.clear();
            EnumerateAudioInputs();
        }
        if (so)
        {
            localResources.values().removeAll(localSoundOutputPorts);
            localSoundOutputPorts.clear();
            EnumerateAudioOutputs();
        }
        if (ser)
        {
            localResources.values().removeAll(localSerialPorts);
            localSerialPorts.clear();
            EnumerateSerialPorts();
        }
        if (eth)
        {
            localResources.values().removeAll(localEthernetPorts);
            localEthernetPorts.clear();
            EnumerateEthernetPorts();
        }
    }

    /**
     * Adds entries to the remote map without clearing it. A resource whose id is already present
     * replaces the earlier one.
     */
    public void initializeRemoteResources(List<Resource> list)
    {
        Iterator<Resource> itr = list.iterator();
        while (itr.hasNext())
        {
            Resource res = itr.next();
            remoteResources.put(res.getId(), res);
        }
    }

    /**
     * Returns a new list, so changes to it do not touch the map. The order is the HashMap's
     * iteration order, which this code does not sort.
     */
    public List<Resource> getLocalResourceList()
    {
        List<Resource> list = new ArrayList<Resource>();
        Collection<Resource> values = localResources.values();
        Iterator<Resource> itr = values.iterator();
        while (itr.hasNext())
        {
            list.add(itr.next());
        }
        return list;
    }

    /**
     * Returns a new list holding every remote resource, in the HashMap's iteration order.
     */
    public List<Resource> getRemoteResourceList(int id)
    {
        List<Resource> list = new ArrayList<Resource>();
        Collection<Resource> values = remoteResources.values();
        Iterator<Resource> itr = values.iterator();
        while (itr.hasNext())
        {
            list.add(itr.next());
        }
        return list;
    }

    public Resource getLocalResourceById(int id)
    {
        return localResources.get(id);
    }

    public Resource getRemoteResourceById(int id)
    {
        return remoteResources.get(id);
    }

    /**
     * Rescans before every call and returns the internal list itself. Any list a caller kept is
     * cleared and refilled by the next rescan of this kind.
     */
    public List<EthernetResource> getLocalEthernetPorts()
    {
        initializeLocalResources(false, false, false, true);
        return localEthernetPorts;
    }

    public List<ComPortResource> getLocalSerialPorts()
    {
        initializeLocalResources(false, false, true, false);
        return localSerialPorts;
    }

    public List<AudioInputResource> getLocalSoundInputPorts()
    {
        initializeLocalResources(true, false, false, false);
        return localSoundInputPorts;
    }

    public List<AudioOutputResource> getLocalSoundOutputPorts()
    {
        initializeLocalResources(false, true, false, false);
        return localSoundOutputPorts;
    }

    private void EnumerateAudioInputs()
    {

        Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
        for (Mixer.Info mixer : mixerInfo)
        {
            // The resource takes the current counter value before probing. If the mixer is
            // skipped, the counter does not advance, so the next mixer gets the same id.
            AudioInputResource air = new AudioInputResource(localID, mixer);
            for (float sr : sampleRates)
            {
                AudioFormat format = new AudioFormat(sr, DEFAULT_SAMPLE_SIZE_IN_BITS, DEFAULT_CHANNELS, DEFAULT_SIGNED, DEFAULT_BIG_ENDIAN);
                // Asking for a TargetDataLine tests whether the mixer can capture audio in this
                // format.
                DataLine.Info lineInfo = new DataLine.Info(TargetDataLine.class, format);
                if (AudioSystem.getMixer(mixer).isLineSupported(lineInfo))
                {
                    air.addSampleRate(sr);
                }
            }
            // Only mixers supporting at least one probed sample rate are registered
            if(!air.getSampleRateList().isEmpty())
            {
                localSoundInputPorts.add(air);
                localResources.put(localID++, air);
            }
        }

    }

    private void EnumerateAudioOutputs()
    {
        Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
        for (Mixer.Info mixer : mixerInfo)
        {
            AudioOutputResource aor = new AudioOutputResource(localID, mixer);
            for (float sr : sampleRates)
            {
                AudioFormat format = new AudioFormat(sr, DEFAULT_SAMPLE_SIZE_IN_BITS, DEFAULT_CHANNELS, DEFAULT_SIGNED, DEFAULT_BIG_ENDIAN);
                // Asking for a SourceDataLine tests whether the mixer can play audio in this
                // format, and the rest of the method mirrors the input scan.
                DataLine.Info lineInfo = new DataLine.Info(SourceDataLine.class, format);
                if (AudioSystem.getMixer(mixer).isLineSupported(lineInfo))
                {
                    aor.addSampleRate(sr);
                }
            }
            if(!aor.getSampleRateList().isEmpty())
            {
                localSoundOutputPorts.add(aor);
                localResources.put(localID++, aor);
            }
        }
    }

    private void EnumerateEthernetPorts()
    {
        try
        {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            for (NetworkInterface netint : Collections.list(nets))
            {
                // Interfaces that are down or virtual are skipped and use no id.
                if (netint.isUp() && !netint.isVirtual())
                {
                    EthernetResource res = new EthernetResource(localID, netint);
                    localEthernetPorts.add(res);
                    localResources.put(localID++, res);
                }
            }
        }
        catch (SocketException ex)
        {
        }
    }

    private void EnumerateSerialPorts()
    {
        // Each port name returned by jSSC becomes one resource, with no filtering.
        String[] portNames = SerialPortList.getPortNames();
        for (int i = 0; i < portNames.length; i++)
        {
            ComPortResource res = new ComPortResource(localID, portNames[i]);
            localSerialPorts.add(res);
            localResources.put(localID++, res);
        }
    }

    /**
     * Prints one "id: name" line per local device, in the map's iteration order.
     */
    public void printLocalList()
    {
        Collection<Resource> values = localResources.values();
        Iterator<Resource> itr = values.iterator();
        while (itr.hasNext())
        {
            Resource next = itr.next();
            System.out.println(next.getId() + ": " + next.getName());
        }
    }
}
