/*
 * Holds the settings of an image carousel as string parameters and turns them into typed values
 * and a JSON props object. Each setter stores a string through setParameter, and each getter reads
 * it back through getParameter with its own default, so absent values never need to be stored.
 * getPreferredSize scales a given dimension by the width and height settings, using fixSize for
 * percent, pixel and plain numbers. toJSONImpl first writes the source list as an array, then
 * every other property key, macro-expanded and typed as boolean, int or string.
 */
package se.obmevo.cargo.common.layout.react;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ALayoutResourceModel;

public class LReactCarouselModel extends ALayoutResourceModel {
    private static final long serialVersionUID = 1L;

    // Property keys
    public static final String PROP_AUTO_PLAY = "autoPlay";
    public static final String PROP_CONTENT_TYPE = "contentType";
    public static final String PROP_HEIGHT = "height";
    public static final String PROP_INTERVAL = "interval";
    public static final String PROP_PAUSE_ON_HOVER = "pauseOnHover";
    public static final String PROP_SHOW_CONTROLS = "showControls";
    public static final String PROP_SHOW_INDICATORS = "showIndicators";
    public static final String PROP_SOURCE_LIST = "sourceList";
    public static final String PROP_TEXT_ABOVE = "textAbove";
    public static final String PROP_TEXT_BELOW = "textBelow";
    public static final String PROP_TRANSITION = "transition";
    public static final String PROP_WIDTH = "width";

    // Enums
    public enum Transition {
        FADE("fade"), SLIDE("slide");

        private String mstrValue;

        Transition(final String strValue) {
            this.mstrValue = strValue;
        }

        public String getValue() {
            return this.mstrValue;
        }

        /**
         * Matches case-insensitively on the stored value, so "FADE" and "fade" both give FADE;
         * null or any unknown text matches nothing and falls through to the default.
         */
        public static Transition parse(final String str) {
            for (final Transition data : Transition.values()) {
                if (data.getValue().equalsIgnoreCase(str)) {
                    return data;
                }
            }

            // SLIDE is the fallback, the same value that setTransition stores for null.
            return Transition.SLIDE;
        }
    }

    public enum ContentType {
        PROOF_IMAGES("proof"), GENERAL_IMAGES("general");

        private String mstrValue;

        ContentType(final String strValue) {
            this.mstrValue = strValue;
        }

        public String getValue() {
            return this.mstrValue;
        }

        /**
         * Same lookup as Transition.parse: case-insensitive, and null or unknown text falls
         * through to the default.
         */
        public static ContentType parse(final String str) {
            for (final ContentType data : ContentType.values()) {
                if (data.getValue().equalsIgnoreCase(str)) {
                    return data;
                }
            }

            // PROOF_IMAGES is the fallback, matching what setContentType stores for null.
            return ContentType.PROOF_IMAGES;
        }
    }

    public LReactCarouselModel() {

    }

    /**
     * Create a copy of this object.
     */
    @Override
    protected ALayoutModel createCopyInstance() {
        return new LReactCarouselModel();
    }

    /**
     * Converts a size setting into pixels relative to iOriginal, and returns iOriginal unchanged
     * when strChange is null or does not parse, because the NullPointerException or
     * NumberFormatException is caught.
     */
    private int fixSize(final int iOriginal, final String strChange) {
        int iResult = iOriginal;
        try {
            String strC = strChange.trim();
            if (strC.endsWith("%")) {
                // Percent of the original, truncated by the int cast: "50%" of 800 gives 400, and
                // "33.3%" of 100 gives 33.
                iResult = (int) (iOriginal * (1.0 * Double.parseDouble(strC.substring(0, strC.length() - 1).trim()) / 100.0));
            } else if (strC.toLowerCase().endsWith("px")) {
                // The "px" suffix is matched in any case and dropped, so "300px" and "300PX" both
                // give 300, ignoring iOriginal.
                iResult = (int) (1.0 * Double.parseDouble(strC.substring(0, strC.length() - 2).trim()));
            } else {
                // A bare number is taken as pixels, so "250" gives 250 and "12.9" gives 12.
                iResult = (int) (1.0 * Double.parseDouble(strC));
            }

            strC = null;
        } catch (final Exception e) {
            // Ignore, keep original size
        }

        return iResult;
    }

    public boolean getAutoPlay() {
        // Only the exact string "true" counts, so an absent parameter means no auto play.
        return "true".equals(this.getParameter(LReactCarouselModel.PROP_AUTO_PLAY));
    }

    public ContentType getContentType() {
        return ContentType.parse(this.getParameter(LReactCarouselModel.PROP_CONTENT_TYPE));
    }

    @Override
    public List<String> getExtraStyles() {
        // Adds the carousel's own style IDs to the base class list instead of replacing it.
        List<String> lst = new ArrayList<String>(super.getExtraStyles());
        lst.add("prevControl");
        lst.add("nextControl");
        lst.add("indicatorContainer");
        lst.add("indicator");
        lst.add("indicatorSelected");
        lst.add("textAbove");
        lst.add("textBelow");
        lst.add("scene");
        lst.add("cell");
        return lst;
    }

    @Override
    public String getExtraStyleHumanName(final String strStyleID, final ResourceBundle resource) {
        // Every ID, including those inherited from the base list, is looked up under the
        // "extraStyle-carousel-" prefix; ResourceBundle.getString throws MissingResourceException
        // when a key is absent.
        return resource.getString("extraStyle-carousel-" + strStyleID);
    }

    public String getHeight() {
        return this.getParameter(LReactCarouselModel.PROP_HEIGHT);
    }

    public String getInterval() {
        return this.getParameter(LReactCarouselModel.PROP_INTERVAL);
    }

    public boolean getPauseOnHover() {
        return "true".equals(this.getParameter(LReactCarouselModel.PROP_PAUSE_ON_HOVER));
    }

    public Dimension getPreferredSize(final Dimension dimOriginal) {
        final Dimension dim = new Dimension(dimOriginal.width, dimOriginal.height);
        // With only a width set, the height follows the original aspect ratio: 800x600 with width
        // "50%" gives width 400 and height 600 * (400 / 800) = 300.
        if ((this.getWidth() != null) && !this.getWidth().isEmpty()) {
            dim.width = this.fixSize(dimOriginal.width, this.getWidth());
            if ((this.getHeight() == null) || this.getHeight().isEmpty()) {
                dim.height = (int) (dimOriginal.height * ((dim.width * 1.0) / dimOriginal.width));
            }
        }

        // The height branch mirrors the width branch; with both set, each side is scaled on its
        // own and the aspect ratio is not kept.
        if ((this.getHeight() != null) && !this.getHeight().isEmpty()) {
            dim.height = this.fixSize(dimOriginal.height, this.getHeight());
            if ((this.getWidth() == null) || this.getWidth().isEmpty()) {
                dim.width = (int) (dimOriginal.width * ((dim.height * 1.0) / dimOriginal.height));
            }
        }

        return dim;
    }

    /**
     * Returns a new mutable list on each call, which is why toJSONImpl can remove entries from it
     * without affecting later calls.
     */
    public static final List<String> getPropertyKeys() {
        return new ArrayList<>(Arrays.asList(LReactCarouselModel.PROP_AUTO_PLAY, LReactCarouselModel.PROP_CONTENT_TYPE,
                LReactCarouselModel.PROP_HEIGHT, LReactCarouselModel.PROP_INTERVAL, LReactCarouselModel.PROP_PAUSE_ON_HOVER,
                LReactCarouselModel.PROP_SHOW_CONTROLS, LReactCarouselModel.PROP_SHOW_INDICATORS, LReactCarouselModel.PROP_SOURCE_LIST,
                LReactCarouselModel.PROP_TEXT_ABOVE, LReactCarouselModel.PROP_TEXT_BELOW, LReactCarouselModel.PROP_TRANSITION,
                LReactCarouselModel.PROP_WIDTH));
    }

    public boolean getShowControls() {
        // Anything other than the exact string "false", including an absent parameter, shows the
        // controls, the opposite default to autoPlay.
        return !"false".equals(this.getParameter(LReactCarouselModel.PROP_SHOW_CONTROLS));
    }

    public boolean getShowIndicators() {
        return !"false".equals(this.getParameter(LReactCarouselModel.PROP_SHOW_INDICATORS));
    }

    public String getSourceList() {
        return this.getParameter(LReactCarouselModel.PROP_SOURCE_LIST);
    }

    public String getTextAbove() {
        return this.getParameter(LReactCarouselModel.PROP_TEXT_ABOVE);
    }

    public String getTextBelow() {
        return this.getParameter(LReactCarouselModel.PROP_TEXT_BELOW);
    }

    public Transition getTransition() {
        return Transition.parse(this.getParameter(LReactCarouselModel.PROP_TRANSITION));
    }

    @Override
    public String getType() {
        return "carousel";
    }

    public String getWidth() {
        return this.getParameter(LReactCarouselModel.PROP_WIDTH);
    }

    /**
     * These four keys are written to JSON as booleans; the check uses equals on strProp, so a null
     * key throws.
     */
    public boolean isPropBoolean(final String strProp) {
        if (strProp.equals(LReactCarouselModel.PROP_AUTO_PLAY) || strProp.equals(LReactCarouselModel.PROP_PAUSE_ON_HOVER)
                || strProp.equals(LReactCarouselModel.PROP_SHOW_CONTROLS) || strProp.equals(LReactCarouselModel.PROP_SHOW_INDICATORS)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the interval is written as an integer, in milliseconds per the sample JSON below.
     */
    public boolean isPropInt(final String strProp) {
        return strProp.equals(LReactCarouselModel.PROP_INTERVAL);
    }

    public void setAutoPlay(final boolean f) {
        this.setParameter(LReactCarouselModel.PROP_AUTO_PLAY, f ? "true" : "false");
    }

    public void setContentType(final ContentType type) {
        // A null type stores "proof", so the parameter reads back as PROOF_IMAGES.
        this.setParameter(LReactCarouselModel.PROP_CONTENT_TYPE, type == null ? ContentType.PROOF_IMAGES.getValue() : type.getValue());
    }

    public void setHeight(final String str) {
        this.setParameter(LReactCarouselModel.PROP_HEIGHT, str);
    }

    public void setInterval(final String str) {
        this.setParameter(LReactCarouselModel.PROP_INTERVAL, str);
    }

    public void setPauseOnHover(final boolean f) {
        this.setParameter(LReactCarouselModel.PROP_PAUSE_ON_HOVER, f ? "true" : "false");
    }

    public void setShowControls(final boolean f) {
        this.setParameter(LReactCarouselModel.PROP_SHOW_CONTROLS, f ? "true" : "false");
    }

    public void setShowIndicators(final boolean f) {
        this.setParameter(LReactCarouselModel.PROP_SHOW_INDICATORS, f ? "true" : "false");
    }

    public void setSourceList(final String str) {
        this.setParameter(LReactCarouselModel.PROP_SOURCE_LIST, str);
    }

    public void setTextAbove(final String str) {
        this.setParameter(LReactCarouselModel.PROP_TEXT_ABOVE, str);
    }

    public void setTextBelow(final String str) {
        this.setParameter(LReactCarouselModel.PROP_TEXT_BELOW, str);
    }

    public void setTransition(final Transition transition) {
        this.setParameter(LReactCarouselModel.PROP_TRANSITION, transition == null ? Transition.SLIDE.getValue() : transition.getValue());
    }

    public void setWidth(final String str) {
        this.setParameter(LReactCarouselModel.PROP_WIDTH, str);
    }

    /**
     * Write a model to JSon format.
     *
     * @param json — JSONObject, the json where the container.props should be added
     * @param macroparser — AdvancedMacroParser
     *
     *            "type": "carousel",
     *            "autoPlay": false,
     *            "interval": 5000,
     *            "showControls": true,
     *            "showIndicators": true,
     *            "pauseOnHover": true,
     *            "transition": "slide",
     *            "width": "100%",
     *            "height": "400px",
     *            "sourceList": [
     *            "img1.jpg",
     *            "img2.jpg",
     *            "img3.jpg",
     *            "img4.jpg"
     *            ]
     */
    @Override
    public void toJSONImpl(final JSONObject json, final AdvancedMacroParser macroparser) {
        super.toJSONImpl(json, macroparser);

        // The source list is removed here because it is written separately as an array and must
        // not be written a second time as a plain string by the loop below.
        final List<String> lst = LReactCarouselModel.getPropertyKeys();
        lst.remove(LReactCarouselModel.PROP_SOURCE_LIST);

        try {
            final JSONArray rgSource = new JSONArray();
            // The raw list is macro-expanded first and then split on commas; a null list becomes
            // "" and yields an empty array.
            final StringTokenizer tokenSource = new StringTokenizer(this.getSourceList() == null ? "" : macroparser.parseMacroText(this.getSourceList()),
                    ",");
            while (tokenSource.hasMoreTokens()) {
                // StringTokenizer skips empty runs such as ",,", and each token is trimmed, so
                // "img1.jpg, img2.jpg" becomes ["img1.jpg","img2.jpg"].
                rgSource.put(tokenSource.nextToken().trim());
            }

            // The array is written even when empty, and is left out only when macro parsing throws
            // IOException.
            json.put(LReactCarouselModel.PROP_SOURCE_LIST, rgSource);
        } catch (final IOException e) {
            // Ignore
        }

        for (final String strProp : lst) {
            // Unset parameters are left out of the JSON, so the front end's own defaults apply
            // instead of the getter defaults above.
            if (this.getParameter(strProp) != null) {
                try {
                    if (this.isPropBoolean(strProp)) {
                        try {
                            // Boolean.parseBoolean gives true only for "true" in any case; every
                            // other expanded text, such as "yes", is written as false.
                            json.put(strProp, Boolean.parseBoolean(macroparser.parseMacroText(this.getParameter(strProp))));
                        } catch (final Exception e) {
                            // Ignore this
                        }
                    } else if (this.isPropInt(strProp)) {
                        try {
                            // An interval that does not parse after macro expansion, such as "5s",
                            // throws NumberFormatException and the key is left out entirely.
                            json.put(strProp, Integer.parseInt(macroparser.parseMacroText(this.getParameter(strProp))));
                        } catch (final Exception e) {
                            // Ignore this
                        }
                    } else {
                        // Every remaining key, including width, height and transition, is written
                        // as macro-expanded text with no validation.
                        json.put(strProp, macroparser.parseMacroText(this.getParameter(strProp)));
                    }
                } catch (final IOException e) {
                    // Ignore
                }
            }
        }
    }
}
