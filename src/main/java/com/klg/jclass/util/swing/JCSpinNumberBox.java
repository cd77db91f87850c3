/*
 * Wraps a Swing JSpinner over a SpinnerNumberModel in a panel and passes each model change on to
 * value listeners as a JCValueEvent. The panel registers itself as the model's change listener, so
 * setValue, arrow clicks and typed edits all reach stateChanged. stateChanged pairs the previous
 * number kept in lastValue with the current one.
 */
package com.klg.jclass.util.swing;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.value.JCValueEvent;
import com.klg.jclass.util.value.JCValueListener;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A number field with up and down arrows, kept within a range. Value listeners hear of every
 * change.
 */
public class JCSpinNumberBox extends JPanel implements ChangeListener {

    /**
     * Starts at 0 with step 1 and no bounds (null minimum and maximum) until setValueRange is
     * called.
     */
    protected SpinnerNumberModel model = new SpinnerNumberModel(0, null, null, 1);
    protected JSpinner spinner = new JSpinner(model);
    protected JCListenerList valueListeners;
    /**
     * Old value for the next event; it starts at the model's initial 0, so the first event's old
     * value matches.
     */
    protected Number lastValue = Integer.valueOf(0);

    public JCSpinNumberBox() {
        super(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
        model.addChangeListener(this);
    }

    /**
     * The casts need Comparable numbers such as Integer or Double; a null bound removes that
     * limit.
     */
    public void setValueRange(Number min, Number max) {
        model.setMinimum((Comparable) min);
        model.setMaximum((Comparable) max);
    }

    public void setValue(Number value) {
        model.setValue(value);
    }

    public Number getValue() {
        return model.getNumber();
    }

    public void setEditable(boolean editable) {
        ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setEditable(editable);
    }

    public void addValueListener(JCValueListener l) {
        valueListeners = JCListenerList.add(valueListeners, l);
    }

    /**
     * The event is built before lastValue moves on, so a change from 3 to 4 sends old 3 and new 4,
     * then leaves lastValue at 4. Only valueChanged is called on the listeners.
     */
    public void stateChanged(ChangeEvent ce) {
        JCValueEvent e = new JCValueEvent(this, lastValue, getValue());
        lastValue = getValue();
        for (Enumeration en = JCListenerList.elements(valueListeners); en.hasMoreElements(); ) {
            ((JCValueListener) en.nextElement()).valueChanged(e);
        }
    }
}
