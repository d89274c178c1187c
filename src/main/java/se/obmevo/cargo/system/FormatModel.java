/*
 * Format tree leaf describing an output size: a name, width and height strings, a list of
 * densities, three setup strings and a lazily created ID, all kept in the inherited property
 * store. Setters return this so calls can be chained. Densities are held as one semicolon-joined
 * string that getDensity splits and setDensity rebuilds. toString builds a display label from
 * name, size and densities, and ordering compares width first, then height.
 */
package se.obmevo.cargo.system;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.UUID;

public class FormatModel extends AFilteredFormatModel implements
		Comparable<FormatModel> {

	static final long serialVersionUID = 1L;
	public static final String P_DENSITY = "d";
	public static final String P_HEIGHT = "h";
	public static final String P_NAME = "name";
	public static final String P_WIDTH = "w";
	public static final String P_IM_SETUP_1 = "im1";
	public static final String P_IM_SETUP_1_5 = "im1_5";
	public static final String P_IM_SETUP_2 = "im2";
	public static final String P_FORMAT_ID = "formatID";

	@Override
	public int compareTo(FormatModel o) {
		// Widths and heights compare as text rather than numbers, so "1024" sorts before "800"
		// because '1' comes before '8'.
		if (getWidth().compareTo(o.getWidth()) < 0) {
			return -1;
		} else if (getWidth().equals(o.getWidth())
				&& getHeight().compareTo(o.getHeight()) < 0) {
			return -1;
		} else if (getWidth().equals(o.getWidth())
				&& getHeight().equals(o.getHeight())) {
			// Zero results only when both width and height are equal; every case not caught above
			// counts as greater.
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean canHaveChildren() {
		return false;
	}

	public List<Double> getDensity() {
		List<Double> lst = new ArrayList<Double>();
		// With nothing stored, the default "1.0" yields the list [1.0]; a non-numeric token makes
		// parseDouble throw.
		StringTokenizer token = new StringTokenizer(
				(String) getProperty(P_DENSITY, "1.0"), ";");
		while (token.hasMoreElements()) {
			lst.add(Double.parseDouble(token.nextToken()));
		}
		return lst;
	}

	public String getFormatID() {
		// The first read assigns a random UUID, so this getter changes the model, and later calls
		// return that same value.
		if (getProperty(P_FORMAT_ID, null) == null) {
			setFormatID(UUID.randomUUID().toString());
		}
		return (String) getProperty(P_FORMAT_ID, "");
	}

	public String getHeight() {
		return (String) getProperty(P_HEIGHT, "");
	}

	public String getImageMagickSetup1() {
		return (String) getProperty(P_IM_SETUP_1, "");
	}

	public String getImageMagickSetup1_5() {
		return (String) getProperty(P_IM_SETUP_1_5, "");
	}

	public String getImageMagickSetup2() {
		return (String) getProperty(P_IM_SETUP_2, "");

	}

	public String getName() {
		return (String) getProperty(P_NAME, "");
	}

	public String getWidth() {
		return (String) getProperty(P_WIDTH, "");
	}

	@Override
	public String getTreeType() {
		return "size";
	}

	public FormatModel setDensity(List<Double> lst) {
		if (lst == null || lst.size() == 0) {
			// Clearing the property brings back the [1.0] default on the next read.
			setProperty(P_DENSITY, null);
		} else {
			StringBuffer str = new StringBuffer();
			for (Double d : lst) {
				str.append(";");
				str.append(d);
			}
			// Each value is prefixed with a separator and the first one is then cut off, so [1.0,
			// 1.5] becomes "1.0;1.5".
			setProperty(P_DENSITY, str.substring(1));
		}
		return this;
	}

	public FormatModel setFormatID(String str) {
		setProperty(P_FORMAT_ID, str);
		return this;
	}

	public FormatModel setHeight(String str) {
		setProperty(P_HEIGHT, str);
		return this;
	}

	public FormatModel setImageMagickSetup1(String str) {
		setProperty(P_IM_SETUP_1, str);
		return this;
	}

	public FormatModel setImageMagickSetup1_5(String str) {
		setProperty(P_IM_SETUP_1_5, str);
		return this;
	}

	public FormatModel setImageMagickSetup2(String str) {
		setProperty(P_IM_SETUP_2, str);
		return this;
	}

	public FormatModel setName(String str) {
		setProperty(P_NAME, str);
		return this;
	}

	public FormatModel setWidth(String str) {
		setProperty(P_WIDTH, str);
		return this;
	}

	@Override
	public String toString() {
		StringBuffer str = new StringBuffer();
		List<Double> lst = getDensity();
		for (Double d : lst) {
			double d1 = d.doubleValue();
			// A lone density of 1.0 is left out of the label, while with several densities 1.0 is
			// still printed.
			if (d1 == 1.0 && lst.size() == 1) {
				continue;
			}
			if (str.length() > 0) {
				str.append(", ");
			}
			str.append("@");
			// Whole values print without a decimal part, so 2.0 shows as @2 and 1.5 as @1.5.
			if (d1 == (int) d1) {
				str.append((int) d1);
				continue;
			}
			str.append(d1);
		}
		// The inner trim drops the trailing space when no densities print. For name Thumb, size
		// 100x80 and densities [1.0, 2.0] this gives "Thumb (100x80 @1, @2)", and with only [1.0]
		// it gives "Thumb (100x80)".
		return (getName() + " (" + (getWidth() + "x" + getHeight() + " " + str).trim() + ")").trim();
	}
}
