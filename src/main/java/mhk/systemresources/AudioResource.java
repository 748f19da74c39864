package mhk.systemresources;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.Mixer;

/**
 * A Java Sound mixer, named by the mixer's name, with the sample rates its lines accept.
 */
public class AudioResource extends Resource
{
    private List<Float> sampleRateList = new ArrayList<Float>();

    public AudioResource(int id, Mixer.Info mixer, ResourceTypeEnum type)
    {
        super(id, mixer.getName(), type, mixer);
    }

    public void addSampleRate(float sampleRate)
    {
        sampleRateList.add(sampleRate);
    }

    public List<Float> getSampleRateList()
    {
        return sampleRateList;
    }
}
