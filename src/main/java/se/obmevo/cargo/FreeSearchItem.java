/*
 * Describes one selectable free-search field that is backed either by a metadata model or by a
 * plain text, value and indexed flag. When metadata is present, the text, GDPR status and indexing
 * come from it, and the value becomes a table-qualified column reference. Otherwise the locally
 * stored fields are used.
 */
package se.obmevo.cargo;

import java.io.Serializable;

import se.obmevo.cargo.system.MetadataModel;

public class FreeSearchItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private MetadataModel mmeta;
	private String mstrText;
	private String mstrValue;
	private boolean mfIndexed;
	
	public FreeSearchItem(MetadataModel meta) {
		setMeta(meta);
	}
	public FreeSearchItem(String strText, String strValue, boolean fIndexed) {
		setText(strText);
		setValue(strValue);
		setIndexed(fIndexed);
	}
	public MetadataModel getMeta() {
		return mmeta;
	}
	public String getText() {
		if(getMeta()!=null) {
			return getMeta().getDataName();
		}
		return mstrText==null ? "" : mstrText;
	}
	public String getValue() {
		return mstrValue;
	}
	public boolean isGDPR() {
		if(getMeta()!=null) {
			return getMeta().isGDPR();
		}
		return false;
		
	}
	public boolean isIndexed() {
		if(getMeta()!=null) {
			return getMeta().isIndexable();
		}
		return mfIndexed;
	}
	public void setIndexed(boolean fIndexed) {
		mfIndexed = fIndexed;
	}
	/**
	 * Builds the value from the metadata: job metadata gives jm_<tableIndex>.<column>, file
	 * metadata gives fm_<tableIndex>.<column>, and the two are joined with a pipe. For example,
	 * table index 3 and column title give jm_3.title|fm_3.title. The meta argument must not be
	 * null.
	 */
	public FreeSearchItem setMeta(MetadataModel meta) {
		this.mmeta = meta;
		StringBuffer strValue = new StringBuffer();
		if(meta.isJobMeta()) {
			if(strValue.length()>0) {
				strValue.append("|");
			}
			strValue.append("jm_").append(meta.getTableIndex()).append(".").append(meta.getDBColumnName());
		}
		if(meta.isFileMeta()) {
			if(strValue.length()>0) {
				strValue.append("|");
			}
			strValue.append("fm_").append(meta.getTableIndex()).append(".").append(meta.getDBColumnName());
		}
		setValue(strValue.toString());
		return this;
	}
	public void setText(String strText) {
		// With metadata present, the new text is written into the shared metadata model, so other
		// holders of that model see the change.
		if(getMeta()!=null) {
			getMeta().setDataName(strText);
		} else {
			mstrText = strText;
		}
	}
	public void setValue(String str) {
		mstrValue = str;
	}
}
