package se.obmevo.cargo.system;

import se.obmevo.core.ITreeSetupNode;

/**
 * Group for the general tree structure in the tool framework
 */
public class DetailViewGroupModel extends ADetailViewModel
{
    public DetailViewGroupModel()
    {
    }
    
    public DetailViewGroupModel(String strName)
    {
        setName(strName);
    }
    
    @Override
    public boolean canHaveChild(ITreeSetupNode child)
    {
        // Allows whatever the superclass allows except another group, so groups cannot be nested
        // directly inside each other.
        if (super.canHaveChild(child) && !(child instanceof DetailViewGroupModel))
            return true;
        return false;
    }

    @Override
    public String getTreeType()
    {
        return "group";
    }    
    
    /**
     * Gets the name of the group
     * @return The name of the group
     */
    @Override
    public String getName()
    {
        // Returns "" when no name is set, which is also what toString then gives.
        return (String)getProperty(PROP_NAME, "");
    }
    
    public void setName(String strName)
    {
        setProperty(PROP_NAME, strName);
    }
    
    @Override
    public String toString()
    {
        return getName();
    }
    
    public static final String PROP_NAME = "name";
    static final long serialVersionUID = 1L;
}
