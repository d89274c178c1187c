/*
 * Keeps the CrossAd connection settings as string properties of an ALModel, behind typed getters
 * and setters that convert on the way in and out. Numbers and booleans are stored as decimal or
 * "true"/"false" text and parsed on read. The password passes through StringUtil's encode and
 * decode, and per-order-type settings use keys suffixed with "-" and the OrderType's value. API
 * tokens live in one XML string, so addToken and removeToken read the whole list, change it and
 * write it back. CrossAdBridge reads the root, version, login and password from here on each call.
 */
package se.obmevo.cargo.connect.integration.crossad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import se.obmevo.ALModel;
import se.obmevo.core.LUtil;
import se.obmevo.util.StringUtil;

public class CrossAdModel extends ALModel 
{
	
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * A value object for one token. Two tokens count as equal when their token strings match,
	 * whatever their names and descriptions.
	 */
	public static class APIToken
	{
		private String mstrToken;
		private String mstrName;
		private String mstrDescription;
		
		public APIToken(String strToken, String strName, String strDescription)
		{
			this.mstrToken = strToken;
			this.mstrName = strName;
			this.mstrDescription = strDescription;
		}
		
		  @Override 
		public boolean equals(Object o) 
		  {
		     if (o != null && o instanceof APIToken && ((APIToken)o).getToken().equals(getToken())) return true;
		     
		     return false;
		  } 
		 
		public String getDescription()
		{
			return this.mstrDescription;
		}
		
		public String getName()
		{
			return this.mstrName;
		}
		
		public String getToken()
		{
			return this.mstrToken;
		}

		
		/**
		 * Returns only the name, leaving out the token string and the description.
		 */
		@Override
		public String toString()
		{
			return getName();
		}
	}


	public static final String SETUP_KEY = 					"connectSetup.crossad";
	
	/**
	 * Per-type settings append "-" and the type's value to these keys, so an order meta ID is
	 * stored under "orderMeta-" followed by that value.
	 */
	public static final String P_API_ROOT = 				"apiRoot";
	public static final String P_API_VERSION = 				"apiVersion";
	public static final String P_LOGIN = 					"login";
	public static final String P_PASSWORD = 				"password";
	public static final String P_TOKEN_XML = 				"tokenXML";
	public static final String P_CUSTOMER_META = 			"customerMeta";
	public static final String P_CUSTOMER_CHANGE_EDITS = 	"customerChangeEdits";
	public static final String P_CUSTOMER_CHANGE_ACTIONS = 	"customerChangeActions";
	public static final String P_ORDER_META = 				"orderMeta";
	public static final String P_ORDER_META_RECOGNITION = 	"orderMetaRecognition";
	public static final String P_ORDER_PROFILE_ID =			"orderProfileID";
	public static final String P_ORDER_CHANGE_EDITS = 		"orderChangeEdits";
	public static final String P_ORDER_CHANGE_ACTIONS_CHANGE = "orderChangeActionsChange";
	/**
	 * The stored key text is "orderChangeActionsDelete". Changing it would stop existing settings
	 * from being found.
	 */
	public static final String P_ORDER_CHANGE_ACTIONS_CANCEL = "orderChangeActionsDelete";
	public static final String P_ORDER_CHANGE_ACTIONS_NEW = 	"orderChangeActionsNew";
	public static final String P_ORDER_SPLIT_JOBS = 		"orderSplitJobs";
	public static final String P_SERVER_TIME_DIFF = 		"serverTimeDiff";


	public CrossAdModel()
	{
		super();
	}
	
	
	/**
	 * Appends without a duplicate check, then rewrites the whole XML property.
	 */
	public void addToken(APIToken token)
	{
		List<APIToken> lstToken = getTokens();
		lstToken.add(token);
		setTokens(lstToken);
	}
	
	
	public String getAPIRoot()
	{
		return (String)getProperty(P_API_ROOT, "");
	}
	
	
	/**
	 * Stored text that no version matches comes back as NONE.
	 */
	public CrossAdAPIVersion getAPIVersion()
	{
		return CrossAdAPIVersion.parse((String)getProperty(P_API_VERSION, ""));
	}
	
	
	public String getCustomerChangeActions()
	{
		return (String)getProperty(P_CUSTOMER_CHANGE_ACTIONS, "");
	}
	
	
	public String getCustomerChangeEdits()
	{
		return (String)getProperty(P_CUSTOMER_CHANGE_EDITS, "");
	}
	
	
	/**
	 * Returns -1 when the setting is unset. Stored text that is not an integer makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public Integer getCustomerMetaID()
	{
		return Integer.valueOf((String)getProperty(P_CUSTOMER_META, "-1"));
	}
	
	
	public String getLogin()
	{
		return (String)getProperty(P_LOGIN, "");
	}
	
	
	public String getOrderChangeActionsCancel(OrderType type)
	{
		return (String)getProperty(P_ORDER_CHANGE_ACTIONS_CANCEL+"-"+type.getValue(), "");
	}
	
	
	public String getOrderChangeActionsChange(OrderType type)
	{
		return (String)getProperty(P_ORDER_CHANGE_ACTIONS_CHANGE+"-"+type.getValue(), "");
	}
	
	
	public String getOrderChangeActionsNew(OrderType type)
	{
		return (String)getProperty(P_ORDER_CHANGE_ACTIONS_NEW+"-"+type.getValue(), "");
	}
	
	
	public String getOrderChangeEdits(OrderType type)
	{
		return (String)getProperty(P_ORDER_CHANGE_EDITS+"-"+type.getValue(), "");
	}
	
	
	public Integer getOrderMetaID(OrderType type)
	{
		return Integer.valueOf((String)getProperty(P_ORDER_META+"-"+type.getValue(), "-1"));
	}
	
	
	public String getOrderMetaIDRecognition(OrderType type)
	{
		return (String)getProperty(P_ORDER_META_RECOGNITION+"-"+type.getValue(), "");
	}
	
	
	public Integer getOrderProfileID(OrderType type)
	{
		return Integer.valueOf((String)getProperty(P_ORDER_PROFILE_ID+"-"+type.getValue(), "-1"));
	}
	
	
	/**
	 * Decodes the text that setPassword encoded, so callers see the plain value.
	 */
	public String getPassword()
	{
		return StringUtil.decodePassword((String)getProperty(P_PASSWORD, ""));
	}
	
	
	/**
	 * Parses the token XML on every call, so the list returned is a fresh copy. Changes to it
	 * persist only through setTokens.
	 */
	public List<APIToken> getTokens()
	{
		Document doc = null;
		NodeList lstTokenEl = null;
		Element elToken = null;
		int iM = 0, i = 0;
		List<APIToken> lstToken = new ArrayList<APIToken>();
		
		try
		{
			doc = LUtil.getXMLDocument((String)getProperty(P_TOKEN_XML, ""));
			
			// A null document gives an empty list. getElementsByTagName finds "tokenItem" elements
			// at any depth, whatever the root is named.
			lstTokenEl = (doc == null?null:doc.getElementsByTagName("tokenItem"));
			iM = (lstTokenEl == null?0:lstTokenEl.getLength());
			
			for (i = 0; i < iM; i++)
			{
				elToken = (Element)lstTokenEl.item(i);
				// DOM getAttribute returns an empty string for an absent attribute, so incomplete
				// items still yield tokens.
				lstToken.add(new APIToken(elToken.getAttribute("data"),
										  elToken.getAttribute("name"),
										  elToken.getAttribute("desc")));				
			}
			
			return lstToken;
		}
		catch (IOException e)
		{
			// On a parse failure the stack trace is printed and the list built so far is returned
			// instead of throwing.
			e.printStackTrace();
		}		
		
		return lstToken;
	}
	
	
	public Long getServerTimeDiff()
	{		
		// Defaults to 0 when unset; the value is stored as decimal text by setServerTimeDiff.
		return Long.valueOf((String)getProperty(P_SERVER_TIME_DIFF, "0"));
	}
	
	
	public Boolean isOrderSplitJobs(OrderType type)
	{
		// Defaults to true when unset. Boolean.valueOf is true only for "true" in any case, so any
		// other stored text reads as false.
		return Boolean.valueOf((String)getProperty(P_ORDER_SPLIT_JOBS+"-"+type.getValue(), "true"));
	}
	
	
	public void removeToken(APIToken token)
	{
		List<APIToken> lstToken = getTokens();
		// Removes the first token whose token string matches, relying on APIToken.equals.
		lstToken.remove(token);
		setTokens(lstToken);
	}


	public void setAPIRoot(String strRoot)
	{
		setProperty(P_API_ROOT, strRoot);
	}
	
	
	public void setAPIVersion(CrossAdAPIVersion version)
	{
		
		// A null version is stored as NONE's value, which getAPIVersion parses back to NONE.
		setProperty(P_API_VERSION, (version==null?CrossAdAPIVersion.NONE.getValue():version.getValue()));
	}
	
	
	public void setCustomerChangeActions(String strActions)
	{
		setProperty(P_CUSTOMER_CHANGE_ACTIONS, (strActions==null?"":strActions));
	}
	
	
	public void setCustomerChangeEdits(String strEdits)
	{
		setProperty(P_CUSTOMER_CHANGE_EDITS, (strEdits==null?"":strEdits));
	}
	
	
	public void setCustomerMetaID(int iMeta)
	{
		setProperty(P_CUSTOMER_META, ""+iMeta);
	}
	
	
	public void setLogin(String strLogin)
	{
		setProperty(P_LOGIN, (strLogin==null?"":strLogin));
	}
	
	
	public void setOrderChangeActionsCancel(OrderType type, String strActions)
	{
		setProperty(P_ORDER_CHANGE_ACTIONS_CANCEL+"-"+type.getValue(), (strActions==null?"":strActions));
	}
	
	
	public void setOrderChangeActionsChange(OrderType type, String strActions)
	{
		setProperty(P_ORDER_CHANGE_ACTIONS_CHANGE+"-"+type.getValue(), (strActions==null?"":strActions));
	}
	
	
	public void setOrderChangeActionsNew(OrderType type, String strActions)
	{
		setProperty(P_ORDER_CHANGE_ACTIONS_NEW+"-"+type.getValue(), (strActions==null?"":strActions));
	}
	
	
	public void setOrderChangeEdits(OrderType type, String strEdits)
	{
		setProperty(P_ORDER_CHANGE_EDITS+"-"+type.getValue(), (strEdits==null?"":strEdits));
	}
	
	
	public void setOrderMetaID(OrderType type, int iMeta)
	{
		setProperty(P_ORDER_META+"-"+type.getValue(), ""+iMeta);
	}
	
	
	public void setOrderMetaIDRecognition(OrderType type, String strRecognition)
	{
		// Stores the argument unchanged, without the null-to-empty mapping the other string
		// setters apply.
		setProperty(P_ORDER_META_RECOGNITION+"-"+type.getValue(), strRecognition);
	}
	
	
	public void setOrderProfileID(OrderType type, int iProfileID)
	{
		setProperty(P_ORDER_PROFILE_ID+"-"+type.getValue(), ""+iProfileID);
	}
	
	
	public void setOrderSplitJobs(OrderType type, boolean bSplitJobs)
	{
		// Writes the same "true"/"false" text that isOrderSplitJobs parses.
		setProperty(P_ORDER_SPLIT_JOBS+"-"+type.getValue(), (bSplitJobs?"true":"false"));
	}
	
	
	public void setPassword(String strPassword)
	{
		// Null becomes an empty string before encoding, so getPassword never decodes null.
		setProperty(P_PASSWORD, StringUtil.encodePassword((strPassword==null?"":strPassword)));
	}
	
	
	public void setServerTimeDiff(long lTime)
	{
		setProperty(P_SERVER_TIME_DIFF, ""+lTime);
	}
	
	
	/**
	 * Replaces the whole token XML with a fresh "tokens" document. Each token becomes one
	 * tokenItem, and its data, name and desc attributes are the ones getTokens reads back.
	 */
	public void setTokens(List<APIToken> lstToken)
	{
		Document doc = null;
		Element elRoot = null, elToken = null;
		
		try
		{
			doc = LUtil.getEmptyDocument("tokens");
			elRoot = doc.getDocumentElement();
			for (APIToken token : lstToken)
			{
				elToken = doc.createElement("tokenItem");
				elToken.setAttribute("data", token.getToken());
				elToken.setAttribute("name", token.getName());
				elToken.setAttribute("desc", token.getDescription());
				elRoot.appendChild(elToken);
			}
			// The property is written only after every item is built, so a failure keeps the
			// previous XML and just prints the stack trace.
			setProperty(P_TOKEN_XML, LUtil.formatXML(doc));
		}
		catch (IOException | TransformerException e)
		{
			e.printStackTrace();
		}		
		
	}
}
