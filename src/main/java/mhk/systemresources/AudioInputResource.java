/*
 * Tags a Java Sound mixer as an AUDIO_INPUT resource under the given id.
 */
package mhk.systemresources;

import javax.sound.sampled.Mixer;

public class AudioInputResource extends AudioResource
{
    public AudioInputResource(int id, Mixer.Info mixer)
    {
        super(id, mixer, ResourceTypeEnum.AUDIO_INPUT);
    }
}
