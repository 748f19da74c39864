/*
 * Tags a Java Sound mixer as an AUDIO_OUTPUT resource under the given id.
 */
package mhk.systemresources;

import javax.sound.sampled.Mixer;

public class AudioOutputResource extends AudioResource
{
    public AudioOutputResource(int id, Mixer.Info mixer)
    {
        super(id, mixer, ResourceTypeEnum.AUDIO_OUTPUT);
    }
}
