/*
 * Builds a job with one file and parses a one-page XML layout into React layout models. The
 * toolbox it uses supplies models but no Swing components. It prints the JSON of that page for the
 * job and its file. It then takes a connect-ID condition and prints the SQL restriction it builds
 * and its check against the same job.
 */
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import se.obmevo.cargo.common.layout.ALayoutModel;
import se.obmevo.cargo.common.layout.ILayoutComponent;
import se.obmevo.cargo.common.layout.ILayoutContainer;
import se.obmevo.cargo.common.layout.ILayoutModel;
import se.obmevo.cargo.common.layout.ILayoutPropertyPane;
import se.obmevo.cargo.common.layout.LayoutPageHolder;
import se.obmevo.cargo.common.layout.LayoutToolbox;
import se.obmevo.cargo.common.layout.LayoutUtil2;
import se.obmevo.cargo.common.layout.react.LReactRootContainerManager;
import se.obmevo.cargo.common.layout.react.ReactToolbox;
import se.obmevo.cargo.restriction.ConditionConnectID;
import se.obmevo.cargo.system.CargoFile;
import se.obmevo.cargo.system.Job;
import se.obmevo.core.LUtil;

/**
 * What a caller of the Cargo commons library writes: a React layout rendered to JSON for a job
 * and its file, and a search condition as SQL and as a check on that job.
 */
public class CargoExample
{
	/**
	 * The toolbox a React caller hands in: models come from ReactToolbox, the Swing parts are not used.
	 */
	static class ReactLayoutToolbox implements LayoutToolbox
	{
		/**
		 * Only model creation does work here: the component and property-pane methods return null
		 * and setLayout does nothing, so this toolbox gives out models only.
		 */
		public ILayoutModel createLayoutModel(String strType)
		{
			return ReactToolbox.createLayoutModel(strType);
		}

		public ILayoutComponent createComponent(ILayoutModel mod)
		{
			return null;
		}

		public ILayoutComponent createComponent(String strType)
		{
			return null;
		}

		public List<ILayoutPropertyPane> getPropertyPanes(ILayoutModel mod)
		{
			return null;
		}

		public boolean isFlowLayout()
		{
			return false;
		}

		public boolean isLayoutVersionSupported(int iVersion)
		{
			return true;
		}

		public void setLayout(ILayoutContainer parent, JComponent comp)
		{
		}
	}

	/**
	 * One page holding a one-by-one grid whose single cell, row 0 column 0, holds a title label
	 * and a comment text field; the label text carries %F%, %E% and %META:Customer% macros in the
	 * form CargoMacroParser resolves.
	 */
	static final String LAYOUT = "<layout><pages><page><componentList>"
		+ "<component type=\"grid\"><parameter key=\"rowCount\">1</parameter><parameter key=\"columnCount\">1</parameter><children>"
		+ "<component type=\"gridCell\"><parameter key=\"rowIndex\">0</parameter><parameter key=\"columnIndex\">0</parameter><children>"
		+ "<component type=\"label\" name=\"title\"><parameter key=\"text\">Proof of %F%%E% for %META:Customer%</parameter></component>"
		+ "<component type=\"text\" name=\"comment\"><parameter key=\"placeholder\">Comment</parameter></component>"
		+ "</children></component></children></component>"
		+ "</componentList></page></pages></layout>";

	public static void main(String[] args) throws Exception
	{
		Job job = new Job(7, true, false, -1, 0);
		job.setJobUniqueKey("AD-7");
		// C-1001 is the first of the two connect IDs the condition below lists.
		job.setConnectID("C-1001");
		CargoFile file = new CargoFile();
		file.setFileName("spring.pdf").setServerPath("/jobs/7");
		job.getJobFiles().add(file);

		LayoutPageHolder holder = new LayoutPageHolder(new LReactRootContainerManager());
		LayoutUtil2.parseLayout(LUtil.string2Element(LAYOUT), holder, new ReactLayoutToolbox());
		Map<String, Object> mapBucket = new HashMap<String, Object>();
		System.out.println("Layout JSON:");
		// getPageAt(0) is the single page LAYOUT defines; the map sets Customer to Acme, the key
		// of the label's %META:Customer% macro.
		System.out.println(((ALayoutModel)holder.getPageAt(0)).toJSON(job, file, List.of(job), null, Map.of("Customer", "Acme"), mapBucket, null, null).toString(2));

		ConditionConnectID condition = new ConditionConnectID("C-1001|C-1002");
		System.out.println("Search condition SQL: " + condition.getSQLRestriction("j", "jf", "jm_", "fm_"));
		System.out.println("Check on " + job + ": " + condition.checkCondition(job));
	}
}
