/*
 * Wraps a network interface as an ETHERNET resource under the given id, named by the interface's
 * own name.
 */
package mhk.systemresources;

import java.net.NetworkInterface;

public class EthernetResource extends Resource
{
    public EthernetResource(int id, NetworkInterface netint)
    {
        super(id, netint.getName(), ResourceTypeEnum.ETHERNET, netint);
    }
}
