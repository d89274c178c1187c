/*
 * Wraps the XML text of a cargo server reply and parses it lazily. The first accessor that needs
 * parsed data runs parseResultSilently, which fills the result code, server timestamp, body
 * element and text, and notification list in one pass. Later calls reuse those fields, because the
 * parsed flag is set at the start of the parse, so even a failed parse is not retried.
 * Notifications are told apart by class, and the error and warning views filter the one shared
 * list on each call. The creation time is captured when the object is built and compared with the
 * server timestamp.
 */
package se.obmevo.cargo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import se.obmevo.core.LUtil;

public class CargoServerResponse {
	
	public CargoServerResponse(String strResponseXML){
		mstrResponseXML = strResponseXML;
		mfParsed = false;
	}
	
	/**
	 * Builds an HTML fragment with one h4 title followed by the message text as is, for each error
	 * notification; with no errors the result is an empty string.
	 */
	public String formatResponseErrors() {
		StringBuffer sbFormat = new StringBuffer();
		for (CargoNotification notification : getResponseErrors()) {
			sbFormat.append("<h4>").append(notification.getTitle()).append("</h4>");
			sbFormat.append(notification.getMessage());
		}
		return sbFormat.toString();
	}
	
	public Element getResponseBodyElement(){
		if(!mfParsed)parseResultSilently();
		return melBody;
	}
	
	public String getResponseBodyText(){
		if(!mfParsed)parseResultSilently();
		return mstrResponseBody;
	}

	/**
	 * Returns a fresh list on each call holding only ResponseError entries, in the order they were
	 * parsed.
	 */
	public ArrayList<CargoNotification> getResponseErrors(){
		ArrayList<CargoNotification> rgResult = new ArrayList<CargoNotification>();
		if(!mfParsed)parseResultSilently();
		int iM = mrgNotification.size();
		for(int i = 0;i < iM;i++){
			if(mrgNotification.get(i) instanceof ResponseError){
				rgResult.add(mrgNotification.get(i));
			}
		}
		return rgResult;
	}

	/**
	 * Returns the internal notification list itself, not a copy, so changes made by the caller are
	 * seen by every later accessor.
	 */
	public List<CargoNotification> getResponseNotifications(){
		if(!mfParsed)parseResultSilently();
		return mrgNotification;
	}

	/**
	 * Value of the header's result attribute, or -1 when the text lacks cargoResponseHeader or the
	 * document could not be parsed.
	 */
	public int getResponseResult(){
		if(!mfParsed)parseResultSilently();
		return miResponseResult;
	}

	public ArrayList<CargoNotification> getResponseWarningsAndErrors(){
		ArrayList<CargoNotification> rgResult = new ArrayList<CargoNotification>();
		if(!mfParsed)parseResultSilently();
		int iM = mrgNotification.size();
		for(int i = 0;i < iM;i++){
			if(mrgNotification.get(i) instanceof ResponseError || mrgNotification.get(i) instanceof ResponseWarning){
				rgResult.add(mrgNotification.get(i));
			}
		}
		return rgResult;
	}

	/**
	 * Needs no parse, so it is always the exact text given to the constructor.
	 */
	public String getResponseXML(){
		return mstrResponseXML;
	}
	
	public long getServerTimestamp(){
		if(!mfParsed)parseResultSilently();
		return mlServerTime;
	}
	
	private long getTimeCreated(){
		return mlTimeCreated;
	}
	
	/**
	 * Subtracts the server timestamp from the local creation time. A difference less than 20 ms
	 * above a whole hour is snapped down to that hour: 7,200,012 becomes 7,200,000, while
	 * 7,200,500 stays as it is, and so does -5, since floorMod of -5 by one hour is 3,599,995.
	 */
	public long getTimeDifference(){
		if(!mfParsed)parseResultSilently();
		long lDiff = getTimeCreated() - getServerTimestamp();
		long iMillisFromHour = Math.floorMod(lDiff, 3600000L); //Precision +/- 20 msec
		if(iMillisFromHour < 20L)lDiff -= iMillisFromHour;
		return lDiff;
	}

	public boolean hasError(){
		if(!mfParsed)parseResultSilently();
		return mfError;
	}

	public boolean hasWarningOrError(){
		if(!mfParsed)parseResultSilently();
		if(mfWarning || mfError)return true;
		return false;
	}
	
	/**
	 * True when any error notification carries the property notificationKeyID with the value
	 * maxSearchCount.
	 */
	public boolean hasMacSearchCountError(){
		if(!mfParsed)parseResultSilently();
		for (CargoNotification notification : getResponseErrors()) {
			if("maxSearchCount".equals(notification.getProperty("notificationKeyID"))) return true;
		}
		return false;
	}

	/**
	 * Maps the type attribute, given as a word or as digit 1, 2 or 3, to the warning, error or
	 * information subclass. Any other value, including a missing one, which reads as an empty
	 * string, yields a plain CargoNotification that keeps the type text. Every
	 * propertyList/property child is copied as a key and value pair. Exceptions propagate so that
	 * the caller can skip just this notification.
	 */
	private static final CargoNotification parseNotification(Element elNotification) throws NumberFormatException, XPathExpressionException, IllegalArgumentException{
		CargoNotification notification = null;
		NodeList lstProperty = null;
		Element elTmp = null;
		String strType = null;
		String strTitle = null;
		String strMessage = null;
		strType = (String)LUtil.getXPathResult(elNotification, "@type", null, XPathConstants.STRING);
		strTitle = (String)LUtil.getXPathResult(elNotification, "title", null, XPathConstants.STRING);
		strMessage = (String)LUtil.getXPathResult(elNotification, "message", null, XPathConstants.STRING);
		if("warning".equals(strType) || "1".equals(strType)){
			notification = new ResponseWarning(strTitle,strMessage);
		}else if("error".equals(strType) || "2".equals(strType)){
			notification = new ResponseError(strTitle,strMessage);
		}else if("info".equals(strType) || "3".equals(strType)){
			notification = new ResponseInformation(strTitle,strMessage);
		}else{
			notification = new CargoNotification(strType, strTitle, strMessage);
		}
		lstProperty = (NodeList)LUtil.getXPathResult(elNotification, "propertyList/property", null, XPathConstants.NODESET);
		int iM = lstProperty.getLength();
		for(int i = 0;i < iM; i++){
			elTmp = (Element)lstProperty.item(i);
			notification.setProperty((String)LUtil.getXPathResult(elTmp, "propertyKey", null, XPathConstants.STRING),(String)LUtil.getXPathResult(elTmp, "propertyValue", null, XPathConstants.STRING));
		}
		lstProperty = null;
		elTmp = null;
		strTitle = null;
		strMessage = null;
		return notification;
	}

	private void parseResult() throws IOException, XPathExpressionException, IllegalArgumentException{
		Document doc = null;
		Element elRoot = null;
		Node nodeTmp = null;
		NodeList lstTmp = null;
		CargoNotification notificationTmp = null;
		// Marked as parsed before any work, so a failure leaves the fields at their defaults
		// instead of reparsing on every accessor call.
		mfParsed = true;
		mfWarning = false;
		mfError = false;
		// A plain text check: without the header name the reply counts as invalid and no DOM is
		// built.
		if(mstrResponseXML != null && mstrResponseXML.indexOf("cargoResponseHeader") != -1){
			try{
				doc = LUtil.getXMLDocument(mstrResponseXML);
				elRoot = doc.getDocumentElement();
				nodeTmp = (Node)LUtil.getXPathResult(elRoot, "cargoResponseHeader", null, XPathConstants.NODE);
				// A missing or non-numeric result attribute throws here and is caught below, which
				// gives -1.
				miResponseResult = Integer.parseInt((String)LUtil.getXPathResult((Element)nodeTmp, "./@result", null, XPathConstants.STRING));
				try{
					// A missing or unreadable sts attribute falls back to the current local time,
					// which puts getTimeDifference close to zero.
					mlServerTime = Long.parseLong((String)LUtil.getXPathResult((Element)nodeTmp, "./@sts", null, XPathConstants.STRING));
				}catch(Exception x){
					mlServerTime = System.currentTimeMillis();
				}
				nodeTmp = (Node)LUtil.getXPathResult(elRoot, "cargoResponseBody", null, XPathConstants.NODE);
				melBody = (Element)nodeTmp;
				// Text content of the body element, with all descendant text joined under XPath
				// string conversion.
				mstrResponseBody = (String)LUtil.getXPathResult(elRoot, "cargoResponseBody", null, XPathConstants.STRING);
				lstTmp = (NodeList)LUtil.getXPathResult(elRoot, "notificationList/notification", null, XPathConstants.NODESET);
				int iM = (lstTmp == null ? 0 : lstTmp.getLength());
				for(int i = 0; i < iM;i++){
					// Each notification is parsed on its own, so one malformed entry is dropped
					// without losing the rest.
					try{
						notificationTmp = parseNotification((Element)lstTmp.item(i));
						mrgNotification.add(notificationTmp);
						if(notificationTmp instanceof ResponseWarning){
							mfWarning = true;
						}
						if(notificationTmp instanceof ResponseError){
							mfError = true;
						}
					}catch(Exception x){
						//Do nothing
					}
				}
			}catch(Exception x){
				// Notifications added before the failure stay in the list.
				miResponseResult = -1;
			}
		}else{
			miResponseResult = -1;
		}
		doc = null;
		elRoot = null;
		nodeTmp = null;
		lstTmp = null;
		notificationTmp = null;
	}

	/**
	 * Prints and swallows parse exceptions, so the accessors never throw and just see the default
	 * field values.
	 */
	private void parseResultSilently(){
		try {
			parseResult();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString(){
		return mstrResponseXML;
	}

	private List<CargoNotification> mrgNotification = new ArrayList<CargoNotification>();
	private Element melBody;
	private boolean mfParsed;
	private String mstrResponseXML;
	private String mstrResponseBody;
	private boolean mfWarning;
	private boolean mfError;
	private int miResponseResult;
	/**
	 * Set when the object is constructed and used as the local side of getTimeDifference.
	 */
	private long mlTimeCreated = System.currentTimeMillis();
	private long mlServerTime;
}
