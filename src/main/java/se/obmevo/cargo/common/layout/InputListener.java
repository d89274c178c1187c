package se.obmevo.cargo.common.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Defines a interface listener. Used for all input components and thus
 * implement all listener interfaces.
 * 
 */

public class InputListener implements ActionListener, ChangeListener,
		ItemListener, ListSelectionListener {

	/** The container on which the components reside. */
	private ILayoutContainer mcnt;

	/**
	 * Instantiates a new input listener.
	 * 
	 * @param cnt
	 *            the container on which the components reside
	 */
	public InputListener(ILayoutContainer cnt) {
		mcnt = cnt;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Every event source must implement ILayoutInputComponent. Any other source throws
		// ClassCastException here; the same holds for the other three event methods.
		inputValueChanged((ILayoutInputComponent) evt.getSource());
	}

	/**
	 * Executes the update of the value.
	 * 
	 * @param inputComp
	 *            the input component that might have changed
	 */
	public void inputValueChanged(ILayoutInputComponent inputComp) {
		// While disabled, changes are dropped entirely. Nothing is queued or sent once the
		// listener is enabled again.
		if (mfEnabled) {
			String strValue;
			// Validation failures, such as a missing required value or a pattern mismatch, and any
			// other exception become a null value. The container is still told that the input
			// changed.
			try {
				strValue = inputComp.getInputValue();
			} catch (Exception e) {
				strValue = null;
			}
			mcnt.inputValueChanged(inputComp, strValue);
			strValue = null;
		}
	}

	@Override
	public void itemStateChanged(ItemEvent evt) {
		inputValueChanged((ILayoutInputComponent) evt.getSource());
	}

	/**
	 * Enable or disable the listener, if disabled, no value change messages are
	 * propagated to the container.
	 * 
	 * @param fEnabled
	 *            the f enabled
	 */
	public void setEnabled(boolean fEnabled) {
		// Starts as true, so a new listener forwards changes until it is disabled.
		mfEnabled = fEnabled;
	}

	@Override
	public void stateChanged(ChangeEvent evt) {
		inputValueChanged((ILayoutInputComponent) evt.getSource());
	}

	@Override
	public void valueChanged(ListSelectionEvent evt) {
		inputValueChanged((ILayoutInputComponent) evt.getSource());
	}

	/**
	 * Holds the enabled flag.
	 */
	private boolean mfEnabled = true;
}
