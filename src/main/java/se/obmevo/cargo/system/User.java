package se.obmevo.cargo.system;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import se.obmevo.cargo.CargoUtil;
import se.obmevo.core.SystemData;

// ==============================================================================
//
// CLASS
//
// USER
//
// ==============================================================================

public class User extends SystemData implements Serializable
{
	/** THE CUSTOMER USER ROLE. */
	public static final int ROLE_CUSTOMER = 0;

	/** THE ADMIN USER ROLE. */
	public static final int ROLE_ADMIN = 1;

	/** THE PERSONNEL USER ROLE. */
	public static final int ROLE_PERSONNEL = 2;
	
	/** USER PROPERTY KEY FOR THE CARGO CONNECT ACTIVATION. */
	public static final String USER_CONNECT_ACTIVATION_KEY = "Activated [Cargo Connect]";
	
	/** USER PROPERTY KEY FOR THE CARGO CONNECT EXTERNAL ID TO CONNECTOR. */
	public static final String USER_CONNECT_EXTERNAL_ID_KEY = "External ID [Cargo Connect]";

	/** SERIAL VERSION UID. */
	static final long serialVersionUID = 293874623L;

	/** PROPERTY GROUP SIGNATURE. */
	public static final String PROP_GROUP_ID = "groupID";

	/** PROPERTY ROLE SIGNATURE. */
	public static final String PROP_ROLE_TYPE = "roleType";

	/** PROPERTY LOGIN SIGNATURE. */
	public static final String PROP_LOGIN = "login";

	/** PROPERTY PASSWORD SIGNATURE. */
	public static final String PROP_PASSWORD = "password";

	/** PROPERTY EMAIL SIGNATURE. */
	public static final String PROP_EMAIL = "email";

	/** PROPERTY IS USER GDPR OFFICER SIGNATURE. */
	public static final String PROP_GDPR_OFFICER = "GDPROfficer";

	/** PROPERTY IS USER DIGITAL OFFICER SIGNATURE. */
	public static final String PROP_DIGITAL_OFFICER = "digitalOfficer";

	/** PROPERTY UID SIGNATURE. */
	public static final String PROP_UID = "uid";

	/** PROPERTY USER PROPERTIES XML SIGNATURE. */
	public static final String PROP_USER_PROPERTY_XML = "userProperties";

	/** PROPERTY USER CONTACT INFORMATION XML SIGNATURE. */
	public static final String PROP_USER_CONTACT_XML = "userContactInformation";

	/** TEMPORARY LIST OF USER CONTACT INFORMATION. */
	private transient List<UserContact> mlstContactInfo;

	/** TEMPORARY MAP OF USER PROPERTIES. */
	private transient Map<String, String> mmapUserProperty;

	// --------------------------------------------------------------------------
	// CONSTRUCTORS
	// --------------------------------------------------------------------------

	/**
	 * DEFAULT CONSTRUCTOR.
	 */
	public User()
	{
		// A new user always starts with a random UUID as identity key.
		setUID(UUID.randomUUID().toString());
	}

	/**
	 * CONSTRUCTOR FOR INTERNAL USE.
	 *
	 * @param iID
	 * 			User system id
	 * @param strUID
	 * 			User identity key
	 */
	public User(int iID, String strUID)
	{
		super(iID);

		setUID(strUID);
	}

	// --------------------------------------------------------------------------
	// PUBLIC CLASS METHODS
	// --------------------------------------------------------------------------

	/**
	 * ADD USER CONTACT TO USERS CONTACT INFORMATION LIST.
	 *
	 * @param uc
	 * 			The contact to add
	 */
	public void addContact(UserContact uc)
	{
		getUserContactInformation().add(uc);

		// The whole list is serialized again so the stored XML matches the cached list.
		setDataProperty(PROP_USER_CONTACT_XML, CargoUtil.formatUserContactInformation(getUserContactInformation()), true);
	}

	/**
	 * COPY DATA TO NEW USER.
	 *
	 * @param iSystemID
	 * 				The new system id
	 */
	@Override
	public SystemData copy(int iSystemID) throws InstantiationException, IllegalAccessException
	{
		User dataCopy = (User) super.copy(iSystemID);
		// The copy gets a fresh UID so it never shares an identity key with the user it was copied
		// from.
		dataCopy.setUID(UUID.randomUUID().toString());

		return (dataCopy);
	}

	/**
	 * GET USER IDENTITY KEY.
	 *
	 * @return String
	 * 			Returns the user identity key
	 */
	public String getUID()
	{
		String strUID = getDataProperty(PROP_UID);
		// A missing or empty key is replaced by a new random one and stored, so this getter can
		// change the user's data.
		if (strUID == null || strUID.length() < 1)
			strUID = resetUID();

		return(strUID);
	}

	/**
	 * GET USER CONTACT INFORMATION.
	 *
	 * @return List<UserContact>
	 * 			Returns users contact information
	 */
	public List<UserContact> getUserContactInformation()
	{
		// The list is parsed from the stored XML once and cached. The field is transient, so after
		// deserialization it is rebuilt from the XML on first use. The returned list is the live
		// cache, and direct changes to it reach the XML only on the next addContact or
		// setUserContactInformation.
		if (mlstContactInfo == null)
		{
			mlstContactInfo = CargoUtil.parseUserContactInformation(getDataProperty(PROP_USER_CONTACT_XML));
		}

		return (mlstContactInfo);
	}

	/**
	 * GET USER EMAIL.
	 *
	 * @return String
	 * 				The user email
	 */
	public String getUserEmail()
	{
		return (getDataProperty(PROP_EMAIL));
	}

	/**
	 * GET USER GROUP.
	 *
	 * @return int
	 * 				The group id or -1
	 */
	public int getUserGroup()
	{
		try
		{
			// A missing or non-numeric group yields -1, since parseInt throws on null as well.
			return (Integer.parseInt(getDataProperty(PROP_GROUP_ID)));
		}
		catch(Exception ex)
		{
			// FALL THROUGH...
		}

		return (-1);
	}

	/**
	 * GET USER LOGIN.
	 *
	 * @return String
	 * 				The login
	 */
	public String getUserLogin()
	{
		return (getDataProperty(PROP_LOGIN));
	}

	/**
	 * GET USER PASSWORD.
	 *
	 * @return String
	 * 				The password
	 */
	public String getUserPassword()
	{
		return (getDataProperty(PROP_PASSWORD));
	}

	/**
	 * GET USER PROPERTIES.
	 *
	 * @return Map<String, String>
	 * 			Returns users property map
	 */
	public Map<String, String> getUserProperties()
	{
		// This map uses the same lazy, transient cache. Direct changes to the returned map are
		// written to the XML only by the next setUserProperty.
		if (mmapUserProperty == null)
		{
			mmapUserProperty = CargoUtil.parseUserProperties(getDataProperty(PROP_USER_PROPERTY_XML));
		}

		return (mmapUserProperty);
	}

	/**
	 * GET USER PROPERTY.
	 *
	 * @param objKey
	 * 				Name of property keys
	 * @return String
	 * 				Returns property for name
	 */
	public String getUserProperty(Object objKey)
	{
		return (getUserProperties() == null ? null : getUserProperties().get(objKey));
	}

	/**
	 * GET USER ROLE.
	 *
	 * @return int
	 * 				Returns the user role or default ROLE_CUSTOMER
	 */
	public int getUserRole()
	{
		try
		{
			// A missing or unparsable role falls back to ROLE_CUSTOMER, so isCustomer is true for
			// a user with no role set.
			return (Integer.parseInt(getDataProperty(PROP_ROLE_TYPE)));
		}
		catch(Exception ex)
		{
			// FALL THROUGH...
		}

		return (ROLE_CUSTOMER);
	}

	/**
	 * IS USER ADMIN FLAG.
	 *
	 * @return boolean
	 * 				Flag determining if user is admin
	 */
	public boolean isAdmin()
	{
		// Only ROLE_ADMIN qualifies; ROLE_PERSONNEL counts as neither admin nor customer.
		if (getUserRole() == ROLE_ADMIN)
			return (true);
		return (false);
	}

	/**
	 * IS USER CUSTOMER FLAG.
	 *
	 * @return boolean
	 * 				Flag determining if user is customer
	 */
	public boolean isCustomer()
	{
		if (getUserRole() == ROLE_CUSTOMER)
			return (true);

		return (false);
	}

	/**
	 * IS DATA PROPERTY PASSWORD.
	 *
	 * @param strKey
	 * 				The property key to check
	 * @return boolean
	 * 				Flag determining if property is password
	 */
	@Override
	public boolean isDataPropertyPassword(String strKey)
	{
		// Only PROP_PASSWORD is reported as the password property.
		return (PROP_PASSWORD.equals(strKey));
	}

	/**
	 * IS DIGITAL OFFICER.
	 *
	 * @return boolean
	 * 				Return flag to indicate if the user is a digital officer
	 */
	public boolean isDigitalOfficer()
	{
		// Only the exact string "true" counts. setDigitalOfficer writes "true" or "false".
		return ("true".equals(getDataProperty(PROP_DIGITAL_OFFICER)));
	}

	/**
	 * IS GDPR OFFICER.
	 *
	 * @return boolean
	 * 				Return flag to indicate if the user is a GDPR officer
	 */
	public boolean isGDPROfficer()
	{
		return ("true".equals(getDataProperty(PROP_GDPR_OFFICER)));
	}

	/**
	 * RESET USER IDENTITY KEY.
	 *
	 * @return String
	 * 			Returns the user identity key
	 */
	public String resetUID()
	{
		setUID(UUID.randomUUID().toString());

		// getUID and resetUID call each other. This ends only because setUID always stores a
		// non-empty value, which getUID then finds.
		return(getUID());
	}

	/**
	 * SET USER IS DIGITAL OFFICER.
	 *
	 * @param f
	 * 			The digital officer flag
	 */
	public void setDigitalOfficer(boolean f)
	{
		setDataProperty(PROP_DIGITAL_OFFICER, (f ? "true" : "false"), false);
	}

	/**
	 * SET USER IS GDPR OFFICER.
	 *
	 * @param f
	 * 			The GDPR officer flag
	 */
	public void setGDPROfficer(boolean f)
	{
		setDataProperty(PROP_GDPR_OFFICER, (f ? "true" : "false"), false);
	}

	/**
	 * SET USER IDENTITY KEY.
	 *
	 * @param strUID
	 * 				The user identity key
	 */
	public void setUID(String strUID)
	{
		// A null or empty key is replaced by a random UUID, so the stored UID is never empty.
		setDataProperty(PROP_UID, (strUID == null || strUID.length() < 1 ? UUID.randomUUID().toString() : strUID), false);
	}

	/**
	 * SET USER CONTACT INFORMATION.
	 *
	 * @param v
	 * 			User contact information
	 */
	public void setUserContactInformation(List<UserContact> v)
	{
		getUserContactInformation().clear();

		// A null list leaves the contact information empty.
		int iM = (v == null ? 0 : v.size());
		for(int i = 0; i < iM; i++)
		{
			getUserContactInformation().add(v.get(i));
		}

		setDataProperty(PROP_USER_CONTACT_XML, CargoUtil.formatUserContactInformation(getUserContactInformation()), true);
	}

	/**
	 * SET USER EMAIL.
	 *
	 * @param str
	 * 			Set email
	 */
	public void setUserEmail(String str)
	{
		setDataProperty(PROP_EMAIL, str, false);
	}

	/**
	 * SET USER GROUP.
	 *
	 * @param i
	 * 			Set group id
	 */
	public void setUserGroup(int i)
	{
		setDataProperty(PROP_GROUP_ID, String.valueOf(i), false);
	}

	/**
	 * SET USER LOGIN.
	 *
	 * @param str
	 * 			Set login
	 */
	public void setUserLogin(String str)
	{
		setDataProperty(PROP_LOGIN, str, false);
	}

	/**
	 * SET USER PASSWORD.
	 *
	 * @param str
	 * 			Set password
	 */
	public void setUserPassword(String str)
	{
		setDataProperty(PROP_PASSWORD, str, false);
	}

	/**
	 * SET USER PROPERTY.
	 *
	 * @param objKey
	 * 				Name of the key property
	 * @param objValue
	 * 				If set to null the property is removed
	 */
	public void setUserProperty(String objKey, String objValue)
	{
		// A null value removes the key. Either way, the whole map is rewritten to XML afterwards.
		if (objValue == null)
			getUserProperties().remove(objKey);
		else
			getUserProperties().put(objKey, objValue);

		setDataProperty(PROP_USER_PROPERTY_XML, CargoUtil.formatUserProperties(getUserProperties()), true);
	}

	/**
	 * SET USER ROLE.
	 *
	 * @param i
	 * 			Set role
	 */
	public void setUserRole(int i)
	{
		setDataProperty(PROP_ROLE_TYPE, String.valueOf(i), false);
	}

	/**
	 * TO STRING.
	 *
	 * @return String
	 * 				Return string representation
	 */
	@Override
	public String toString()
	{
		return (getDataName());
	}

}
