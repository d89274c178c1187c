/*
 * Single-data detail entry bound to a job MetadataModel, which is stored as a property next to the
 * display options handled by the base class.
 */
package se.obmevo.cargo.system;

public class DetailViewSingleDataJobMetaModel extends
		ADetailViewSingleDataModel {

	static final long serialVersionUID = 1L;
	public static final String PROP_METADATA_MODEL = "metadataModel";

	public DetailViewSingleDataJobMetaModel() {
		super();
	}

	public DetailViewSingleDataJobMetaModel(String strLabel,
			boolean fIsEditable, MetadataModel modMeta, boolean fMultiLine,
			int iMaxLineCount, boolean fDisplayAsLink, boolean fEnableQuickView) {
		super(strLabel, fIsEditable, fMultiLine, iMaxLineCount, fDisplayAsLink,
				fEnableQuickView);
		// A null model is accepted, and getName then falls back to an empty data name.
		setProperty(PROP_METADATA_MODEL, modMeta);
	}

	@Override
	public String getName() {
		return "Job meta - " + (getMetaModel() == null ? "" : getMetaModel().getDataName());
	}

	/**
	 * Returns null when no model was stored.
	 */
	public MetadataModel getMetaModel() {
		return (MetadataModel) getProperty(PROP_METADATA_MODEL,
				null);
	}
}
