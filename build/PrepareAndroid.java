/*
 * main runs the whole step in a fixed order: it reads both AAR lists with readList, unpacks every
 * AAR through unpack and unzip, collects the res folders and manifest packages of the
 * compile-scope AARs, runs aapt over them, and then writes the test properties. Unpacking has to
 * come first, because the extra -S folders given to aapt point into the unpacked trees under
 * target/aar. Any failure, from a missing argument to a non-zero aapt exit, ends the step with an
 * exception.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven in generate-sources: unpacks each AAR, puts its classes on the class
 * path (compile-scope AARs into target/classes, test-scope ones into target/test-classes), runs
 * Debian's aapt over the app's res and the AARs' res to make R.java and the resource apk, and
 * writes the test_config.properties that Robolectric reads.
 *
 * Arguments: basedir, file listing the compile-scope AARs, file listing the test-scope AARs.
 */
public class PrepareAndroid {
    /**
     * Given to aapt with -I, so the app's resources can refer to the platform's android:
     * attributes and resources; the file must exist at this fixed path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path aarDir = target.resolve("aar");
        Path rDir = target.resolve("generated-sources/r");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Files.createDirectories(rDir);
        Files.createDirectories(target.resolve("tmp"));

        List<String> compileAars = readList(Path.of(args[1]));
        List<String> testAars = readList(Path.of(args[2]));
        // An AAR listed in both scopes is unpacked only once, into classes; the test list then
        // holds only the AARs missing from the compile list.
        testAars.removeAll(compileAars);

        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // One counter runs across both loops, so each AAR gets its own folder even when two share
        // a file name, e.g. 0-core.aar and 1-core.aar.
        int index = 0;
        for (String aar : compileAars) {
            Path out = unpack(aar, aarDir.resolve(index++ + "-" + Path.of(aar).getFileName()), classes);
            Path res = out.resolve("res");
            // Only a res folder with at least one entry is passed to aapt, and only then is the
            // AAR's manifest read for its package.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                resDirs.add(res.toString());
                packages.add(manifestPackage(out.resolve("AndroidManifest.xml")));
            }
        }
        for (String aar : testAars) {
            unpack(aar, aarDir.resolve(index++ + "-" + Path.of(aar).getFileName()), testClasses);
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path apk = target.resolve("resources.ap_");
        // -m puts R.java under package folders inside -J, and --auto-add-overlay lets the later -S
        // folders add resources the app's res lacks; the app's res comes first, so it wins over an
        // AAR resource of the same name.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", rDir.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        cmd.add("--extra-packages");
        // aapt writes an extra R class for each listed package, joined by colons as in
        // com.example.a:com.example.b.
        cmd.add(String.join(":", packages));
        Files.writeString(target.resolve("aapt-cmd.txt"), String.join(" ", cmd) + "\n");
        // The child shares this process's output, so aapt's messages show in the build log, and
        // waitFor blocks until it exits.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // aapt writes a Manifest.java for the declared permissions; the app keeps its own.
        Files.deleteIfExists(rDir.resolve("vn/elneFen/Manifest.java"));

        // Written under test-classes, so the file is on the test class path as
        // com/android/tools/test_config.properties.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=vn.elneFen\n");
    }

    static List<String> readList(Path file) throws IOException {
        List<String> list = new ArrayList<>();
        // The whole file is trimmed, then split on the platform path separator: a.aar:b.aar with a
        // trailing newline gives a.aar and b.aar, and an empty file gives an empty list.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) {
            if (!s.isBlank()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** Unzips the AAR into dir, then its classes.jar and libs/*.jar into classesDir. */
    static Path unpack(String aar, Path dir, Path classesDir) throws IOException {
        unzip(Path.of(aar), dir);
        // unzip returns without doing anything when the AAR has no classes.jar.
        unzip(dir.resolve("classes.jar"), classesDir);
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            for (Path jar : Files.list(libs).filter(p -> p.toString().endsWith(".jar")).toList()) {
                unzip(jar, classesDir);
            }
        }
        return dir;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        if (!Files.exists(zip)) {
            return;
        }
        try (ZipFile file = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path out = dir.resolve(entry.getName()).normalize();
                // Folder entries need no copy, since parent folders are made per file below;
                // META-INF entries are left out, so the manifests of the many jars are not merged
                // into one class folder.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/") || !out.startsWith(dir)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    // A later jar overwrites a file of the same name from an earlier one, and a
                    // repeated build overwrites its old output.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." in the raw text wins, e.g. package="com.example.lib" gives
        // com.example.lib.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
