package se.obmevo.cargo.common.layout.react;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.LayoutUtil2;

/**
 * The Class LReactPreflightTypePDF.
 * 
 */
public class LReactPreflightTypePDF extends ALReactPreflightType {

	/**
	 * Keep this unchanged while the serialized form stays compatible. Changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** The Constant PROP_PDF_PREFLIGHT_ACTION_COMPONENT_BASED. */
	private static final String PROP_PDF_PREFLIGHT_ACTION_COMPONENT_BASED = "actionComponentBased";

	/** The Constant PROP_PDF_PREFLIGHT_ACTION_FIX_ACTION_LIST_PATHS. */
	private static final String PROP_PDF_PREFLIGHT_ACTION_FIX_ACTION_LIST_PATHS = "actionListPaths";

	/** The Constant PROP_PDF_PREFLIGHT_ACTION_FIX_MUTATOR_PATH. */
	private static final String PROP_PDF_PREFLIGHT_ACTION_FIX_MUTATOR_PATH = "mutatorPath";

	/** The Constant PROP_PDF_PREFLIGHT_ACTIONS_STATE. */
	public static final String PROP_PDF_PREFLIGHT_ACTIONS_STATE = "actionState";

	/** The Constant PROP_PDF_PREFLIGHT_CERTIFIED_STATE. */
	public static final String PROP_PDF_PREFLIGHT_CERTIFIED_STATE = "certifiedState";

	/** The Constant PROP_PDF_PREFLIGHT_CRITICAL_FAILURE_TREATMENT. */
	public static final String PROP_PDF_PREFLIGHT_CRITICAL_FAILURE_TREATMENT = "criticalFailureTreatment";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ADD_TO_JOB. */
	public static final String PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ADD_TO_JOB = "fileOriginalAddToJob";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT. */
	public static final String PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT = "fileOriginalAttachToResult";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT_NAME. */
	public static final String PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT_NAME = "fileOriginalAttachToResultName";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_ORIGINAL_FILE_NAME. */
	public static final String PROP_PDF_PREFLIGHT_FILE_ORIGINAL_FILE_NAME = "fileOriginalFileName";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_ADD_TO_JOB. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_ADD_TO_JOB = "fileReportAddToJob";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL = "fileReportAttachToOriginal";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL_NAME. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL_NAME = "fileReportAttachToOriginalName";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT = "fileReportAttachToResult";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT_NAME. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT_NAME = "fileReportAttachToResultName";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_ALLOWED. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_ALLOWED = "fileReportDownloadAllowed";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_TEXT. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_TEXT = "fileReportDownloadText";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_FILE_NAME. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_FILE_NAME = "fileReportFileName";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_COMPONENT_BASED. */
	private static final String PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_COMPONENT_BASED = "fileReportTypeComponentBased";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_PATH. */
	private static final String PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_PATH = "fileReportTypeFixPath";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_LOCALE. */
	private static final String PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_LOCALE = "fileReportTypeFixLocale";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_STATE. */
	public static final String PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_STATE = "fileReportTypeState";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_RESULT_ADD_TO_JOB. */
	public static final String PROP_PDF_PREFLIGHT_FILE_RESULT_ADD_TO_JOB = "fileResultAddToJob";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL. */
	public static final String PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL = "fileResultAttachToOriginal";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL_NAME. */
	public static final String PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL_NAME = "fileResultAttachToOriginalName";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_ALLOWED. */
	public static final String PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_ALLOWED = "fileResultDownloadAllowed";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_TEXT. */
	public static final String PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_TEXT = "fileResultDownloadText";

	/** The Constant PROP_PDF_PREFLIGHT_FILE_RESULT_FILE_NAME. */
	public static final String PROP_PDF_PREFLIGHT_FILE_RESULT_FILE_NAME = "fileResultFileName";

	/** The Constant PROP_PDF_PREFLIGHT_LAF_SHOW_ERRORS. */
	public static final String PROP_PDF_PREFLIGHT_LAF_SHOW_ERRORS = "showErrors";

	/** The Constant PROP_PDF_PREFLIGHT_LAF_SHOW_FIXES. */
	public static final String PROP_PDF_PREFLIGHT_LAF_SHOW_FIXES = "showFixes";

	/** The Constant PROP_PDF_PREFLIGHT_LAF_SHOW_GENERAL_INFO. */
	public static final String PROP_PDF_PREFLIGHT_LAF_SHOW_GENERAL_INFO = "showGeneralInfo";

	/** The Constant PROP_PDF_PREFLIGHT_LAF_SHOW_WARNINGS. */
	public static final String PROP_PDF_PREFLIGHT_LAF_SHOW_WARNINGS = "showWarnings";

	/** The Constant PROP_PDF_PREFLIGHT_NON_CRITICAL_FAILURE_TREATMENT. */
	public static final String PROP_PDF_PREFLIGHT_NON_CRITICAL_FAILURE_TREATMENT = "nonCriticalFailureTreatment";

	/** The Constant PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_ERROR. */
	public static final String PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_ERROR = "preventSendIfError";

	/** The Constant PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_WARNING. */
	public static final String PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_WARNING = "preventSendIfWarning";

	/**
	 * The treatment definition.
	 */
	public static enum TREATMENT {
		/**
		 * These strings are what the setters store and what toJSONImpl sends. Changing one makes
		 * previously stored settings fall back to the default in parse.
		 */
		AS_ERROR("asError"),
		AS_WARNING("asWarning");

		/** The mstr value. */
		private String mstrValue;

		/**
		 * Instantiates a new treatment.
		 *
		 * @param strValue
		 *            the str value
		 */
		TREATMENT(String strValue) {
			mstrValue = strValue;
		}

		/**
		 * Gets the value.
		 *
		 * @return the value
		 */
		public String getValue() {
			return mstrValue;
		}

		/**
		 * Parses the.
		 *
		 * @param strValue
		 *            the str value
		 * @return the treatment
		 */
		public static TREATMENT parse(String strValue) {
			for (TREATMENT type : values()) {
				// The match is exact and case-sensitive on the stored string. A null argument
				// matches no constant, so it falls through to the default below.
				if (type.getValue().equals(strValue)) {
					return type;
				}
			}
			// Any unknown, differently cased or null value maps to AS_ERROR. Callers cannot tell a
			// stored "asError" from garbage.
			return AS_ERROR;
		}
	}

	/**
	 * The status definition.
	 */
	public static enum PDFCertified {
		/**
		 * The stored and transmitted forms are these strings, not the constant names. Unrecognised
		 * text parses to FORCE_UNCERTIFIED.
		 */
		FORCE_CERTIFIED("forceCertified"),
		FORCE_UNCERTIFIED("forceUncertified"),
		KEEP("keep");

		/** The mstr value. */
		private String mstrValue;

		/**
		 * Instantiates a new status.
		 *
		 * @param strValue
		 *            the str value
		 */
		PDFCertified(String strValue) {
			mstrValue = strValue;
		}

		/**
		 * Gets the value.
		 *
		 * @return the value
		 */
		public String getValue() {
			return mstrValue;
		}

		/**
		 * Parses the.
		 *
		 * @param strText
		 *            the str text
		 * @return the status
		 */
		public static PDFCertified parse(String strText) {
			for (PDFCertified type : values()) {
				if (type.getValue().equals(strText)) {
					return type;
				}
			}
			// Any unknown or null value maps to FORCE_UNCERTIFIED, not to KEEP.
			return FORCE_UNCERTIFIED;
		}
	}

	/**
	 * The status definition.
	 */
	public static enum FOD {
		/**
		 * The stored and transmitted forms are these strings. Unrecognised text parses to FIXED.
		 */
		BASED_ON_COMPONENT("basedOnComponent"),
		FIXED("fixed");

		/** The mstr value. */
		private String mstrValue;

		/**
		 * Instantiates a new status.
		 *
		 * @param strValue
		 *            the str value
		 */
		FOD(String strValue) {
			mstrValue = strValue;
		}

		/**
		 * Gets the value.
		 *
		 * @return the value
		 */
		public String getValue() {
			return mstrValue;
		}

		/**
		 * Parses the.
		 *
		 * @param strText
		 *            the str text
		 * @return the status
		 */
		public static FOD parse(String strText) {
			for (FOD type : values()) {
				if (type.getValue().equals(strText)) {
					return type;
				}
			}
			// Any unknown or null value maps to FIXED, not to BASED_ON_COMPONENT.
			return FIXED;
		}
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see se.obmevo.cargo.common.layout.ALayoutModel#createCopyInstance()
	 */
	@Override
	protected ALayoutModel createCopyInstance() {
		// Returns an empty instance of this subclass, so copies keep the concrete type and its
		// preflight accessors.
		return new LReactPreflightTypePDF();
	}

	/**
	 * Returns the stored component-based action setup parsed as JSON. A missing or empty parameter
	 * gives an empty object. A stored text that is not valid JSON makes the JSONObject constructor
	 * throw a JSONException, which propagates to the caller. Each call parses again, so changes to
	 * the returned object are not stored unless passed back to the setter.
	 */
	public JSONObject getPDFPreflightActionComponentBased() {
		String jsonText = getParameter(PROP_PDF_PREFLIGHT_ACTION_COMPONENT_BASED);
		if (jsonText == null || jsonText.isEmpty()) {
			return new JSONObject();
		}
		return new JSONObject(jsonText);
	}

	/**
	 * Gets the PDF preflight ACTION FIX action list paths.
	 *
	 * @return the PDF preflight ACTION FIX action list paths
	 */
	public String getPDFPreflightActionFixActionListPaths() {
		// A missing setting reads as the empty string, never null. The same holds for the other
		// getters below that pass "".
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_ACTION_FIX_ACTION_LIST_PATHS, "");
	}

	/**
	 * Gets the PDF preflight ACTION FIX mutator path.
	 *
	 * @return the PDF preflight ACTION FIX mutator path
	 */
	public String getPDFPreflightActionFixMutatorPath() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_ACTION_FIX_MUTATOR_PATH, "");
	}

	/**
	 * Gets the PDF preflight ACTIONS STATE.
	 *
	 * @return the PDF preflight ACTIONS STATE
	 */
	public FOD getPDFPreflightActionsState() {
		// Both a missing setting and an unrecognised one end up as FIXED. The default passed here
		// and the parse fallback agree.
		return FOD.parse(LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_ACTIONS_STATE, FOD.FIXED.getValue()));
	}

	/**
	 * Gets the PDF preflight CERTIFIED STATE.
	 *
	 * @return the PDF preflight CERTIFIED STATE
	 */
	public PDFCertified getPDFPreflightCertifiedState() {
		// Both a missing setting and an unrecognised one end up as FORCE_UNCERTIFIED.
		return PDFCertified.parse(
				LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_CERTIFIED_STATE, PDFCertified.FORCE_UNCERTIFIED.getValue()));
	}

	/**
	 * Gets the PDF preflight CRITICAL FAILURE TREATMENT.
	 *
	 * @return the PDF preflight CRITICAL FAILURE TREATMENT
	 */
	public TREATMENT getPDFPreflightCriticalFailureTreatment() {
		// Both a missing setting and an unrecognised one end up as AS_ERROR.
		return TREATMENT.parse(LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_CRITICAL_FAILURE_TREATMENT, TREATMENT.AS_ERROR.getValue()));
	}

	/**
	 * Gets the PDF preflight FILE ORIGINAL ATTACH TO RESULT NAME.
	 *
	 * @return the PDF preflight FILE ORIGINAL ATTACH TO RESULT NAME
	 */
	public String getPDFPreflightFileOriginalAttachToResultName() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT_NAME, "");
	}

	/**
	 * Gets the PDF preflight FILE ORIGINAL FILE NAME.
	 *
	 * @return the PDF preflight FILE ORIGINAL FILE NAME
	 */
	public String getPDFPreflightFileOriginalFileName() {
		// This is a macro template, expanded by the parser only in toJSONImpl. The three file name
		// defaults differ only in the text placed between the same two macros: "_orig" here,
		// "_log" for the report, and nothing for the result. With the defaults, the three names
		// therefore differ only by that suffix.
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_ORIGINAL_FILE_NAME, "%F%_orig%E%");
	}

	/**
	 * Gets the PDF preflight FILE REPORT ATTACH TO ORIGINAL NAME.
	 *
	 * @return the PDF preflight FILE REPORT ATTACH TO ORIGINAL NAME
	 */
	public String getPDFPreflightFileReportAttachToOriginalName() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL_NAME, "");
	}

	/**
	 * Gets the PDF preflight FILE REPORT ATTACH TO RESULT NAME.
	 *
	 * @return the PDF preflight FILE REPORT ATTACH TO RESULT NAME
	 */
	public String getPDFPreflightFileReportAttachToResultName() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT_NAME, "");
	}

	/**
	 * Gets the PDF preflight FILE REPORT DOWNLOAD TEXT.
	 *
	 * @return the PDF preflight FILE REPORT DOWNLOAD TEXT
	 */
	public String getPDFPreflightFileReportDownloadText() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_TEXT, "");
	}

	/**
	 * Gets the PDF preflight FILE REPORT FILE NAME.
	 *
	 * @return the PDF preflight FILE REPORT FILE NAME
	 */
	public String getPDFPreflightFileReportFileName() {
		// This is a macro template with "_log" between the two macros. It is expanded only when
		// serialised in toJSONImpl.
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_REPORT_FILE_NAME, "%F%_log%E%");
	}

	/**
	 * Same contract as getPDFPreflightActionComponentBased, for the report type setup. Missing or
	 * empty text gives {}, malformed text throws a JSONException, and the result is a fresh,
	 * unstored object.
	 */
	public JSONObject getPDFPreflightFileReportTypeComponentBased() {
		String jsonText = getParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_COMPONENT_BASED);
		if (jsonText == null || jsonText.isEmpty()) {
			return new JSONObject();
		}
		return new JSONObject(jsonText);
	}

	/**
	 * Gets the PDF preflight FILE REPORT type FIX path.
	 *
	 * @return the PDF preflight FILE REPORT type FIX path
	 */
	public String getPDFPreflightFileReportTypeFixPath() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_PATH, "");
	}

	/**
	 * Gets the PDF preflight FILE REPORT type FIX locale.
	 *
	 * @return the PDF preflight FILE REPORT type FIX locale
	 */
	public String getPDFPreflightFileReportTypeFixLocale() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_LOCALE, "");
	}

	/**
	 * Gets the PDF preflight FILE REPORT type STATE.
	 *
	 * @return the PDF preflight FILE REPORT type STATE
	 */
	public FOD getPDFPreflightFileReportTypeState() {
		return FOD.parse(LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_STATE, FOD.FIXED.getValue()));
	}

	/**
	 * Gets the PDF preflight FILE RESULT ATTACH TO ORIGINAL NAME.
	 *
	 * @return the PDF preflight FILE RESULT ATTACH TO ORIGINAL NAME
	 */
	public String getPDFPreflightFileResultAttachToOriginalName() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL_NAME, "");
	}

	/**
	 * Gets the PDF preflight FILE RESULT DOWNLOAD TEXT.
	 *
	 * @return the PDF preflight FILE RESULT DOWNLOAD TEXT
	 */
	public String getPDFPreflightFileResultDownloadText() {
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_TEXT, "");
	}

	/**
	 * Gets the PDF preflight FILE RESULT FILE NAME.
	 *
	 * @return the PDF preflight FILE RESULT FILE NAME
	 */
	public String getPDFPreflightFileResultFileName() {
		// This is a macro template with nothing between the two macros. It is expanded only when
		// serialised in toJSONImpl.
		return LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_FILE_RESULT_FILE_NAME, "%F%%E%");
	}

	/**
	 * Gets the PDF preflight NON CRITICAL FAILURE TREATMENT.
	 *
	 * @return the PDF preflight NON CRITICAL FAILURE TREATMENT
	 */
	public TREATMENT getPDFPreflightNonCriticalFailureTreatment() {
		// The default handed to getModelParameter is AS_WARNING, but TREATMENT.parse falls back to
		// AS_ERROR. So a missing setting yields AS_WARNING, while a stored value that is present
		// but unrecognised (for example "warning" or "AsWarning") yields AS_ERROR. This differs
		// from the critical treatment, where both paths give AS_ERROR.
		return TREATMENT
				.parse(LayoutUtil2.getModelParameter(this, PROP_PDF_PREFLIGHT_NON_CRITICAL_FAILURE_TREATMENT, TREATMENT.AS_WARNING.getValue()));
	}

	/**
	 * Gets the property keys.
	 *
	 * @return the property keys
	 */
	public static List<String> getPropertyKeys() {
		// This must list every PROP_ key, including the private ones, so a new property has to be
		// added here as well as to the constants. A new ArrayList is built on each call, so
		// callers may modify the returned list without affecting later calls.
		return new ArrayList<>(Arrays.asList(PROP_PDF_PREFLIGHT_ACTION_COMPONENT_BASED, PROP_PDF_PREFLIGHT_ACTION_FIX_ACTION_LIST_PATHS,
				PROP_PDF_PREFLIGHT_ACTION_FIX_MUTATOR_PATH, PROP_PDF_PREFLIGHT_ACTIONS_STATE, PROP_PDF_PREFLIGHT_CERTIFIED_STATE,
				PROP_PDF_PREFLIGHT_CRITICAL_FAILURE_TREATMENT, PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ADD_TO_JOB,
				PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT, PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT_NAME,
				PROP_PDF_PREFLIGHT_FILE_ORIGINAL_FILE_NAME, PROP_PDF_PREFLIGHT_FILE_REPORT_ADD_TO_JOB,
				PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL, PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL_NAME,
				PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT, PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT_NAME,
				PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_ALLOWED, PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_TEXT,
				PROP_PDF_PREFLIGHT_FILE_REPORT_FILE_NAME, PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_COMPONENT_BASED,
				PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_PATH, PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_LOCALE,
				PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_STATE, PROP_PDF_PREFLIGHT_FILE_RESULT_ADD_TO_JOB,
				PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL, PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL_NAME,
				PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_ALLOWED, PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_TEXT,
				PROP_PDF_PREFLIGHT_FILE_RESULT_FILE_NAME, PROP_PDF_PREFLIGHT_LAF_SHOW_ERRORS, PROP_PDF_PREFLIGHT_LAF_SHOW_FIXES,
				PROP_PDF_PREFLIGHT_LAF_SHOW_GENERAL_INFO, PROP_PDF_PREFLIGHT_LAF_SHOW_WARNINGS,
				PROP_PDF_PREFLIGHT_NON_CRITICAL_FAILURE_TREATMENT, PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_ERROR,
				PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_WARNING));
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see se.obmevo.cargo.common.layout.ALayoutModel#getType()
	 */
	@Override
	public String getType() {
		// This is the type identifier reported for this layout model.
		return "preflight.pdf";
	}

	/**
	 * Checks if is PDF preflight FILE ORIGINAL add to job.
	 *
	 * @return true, if is PDF preflight FILE ORIGINAL add to job
	 */
	public boolean isPDFPreflightFileOriginalAddToJob() {
		// Only the exact lowercase string "true" reads as true. A missing parameter, null, "TRUE"
		// or "1" all read as false, so every one of these flags defaults to false. The same rule
		// applies to all the is... getters below.
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ADD_TO_JOB));
	}

	/**
	 * Checks if is PDF preflight FILE ORIGINAL attach to result.
	 *
	 * @return true, if is PDF preflight FILE ORIGINAL attach to result
	 */
	public boolean isPDFPreflightFileOriginalAttachToResult() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT));
	}

	/**
	 * Checks if is PDF preflight FILE REPORT add to job.
	 *
	 * @return true, if is PDF preflight FILE REPORT add to job
	 */
	public boolean isPDFPreflightFileReportAddToJob() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ADD_TO_JOB));
	}

	/**
	 * Checks if is PDF preflight FILE REPORT attach to original.
	 *
	 * @return true, if is PDF preflight FILE REPORT attach to original
	 */
	public boolean isPDFPreflightFileReportAttachToOriginal() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL));
	}

	/**
	 * Checks if is PDF preflight FILE REPORT attach to result.
	 *
	 * @return true, if is PDF preflight FILE REPORT attach to result
	 */
	public boolean isPDFPreflightFileReportAttachToResult() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT));
	}

	/**
	 * Checks if is PDF preflight FILE REPORT download allowed.
	 *
	 * @return true, if is PDF preflight FILE REPORT download allowed
	 */
	public boolean isPDFPreflightFileReportDownloadAllowed() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_ALLOWED));
	}

	/**
	 * Checks if is PDF preflight FILE RESULT add to job.
	 *
	 * @return true, if is PDF preflight FILE RESULT add to job
	 */
	public boolean isPDFPreflightFileResultAddToJob() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_ADD_TO_JOB));
	}

	/**
	 * Checks if is PDF preflight FILE RESULT attach to original.
	 *
	 * @return true, if is PDF preflight FILE RESULT attach to original
	 */
	public boolean isPDFPreflightFileResultAttachToOriginal() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL));
	}

	/**
	 * Checks if is PDF preflight FILE RESULT download allowed.
	 *
	 * @return true, if is PDF preflight FILE RESULT download allowed
	 */
	public boolean isPDFPreflightFileResultDownloadAllowed() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_ALLOWED));
	}

	/**
	 * Checks if is PDF preflight LA F show errors.
	 *
	 * @return true, if is PDF preflight LA F show errors
	 */
	public boolean isPDFPreflightLaFShowErrors() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_ERRORS));
	}

	/**
	 * Checks if is PDF preflight LA F show fixes.
	 *
	 * @return true, if is PDF preflight LA F show fixes
	 */
	public boolean isPDFPreflightLaFShowFixes() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_FIXES));
	}

	/**
	 * Checks if is PDF preflight LA F show general info.
	 *
	 * @return true, if is PDF preflight LA F show general info
	 */
	public boolean isPDFPreflightLaFShowGeneralInfo() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_GENERAL_INFO));
	}

	/**
	 * Checks if is PDF preflight LA F show warnings.
	 *
	 * @return true, if is PDF preflight LA F show warnings
	 */
	public boolean isPDFPreflightLaFShowWarnings() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_WARNINGS));
	}

	/**
	 * Checks if is PDF preflight PREVENT send if error.
	 *
	 * @return true, if is PDF preflight PREVENT send if error
	 */
	public boolean isPDFPreflightPreventSendIfError() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_ERROR));
	}

	/**
	 * Checks if is PDF preflight PREVENT send if warning.
	 *
	 * @return true, if is PDF preflight PREVENT send if warning
	 */
	public boolean isPDFPreflightPreventSendIfWarning() {
		return "true".equals(getParameter(PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_WARNING));
	}


	/**
	 * Sets the PDF preflight ACTION component based setup.
	 *
	 * @param json
	 *            the new PDF preflight ACTION component based setup
	 */
	public void setPDFPreflightActionComponentBased(JSONObject json) {
		// A null argument stores null for the parameter. The getter then returns an empty object,
		// so null and {} read back the same.
		setParameter(PROP_PDF_PREFLIGHT_ACTION_COMPONENT_BASED, (json == null)?null:json.toString());
	}
	
	/**
	 * Sets the PDF preflight ACTION FIX action list paths.
	 *
	 * @param strValue
	 *            the new PDF preflight ACTION FIX action list paths
	 */
	public void setPDFPreflightActionFixActionListPaths(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_ACTION_FIX_ACTION_LIST_PATHS, strValue);
	}

	/**
	 * Sets the PDF preflight ACTION FIX mutator path.
	 *
	 * @param strValue
	 *            the new PDF preflight ACTION FIX mutator path
	 */
	public void setPDFPreflightActionFixMutatorPath(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_ACTION_FIX_MUTATOR_PATH, strValue);
	}

	/**
	 * Sets the PDF preflight ACTIONS STATE.
	 *
	 * @param nData
	 *            the new PDF preflight ACTIONS STATE
	 */
	public void setPDFPreflightActionsState(FOD nData) {
		// A null argument throws a NullPointerException from getValue before anything is stored.
		setParameter(PROP_PDF_PREFLIGHT_ACTIONS_STATE, nData.getValue());
	}

	/**
	 * Sets the PDF preflight CERTIFIED STATE.
	 *
	 * @param nData
	 *            the new PDF preflight CERTIFIED STATE
	 */
	public void setPDFPreflightCertifiedState(PDFCertified nData) {
		// A null argument throws a NullPointerException. To get the fallback state, pass
		// FORCE_UNCERTIFIED explicitly.
		setParameter(PROP_PDF_PREFLIGHT_CERTIFIED_STATE, nData.getValue());
	}

	/**
	 * Sets the PDF preflight CRITICAL FAILURE TREATMENT.
	 *
	 * @param nData
	 *            the new PDF preflight CRITICAL FAILURE TREATMENT
	 */
	public void setPDFPreflightCriticalFailureTreatment(TREATMENT nData) {
		// A null argument throws a NullPointerException before anything is stored.
		setParameter(PROP_PDF_PREFLIGHT_CRITICAL_FAILURE_TREATMENT, nData.getValue());
	}

	/**
	 * Sets the PDF preflight FILE ORIGINAL add to job.
	 *
	 * @param nData
	 *            the new PDF preflight FILE ORIGINAL add to job
	 */
	public void setPDFPreflightFileOriginalAddToJob(boolean nData) {
		// Booleans are stored as the strings "true" and "false", which is the only form the is...
		// getters read back as true.
		setParameter(PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ADD_TO_JOB, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE ORIGINAL attach to result.
	 *
	 * @param nData
	 *            the new PDF preflight FILE ORIGINAL attach to result
	 */
	public void setPDFPreflightFileOriginalAttachToResult(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE ORIGINAL attach to result name.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE ORIGINAL attach to result name
	 */
	public void setPDFPreflightFileOriginalAttachToResultName(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_ORIGINAL_ATTACH_TO_RESULT_NAME, strValue);
	}

	/**
	 * Sets the PDF preflight FILE ORIGINAL FILE name.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE ORIGINAL FILE name
	 */
	public void setPDFPreflightFileOriginalFileName(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_ORIGINAL_FILE_NAME, strValue);
	}

	/**
	 * Sets the PDF preflight FILE REPORT add to job.
	 *
	 * @param nData
	 *            the new PDF preflight FILE REPORT add to job
	 */
	public void setPDFPreflightFileReportAddToJob(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ADD_TO_JOB, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE REPORT attach to original.
	 *
	 * @param nData
	 *            the new PDF preflight FILE REPORT attach to original
	 */
	public void setPDFPreflightFileReportAttachToOriginal(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE REPORT attach to original name.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE REPORT attach to original name
	 */
	public void setPDFPreflightFileReportAttachToOriginalName(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_ORIGINAL_NAME, strValue);
	}

	/**
	 * Sets the PDF preflight FILE REPORT attach to result.
	 *
	 * @param nData
	 *            the new PDF preflight FILE REPORT attach to result
	 */
	public void setPDFPreflightFileReportAttachToResult(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE REPORT attach to result name.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE REPORT attach to result name
	 */
	public void setPDFPreflightFileReportAttachToResultName(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_ATTACH_TO_RESULT_NAME, strValue);
	}

	/**
	 * Sets the PDF preflight FILE REPORT download allowed.
	 *
	 * @param nData
	 *            the new PDF preflight FILE REPORT download allowed
	 */
	public void setPDFPreflightFileReportDownloadAllowed(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_ALLOWED, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE REPORT download text.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE REPORT download text
	 */
	public void setPDFPreflightFileReportDownloadText(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_DOWNLOAD_TEXT, strValue);
	}

	/**
	 * Sets the PDF preflight FILE REPORT FILE name.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE REPORT FILE name
	 */
	public void setPDFPreflightFileReportFileName(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_FILE_NAME, strValue);
	}

	/**
	 * Sets the PDF preflight FILE REPORT type component based setup.
	 *
	 * @param nData
	 *            the new PDF preflight FILE REPORT type component based setup
	 */
	public void setPDFPreflightFileReportTypeComponentBased(JSONObject nData) {
		// A null argument stores null. getPDFPreflightFileReportTypeComponentBased then returns an
		// empty object for it.
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_COMPONENT_BASED, (nData == null)?null:nData.toString());
	}

	/**
	 * Sets the PDF preflight FILE REPORT type FIX path.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE REPORT type FIX path
	 */
	public void setPDFPreflightFileReportTypeFixPath(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_PATH, strValue);
	}

	/**
	 * Sets the PDF preflight FILE REPORT type FIX locale.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE REPORT type FIX locale
	 */
	public void setPDFPreflightFileReportTypeFixLocale(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_FIX_LOCALE, strValue);
	}

	/**
	 * Sets the PDF preflight FILE REPORT type STATE.
	 *
	 * @param nData
	 *            the new PDF preflight FILE REPORT type STATE
	 */
	public void setPDFPreflightFileReportTypeState(FOD nData) {
		// A null argument throws a NullPointerException before anything is stored.
		setParameter(PROP_PDF_PREFLIGHT_FILE_REPORT_TYPE_STATE, nData.getValue());
	}

	/**
	 * Sets the PDF preflight FILE RESULT add to job.
	 *
	 * @param nData
	 *            the new PDF preflight FILE RESULT add to job
	 */
	public void setPDFPreflightFileResultAddToJob(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_ADD_TO_JOB, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE RESULT attach to original.
	 *
	 * @param nData
	 *            the new PDF preflight FILE RESULT attach to original
	 */
	public void setPDFPreflightFileResultAttachToOriginal(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE RESULT attach to original name.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE RESULT attach to original name
	 */
	public void setPDFPreflightFileResultAttachToOriginalName(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_ATTACH_TO_ORIGINAL_NAME, strValue);
	}

	/**
	 * Sets the PDF preflight FILE RESULT download allowed.
	 *
	 * @param nData
	 *            the new PDF preflight FILE RESULT download allowed
	 */
	public void setPDFPreflightFileResultDownloadAllowed(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_ALLOWED, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight FILE RESULT download text.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE RESULT download text
	 */
	public void setPDFPreflightFileResultDownloadText(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_DOWNLOAD_TEXT, strValue);
	}

	/**
	 * Sets the PDF preflight FILE RESULT FILE name.
	 *
	 * @param strValue
	 *            the new PDF preflight FILE RESULT FILE name
	 */
	public void setPDFPreflightFileResultFileName(String strValue) {
		setParameter(PROP_PDF_PREFLIGHT_FILE_RESULT_FILE_NAME, strValue);
	}

	/**
	 * Sets the PDF preflight LA F show errors.
	 *
	 * @param nData
	 *            the new PDF preflight LA F show errors
	 */
	public void setPDFPreflightLaFShowErrors(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_ERRORS, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight LA F show fixes.
	 *
	 * @param nData
	 *            the new PDF preflight LA F show fixes
	 */
	public void setPDFPreflightLaFShowFixes(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_FIXES, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight LA F show general info.
	 *
	 * @param nData
	 *            the new PDF preflight LA F show general info
	 */
	public void setPDFPreflightLaFShowGeneralInfo(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_GENERAL_INFO, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight LA F show warnings.
	 *
	 * @param nData
	 *            the new PDF preflight LA F show warnings
	 */
	public void setPDFPreflightLaFShowWarnings(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_LAF_SHOW_WARNINGS, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight NON CRITICAL FAILURE TREATMENT.
	 *
	 * @param nData
	 *            the new PDF preflight NON CRITICAL FAILURE TREATMENT
	 */
	public void setPDFPreflightNonCriticalFailureTreatment(TREATMENT nData) {
		// A null argument throws a NullPointerException. Passing AS_WARNING explicitly reproduces
		// the value read when nothing is stored.
		setParameter(PROP_PDF_PREFLIGHT_NON_CRITICAL_FAILURE_TREATMENT, nData.getValue());
	}

	/**
	 * Sets the PDF preflight PREVENT send if error.
	 *
	 * @param nData
	 *            the new PDF preflight PREVENT send if error
	 */
	public void setPDFPreflightPreventSendIfError(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_ERROR, (nData) ? "true" : "false");
	}

	/**
	 * Sets the PDF preflight PREVENT send if warning.
	 *
	 * @param nData
	 *            the new PDF preflight PREVENT send if warning
	 */
	public void setPDFPreflightPreventSendIfWarning(boolean nData) {
		setParameter(PROP_PDF_PREFLIGHT_PREVENT_SEND_IF_WARNING, (nData) ? "true" : "false");
	}

	
	
	@Override
	public void toJSONImpl(JSONObject data,
			AdvancedMacroParser parser) {
		// The base class writes its own fields into data first. Any key it also writes named
		// "preflightSetup" is replaced by the put below.
		super.toJSONImpl(data, parser);

		JSONObject preflightSetup = new JSONObject();
		// The object is attached to data before it is filled. data keeps a reference to it, so
		// every later put on preflightSetup still shows up in the output.
		data.put("preflightSetup", preflightSetup);

		// The JSON keys in this method are string literals that repeat the PROP_ constant values.
		// Renaming a constant changes the stored parameter key but not the key written here, and
		// vice versa, so the two must be kept in step by hand.
		preflightSetup.put("actionState", this.getPDFPreflightActionsState().getValue());
		// This is put as a nested JSONObject, not as text. An unset or empty parameter arrives as
		// an empty object {} rather than being left out.
		preflightSetup.put("actionComponentBased", this.getPDFPreflightActionComponentBased());
		preflightSetup.put("actionListPaths", this.getPDFPreflightActionFixActionListPaths());
		preflightSetup.put("mutatorPath", this.getPDFPreflightActionFixMutatorPath());

		preflightSetup.put("certifiedState", this.getPDFPreflightCertifiedState().getValue());
		preflightSetup.put("criticalFailureTreatment", this.getPDFPreflightCriticalFailureTreatment().getValue());

		preflightSetup.put("fileOriginalAddToJob", this.isPDFPreflightFileOriginalAddToJob());
		preflightSetup.put("fileOriginalAttachToResult", this.isPDFPreflightFileOriginalAttachToResult());
		// Unlike the file names, the attach names and download texts are sent as stored, with no
		// macro expansion.
		preflightSetup.put("fileOriginalAttachToResultName", this.getPDFPreflightFileOriginalAttachToResultName());
		try {
			// If macro expansion throws an IOException, the exception is dropped and
			// "fileOriginalFileName" is left out of preflightSetup altogether. The raw template is
			// not sent in its place, so readers of the JSON must cope with the key being absent.
			preflightSetup.put("fileOriginalFileName", parser.parseMacroText(this.getPDFPreflightFileOriginalFileName()));
		}catch(IOException e) {
		}

		preflightSetup.put("fileReportAddToJob", this.isPDFPreflightFileReportAddToJob());
		preflightSetup.put("fileReportAttachToOriginal", this.isPDFPreflightFileReportAttachToOriginal());
		preflightSetup.put("fileReportAttachToOriginalName", this.getPDFPreflightFileReportAttachToOriginalName());
		preflightSetup.put("fileReportAttachToResult", this.isPDFPreflightFileReportAttachToResult());
		preflightSetup.put("fileReportAttachToResultName", this.getPDFPreflightFileReportAttachToResultName());
		preflightSetup.put("fileReportDownloadAllowed", this.isPDFPreflightFileReportDownloadAllowed());
		preflightSetup.put("fileReportDownloadText", this.getPDFPreflightFileReportDownloadText());
		try {
			// Same rule as the original file name. An IOException from parseMacroText leaves
			// "fileReportFileName" out of the output entirely.
			preflightSetup.put("fileReportFileName", parser.parseMacroText(this.getPDFPreflightFileReportFileName()));
		}catch(IOException e) {
		}

		// This value is put as the JSON text of the object, so the key carries a string.
		// "actionComponentBased" is put as a nested object. A reader of preflightSetup has to
		// handle the two keys differently, and an unset value arrives as the string "{}".
		preflightSetup.put("fileReportTypeComponentBased", this.getPDFPreflightFileReportTypeComponentBased().toString());
		preflightSetup.put("fileReportTypeFixPath", this.getPDFPreflightFileReportTypeFixPath());
		preflightSetup.put("fileReportTypeFixLocale", this.getPDFPreflightFileReportTypeFixLocale());
		preflightSetup.put("fileReportTypeState", this.getPDFPreflightFileReportTypeState().getValue());

		preflightSetup.put("fileResultAddToJob", this.isPDFPreflightFileResultAddToJob());
		preflightSetup.put("fileResultAttachToOriginal", this.isPDFPreflightFileResultAttachToOriginal());
		preflightSetup.put("fileResultAttachToOriginalName", this.getPDFPreflightFileResultAttachToOriginalName());
		preflightSetup.put("fileResultDownloadAllowed", this.isPDFPreflightFileResultDownloadAllowed());
		preflightSetup.put("fileResultDownloadText", this.getPDFPreflightFileResultDownloadText());
		try {
			// Same rule again. On an IOException, "fileResultFileName" is simply absent from
			// preflightSetup.
			preflightSetup.put("fileResultFileName", parser.parseMacroText(this.getPDFPreflightFileResultFileName()));
		}catch(IOException e) {
		}

		preflightSetup.put("showErrors", this.isPDFPreflightLaFShowErrors());
		preflightSetup.put("showFixes", this.isPDFPreflightLaFShowFixes());
		preflightSetup.put("showGeneralInfo", this.isPDFPreflightLaFShowGeneralInfo());
		preflightSetup.put("showWarnings", this.isPDFPreflightLaFShowWarnings());

		preflightSetup.put("nonCriticalFailureTreatment", this.getPDFPreflightNonCriticalFailureTreatment().getValue());
		preflightSetup.put("preventSendIfError", this.isPDFPreflightPreventSendIfError());
		preflightSetup.put("preventSendIfWarning", this.isPDFPreflightPreventSendIfWarning());
		
	}
}
