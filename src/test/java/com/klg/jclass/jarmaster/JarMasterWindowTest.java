/*
 * Drives three JarMaster dialogs on the Swing event thread and checks what they produce: the
 * directory dialog's filtered file list, the jar the wizard writes, and the manifest editor's
 * Apply. A class-level assumption skips every test when the graphics environment is headless, and
 * the same setup registers the locale bundle that JarMaster registers. Each test builds its input
 * files in a fresh temporary directory. It runs the dialog work inside invokeAndWait, then asserts
 * on the results afterwards, either through values passed out of the lambda or on files written to
 * disk.
 */
package com.klg.jclass.jarmaster;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.jar.ManifestEntry;
import com.klg.jclass.util.jar.ManifestTable;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Window jobs whose dialogs need a screen (run under Xvfb: see the README's test command); skipped
 * where there is none.
 */
class JarMasterWindowTest {

    /**
     * JUnit gives each test its own empty directory and deletes it afterwards, so the file counts
     * below see only what that test wrote.
     */
    @TempDir
    Path dir;

    @BeforeAll
    static void needsScreen() {
        // An assumption failure in a BeforeAll method aborts rather than fails, so headless runs
        // report the whole class as skipped.
        org.junit.jupiter.api.Assumptions.assumeFalse(GraphicsEnvironment.isHeadless());
        JCLocaleManager.getDefault().add("com.klg.jclass.jarmaster.resources.LocaleInfo"); // as JarMaster does
    }

    @Test
    void folderFilterKeepsTheTextBeingTyped() throws Exception {
        // Two .txt files, one nested in sub, and one .log file: the expected count of 2 means the
        // filter matches a.txt and sub/b.txt and drops c.log.
        Files.createDirectories(dir.resolve("sub"));
        Files.writeString(dir.resolve("a.txt"), "a");
        Files.writeString(dir.resolve("sub/b.txt"), "b");
        Files.writeString(dir.resolve("c.log"), "c");
        // A one-slot array carries the result out of the lambda, whose captured locals must be
        // effectively final.
        File[][] files = new File[1][];
        SwingUtilities.invokeAndWait(() -> {
            DirectorySupportDialog dialog = new DirectorySupportDialog(null, dir.toFile());
            dialog.model.addRow(DirectorySupportDialog.table_list); // "ends with", as Add Filter does
            // Opening the editor and setting its text without stopping the edit leaves ".txt"
            // uncommitted, so getFiles has to read the live editor value to see the filter.
            dialog.table.editCellAt(0, 2);
            ((JTextField)dialog.table.getEditorComponent()).setText(".txt"); // OK pressed without Enter
            files[0] = dialog.getFiles();
            dialog.dispose();
        });
        assertNotNull(files[0]);
        // The file list is the failure message, so a wrong count shows which files were picked up.
        assertEquals(2, files[0].length, Arrays.toString(files[0]));
    }

    @Test
    void wizardAddsTheExtensionWhenOnlyAFolderHasADot() throws Exception {
        Files.createDirectories(dir.resolve("bin"));
        Files.createDirectories(dir.resolve("tmp.X/out"));
        Files.writeString(dir.resolve("c.txt"), "hello");
        System.setProperty("jclass.home", dir.toString());
        // The only dot in this path is in the folder name tmp.X, while the last part, lib, has
        // none.
        String name = dir.resolve("tmp.X/out/lib").toString();
        SwingUtilities.invokeAndWait(() -> {
            GUI gui = new GUI();
            gui.setCurrentCompression(gui.getDefaultCompression(), true); // as JarMaster does
            WizardDialog wizard = new WizardDialog(true, null, gui);
            wizard.filename.setText(name);
            wizard.createJar(null, new File[] {dir.resolve("c.txt").toFile()}, null, new File[] {dir.toFile()}, 5, true);
            wizard.dispose();
            gui.dispose();
        });
        // With that path, no file named plain lib may exist, and the jar must sit at lib.jar
        // holding c.txt under its bare name.
        assertFalse(new File(name).exists());
        try (ZipFile jar = new ZipFile(name + ".jar")) {
            assertNotNull(jar.getEntry("c.txt"));
        }
    }

    /** Apply on a class file's manifest entry, opened after a text file's, keeps the class's versioning. */
    @Test
    void manifestApplyKeepsAClassEntrysVersioning() throws Exception {
        Files.createDirectories(dir.resolve("bin"));
        System.setProperty("jclass.home", dir.toString());
        File jar = dir.resolve("m.jar").toFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(jar))) {
            z.putNextEntry(new ZipEntry("c.txt"));
        }
        // Two named sections: c.txt titled Text and a/B.class titled Bee, while the jar itself
        // holds only c.txt.
        ManifestTable table = new ManifestTable(new ByteArrayInputStream(("Manifest-Version: 1.0\n\n"
            + "Name: c.txt\nImplementation-Title: Text\n\nName: a/B.class\nImplementation-Title: Bee\n\n").getBytes()));
        SwingUtilities.invokeAndWait(() -> {
            GUI gui = new GUI();
            // Each form field gets a bare component, so loading and committing an entry can run
            // without the manifest dialog on screen.
            ActionManifest action = new ActionManifest(gui);
            action.impTitle = new JTextField();
            action.impVersion = new JTextField();
            action.impVendor = new JTextField();
            action.specTitle = new JTextField();
            action.specVersion = new JTextField();
            action.specVendor = new JTextField();
            action.beanCheckbox = new JCheckBox();
            action.designCheckbox = new JCheckBox();
            action.listModel = new DefaultListModel();
            action.other_tags = new JTextArea();
            action.manifestTable = table;
            action.manifestEntries = table.getManifestEntries();
            // The ZipFile closes as soon as JarInfo is built, and the checked exception is wrapped
            // because the Runnable cannot throw it.
            try (ZipFile z = new ZipFile(jar)) {
                action.jarInfo = new JarInfo(null, z, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Order matters: the text entry is loaded first, then the class entry becomes current,
            // then Apply runs, so a leftover Text title would show up as a changed class title.
            action.loadManifestEntry("c.txt");
            action.currentEntry = action.loadManifestEntry("a/B.class");
            action.new commitEntryListener().actionPerformed(null);
            gui.dispose();
        });
        assertEquals("Bee", ((ManifestEntry) table.getManifestEntries().get("a/B.class")).getImplementationTitle());
    }
}
