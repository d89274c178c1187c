package se.obmevo.cargo.system;

import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.xpath.XPathExpressionException;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.core.ITreeSetupNode;

/**
 * Action set node in the setup tree. Every setting is kept as a string data property, and the
 * getters turn missing or unparseable values into fixed defaults rather than throwing.
 */
public class CargoActionSet extends AASAModel implements Serializable
{
    public CargoActionSet()
    {
        // Takes ID -1 and a freshly generated random UUID string, so each default-constructed set
        // gets its own UID.
        this(-1, UUID.randomUUID().toString());
    }
    
    /**
     * Populates CargoActionSet object
     * @param iID
     *            The ID of the CargoActionSet
     * @param strUID
     *            The Unique ID of the CargoActionSet
     */
    public CargoActionSet(int iID, String strUID)
    {
        super(iID, strUID);
    }
    
    public boolean canHaveChild(ITreeSetupNode child)
    {
        // Only CargoAction nodes are accepted as children. A null child fails instanceof and is
        // refused.
        return (child instanceof CargoAction);
    }    
    
    @Override
    public boolean canHaveChildren()
    {
        return true;
    }
    
    /**
     * Gets the required fields for the CargoActionSet that has to obtained before the ActionSet is
     * executed in the database.
     * @return A list of required fields.
     */
    public List<String> getActionRequiredFields()
    {
        // The parsed list is cached in a transient field. After deserialization it is null and
        // gets re-parsed from the stored property. If parsing fails, this returns null and the
        // next call tries again.
        if (mvRequiredFields == null)
        {
            try {
                mvRequiredFields = CargoUtil.parseActionSetRequiredFields(getDataProperty(PROP_REQUIRED_FIELDS));
            } 
            catch (XPathExpressionException | IllegalArgumentException | IOException e) {
                e.printStackTrace();
            }
        }
        return mvRequiredFields;
    }

    /**
     * Gets the group ID assigned to the CargoActionSet. Action sets can be grouped together and used to establish a 
     * mutual exclusive behavior with other actions in the batch process. 
     * @return The group ID, or -1 if none is assigned
     */
    public int getActionSetGroup()
    {
        try {
            // A missing or non-numeric property makes parseInt throw, which yields -1.
            return Integer.parseInt(getDataProperty(PROP_GROUP_ID));
        } catch (Exception e) {
            /** we shall return invalid -1...**/
        }
        return -1;
    }

    /**
     * Returns whether this action set should display the input dialog
     * 
     * @return true if the input dialog is enabled
     */
    public boolean getActionSetInputDialogEnabled()
    {
        // Only the exact lowercase string "true" enables the dialog. Null, "TRUE" or any other
        // value gives false.
        return ("true".equals(getDataProperty(PROP_INPUT_DIALOG)));
    }

    /**
     * Gets CargoActionSet specific input dialog ID. The allows the Action set to determine which input dialog
     * to show when the input dialog is displayed for the data items. 
     * @return The id of the input dialog
     */
    public int getActionSetInputDialogIndex()
    {
        try
        {
            return Integer.parseInt(getDataProperty(PROP_DIALOG_INDEX));
        } catch (Exception e) {
            /** we shall return invalid -1...**/
        }
        return -1;
    }

    /**
     * A flag indicating whether the action set shall allow input dialogs to be displayed
     * to the user for each selected item or if it should only show one.
     * @return true if the action set should allow input dialogs
     */
    public boolean getActionSetInputDialogPerSelection()
    {
        return ("true".equals(getDataProperty(PROP_INPUT_DIALOG_PER_SELECTION)));
    }

    /**
     * Gets the name of the action set.
     * @return The action set name
     */
    public String getActionSetName()
    {
        return getDataName();
    }

    /**
     * Gets the value used for determining the output on the selected items in the batch process.
     * @return The output value.
     */
    public int getActionSetOutput()
    {
        try
        {
            return Integer.parseInt(getDataProperty(PROP_OUTPUT_TYPE));
        } catch (Exception e) {
            /** we shall return invalid -1...**/
        }
        return -1;
    }

    /**
     * Gets the action set output value
     * @return The output value
     */
    public String[] getActionSetOutputValue()
    {
        // Index 0 holds the MIME type and index 1 holds the value, in the same order as the
        // arguments of setActionSetOutputValue.
        return new String[] {
            	getDataProperty(PROP_OUTPUT_VALUE_MIME),
            	getDataProperty(PROP_OUTPUT_VALUE)
            };
    }
    
    /**
     * Gets the file execution value specifying whether a the ActionSet is allowed to be executed on a per selection item basis or 
     * regardless of how many items are selected.
     * @return The file execution value.
     */
    public int getFileExecution()
    {
        try {
            return Integer.parseInt(getDataProperty(PROP_FILE_EXECUTION));
        } catch (Exception e) {
            /**...we shall return default value 1...**/
        }
        // A value of 0 is not among the FILE_EXECUTION constants, but getJobExecutionExecuteOnJob
        // treats it as always running on the job.
        return FILE_EXECUTION_EXECUTE_ON_SINGLE_FILE;
    }
    
    /**
     * Gets whether a corresponding ActionSet should only be executed on a CargoJob level or regardless of whether 
     * the CargoJob is populated to with files or not.
     * @return true if the ActionSet should be executed on the job
     */
    public boolean getFileExecutionExecuteOnJob()
    {
        return "true".equals(getDataProperty(PROP_FILE_EXECUTION_EXECUTE_ON_JOB));
    }
    
    /**
     * A string XML representing how the bucket would be setup when the action are to be executed server side.
     * @return The bucket XML string
     */
    public String getInitialBucketXML()
    {
        return getDataProperty(PROP_INITIAL_BUCKET_XML);
    }
    
    /**
     * Gets whether a corresponding ActionSet should only be executed on the run of all jobs files that have been processed throughout the job processing.
     * @return true if the ActionSet should be executed on all job files
     */
    public boolean getJobExecutionExecuteOnAllJobFiles()
    {
        return "true".equals(getDataProperty(PROP_JOB_EXECUTION_EXECUTE_ON_ALL_JOB_FILES));
    }
    
    /**
     * Gets whether a corresponding ActionSet should only be executed on the run of all jobs that have been processed throughout the job processing.
     * A file execution value of 0 always executes on the job.
     * @return true if the ActionSet should be executed on the job
     */
    public boolean getJobExecutionExecuteOnJob()
    {
        // A file execution of 0 forces true whatever the stored flag says. An absent file
        // execution reads as 1, so in that case the stored flag decides.
        return (getFileExecution() == 0) ? true : "true".equals(getDataProperty(PROP_JOB_EXECUTION_EXECUTE_ON_JOB));
    }
    
    @Override
    public String getTreeType()
    {
        return "actionSet";
    }    

    /**
     * Returns whether the actionSet is active
     * 
     * @return true unless the action set has been explicitly deactivated
     */
    public boolean isActive()
    {
        // This default is the opposite of the other flags: only the exact string "false"
        // deactivates, so a missing property means active.
        return (!"false".equals(getDataProperty(PROP_ACTIVE)));
    }

    /**
     * Sets the required fields for the CargoActionSet that has to obtained before the ActionSet is
     * executed in the database.
     * @param fields A list of required fields.
     */
    public void setActionRequiredFields(List<String> fields)
    {
        // Drops the cached list so the next getActionRequiredFields parses the new value instead
        // of returning the old list.
        mvRequiredFields = null;
        // The final argument true stores the property flagged as XML.
        setDataProperty(PROP_REQUIRED_FIELDS, CargoUtil.formatActionSetRequiredFields(fields), true); 
    }

    /**
     * Sets the group ID assigned to the CargoActionSet. Action sets can be grouped together and used to establish a 
     * mutual exclusive behavior with other actions in the batch process. 
     * @param iGroupID The group ID
     */
    public void setActionSetGroup(int iGroupID)
    {
        // The group is stored as a decimal string. Storing -1 reads back the same as having no
        // group.
        setDataProperty(PROP_GROUP_ID, String.valueOf(iGroupID), false);
    }

    /**
     * Sets whether this action set should display the input dialog.
     * @param enabled true to enable the input dialog
     */
    public void setActionSetInputDialogEnabled(boolean enabled)
    {
        setDataProperty(PROP_INPUT_DIALOG, (enabled?"true":"false"), false);
    }

    /**
     * Sets CargoActionSet specific input dialog ID. The allows the Action set to determine which input dialog
     * to show when the input dialog is displayed for the data items. 
     * @param iDialogIndex The id of the input dialog
     */
    public void setActionSetInputDialogIndex(int iDialogIndex)
    {
        setDataProperty(PROP_DIALOG_INDEX, String.valueOf(iDialogIndex), false);
    }

    /**
     * A flag indicating whether the action set shall allow input dialogs to be displayed
     * to the user for each selected item or if it should only show one.
     * @param blnStatus true if the action set should allow input dialogs per selection
     */
    public void setActionSetInputDialogPerSelection(boolean blnStatus)
    {
        setDataProperty(PROP_INPUT_DIALOG_PER_SELECTION, (blnStatus?"true":"false"), false);
    }

    public void setActionSetName(String strName)
    {
        setDataName(strName);
    }

    public void setActionSetOutput(int iOutputType)
    {
        setDataProperty(PROP_OUTPUT_TYPE, String.valueOf(iOutputType), false);
    }

    public void setActionSetOutputValue(String strMime, String str)
    {
        setDataProperty(PROP_OUTPUT_VALUE_MIME, strMime, false);
        setDataProperty(PROP_OUTPUT_VALUE, str, false);
    }
    
    public void setActive(boolean fActive)
    {
        setDataProperty(PROP_ACTIVE,(fActive?"true":"false"), false);
    }

    public void setFileExecution(int iExecutionStyle)
    {
        setDataProperty(PROP_FILE_EXECUTION, String.valueOf(iExecutionStyle), false);
    }

    /**
     * Sets whether a corresponding ActionSet should only be executed on a CargoJob level or regardless of whether 
     * the CargoJob is populated with files or not.
     * @param enabled true if the ActionSet should be executed even if the Job is empty
     */
    public void setFileExecutionExecuteOnJob(boolean enabled)
    {
    	setDataProperty(PROP_FILE_EXECUTION_EXECUTE_ON_JOB, (enabled?"true":"false"), false);
    }

    /**
     * A string XML representing how the bucket would be setup when the action are to be executed server side.
     * Bucket data XML is converted into a dynamic data list before it is stored.
     * @param strBucketXML The bucket XML string
     */
    public void setInitialBucketXML(String strBucketXML)
    {
        // Only input that begins exactly with "<bucketData>" is converted. Null input, leading
        // whitespace or an XML declaration sends the string to the else branch, where it is stored
        // unchanged.
        if(strBucketXML != null && strBucketXML.startsWith("<bucketData>"))
        {
            try{
                Map<String, Object> mapSetup = CargoUtil.parseActionSetInitialBucketData(strBucketXML);
                // to use keysets and values...
                Iterator<String> iter = ((mapSetup == null)?null:mapSetup.keySet().iterator());
                String strKey = null, strValue = null;
                StringBuffer strNewValue = new StringBuffer("<dynamicDataList>");
                while(iter != null && iter.hasNext())
                {
                    strKey = iter.next();
                    strValue = mapSetup.get(strKey).toString();
                    // Each entry becomes one row. For key "a" with value 5:
                    // <dynamicRow><keyValueRow><key><![CDATA[a]]></key><value><![CDATA[5]]></value></keyValueRow></dynamicRow>.
                    // Rows follow the map's key iteration order.
                    strNewValue.append("<dynamicRow>")
                        .append("<keyValueRow><key><![CDATA[").append(strKey).append("]]></key><value><![CDATA[").append(strValue).append("]]></value></keyValueRow>")
                        .append("</dynamicRow>");
                }
                strNewValue.append("</dynamicDataList>");
                // Only reached when parsing succeeds. On IOException nothing is written and the
                // previous value stays.
                setDataProperty(PROP_INITIAL_BUCKET_XML, strNewValue.toString(), true); 
            } catch (IOException e) {
                /**...do nothing.**/
            }            
        }
        else
        {
            setDataProperty(PROP_INITIAL_BUCKET_XML, strBucketXML, true); 
        }
    }        
    
    /**
     * Sets whether a corresponding ActionSet should only be executed on the run of all jobs files that have been processed throughout the job processing.
     * @param enabled true if the ActionSet should be executed on all job files
     */
    public void setJobExecutionExecuteOnAllJobFiles(boolean enabled)
    {
    	 setDataProperty(PROP_JOB_EXECUTION_EXECUTE_ON_ALL_JOB_FILES, (enabled?"true":"false"), false);
    }
    
    /**
     * Sets whether a corresponding ActionSet should only be executed on the run of all jobs that have been processed throughout the job processing.
     * @param enabled true if the ActionSet should be executed on the job
     */
    public void setJobExecutionExecuteOnJob(boolean enabled)
    {
    	setDataProperty(PROP_JOB_EXECUTION_EXECUTE_ON_JOB, (enabled?"true":"false"), false);
    }
    
    @Override
    public String toString()
    {
        return getActionSetName();
    }
    
    public static final int RESULT_NONE = 0;
    public static final int RESULT_FILE = 1;
    public static final int RESULT_TEXT = 2;

    public static final String PROP_ACTIVE = "active";
    public static final String PROP_GROUP_ID = "groupID";
    public static final String PROP_OUTPUT_TYPE = "outputType";
    public static final String PROP_DIALOG_INDEX = "dialogIndex";
    public static final String PROP_FILE_EXECUTION = "fileExecution";
    
    public static final String PROP_INPUT_DIALOG = "inputDialog";
    public static final String PROP_INPUT_DIALOG_PER_SELECTION = "inputDialogPerSelection";
    public static final String PROP_FILE_EXECUTION_EXECUTE_ON_JOB = "fileExecutionExecuteOnJob";
    public static final String PROP_JOB_EXECUTION_EXECUTE_ON_ALL_JOB_FILES = "jobExecutionExecuteOnAllJobFiles";
    public static final String PROP_JOB_EXECUTION_EXECUTE_ON_JOB = "jobExecutionExecuteOnJob";
    public static final String PROP_OUTPUT_VALUE = "outputValue";
    public static final String PROP_OUTPUT_VALUE_MIME = "outputValueMIME";
    public static final String PROP_INITIAL_BUCKET_XML = "initialBucketXML";
    public static final String PROP_REQUIRED_FIELDS = "requiredFields";

    /**
     * Execution styles for setFileExecution. Style 1 is also what getFileExecution returns when
     * the property is absent or unparseable.
     */
    public static final int FILE_EXECUTION_EXECUTE_ON_SINGLE_FILE = 1;
    public static final int FILE_EXECUTION_EXECUTE_ON_ALL_JOB_FILES = 2;
    public static final int FILE_EXECUTION_DO_NOT_EXECUTE_ON_FILE = 3;
    static final long serialVersionUID = 1L;

    /**
     * Cache of the parsed PROP_REQUIRED_FIELDS. It is not serialized and is rebuilt on demand.
     */
    private transient List<String> mvRequiredFields;
}
