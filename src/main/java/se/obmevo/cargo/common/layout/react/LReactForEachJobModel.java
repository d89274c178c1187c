/*
 * Renders one grid cell repeatedly, once for each job taken from the macro context, instead of
 * writing the grid's rows. createCell supplies LReactForEachJobCellModel cells, which can walk up
 * their parents to this container. toJSONImpl drops the "rows" key written by the base grid and
 * builds an "items" array from cell (0,0), tagging each entry with its job's identifiers.
 */
package se.obmevo.cargo.common.layout.react;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import se.obmevo.cargo.AdvancedMacroParser;
import se.obmevo.cargo.common.layout.ALayoutCellModel;
import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.system.Job;

public class LReactForEachJobModel extends LReactGridModel {

    private static final long serialVersionUID = 1L;

    public LReactForEachJobModel() {
    }

    /**
     * Creates a new cell for this layout element model.
     *
     * @param iRow
     *            int
     * @param iCol
     *            int
     * @return ALayoutCellModel
     */
    @Override
    protected ALayoutCellModel createCell(final int iRow, final int iCol) {
        // Cells of this type let their content find this container through getLayoutContainer.
        return new LReactForEachJobCellModel(iRow, iCol);
    }

    /**
     * Create a copy of this object.
     */
    @Override
    protected ALayoutModel createCopyInstance() {
        return new LReactForEachJobModel();
    }

    @Override
    public List<String> getExtraStyles() {
        // We don't support any extra styles
        return new ArrayList<>(0);
    }

    @Override
    public String getType() {
        return "forEachJob";
    }

    @Override
    public void toJSONImpl(final JSONObject json, final AdvancedMacroParser macroparser) {
        // The base grid writes its JSON first, including "rows", which is then removed below.
        super.toJSONImpl(json, macroparser);
        JSONArray jsonItems = new JSONArray();
        JSONObject jsonItem = null;
        Object jsonData = null;
        final List<Job> lstItems = new ArrayList<>();

        // Remove the grid rows, the first cell is rendered once per job instead
        json.remove("rows");

        // The job list comes from all jobs when that list is non-empty, otherwise from the single
        // current job, otherwise it stays empty.
        if ((macroparser.getMacroContext().getAllJobs() != null) && !macroparser.getMacroContext().getAllJobs().isEmpty()) {
            lstItems.addAll(macroparser.getMacroContext().getAllJobs());
        } else if (macroparser.getMacroContext().getJob() != null) {
            lstItems.add(macroparser.getMacroContext().getJob());
        }

        if (!lstItems.isEmpty()) {
            for (final Job jobCurrent : lstItems) {
                // Only cell (0,0) is rendered, once for each job with that job passed in, so any
                // other cells of the grid are never written.
                jsonItem = this.getCellData(0, 0).toJSON(jobCurrent, macroparser.getMacroContext().getCargoFile(), null,
                        macroparser.getMacroContext().getFile(), macroparser.getMacroContext().getMeta(), macroparser.getMacroContext().getBucket(),
                        macroparser.getMacroContext().getLogger(), macroparser.getMacroContext().getUser());
                // The cell's "data" is moved to "components"; with three jobs, "items" holds three
                // entries, each carrying cargoJobID and cargoU.
                jsonData = jsonItem.get("data");
                jsonItem.remove("data");
                jsonItem.put("cargoJobID", jobCurrent.getSystemID());
                jsonItem.put("cargoU", jobCurrent.getJobUniqueKey());
                jsonItem.put("components", jsonData);
                jsonItems.put(jsonItem);
            }
        } else {
            // Empty list, just render the cell
            jsonItem = this.getCellData(0, 0).toJSON(null, macroparser.getMacroContext().getCargoFile(), null, macroparser.getMacroContext().getFile(),
                    macroparser.getMacroContext().getMeta(), macroparser.getMacroContext().getBucket(), macroparser.getMacroContext().getLogger(),
                    macroparser.getMacroContext().getUser());
            // With no job, the cell is rendered once with a null job, and the entry has no
            // cargoJobID or cargoU keys.
            jsonData = jsonItem.get("data");
            jsonItem.remove("data");
            jsonItem.put("components", jsonData);
            jsonItems.put(jsonItem);
        }

        // Add the items
        json.put("items", jsonItems);
        jsonItems = null;
        jsonItem = null;
        jsonData = null;
    }

    @Override
    public String toString() {
        // Appends the layout name when one is set, such as "For each job Orders"; otherwise the
        // text is just "For each job".
        return "For each job" + ((this.getLayoutName() != null) && (this.getLayoutName().length() > 0) ? (" " + this.getLayoutName()) : "");
    }
}
