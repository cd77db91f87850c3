/*
 * Tests the archive jobs that the window performs by calling JarInfo, JarUtils, ManifestTable and
 * the progress and Swing helpers directly, using a temporary folder whose cp subfolder acts as the
 * class path. Helpers build a zip from name and text pairs, read sorted entry names and an entry's
 * text, open a JarInfo over an existing archive and find an entry by file name. Each test sets up
 * its own archives or search, runs one job, then checks the entries, locations, manifest text or
 * event order.
 */
package com.klg.jclass.jarmaster;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;
import com.klg.jclass.util.jar.ManifestTable;
import com.klg.jclass.util.progress.JCProgressAbortedException;
import com.klg.jclass.util.progress.JCProgressListener;
import com.klg.jclass.util.swing.JCProgressHelper;
import com.klg.jclass.util.swing.JCSwingWorker;

import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The window's jobs where they rest on JarUtils, JarInfo and the util classes, headless: the
 * actions themselves need the main window, which a headless run can't build.
 */
class JarJobsTest {

    @TempDir
    Path dir;

    /**
     * Root of the class path searched by the dependency tests, rebuilt for each test.
     */
    Path cp;

    /** cp holds a/B.class (needs c/D.class), c/D.class and c.txt. */
    @BeforeEach
    void makeFiles() throws IOException {
        cp = dir.resolve("cp");
        write(cp.resolve("a/B.java"), "package a; public class B { public c.D d = new c.D(); public String s() { return \"d\" + d; } }");
        write(cp.resolve("c/D.java"), "package c; public class D { }");
        write(cp.resolve("c.txt"), "hello");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", cp.toString(),
                cp.resolve("a/B.java").toString(), cp.resolve("c/D.java").toString()));
    }

    static void write(Path p, String text) throws IOException {
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    /**
     * The arguments alternate entry name and text, so they must come in pairs; the zip is written
     * into the temporary folder.
     */
    File jar(String name, String... entriesAndTexts) throws IOException {
        File f = dir.resolve(name).toFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < entriesAndTexts.length; i += 2) {
                z.putNextEntry(new ZipEntry(entriesAndTexts[i]));
                z.write(entriesAndTexts[i + 1].getBytes());
            }
        }
        return f;
    }

    static List<String> names(File jar) throws IOException {
        List<String> l = new ArrayList<>();
        try (ZipFile z = new ZipFile(jar)) {
            z.stream().forEach(e -> l.add(e.getName()));
        }
        // Sorting lets tests compare against List.of without depending on archive order.
        Collections.sort(l);
        return l;
    }

    static String text(File jar, String entry) throws IOException {
        try (ZipFile z = new ZipFile(jar)) {
            return new String(z.getInputStream(z.getEntry(entry)).readAllBytes());
        }
    }

    /**
     * The ZipFile closes on return; tests then use the JarInfo only for its entries and file list.
     */
    static JarInfo open(File jar) throws IOException {
        try (ZipFile z = new ZipFile(jar)) {
            return new JarInfo(null, z, null);
        }
    }

    /**
     * Linear scan of the file list by exact file name, returning null when nothing matches.
     */
    static JarEntry leaf(JarInfo info, String name) {
        for (Iterator i = info.getFileList(); i.hasNext(); ) {
            JarEntry e = (JarEntry) i.next();
            if (e.getFileName().equals(name)) {
                return e;
            }
        }
        return null;
    }

    /** Copy in one jar, Paste in another, Save: the entry travels through the clipboard's serialized form. */
    @Test
    void pasteBetweenJarsThenSave() throws Exception {
        File a = jar("a.jar", "x/one.txt", "from a");
        File b = jar("b.jar", "two.txt", "in b");
        JarEntry copied = leaf(open(a), "x/one.txt");
        // The location tells the paste where to read the bytes from; after save, the pasted entry
        // holds "from a".
        copied.setLocation(a.getPath());
        ByteArrayOutputStream clip = new ByteArrayOutputStream();
        try (ObjectOutputStream o = new ObjectOutputStream(clip)) {
            o.writeObject(new JarEntry[] { copied });
        }
        JarEntry pasted = ((JarEntry[]) new ObjectInputStream(new ByteArrayInputStream(clip.toByteArray())).readObject())[0];
        // The entry read back from the clipboard form gets its date set from the given time.
        pasted.convertDateAndTime(System.currentTimeMillis());
        assertNotNull(pasted.getDate());

        JarInfo target = open(b);
        // A name that is new to the target is expected to be accepted, returning true.
        assertTrue(target.addJarEntryToList(pasted.getFileName(), pasted.getLocation()));
        // save writes the list back over b itself, so b then holds its own entry plus the pasted
        // one.
        new JarUtils(null).save(b, target.getFileList(), b.getPath());
        assertEquals(List.of("two.txt", "x/one.txt"), names(b));
        assertEquals("from a", text(b, "x/one.txt"));
        assertEquals("in b", text(b, "two.txt"));
    }

    /** Add Files names a file by its class path root; a file outside the class path has none. */
    @Test
    void addFilesNeedsTheClassPath() throws Exception {
        // The search path comes from a class path string naming the cp folder and a jar that does
        // not exist.
        File[] sp = JarInfo.getSearchPathFromClassPath(cp + File.pathSeparator + dir.resolve("other.jar"));
        String inside = cp.resolve("a/B.class").toString().replace(File.separatorChar, '/');
        String root = JarInfo.getClassPathLocationFromAbsolutePath(inside, sp);
        // The returned root is a prefix of the absolute path, so cutting it off leaves the
        // class-path-relative name a/B.class.
        assertEquals("a/B.class", inside.substring(root.length()));
        String outside = dir.resolve("elsewhere/x.txt").toString().replace(File.separatorChar, '/');
        String none = JarInfo.getClassPathLocationFromAbsolutePath(outside, sp);
        // Either null or an empty string is accepted for a file with no class path root.
        assertTrue(none == null || none.length() == 0);
    }

    /** The add-with-dependencies wizard lists what the chosen class needs and the jar lacks. */
    @Test
    void dependenciesOfTheChosenFiles() throws Exception {
        File jar = jar("j.jar", "c.txt", "hello");
        // The arguments are exclusions, the chosen files, manifest files (none here) and the
        // search path.
        JarInfo search = new JarInfo(JarInfo.JDK_EXCLUSIONS, new File[] { cp.resolve("a/B.class").toFile() },
                                     null, new File[] { cp.toFile() });
        search.beginSearch();
        JarEntry d = leaf(search, "c/D.class");
        assertNotNull(d);
        // Canonical files compare equal even when the two paths spell the same folder differently.
        assertEquals(cp.toFile().getCanonicalFile(), new File(d.getLocation()).getCanonicalFile());
        JarInfo view = open(jar);
        // The jar view holds c.txt but lacks c/D.class, so only c.txt counts as present.
        assertFalse(view.isInDependencyList("c/D.class"));
        assertTrue(view.isInDependencyList("c.txt"));
    }

    /** Every parameter type of a method is a dependency; a primitive or void return adds none. */
    @Test
    void dependenciesFromEveryMethodParameter() throws Exception {
        // G's method takes c.D twice and e.H once; -cp lets it compile against the D class built
        // in setup.
        write(cp.resolve("e/G.java"), "package e; public class G { public void m(c.D a, c.D b, e.H h) { } }");
        write(cp.resolve("e/H.java"), "package e; public class H { }");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", cp.toString(), "-cp", cp.toString(),
                cp.resolve("e/G.java").toString(), cp.resolve("e/H.java").toString()));
        JarInfo search = new JarInfo(JarInfo.JDK_EXCLUSIONS, new File[] { cp.resolve("e/G.class").toFile() },
                                     null, new File[] { cp.toFile() });
        search.beginSearch();
        assertNotNull(leaf(search, "e/H.class"));
        // A null list means every dependency was found.
        assertNull(search.getMissingFiles());
    }

    /** The jar wizard's Finish: stored entries, the class's dependency, merged manifest files. */
    @Test
    void wizardCreatesJarWithManifestFiles() throws Exception {
        Path mf = dir.resolve("extra.mf");
        Files.writeString(mf, "Manifest-Version: 1.0\n\nName: a/B.class\nJava-Bean: True\n\n");
        JarInfo info = new JarInfo(JarInfo.JDK_EXCLUSIONS,
                new File[] { cp.resolve("a/B.class").toFile(), cp.resolve("c.txt").toFile() },
                new String[] { mf.toString() }, new File[] { cp.toFile() });
        File out = dir.resolve("w.jar").toFile();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(out))) {
            // For STORED entries a ZipOutputStream needs each entry's size and CRC before its
            // data, so createJar has to supply them.
            z.setMethod(ZipOutputStream.STORED);
            info.createJar(z, false);
        }
        // The manifest comes first in sorted order, and c/D.class is added as B's dependency.
        assertEquals(List.of("META-INF/MANIFEST.MF", "a/B.class", "c.txt", "c/D.class"), names(out));
        try (ZipFile z = new ZipFile(out)) {
            assertEquals(ZipEntry.STORED, z.getEntry("c.txt").getMethod());
        }
        assertTrue(text(out, "META-INF/MANIFEST.MF").contains("Java-Bean: True"));
    }

    /** Compare JARs: entries that differ in size, or exist in one jar only; none for equal jars. */
    @Test
    void compareFindsDifferingEntries() throws Exception {
        // same.txt is equal in both, changed.txt is 1 byte against 2, gone.txt is only in one, and
        // new/added.txt is only in two.
        File one = jar("one.jar", "same.txt", "s", "changed.txt", "1", "gone.txt", "g");
        File two = jar("two.jar", "same.txt", "s", "changed.txt", "22", "new/added.txt", "n");
        Hashtable nodes = new Hashtable();
        CompareNode root = new CompareNode("root", false);
        try (ZipFile z1 = new ZipFile(one); ZipFile z2 = new ZipFile(two)) {
            new JarUtils(null).compareJars(z1, z2, nodes, root);
        }
        CompareNode changed = (CompareNode) nodes.get("changed.txt");
        assertTrue(changed.getJar1() && changed.getJar2());
        assertTrue(((CompareNode) nodes.get("gone.txt")).getJar1());
        assertFalse(((CompareNode) nodes.get("gone.txt")).getJar2());
        assertTrue(((CompareNode) nodes.get("new/added.txt")).getJar2());
        // Entries that are equal in both jars get no node.
        assertNull(nodes.get("same.txt"));
        assertNotNull(nodes.get("new"), "package node made for the tree");

        Hashtable none = new Hashtable();
        // Comparing a jar with itself finds no differences, so no nodes are made.
        try (ZipFile z1 = new ZipFile(one); ZipFile z2 = new ZipFile(one)) {
            new JarUtils(null).compareJars(z1, z2, none, new CompareNode("root", false));
        }
        assertTrue(none.isEmpty());
    }

    /** Manifest editor entries for a class, a package and a resource file, written as saved. */
    @Test
    void manifestEntriesAreWrittenUnderTheirNames() throws Exception {
        ManifestTable t = new ManifestTable(new ByteArrayInputStream(
                "Manifest-Version: 1.0\n\nName: img/a.gif\nImplementation-Title: Pic\n\n".getBytes()));
        // Sections read from an existing manifest are kept under their Name value.
        assertNotNull(t.getManifestEntries().get("img/a.gif"));
        com.klg.jclass.util.jar.ManifestEntry bean = new com.klg.jclass.util.jar.ManifestEntry("a/B.class");
        bean.setBean(true);
        bean.addToDependsOnList("c/D.class");
        t.addManifestEntry(bean);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.writeManifest(out);
        String m = out.toString();
        assertTrue(m.contains("Name: a/B.class") && m.contains("Java-Bean: True") && m.contains("Depends-On: c/D.class"), m);
        assertTrue(m.contains("Name: img/a.gif") && m.contains("Implementation-Title: Pic"), m);
    }

    /** The progress window's abort stops JarInfo's search with JCProgressAbortedException. */
    @Test
    void progressHelperAbortsTheSearch() throws Exception {
        JarInfo search = new JarInfo(null, new File[] { cp.resolve("a/B.class").toFile() }, null,
                                     new File[] { cp.toFile() });
        // The helper's listener also handles action events, and an action on it aborts the work,
        // as pressing the progress window's abort button would.
        JCProgressListener l = new JCProgressHelper(null).createProgressListener();
        search.addProgressListener(l);
        search.addProgressListener(new JCProgressListener() {
            // Aborting as soon as processing begins makes beginSearch throw before the search
            // ends.
            public void processingBegin(com.klg.jclass.util.progress.JCProgressEvent e) {
                ((ActionListener) l).actionPerformed(null);
            }
            public void processingEnd(com.klg.jclass.util.progress.JCProgressEvent e) {}
            public void processingError(com.klg.jclass.util.progress.JCProgressEvent e) {}
            public void processingUnit(com.klg.jclass.util.progress.JCProgressEvent e) {}
        });
        assertThrows(JCProgressAbortedException.class, search::beginSearch);
    }

    /** Workers run construct after the subclass constructor, off the event thread, then finished on it. */
    @Test
    void swingWorkerRunsConstructThenFinished() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // Synchronized because entries are added from the event thread and from the worker thread.
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        class Worker extends JCSwingWorker {
            final String field;
            Worker() {
                // construct reading "set" shows it runs only after this constructor has finished
                // assigning the final field.
                field = "set";
            }
            public void start() {
                seen.add("start " + SwingUtilities.isEventDispatchThread());
            }
            public Object construct() {
                seen.add("construct " + field + " " + SwingUtilities.isEventDispatchThread());
                return null;
            }
            public void finished() {
                seen.add("finished " + SwingUtilities.isEventDispatchThread());
                done.countDown();
            }
        }
        // Creating the worker starts it; start is not called here.
        new Worker();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Expected order: start on the event thread, then construct off it with the field already
        // set, then finished back on it.
        assertEquals(List.of("start true", "construct set false", "finished true"), seen);
    }

    /** Help Contents and each dialog's Help button: every help key names a page in jclass-home. */
    @Test
    void everyHelpKeyHasItsPage() throws Exception {
        Path docs = Paths.get("jclass-home/docs/jarmaster");
        // jclassHome is set absolute with a trailing slash, so help URLs can be built by appending
        // page names.
        GUI.jclassHome = Paths.get("jclass-home").toAbsolutePath() + "/";
        ResourceBundle b = ResourceBundle.getBundle("com.klg.jclass.jarmaster.resources.LocaleHelpFileInfo");
        for (String key : Collections.list(b.getKeys())) {
            // Each bundle value is a page name, and the action builds its viewURL from jclassHome.
            ActionHelpContents help = new ActionHelpContents(b.getString(key));
            assertTrue(Files.isRegularFile(Paths.get(help.viewURL.toURI())), key);
            // The page must also exist under the docs folder, relative to the working folder.
            assertTrue(Files.isRegularFile(docs.resolve(b.getString(key))), key);
        }
        assertTrue(Files.isRegularFile(Paths.get(ActionHelpContents.contentsURL.toURI())));
    }

    /** MultiFileChooser hands back a chosen folder in getSelectedFiles. */
    @Test
    void multiFileChooserReturnsFolders() {
        MultiFileChooser c = new MultiFileChooser();
        c.setFileSelectionMode(MultiFileChooser.FILES_AND_DIRECTORIES);
        c.setMultiSelectionEnabled(true);
        c.setSelectedFile(cp.resolve("a").toFile());
        // Approving with a folder selected must return that folder rather than step into it.
        c.approveSelection();
        assertEquals(1, c.getSelectedFiles().length);
        assertTrue(c.getSelectedFiles()[0].isDirectory());
    }
}
