/*
 * Acts as a cell editor that never changes its value: initialize stores the incoming value and
 * getCellEditorValue hands that same object back, isModified is always false, and stopCellEditing
 * always succeeds. The component is its own editing component and its own key listener, though all
 * three listener methods do nothing. Editor listeners and validate listeners are kept in two
 * separate support objects. fireValidated shows the component only when the validate listeners
 * accept the event.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellEditor;
import com.klg.jclass.cell.JCCellEditorListener;
import com.klg.jclass.cell.JCCellEditorSupport;
import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.cell.JCKeyModifier;
import com.klg.jclass.cell.JCValidateInterface;
import com.klg.jclass.cell.validate.JCValidateEvent;
import com.klg.jclass.cell.validate.JCValidateListener;
import com.klg.jclass.cell.validate.ValidateSupport;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.FocusManager;
import javax.swing.JComponent;

public class NullCellEditor extends JComponent
  implements JCCellEditor, JCValidateInterface, KeyListener {

  static final long serialVersionUID = 6001913893769434632L;

  /**
   * Value from the most recent initialize call, returned unchanged; null until initialize runs.
   */
  protected Object data;

  /**
   * Starts null and nothing here assigns it, so getReservedKeys returns null unless a subclass
   * sets it.
   */
  protected JCKeyModifier reservedKeys[] = null;

  protected JCCellEditorSupport support = new JCCellEditorSupport();

  protected ValidateSupport validate_support = new ValidateSupport();

  public NullCellEditor() {
    super();
    addKeyListener(this);
    setDoubleBuffered(true);
    setOpaque(false);
  }


  // JCCellEditor interface methods

  public void addCellEditorListener(JCCellEditorListener l) {
    support.addCellEditorListener(l);
  }

  /**
   * Does nothing and notifies no editor listener, since there is no edit to discard.
   */
  public void cancelCellEditing() {
  }

  public Object getCellEditorValue() {
    return data;
  }

  public Component getComponent() {
    return this;
  }

  /**
   * Ignores the graphics, cell info and value; the answer is the component's own Swing preferred
   * size.
   */
  public Dimension getPreferredSize(Graphics g, JCCellInfo cellInfo, Object value) {
    return getPreferredSize();
  }

  public JCKeyModifier[] getReservedKeys() {
    return reservedKeys;
  }

  public void initialize(AWTEvent event, JCCellInfo cellInfo, Object value) {
    data = value;
  }

  public boolean isFocusTraversable() {
    return true;
  }

  public boolean isModified() {
    return false;
  }

  public void removeCellEditorListener(JCCellEditorListener l) {
    support.removeCellEditorListener(l);
  }

  public boolean stopCellEditing() {
    return true;
  }

  public void processKeyEvent(KeyEvent ke) {
    // process the key with the Swing focus manager disabled, then restore it
    FocusManager fm = FocusManager.getCurrentManager();
    FocusManager.disableSwingFocusManager();
    super.processKeyEvent(ke);
    // Puts back the manager captured before the disable call, not a fresh default one.
    FocusManager.setCurrentManager(fm);
  }

  public void keyPressed(KeyEvent e) {
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {}

  public void addValidateListener(JCValidateListener l) {
    validate_support.addValidateListener(l);
  }

  /**
   * Returns whatever the validate listeners decide; true also makes the component visible, while
   * false leaves visibility as it was.
   */
  protected boolean fireValidated(JCValidateEvent e) {
    boolean ret = validate_support.fireValidateEvents(e);
    if (ret) {
      setVisible(true);
    }
    return ret;
  }

  public void removeValidateListener(JCValidateListener l) {
    validate_support.removeValidateListener(l);
  }


}
