package se.obmevo.cargo.system;

public class DetailViewAttachmentFilesModel extends ADetailViewModel
{
    public DetailViewAttachmentFilesModel()
    {
    }
    
    /**
     * Constructor
     * @param strName The name of the attachment files genre model
     */
    public DetailViewAttachmentFilesModel(String strName)
    {
        setName(strName);
    }
    
    @Override
    public boolean canHaveChildren()
    {
        // A leaf node that never takes children.
        return false;
    }

    /**
     * Gets the name of the detail view model.
     * @return The name of the model
     */
    @Override
    public String getName()
    {
        // Returns "" when no name is set, so toString never yields the default object text.
        return (String)getProperty(PROP_NAME, "");
    }    

    /**
     * Gets the type of detail view node   
     */
    @Override
    public String getTreeType()
    {
        return "attachmentFiles";
    }
    
    /**
     * Gets whether the name of the model is editable
     * @return false
     */
    @Override
    public boolean isTreeItemEditable()
    {
        // The name cannot be edited from the tree.
        return false;
    }
    
    /**
     * Sets the name of the detail view model
     * @param strName The full qualified name of node
     */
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
