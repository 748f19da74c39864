/*
 * Wraps a serial port name as a COM_PORT resource, passing the name twice to the superclass, and
 * getResource casts it back to String.
 */
package mhk.systemresources;

public class ComPortResource extends Resource
{
    public ComPortResource(int id, String resource)
    {
        super(id, resource, ResourceTypeEnum.COM_PORT,resource);
    }

    @Override
    public String getResource()
    {
        return (String) super.getResource(); 
    }
}
