package mhk.systemresources;

/**
 * One local or remote resource, kept by SystemResources under its integer id.
 */
public class Resource
{
    private int id;
    private String name;
    private ResourceTypeEnum type;
    private Object resource;

    public Resource(int id, String name, ResourceTypeEnum type, Object resource)
    {
        this.id = id;
        this.name = name;
        this.type = type;
        this.resource = resource;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public Object getResource()
    {
        return resource;
    }
}
