/*
 * Shared constants for the layout editor: the hover frame color, text direction codes, tree node
 * type keys, component type keys and the drag-and-drop data flavors for layout models. Model and
 * tree classes return these keys from their type getters, so the exact string values are what
 * identify each kind.
 */
package se.obmevo.cargo.common.layout;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

import javax.swing.UIManager;

public class LayoutConstants {
	/**
	 * Read once from the Swing UIManager when the class loads, so it follows the look and feel
	 * installed at that moment and is null if that key is not defined.
	 */
	public static final Color COLOR_HOVER_FRAME = UIManager.getColor("List.selectionBackground");
	public static final int TEXTDIRECTION_LTR = 0;
	public static final int TEXTDIRECTION_RTL = 1;

	/**
	 * Tree node type keys; some share their string with a component type key below, for example
	 * "grid" and "gridRow".
	 */
	public static final String TREE_TYPE_COMPONENT = "component";
	public static final String TREE_TYPE_GRID = "grid";
	public static final String TREE_TYPE_GRID_CELL = "gridCell";
	public static final String TREE_TYPE_GRID_ROW = "gridRow";

	public static final String TYPE_BUTTON = "button";
	public static final String TYPE_CAROUSEL = "carousel";
	public static final String TYPE_CHECKBOX = "checkbox";
  public static final String TYPE_CLEAR_BUTTON = "clearButton";
  /**
   * Two distinct date keys: "dateInput" here and "date" in TYPE_DATE_FIELD.
   */
  public static final String TYPE_DATE = "dateInput";
	public static final String TYPE_DATE_FIELD = "date";
  public static final String TYPE_DOWNLOAD_FILE_BUTTON = "downloadFileButton";
  public static final String TYPE_FOR_EACH_JOB = "forEachJob";
  public static final String TYPE_FOR_EACH_JOB_CELL = "forEachJobCell";
  public static final String TYPE_GOTO_PAGE_BUTTON = "gotoPageButton";
  public static final String TYPE_GRID = "grid";
  public static final String TYPE_GRID_ROW = "gridRow";
  public static final String TYPE_GRID_CELL = "gridCell";
  public static final String TYPE_IMAGE = "image";
	public static final String TYPE_IMAGE_PREFORMAT = "imagePreformat";
	public static final String TYPE_INFO_BUTTON = "infoButton";
  public static final String TYPE_LABEL = "label";
	public static final String TYPE_LABEL_PREFORMAT = "labelPreformat";
  public static final String TYPE_MORE_BUTTON = "moreButton";
  public static final String TYPE_PAGE = "page";
  public static final String TYPE_PREFLIGHT_IMAGE = "preflight.image";
  public static final String TYPE_PREFLIGHT_PDF = "preflight.pdf";
  public static final String TYPE_PREFLIGHT_VIDEO = "preflight.video";
	public static final String TYPE_SELECT = "select";
	public static final String TYPE_SELECT_OPTION = "option";
	public static final String TYPE_MULTISELECT = "multiSelect";
	public static final String TYPE_RADIO_BUTTON = "radio";
  public static final String TYPE_SEARCH_BUTTON = "searchButton";
  public static final String TYPE_SEND_BUTTON = "sendButton";
	public static final String TYPE_TEXT_AREA = "textArea";
	public static final String TYPE_TEXT_FIELD = "text";
  public static final String TYPE_UPLOAD = "upload";

  /**
   * Built from a representation class, so the flavor uses Java's serialized-object MIME type and
   * matches transfers of ILayoutModel instances.
   */
  public static final DataFlavor FLAVOR_LAYOUT_COMPONENT_MODEL = 
                            new DataFlavor(ILayoutModel.class, "Layout component model");
  /**
   * Keyed only on List, so the flavor itself says nothing about the element type of the list.
   */
  public static final DataFlavor FLAVOR_LAYOUT_COMPONENT_MODEL_LIST = 
                            new DataFlavor(List.class, "List of layout component models");

}
