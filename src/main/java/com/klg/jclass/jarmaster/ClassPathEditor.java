/*
 * Lets the user view and edit a class path as a list of File entries, with buttons to add a file
 * or directory and to remove the selected rows. A class-path string is split on GUI.pathSeparator
 * into the shared list model, and applyClassPath joins the model back into the java.class.path
 * system property. Add and remove presses also notify listeners registered through addAddListener
 * and addRemoveListener.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCListenerList;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.swing.JCBox;
import com.klg.jclass.util.swing.JCBrace;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCRowLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class ClassPathEditor extends JCBox {

    protected JList list = null;
    protected DefaultListModel model = new DefaultListModel();
    protected JCListenerList addListeners, removeListeners;

    /**
     * Starts from the running JVM's own class path.
     */
    public ClassPathEditor() {
        this(System.getProperty("java.class.path"));
    }

    public ClassPathEditor(String classPath) {

        JCLocaleManager manager = JCLocaleManager.getDefault();
        setLayout(new JCRowLayout(0));
        setBorder(new TitledBorder(manager.getString("ClasspathEditorTitle")));

        // The list is bound to the model field, so every add, remove and clear on the model shows
        // up in the list directly.
        JScrollPane pane = new JScrollPane(list = new JList(model));
        pane.setPreferredSize(new Dimension(250, 200));
        list.setBorder(new LineBorder(Color.black));
        addClassPathToList(classPath);

        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

        JPanel panel = new JPanel();
        panel.setLayout(new JCGridLayout(2, 1, 0, 20));

        JButton button = new JButton (manager.getString("ClasspathEditorAddPath"));
        button.addActionListener(new addClassPathListener());

        JButton button1 = new JButton (manager.getString("Remove Menu Item"));
        button1.addActionListener(new removeClassPathListener());

        panel.add(button);
        panel.add(button1);

        add(pane);
        add(JCBrace.createHorizontalBrace(10));
        add(panel);
    }

    protected void addAddListener(ActionListener l) {
        addListeners = JCListenerList.add(addListeners, l);
    }

    /**
     * Appends one File per path element; each occurrence of the first character of
     * GUI.fileSeparator is replaced by '/'. Empty elements are dropped by StringTokenizer, and an
     * empty string adds nothing.
     */
    protected void addClassPathToList(String classPath) {
        StringTokenizer tokenizer = new StringTokenizer(classPath, GUI.pathSeparator);
        while(tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken().replace(GUI.fileSeparator.charAt(0), '/');
            model.addElement(new File(token));
        }
    }

    protected void addRemoveListener(ActionListener l) {
        removeListeners = JCListenerList.add(removeListeners, l);
    }

    /**
     * Joins every entry followed by GUI.pathSeparator, so with ':' and entries a.jar and lib the
     * property becomes "a.jar:lib:". An empty list leaves the property unchanged.
     */
    public void applyClassPath() {
        int size = model.getSize();
        if(size == 0) return;
        String classPath = "";
        for(int i = 0 ; i < size ; i++)
            classPath = classPath + model.getElementAt(i) + GUI.pathSeparator;
        System.setProperty("java.class.path", classPath);
    }

    /**
     * Opens the shared chooser and, on approval, inserts the file just after the selected row, or
     * at the end when nothing is selected. For example, with row 2 selected it goes in at index 3.
     * A file already in the model is not added again. Add listeners are notified whether or not
     * anything was added.
     */
    class addClassPathListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if(chooser == null) {
                chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            }
            JCLocaleManager manager = JCLocaleManager.getDefault();
            if(chooser.showDialog((Component)e.getSource(), manager.getString("Add Menu Item")) == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                if(!model.contains(file)) {
                    int index;
                    if((index = list.getSelectedIndex()) < 0)
                        model.addElement(file);
                    else model.add(index+1, file);
                }
            }
            fireAddListener(e);
        }
    }

    /**
     * Forwards the button's event to each registered add listener; a null event notifies no one.
     */
    protected void fireAddListener(ActionEvent e) {
        if(e == null) return;
        Enumeration enumeration = JCListenerList.elements(addListeners);
        while(enumeration.hasMoreElements())
            ((ActionListener)enumeration.nextElement()).actionPerformed(e);
    }

    class removeClassPathListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            int rows[] = list.getSelectedIndices();
            // Removes from the highest index down, so removing one row does not shift the indices
            // of the rows still to be removed.
            for(int i = rows.length-1 ; i >= 0 ; i--)
                model.remove(rows[i]);
            fireRemoveListener(e);
        }
    }

    protected void fireRemoveListener(ActionEvent e) {
        if(e == null) return;
        Enumeration enumeration = JCListenerList.elements(removeListeners);
        while(enumeration.hasMoreElements())
            ((ActionListener)enumeration.nextElement()).actionPerformed(e);
    }

    public JList getList() {
        return list;
    }

    /**
     * Replaces every entry with the elements parsed from the given string.
     */
    public void setClassPath(String classPath) {
        model.clear();
        addClassPathToList(classPath);
    }

    /**
     * Static and created on the first add, so every editor reuses the same chooser and its current
     * directory.
     */
    protected static JFileChooser chooser = null;
}
