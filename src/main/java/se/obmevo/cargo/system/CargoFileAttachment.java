package se.obmevo.cargo.system;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.obmevo.core.LUtil;
import se.obmevo.core.SystemData;

/**
 * Representation of attached file in a CargoJobFile
 *
 */
public class CargoFileAttachment extends SystemData implements Cloneable, Serializable
{
    public CargoFileAttachment()
    {
    }
    
    /**
     * Constructs CargoFileAttachemnt object
     * @param iID
     *          The ID of this CargoFileAttachment record
     * @param iFileID
     *          The source file ID in the database
     * @param strDescription
     *          The description of the file
     * @param strPath
     *          The path of the file in the job/jobfile structure
     * @param lSize
     *          The size of the file
     */
    public CargoFileAttachment(int iID, int iFileID, String strDescription, String strPath, long lSize)
    {
        // setPath also fills PROP_FILE_NAME, so the file name is always derived from the path and
        // never passed in.
        super(iID);
        setSourceFile(iFileID);
        setDescription(strDescription);
        setPath(strPath);
        setSize(lSize);
    }

    /**
     * Gets a copy of the CargoFileAttachment cloned object
     * 
     * @return The cloned object
     * @throws CloneNotSupportedException
     */
    public CargoFileAttachment getCopy()
        throws CloneNotSupportedException
    {
        // Copies through clone(). The CloneNotSupportedException declared by clone() is passed on
        // to the caller.
        return (CargoFileAttachment) clone();
    }
    
    /**
     * Gets the description of this CargoFileAttachment
     * @return The description string
     */
    public String getDescription()
    {
        return getDataProperty(PROP_DESCRIPTION);
    }
    
    /**
     * Gets the filename of the file attachment
     */
    public String getFileName()
    {
        return getDataProperty(PROP_FILE_NAME);
    }

    /**
     * Gets the file size as a long value
     * @return The size of the stored file
     */
    public long getFileSize()
    {
        try {
            return Long.parseLong(getDataProperty(PROP_SIZE));
        } catch (Exception e) {
        }        
        // A missing or non-numeric size gives -1, which keeps it distinct from a real 0-byte file.
        return -1;
    }
    
    /**
     * Gets the path of the attachment
     * 
     * @return The path representing where the physical file is found on the server
     */
    public String getPath()
    {
        return getDataProperty(PROP_PATH);
    }
        
    /**
     * Gets the source file ID stored in the CargoFileAttachment
     * @return The ID representing where the physical file is found in the database
     */
    public int getSourceFile()
    {
        try {
            return Integer.parseInt(getDataProperty(PROP_SOURCE_FILE_ID));
        } catch (Exception e) {
          /**...we shall return invalid default value -1...**/
        }
        return -1;
    }
    
    /**
     * Gets a CargoFileAttachment object represented by an XML element.
     * 
     * @param elRoot
     *            An element object containing a CargoFileAttachment
     * @return CargoFileAttachment object
     */
    public static CargoFileAttachment parseFullXML(Element elRoot) 
       throws InstantiationException, IllegalAccessException, ClassNotFoundException, XPathExpressionException, IllegalArgumentException, TransformerException
    {
        // Expects the layout written by toFullXML: an "os" child whose first element child holds
        // the serialized object.
        return (CargoFileAttachment)parse((Element)LUtil.getXPathResult(elRoot, "./os/*[1]", null, XPathConstants.NODE));
    }

    /**
     * Sets the description of this CargoFileAttachment
     * @param strDesc
     *            The description string
     */
    public void setDescription(String strDesc)
    {
        setDataProperty(PROP_DESCRIPTION, strDesc, false);
    }
           
    /**
     * Sets the path of this CargoFileAttachment
     * @param strPath
     *            The path of this CargoFileAttachment
     */
    public void setPath(String strPath)
    {
        setDataProperty(PROP_PATH, strPath, false);
        // The file name is the last path segment, so "jobs/12/report.pdf" gives "report.pdf".
        // Separators follow the platform's java.io.File rules. The path must not be null, because
        // new File(null) throws NullPointerException.
        setDataProperty(PROP_FILE_NAME, (new File(strPath)).getName(), false);
    }

    /**
     * Sets the size of the CargoJobAttachment
     * @param lSize
     *            The file size as a long value
     */
    public void setSize(long lSize)
    {
        setDataProperty(PROP_SIZE, String.valueOf(lSize), false);
    }

    /**
     * Sets the corresponding source file that is stored in the database that this CargoFileAttachment keeps reference to.
     * @param iSourceFile
     *            The source file ID store in the database
     */
    public void setSourceFile(int iSourceFile)
    {
        setDataProperty(PROP_SOURCE_FILE_ID, String.valueOf(iSourceFile), false);
    }
    
    /**
     * Converts the object to XML
     * @return The XML representation of the object
     */        
    public Element toFullXML() throws IOException, DOMException, TransformerException
    {
        Document doc = LUtil.getEmptyDocument("cargoFileAttachment");
        Element elRoot = doc.getDocumentElement(), elT = null;
        
        // write object block within root element
        elT = doc.createElement("os");
        // adoptNode moves the element into this document first. Appending a node that belongs to
        // another document throws WRONG_DOCUMENT_ERR.
        elT.appendChild(doc.adoptNode(getXMLElementIgnore(null)));
        
        elRoot.appendChild(elT);
        return elRoot;
    }
    
    /**
     * Gets the toString representation of the object
     * @return The toString representation of the CargoFileAttachment object
     */
    public String toString()
    {
        // Returns the description as stored, which is null when none has been set.
        return getDescription();
    }
    
    public static final String PROP_DESCRIPTION = "description";
    public static final String PROP_PATH = "path";
    public static final String PROP_FILE_NAME = "fileName";
    public static final String PROP_SOURCE_FILE_ID = "sourceFileID";
    public static final String PROP_SIZE = "size";
    
    static final long serialVersionUID = 1L;
}
