/*
 * The kind tag each Resource subclass passes to the Resource constructor.
 */
package mhk.systemresources;

public enum ResourceTypeEnum
{
    COM_PORT, ETHERNET, AUDIO_INPUT, AUDIO_OUTPUT
}
