/*
 * Each test gets a fresh temporary folder holding two compiled classes and a text file, runs the
 * command line with some options, then checks the exit code, the captured stdout and stderr, and
 * the entries of any archive written. run builds the child command and waits for it, while entries
 * and text read a produced archive back.
 */
package com.klg.jclass.jarmaster;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the command line as a user does: JarMaster's main in a child JVM whose class path is the
 * test's folder (holding the files to pack) and the program's classes. CommandLine ends with
 * System.exit, so the exit code is read from the process.
 */
class CommandLineTest {

    @TempDir
    Path dir;

    /**
     * Hold the last run's stdout and stderr; each run overwrites both.
     */
    String out, err;

    /** a/B.class needs c/D.class; c.txt is a plain file. */
    @BeforeEach
    void makeFiles() throws IOException {
        // B keeps a field of type c.D, so B's class file refers to D and the dependency search has
        // something to find.
        write("a/B.java", "package a; public class B { public c.D d = new c.D(); }");
        write("c/D.java", "package c; public class D { }");
        write("c.txt", "hello");
        // With null streams the compiler writes to the standard streams, and 0 means success; both
        // sources compile together so that B resolves D.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(),
                dir.resolve("a/B.java").toString(), dir.resolve("c/D.java").toString()));
    }

    void write(String name, String text) throws IOException {
        Path p = dir.resolve(name);
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    int run(String... args) throws Exception {
        // This is the folder or jar that the program's classes were loaded from, turned from a URL
        // into a file path.
        String classes = new File(JarMaster.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The child uses the running JVM's java binary, is headless so it opens no window, and has
        // the temporary folder first on its class path so that names like a/B.class resolve there.
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true",
            "-cp", dir + File.pathSeparator + classes, "com.klg.jclass.jarmaster.JarMaster"));
        cmd.addAll(Arrays.asList(args));
        // The working folder is the temporary folder, so relative output names such as "out" land
        // there.
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir.toFile());
        File o = dir.resolve("stdout.txt").toFile(), e = dir.resolve("stderr.txt").toFile();
        // Sending output to files rather than pipes means the child cannot block on a full pipe
        // while waitFor waits on it.
        pb.redirectOutput(o).redirectError(e);
        int rc = pb.start().waitFor();
        out = Files.readString(o.toPath());
        err = Files.readString(e.toPath());
        return rc;
    }

    List<String> entries(String jar) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile z = new ZipFile(dir.resolve(jar).toFile())) {
            z.stream().forEach(en -> names.add(en.getName()));
        }
        return names;
    }

    String text(String jar, String entry) throws IOException {
        try (ZipFile z = new ZipFile(dir.resolve(jar).toFile())) {
            return new String(z.getInputStream(z.getEntry(entry)).readAllBytes());
        }
    }

    @Test
    void createPacksNamesDependenciesAndManifest() throws Exception {
        // Only a/B.class and c.txt are named; "out" becomes out.jar, and c/D.class gets in as B's
        // dependency.
        assertEquals(0, run("-c", "out", "a/B.class", "c.txt"));
        List<String> names = entries("out.jar");
        assertTrue(names.containsAll(List.of("a/B.class", "c/D.class", "c.txt", "META-INF/MANIFEST.MF")), names.toString());
        assertTrue(text("out.jar", "META-INF/MANIFEST.MF").startsWith("Manifest-Version: 1.0"));
        // The completion message goes to stderr, not stdout.
        assertTrue(err.contains("Completed"));
    }

    @Test
    void withoutCreateOnlyPrintsLocationsAndNames() throws Exception {
        // Without -c the dependency names are printed and no archive is written.
        assertEquals(0, run("a/B.class"));
        assertTrue(out.contains("a/B.class") && out.contains("c/D.class"), out);
        assertFalse(Files.exists(dir.resolve("a.jar")));
    }

    @Test
    void exclusionLeavesOutPrefix() throws Exception {
        // "-x c" drops entries starting with c, so D is left out even though B needs it.
        assertEquals(0, run("-x", "c", "-c", "x.jar", "a/B.class"));
        assertFalse(entries("x.jar").contains("c/D.class"));
        assertTrue(entries("x.jar").contains("a/B.class"));
    }

    @Test
    void clearDropsTheJdkExclusions() throws Exception {
        // With -clear, JDK classes such as java/lang/Object.class, B's superclass, are listed too;
        // a default run leaves them out.
        assertEquals(0, run("-clear", "a/B.class"));
        assertTrue(out.contains("java/lang/Object.class"), out);
        assertEquals(0, run("a/B.class"));
        assertFalse(out.contains("java/lang/Object.class"), out);
    }

    @Test
    void manifestFileIsMerged() throws Exception {
        // A blank line separates the main section from the per-entry section that names a/B.class.
        write("m.mf", "Manifest-Version: 1.0\n\nName: a/B.class\nJava-Bean: True\n\n");
        assertEquals(0, run("-m", "m.mf", "-c", "m.jar", "a/B.class"));
        String mf = text("m.jar", "META-INF/MANIFEST.MF");
        assertTrue(mf.contains("Name: a/B.class") && mf.contains("Java-Bean: True"), mf);
    }

    @Test
    void zipHasNoManifestAndGetsZipExtension() throws Exception {
        // -z with the base name "z" gives z.zip and no manifest; a name already ending in .zip
        // gets no manifest even without -z.
        assertEquals(0, run("-z", "-c", "z", "a/B.class"));
        List<String> names = entries("z.zip");
        assertTrue(names.contains("a/B.class"));
        assertFalse(names.contains("META-INF/MANIFEST.MF"));
        assertEquals(0, run("-c", "y.zip", "c.txt"));
        assertFalse(entries("y.zip").contains("META-INF/MANIFEST.MF"));
    }

    @Test
    void levelZeroStoresAndNineDeflates() throws Exception {
        assertEquals(0, run("-level", "0", "-c", "s.jar", "c.txt"));
        assertEquals(0, run("-level", "9", "-c", "d.jar", "c.txt"));
        try (ZipFile s = new ZipFile(dir.resolve("s.jar").toFile()); ZipFile d = new ZipFile(dir.resolve("d.jar").toFile())) {
            assertEquals(ZipEntry.STORED, s.getEntry("c.txt").getMethod());
            assertEquals(ZipEntry.DEFLATED, d.getEntry("c.txt").getMethod());
        }
        // A level of 10 is out of range, so the help is printed and the exit code is still 0.
        assertEquals(0, run("-level", "10", "c.txt"));
        assertTrue(out.contains("-level"), "out of range gives the help");
    }

    @Test
    void levelThatIsNoNumberGivesTheHelp() throws Exception {
        assertEquals(0, run("-level", "x", "c.txt"));
        assertTrue(out.contains("-level"), out + err);
    }

    @Test
    void listAndVerboseList() throws Exception {
        // The exit code is not checked here; this run only makes the jar that the listing reads.
        run("-c", "out.jar", "c.txt");
        assertEquals(0, run("-l", "out.jar"));
        assertTrue(out.contains(" c.txt"));
        assertEquals(0, run("-v", "out.jar"));
        // size 5, then the packed size, date (dd-MM-yy) and time (HH:mm) columns
        assertTrue(out.lines().anyMatch(l -> l.matches("5 +\\d+ +\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d c\\.txt")), out);
    }

    @Test
    void compareListsEntriesThatDiffer() throws Exception {
        // one.jar gets c.txt of 5 bytes plus a/B.class and its dependency c/D.class; two.jar gets
        // only c.txt, now 13 bytes.
        run("-c", "one.jar", "c.txt", "a/B.class");
        write("c.txt", "hello, longer");
        run("-c", "two.jar", "c.txt");
        assertEquals(0, run("-compare", "one.jar", "two.jar"));
        // An X appears in the column of each jar that holds a differing entry: c.txt in both,
        // while B and D sit in one jar only.
        assertTrue(out.lines().anyMatch(l -> l.matches("X +X +c\\.txt")), out);
        assertTrue(out.lines().anyMatch(l -> l.matches("X +a/B\\.class")), out);
        assertTrue(out.lines().anyMatch(l -> l.matches("X +c/D\\.class")), out);
    }

    @Test
    void updateTakesEntriesAfreshAndKeepsManifest() throws Exception {
        write("m.mf", "Manifest-Version: 1.0\n\nName: c.txt\nJava-Bean: True\n\n");
        run("-m", "m.mf", "-c", "u.jar", "c.txt");
        write("c.txt", "changed");
        // an entry not on the class path is kept from the jar itself
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(dir.resolve("u2.jar").toFile()))) {
            for (String n : entries("u.jar")) {
                z.putNextEntry(new ZipEntry(n));
                z.write(text("u.jar", n).getBytes());
            }
            z.putNextEntry(new ZipEntry("only/InJar.txt"));
            z.write("kept".getBytes());
            z.putNextEntry(new ZipEntry("c/")); // a folder entry, as the jar tool writes; c/ is also a folder on the class path
        }
        // Update takes c.txt afresh from the folder, keeps the jar-only entry, the folder entry
        // and the manifest section, and leaves no temp.jar behind.
        assertEquals(0, run("-update", "u2.jar"));
        assertEquals("changed", text("u2.jar", "c.txt"));
        assertEquals("kept", text("u2.jar", "only/InJar.txt"));
        assertTrue(entries("u2.jar").contains("c/"));
        assertTrue(text("u2.jar", "META-INF/MANIFEST.MF").contains("Java-Bean: True"));
        assertFalse(Files.exists(dir.resolve("temp.jar")));
    }

    @Test
    void errorPaths() throws Exception {
        // A name that cannot be found gives a message and exit code 0, and no jar is written.
        assertEquals(0, run("-c", "n.jar", "no/Such.class"));
        assertTrue(err.contains("None of the given names"));
        assertFalse(Files.exists(dir.resolve("n.jar")));

        assertEquals(0, run("-nosuch", "c.txt"));
        assertTrue(out.contains("Usage"), "a bad option gives the help");

        // Removing D leaves B's dependency unresolved, so creating the jar fails with 255 and
        // names the missing class.
        Files.delete(dir.resolve("c/D.class"));
        assertEquals(255, run("-c", "miss.jar", "a/B.class"));
        assertTrue(err.contains("Could not find:") && err.contains("c/D.class"), err);

        // Listing an absent jar reports it on stderr but still exits with 0.
        assertEquals(0, run("-l", "nothere.jar"));
        assertTrue(err.contains("does not exist"));
    }

    @Test
    void noArgumentsAndNoHomePrintsHelp() throws Exception {
        assertEquals(0, run());
        assertTrue(out.contains("Usage") && out.contains("Return codes"));
    }
}
