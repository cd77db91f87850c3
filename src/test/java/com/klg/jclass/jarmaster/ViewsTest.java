package com.klg.jclass.jarmaster;

import static org.junit.jupiter.api.Assertions.*;

import com.klg.jclass.swing.JCTreeTable;
import com.klg.jclass.util.JCLocaleManager;
import com.klg.jclass.util.jar.JarEntry;
import com.klg.jclass.util.jar.JarInfo;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreePath;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jar views as the program builds them: JarView's tree table of a jar made by the test,
 * clicks on its column headers, its selection paths and the model edits that Delete and Paste
 * make, and DependencyView expanding a class into its dependencies. (Clicks on the table itself
 * need a display: the table's look and feel asks the toolkit for key masks.)
 */
class ViewsTest {

    @TempDir
    Path dir;

    /** A jar of c.txt (1 byte), b.txt and a.txt (3 bytes each) and pkg/x.txt, pkg/sub/y.txt. */
    JarView view() throws Exception {
        Path jar = dir.resolve("t.jar");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar.toFile()))) {
            String[][] files = {{"c.txt", "c"}, {"b.txt", "bbb"}, {"a.txt", "aaa"},
                {"pkg/x.txt", "x"}, {"pkg/sub/y.txt", "y"}};
            for (String[] f : files) {
                out.putNextEntry(new ZipEntry(f[0]));
                out.write(f[1].getBytes());
            }
        }
        JarView view = new JarView(jar.toString(), null);
        view.getTreeTable().setSize(800, 400);
        return view;
    }

    static List<Object> names(JCTreeTable t) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            l.add(t.getValueAt(i, 0));
        }
        return l;
    }

    static int row(JCTreeTable t, String name) {
        return names(t).indexOf(name);
    }

    static void click(JComponent c, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    /** JarView shows the jar's tree; opening a package shows its entries under it. */
    @Test
    void jarViewShowsTheJarAsATree() throws Exception {
        JarView view = view();
        JCTreeTable t = view.getTreeTable();
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "pkg"), names(t));
        t.expandPath(t.getPathForRow(row(t, "pkg")));
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "pkg", "sub", "x.txt"), names(t));
        t.expandPath(t.getPathForRow(row(t, "sub")));
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "pkg", "sub", "y.txt", "x.txt"), names(t));
        assertEquals(3L, t.getValueAt(row(t, "b.txt"), 2));

        JPanel header = (JPanel) t.getColumn(JarInfo.columnNames[2]).getHeaderRenderer();
        assertEquals(JLabel.RIGHT, ((JLabel) header.getComponent(0)).getHorizontalAlignment());
    }

    /** Sorting by Size uses JarView's key columns: size, then name; a second click reverses. */
    @Test
    void headerClickSortsByKeyColumns() throws Exception {
        JCTreeTable t = view().getTreeTable();
        JTableHeader h = t.getTableHeader();
        h.setSize(800, 20);
        Rectangle r = h.getHeaderRect(t.convertColumnIndexToView(2));
        click(h, r.x + 5, 5);
        assertEquals(List.of("pkg", "c.txt", "a.txt", "b.txt"), names(t));
        click(h, r.x + 5, 5);
        assertEquals(List.of("b.txt", "a.txt", "c.txt", "pkg"), names(t));
    }

    /** Selections are paths from the root, as Delete and Copy read them; the table follows edits. */
    @Test
    void selectionPathsStartAtRootAndTableFollowsModel() throws Exception {
        JarView view = view();
        JCTreeTable t = view.getTreeTable();
        JarInfo info = view.getJarInfo();
        assertNull(t.getSelectionPaths());
        t.expandPath(t.getPathForRow(row(t, "pkg")));
        int x = row(t, "x.txt");
        t.setRowSelectionInterval(x, x);

        TreePath[] paths = t.getSelectionPaths();
        assertEquals(1, paths.length);
        assertSame(info.getRoot(), paths[0].getPathComponent(0));
        assertEquals(3, paths[0].getPathCount());
        assertEquals("pkg/x.txt", ((JarEntry) paths[0].getLastPathComponent()).getFileName());

        // Delete: GUI.deleteNodes removes each selected entry along its path.
        info.removeJarEntryFromList((JarEntry) paths[0].getLastPathComponent(), paths[0], true);
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "pkg", "sub"), names(t));
        // Paste: ActionPaste adds each entry with its location.
        info.addJarEntryToList("pkg/z.txt", dir.toString());
        assertEquals(List.of("a.txt", "b.txt", "c.txt", "pkg", "sub", "z.txt"), names(t));
    }

    /** Opening a class in the dependency viewer lists the classes it uses, found on the class path. */
    @Test
    void dependencyViewExpandsIntoDependencies() throws Exception {
        Path src = Files.createDirectories(dir.resolve("q"));
        Files.createDirectories(src.resolve("p1"));
        Files.createDirectories(src.resolve("p2"));
        // Two dependencies with one file name in different packages are both shown.
        Files.writeString(src.resolve("A.java"),
            "package q; public class A { B b = new B(); p1.U u1 = new p1.U(); p2.U u2 = new p2.U(); }");
        Files.writeString(src.resolve("B.java"), "package q; public class B { }");
        Files.writeString(src.resolve("p1/U.java"), "package p1; public class U { }");
        Files.writeString(src.resolve("p2/U.java"), "package p2; public class U { }");
        Path classes = Files.createDirectories(dir.resolve("classes"));
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8",
            "-d", classes.toString(), src.resolve("A.java").toString(), src.resolve("B.java").toString(),
            src.resolve("p1/U.java").toString(), src.resolve("p2/U.java").toString()));
        Path jar = dir.resolve("q.jar");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar.toFile()))) {
            out.putNextEntry(new ZipEntry("q/A.class"));
            out.write(Files.readAllBytes(classes.resolve("q/A.class")));
        }
        JCTreeTable jt = new JarView(jar.toString(), null).getTreeTable();
        jt.expandPath(jt.getPathForRow(0));
        jt.setRowSelectionInterval(1, 1);

        // JarMaster registers the bundle that holds the viewer's column titles.
        JCLocaleManager.getDefault().add("com.klg.jclass.jarmaster.resources.LocaleInfo");
        String cp = System.getProperty("java.class.path");
        System.setProperty("java.class.path", classes.toString());
        try {
            JCTreeTable t = new DependencyView(jt.getSelectionPaths(), jar.toString()).getTreeTable();
            assertEquals(List.of("A.class"), names(t));
            t.expandPath(t.getPathForRow(0));
            assertTrue(names(t).contains("B.class"), names(t).toString());
            assertEquals(2, names(t).stream().filter("U.class"::equals).count(), names(t).toString());
        } finally {
            System.setProperty("java.class.path", cp);
        }
    }
}
