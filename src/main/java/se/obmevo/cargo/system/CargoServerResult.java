/*
 * Collects the outcome of a server call: an error code, a message, an arbitrary result object and
 * the per-action results. Action results are only appended; getClientTaskXML and
 * getNotificationList flatten their client tasks and notifications into one XML element or one
 * list, while toXML reports just the error and message.
 */
package se.obmevo.cargo.system;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import se.obmevo.cargo.CargoNotification;
import se.obmevo.cargo.ClientTask;
import se.obmevo.core.LUtil;

public class CargoServerResult implements Serializable
{
    private int miErrorID;
    private String mstrMessage;
    private final List<CargoActionResult> mvResultAction;
    private Object mobjResult;    
    
    {
        // An error ID of -1 means no error; hasError and toXML both test for it, so setErrorID(-1)
        // clears a recorded error.
        miErrorID = -1;
        mvResultAction = new ArrayList<>();
    }
    
    public void addActionResult (CargoActionResult resultAction)
    {
        mvResultAction.add(resultAction);
    }
    
    public List<CargoActionResult> getActionResults()
    {
        // Returns the internal list itself, so additions made through it also show up in later
        // client task and notification output.
        return mvResultAction;
    }
    
    public Element getClientTaskXML() throws IOException
    {
    	Document doc = LUtil.getEmptyDocument("clientTaskList");
        Element elRoot = doc.getDocumentElement();
        
        for (CargoActionResult res: getActionResults())
        {
        	for (ClientTask task: res.clientTasks())
        	{
        		// adoptNode moves each task element into this document first, since appendChild
        		// rejects nodes owned by another document.
        		elRoot.appendChild(doc.adoptNode(task.toXML()));
        	}
        }
    	return elRoot;
    }
    
    public boolean hasError()
    {
    	if (getErrorID() != -1)
    		return true;
    	return false;
    }
    
    public int getErrorID()
    {
        return miErrorID;
    }
    
    public String getMessage()
    {
        return mstrMessage;
    }
    
    public List<CargoNotification> getNotificationList()
    {
        List<CargoNotification> lst = new ArrayList<CargoNotification>();
        for (CargoActionResult res: getActionResults())
        {
            lst.addAll(res.getNotifications());
        }
        return lst;
    }
    
    public Object getResult()
    {
        return mobjResult;
    }
    
    public String toXML()
    {
        StringBuffer xml = new StringBuffer("<cargoResult>");
        // With error 1002 and message "x", the result is <cargoResult>, a newline-tab cargoError
        // line with id 1002, then the message inside CDATA, then </cargoResult>.
        if (getErrorID() != -1)
        {
            xml.append("\n\t<cargoError id=\"").append(getErrorID()).append("\" />");
        }
        if (getMessage() != null && getMessage().length()>0)
        {
            xml.append("\n\t<cargoMessage><![CDATA[").append(getMessage()).append("]]>").append("</cargoMessage>");
        }
        xml.append("</cargoResult>");
        
        return xml.toString();
    }
    
    public void setErrorID(int iErrorID)
    {
        miErrorID = iErrorID;
    }
    
    public void setMessage(String strMessage)
    {
        mstrMessage = strMessage;
    }
    
    public void setResult(Object objResult)
    {
        mobjResult = objResult;
    }

    public static final int ERROR_INVALID_LICENSE = 1001;
    public static final int ERROR_SESSION_NOT_FOUND = 1002;
    static final long serialVersionUID = 1L;
}
