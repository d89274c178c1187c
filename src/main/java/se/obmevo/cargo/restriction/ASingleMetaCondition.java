package se.obmevo.cargo.restriction;

import java.util.ArrayList;
import java.util.List;

import se.obmevo.cargo.system.MetadataModel;
import se.obmevo.core.LUtil;

/**
 * Search condition on a single metadata column, compared with a list of values.<br>
 */
public abstract class ASingleMetaCondition extends ACondition {

	/**
	 * Metadata of column to search.<br>
	 */
	private MetadataModel mmeta;

	/**
	 * Comparisor for search condition.<br>
	 */
	private String mstrComparisor;

	/**
	 * Values to compare with.<br>
	 */
	private List<String> mlstValue;

	/**
	 * Creates a metadata search condition.<br>
	 * @param meta Metadata of column to search.
	 * @param strComparisor Comparisor method.
	 * @param strValue Values, separated by ",", "|" or ";".
	 */
	protected ASingleMetaCondition( MetadataModel meta, String strComparisor, String strValue ) {

		mmeta = meta;
		mstrComparisor = strComparisor;
		mlstValue = new ArrayList<String>();

		if (strValue != null) mlstValue.add( strValue );

		for (String strSeparator: new String[] { ",", "|", ";" }) {

			List<String> lstValue = new ArrayList<String>();

			for (String str: mlstValue) {

				lstValue.addAll( LUtil.separateList(str, strSeparator, true, true) );
			}

			mlstValue = lstValue;
		}
	}

	/**
	 * Gets the metadata of the column to search.<br>
	 * @return Metadata model.
	 */
	public MetadataModel getMetaModel() {

		return mmeta;
	}

	/**
	 * Gets the comparisor for the search.<br>
	 * @return Comparisor method.
	 */
	public String getComparisor() {

		return mstrComparisor;
	}

	/**
	 * Gets the values to compare with.<br>
	 * @return Values.
	 */
	public List<String> getValues() {

		return mlstValue;
	}

	@Override
	public boolean hasSmallResult() {

		return false;
	}
}
