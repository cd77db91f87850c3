/*
 * Pastes JAR entries back into the open JAR view by deserializing a JarEntry array from the static
 * GUI.outputStream buffer. actionPerformed reads the array and hands each top-level entry to
 * addToTreeModel, which walks directory entries down to their leaves and registers only those
 * leaves with the view's JarInfo. The view is marked modified only after every entry is added; a
 * read or class-resolution failure shows a localized error instead.
 */
package com.klg.jclass.jarmaster;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.swing.JCAction;
import com.klg.jclass.util.swing.JCMessageHelper;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;
import java.util.Iterator;

public class ActionPaste extends JCAction {

    protected GUI gui;
    public ActionPaste(GUI gui) {
        super(gui.getLocaleManager().getString("ActionPaste"), gui.getLocaleManager().getMnemonic("ActionPasteMnemonic"), gui.getLocaleManager().getKeyStroke("ActionPasteAccelerator"));
        this.gui = gui;
    }

    /**
     * Does nothing when no view is open or the shared buffer is null, so pasting before anything
     * is in the buffer is silently ignored.
     */
    public void actionPerformed(ActionEvent e) {
        JarView view = gui.getJarView();
        if (view == null) return;
        JarInfo info = view.getJarInfo();
        if (GUI.outputStream == null) return;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(GUI.outputStream.toByteArray());
            ObjectInputStream stream = new ObjectInputStream(byteIn);
            JarEntry ents[] = (JarEntry [])stream.readObject();
            for(int i = 0 ; i < ents.length ; i++)
                addToTreeModel(ents[i], info);
            // Reached only if deserialization and every add succeed, so a failed paste never flags
            // the JAR as changed.
            view.setModified(true);
            stream.close();
        } catch(IOException err) {
            JCLocaleManager manager = gui.getLocaleManager();
            JCMessageHelper.showError(manager.getString("OutOfMemory"), manager.getString("CouldNotPasteMessage"));
        } catch(ClassNotFoundException ce) {
            JCLocaleManager manager = gui.getLocaleManager();
            JCMessageHelper.showError(manager.getString("OutOfMemory"), manager.getString("CouldNotPasteMessage"));
        }
    }

    /**
     * Recurses through non-leaf entries and adds only leaves, via their file name and location.
     * Each child is first given its parent's location, and so on at every level, so every leaf
     * ends up with the location of the top-level entry it was pasted under. A directory whose
     * children collection is null adds nothing.
     */
    protected void addToTreeModel(JarEntry entry, JarInfo info) {
        if(!entry.isLeaf()) {
            Collection list = entry.getChildren();
            if(list == null)
                return;
            Iterator iterator = list.iterator();
            while(iterator.hasNext()) {
                JarEntry child = (JarEntry)iterator.next();
                child.setLocation(entry.getLocation());
                addToTreeModel(child, info);
            }
        }
        else {
            info.addJarEntryToList(entry.getFileName(), entry.getLocation());
        }
    }

}
