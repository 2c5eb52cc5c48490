/*
 * Works in two stages in main, each skipped when its stamp file in the work folder matches. The
 * library stage orders the AARs so dependents come first. It unzips them under work/aars and
 * copies their jars' classes, first in order winning. While copying main classes it collects the R
 * packages they reference into extra-packages.txt. It rewrites main library res into numbered
 * folders under work/res. The app stage runs aapt with the app's res first and those folders
 * after, adds the assets to the resulting apk, and syncs the R.java files into rOut. Both stages
 * share the static opt map and work path set at the start of main.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the build, run by Maven at generate-sources (java src/build/PrepareAndroid.java key=value...).
 * Unpacks the AARs that copy-dependencies put in aars/testAars, copies their classes into the class output
 * folders, rewrites their resources so that Debian's aapt (v1) accepts them, and runs aapt over the app's
 * manifest, res and assets plus the libraries' res. aapt writes the R classes of the app and of every library
 * package whose bytecode reads its own R, and the resource apk that Robolectric loads.
 * Steps whose inputs did not change are skipped (stamps in the work folder).
 */
public class PrepareAndroid {
    /**
     * Filled once by main from the key=value arguments; aapt later reads manifest, framework, res
     * and assets from it.
     */
    static Map<String, String> opt = new HashMap<>();
    /**
     * Must be set before libs runs, which places each unpack folder under it.
     */
    static Path work;

    /**
     * dir is work/aars/<kind>/<group>_<name>; key() is the group:artifact form matched against POM
     * dependencies.
     */
    record Lib(String group, String name, Path aar, Path pom, Path dir) {
        String key() { return group + ":" + name; }
    }

    public static void main(String[] args) throws Exception {
        // An argument without '=' throws; a repeated key keeps its last value.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        work = Path.of(opt.get("work"));
        Files.createDirectories(work);
        List<Lib> main = order(libs(Path.of(opt.get("aars")), "main"));
        List<Lib> test = order(libs(Path.of(opt.get("testAars")), "test"));
        Path classes = Path.of(opt.get("classes")), testClasses = Path.of(opt.get("testClasses"));

        // One stamp covers main and test AARs, so a change in either redoes the whole library
        // stage.
        String libStamp = stamp(Stream.concat(main.stream(), test.stream()).map(Lib::aar).collect(Collectors.toList()));
        Path libStampFile = work.resolve("libs.stamp");
        // The marker written by copyClasses is checked too, so a wiped class folder redoes the
        // stage even when the AARs are unchanged.
        if (!libStamp.equals(read(libStampFile)) || !Files.exists(classes.resolve("META-INF/aar-classes"))) {
            // Clearing both folders keeps files of removed libraries from lingering; rewriteRes
            // copies without replacing and relies on this.
            delete(work.resolve("aars"));
            delete(work.resolve("res"));
            for (Lib l : main) unzip(l.aar(), l.dir());
            for (Lib l : test) unzip(l.aar(), l.dir());
            // Sorted, so extra-packages.txt is the same from run to run.
            Set<String> rPackages = new TreeSet<>();
            copyClasses(main, classes, rPackages);
            // Test libraries are not scanned for R references and get no R classes.
            copyClasses(test, testClasses, null);
            rPackages.remove("android");
            // The framework's and the app's own packages are left out of --extra-packages.
            rPackages.remove(opt.getOrDefault("package", ""));
            Files.writeString(work.resolve("extra-packages.txt"), String.join(":", rPackages));
            // Only main libraries' res go to aapt; test AARs contribute classes only.
            rewriteRes(main);
            // Written last, so a failure part-way redoes the stage next time.
            Files.writeString(libStampFile, libStamp);
        }

        List<Path> appInputs = new ArrayList<>(List.of(Path.of(opt.get("manifest"))));
        for (String k : List.of("res", "assets")) {
            Path p = Path.of(opt.get(k));
            // Files.walk also yields directories, whose times change when files are added or
            // removed.
            if (Files.isDirectory(p)) try (Stream<Path> s = Files.walk(p)) { s.forEach(appInputs::add); }
        }
        // Prefixing libStamp makes any library change rerun aapt as well.
        String appStamp = libStamp + stamp(appInputs);
        Path rOut = Path.of(opt.get("rOut"));
        // A missing rOut, after a clean, also reruns aapt.
        if (appStamp.equals(read(work.resolve("app.stamp"))) && Files.isDirectory(rOut)) return;
        aapt(main);
        sync(work.resolve("r-gen"), rOut);
        Files.writeString(work.resolve("app.stamp"), appStamp);
    }

    /** The AARs of a repository-layout folder; each sits beside its POM. */
    static List<Lib> libs(Path root, String kind) throws IOException {
        // A missing folder means no libraries of that kind.
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> s = Files.walk(root)) {
            // Sorting makes the input to order, and so its ties, stable.
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().map(aar -> {
                Path versionDir = aar.getParent(), artifactDir = versionDir.getParent();
                // For root/androidx/core/core/1.0.0/core-1.0.0.aar: versionDir is 1.0.0,
                // artifactDir is core, group is androidx.core, name is core.
                String group = root.relativize(artifactDir.getParent()).toString().replace(File.separatorChar, '.');
                String name = artifactDir.getFileName().toString();
                Path pom = versionDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ".pom"));
                return new Lib(group, name, aar, pom, work.resolve("aars").resolve(kind).resolve(group + "_" + name));
            }).collect(Collectors.toList());
        }
    }

    /** Each library before its dependencies; AndroidX and the others before the old support library; ties by name. */
    static List<Lib> order(List<Lib> libs) throws IOException {
        Map<String, Set<String>> deps = new HashMap<>();
        // Matches groupId then artifactId inside each dependency element; version, scope and
        // optional are not read, so every listed dependency counts.
        Pattern dep = Pattern.compile("<dependency>.*?<groupId>([^<]+)</groupId>.*?<artifactId>([^<]+)</artifactId>.*?</dependency>", Pattern.DOTALL);
        for (Lib l : libs) {
            Set<String> d = new HashSet<>();
            // dependencyManagement is cut out first, since its entries only pin versions and are
            // not dependencies.
            if (Files.exists(l.pom())) { Matcher m = dep.matcher(Files.readString(l.pom()).replaceAll("(?s)<dependencyManagement>.*?</dependencyManagement>", "")); while (m.find()) d.add(m.group(1).trim() + ":" + m.group(2).trim()); }
            deps.put(l.key(), d);
        }
        List<Lib> left = new ArrayList<>(libs), out = new ArrayList<>();
        // false sorts before true, so libraries outside the old support and arch groups come
        // first, then by group:name.
        Comparator<Lib> rank = Comparator.comparing((Lib l) -> l.group().startsWith("com.android.support") || l.group().startsWith("android.arch"))
                .thenComparing(Lib::key);
        while (!left.isEmpty()) {
            // A candidate is a library that no other remaining library depends on; if a cycle
            // leaves none, the lowest-ranked remaining one is taken. With a depending on b, a
            // comes out before b.
            Lib next = left.stream().filter(l -> left.stream().noneMatch(o -> o != l && deps.get(o.key()).contains(l.key())))
                    .min(rank).orElse(left.stream().min(rank).get());
            left.remove(next);
            out.add(next);
        }
        return out;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = dir.resolve(e.getName()).normalize();
                // Entries that normalize outside dir are skipped; folders are made from each
                // file's parent instead.
                if (!p.startsWith(dir) || e.isDirectory()) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** classes.jar and libs/*.jar of each library into the class folder; the first library in order wins a duplicate. */
    static void copyClasses(List<Lib> libs, Path out, Set<String> rPackages) throws IOException {
        // Per call, so main and test duplicates are judged separately.
        Set<String> seen = new HashSet<>();
        for (Lib l : libs) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(l.dir().resolve("classes.jar"))) jars.add(l.dir().resolve("classes.jar"));
            if (Files.isDirectory(l.dir().resolve("libs"))) try (Stream<Path> s = Files.list(l.dir().resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
            for (Path jar : jars) try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    // META-INF entries are skipped, which also keeps the aar-classes marker from
                    // being overwritten.
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    if (!seen.add(e.getName())) { log("duplicate " + e.getName() + " in " + l.key() + ", kept the first"); continue; }
                    // Read before writing because rReferences needs the same bytes.
                    byte[] b = in.readAllBytes();
                    Path p = out.resolve(e.getName());
                    Files.createDirectories(p.getParent());
                    Files.write(p, b);
                    if (rPackages != null && e.getName().endsWith(".class")) rReferences(b, rPackages);
                }
            }
        }
        Files.createDirectories(out.resolve("META-INF"));
        // The marker main checks to see whether the classes folder still holds the unpacked
        // library classes.
        Files.writeString(out.resolve("META-INF/aar-classes"), "unpacked by PrepareAndroid\n");
    }

    /** Adds the package of every R class that a class file's constant pool names. */
    static void rReferences(byte[] b, Set<String> rPackages) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        // Skips magic, minor and major version (4+2+2 bytes).
        in.skipBytes(8);
        int n = in.readUnsignedShort();
        // The constant pool has count-1 slots, numbered from 1.
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1 -> {
                    // Matches class names such as com/x/R$string, giving com.x; descriptors like
                    // Lcom/x/R$id; fail the full match.
                    String s = in.readUTF();
                    int r = s.lastIndexOf("/R$");
                    if (r > 0 && s.matches("[\\w/]+/R\\$\\w+")) rPackages.add(s.substring(0, r).replace('/', '.'));
                }
                // Long and Double take 8 bytes and two pool slots, hence the extra i++.
                case 5, 6 -> { in.skipBytes(8); i++; }
                // Class, String, MethodType, Module and Package hold one u2 index.
                case 7, 8, 16, 19, 20 -> in.skipBytes(2);
                // MethodHandle holds a u1 kind and a u2 index.
                case 15 -> in.skipBytes(3);
                // The rest (Integer, Float, the member refs, NameAndType, Dynamic, InvokeDynamic)
                // hold 4 bytes.
                default -> in.skipBytes(4);
            }
        }
    }

    /**
     * group 1 is the attribute text, group 3 the body when the attr is not self-closed.
     */
    static final Pattern ATTR = Pattern.compile("<attr(\\s[^>]*?)(/>|>(.*?)</attr>)", Pattern.DOTALL);
    static final Pattern NAME = Pattern.compile("name=\"([^\"]+)\"");
    static final Pattern STYLEABLE = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL);
    static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);

    /** Each library's res, rewritten for aapt v1, into work/res/NN-name (the -S order). */
    static void rewriteRes(List<Lib> libs) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls = new ArrayList<>();
        // Counts only libraries that have res, so the prefixes stay dense; two digits keep the
        // sorted -S order right for up to 99 libraries.
        int n = 1;
        for (Lib l : libs) {
            Path src = l.dir().resolve("res");
            if (!Files.isDirectory(src)) continue;
            Path dst = work.resolve("res").resolve(String.format("%02d-%s", n++, l.name()));
            try (Stream<Path> s = Files.walk(src)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(p.getParent().getFileName().toString());
                    // For example values-v31 is skipped while drawable-v24 is kept.
                    if (v.find() && Integer.parseInt(v.group(1)) > 29) continue; // newer than the framework-res.apk (API 29)
                    Path q = dst.resolve(src.relativize(p).toString());
                    Files.createDirectories(q.getParent());
                    Files.copy(p, q);
                    if (q.toString().endsWith(".xml")) xmls.add(q);
                }
            }
        }
        // All macros are gathered before any replacing, so one library's macro resolves in
        // another; a later definition of the same name wins.
        for (Path p : xmls) {
            Matcher m = MACRO.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> defined = new HashSet<>();
        for (Path p : xmls) {
            String s = Files.readString(p), t = s;
            t = MACRO.matcher(t).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet())
                t = t.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            // Makes aapt create ids that are referenced without being declared.
            t = t.replace("\"@id/", "\"@+id/");
            t = t.replaceAll("android:lStar=\"[^\"]*\"", "").replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
            if (p.getParent().getFileName().toString().startsWith("values")) {
                t = t.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replace("</id>", "</item>");
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // A declaration of android:lStar becomes a local float attr, since the lStar uses
                // were removed above.
                t = t.replaceAll("<attr name=\"android:lStar\"\\s*/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                // defined is shared across files in -S order, so the first library to define an
                // attr owns it.
                t = attrs(t, defined);
            }
            if (!t.equals(s)) Files.writeString(p, t);
        }
    }

    /** android: attrs in styleables lose their format; an attr defined by an earlier library becomes a reference. */
    static String attrs(String s, Set<String> defined) {
        List<int[]> styleables = new ArrayList<>();
        Matcher st = STYLEABLE.matcher(s);
        while (st.find()) styleables.add(new int[] {st.start(), st.end()});
        Matcher m = ATTR.matcher(s);
        StringBuilder b = new StringBuilder();
        Set<String> here = new HashSet<>();
        while (m.find()) {
            Matcher nm = NAME.matcher(m.group(1));
            if (!nm.find()) continue;
            String name = nm.group(1), body = m.group(3) == null ? "" : m.group(3);
            boolean inStyleable = styleables.stream().anyMatch(r -> r[0] <= m.start() && m.end() <= r[1]);
            // A definition carries a format or enum or flag children; a bare name is a reference.
            boolean definition = m.group(1).contains("format=") || body.contains("<enum") || body.contains("<flag");
            String rep = m.group();
            if (name.startsWith("android:")) rep = "<attr name=\"" + name + "\"/>";
            else if (!inStyleable && defined.contains(name) && !here.contains(name)) rep = "";
            else if (definition && defined.contains(name) && !here.contains(name)) rep = "<attr name=\"" + name + "\"/>";
            else if (definition) here.add(name);
            // quoteReplacement keeps $ and \ in the XML from being read as group references.
            m.appendReplacement(b, Matcher.quoteReplacement(rep));
        }
        m.appendTail(b);
        // Merged only after the file, so repeats within one file are left as they are.
        defined.addAll(here);
        return b.toString();
    }

    static void aapt(List<Lib> libs) throws Exception {
        Path gen = work.resolve("r-gen");
        // Cleared so R files of packages no longer listed do not survive into sync.
        delete(gen);
        Files.createDirectories(gen);
        // -m puts R.java under package folders in -J; --auto-add-overlay lets later -S folders add
        // resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", opt.get("manifest"), "-I", opt.get("framework"), "-J", gen.toString(), "-F", work.resolve("resources.ap_").toString()));
        if (Files.isDirectory(Path.of(opt.get("res")))) cmd.addAll(List.of("-S", opt.get("res")));
        // With several -S folders aapt lets the first match win, so the app's res beats libraries
        // and earlier libraries beat later ones.
        try (Stream<Path> s = Files.list(work.resolve("res"))) { s.sorted().forEach(p -> cmd.addAll(List.of("-S", p.toString()))); }
        String extra = read(work.resolve("extra-packages.txt"));
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", extra));
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // aapt's output is printed only on failure; on success it goes to prepare.log.
        if (p.waitFor() != 0) { System.err.println(out); throw new IllegalStateException("aapt failed, see " + work.resolve("aapt-command.txt")); }
        log(out);
        if (Files.isDirectory(Path.of(opt.get("assets")))) addAssets(work.resolve("resources.ap_"), Path.of(opt.get("assets")));
    }

    /** aapt v1 refuses asset names outside ASCII (the app has 加载.json), so the assets are added to the apk here. */
    static void addAssets(Path apk, Path assets) throws IOException {
        Path tmp = apk.resolveSibling("resources.tmp");
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp), StandardCharsets.UTF_8);
             Stream<Path> s = Files.walk(assets)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // A fresh entry with only the name, so sizes and CRC are recomputed as the data is
                // rewritten.
                out.putNextEntry(new ZipEntry(e.getName()));
                in.transferTo(out);
            }
            for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                // Names are stored with '/' and as UTF-8 (see the stream above), whatever the
                // platform separator.
                out.putNextEntry(new ZipEntry("assets/" + assets.relativize(p).toString().replace(File.separatorChar, '/')));
                Files.copy(p, out);
            }
        }
        // The rebuilt apk replaces aapt's.
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Copies the generated R sources (not aapt's Manifest classes: the app has its own), writing only files whose content changed, so javac recompiles no more than needed. */
    static void sync(Path from, Path to) throws IOException {
        Set<Path> keep = new HashSet<>();
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                Path q = to.resolve(from.relativize(p).toString());
                keep.add(q);
                byte[] b = Files.readAllBytes(p);
                // Unchanged files keep their time stamps, which is what keeps javac from
                // recompiling them.
                if (Files.exists(q) && Arrays.equals(b, Files.readAllBytes(q))) continue;
                Files.createDirectories(q.getParent());
                Files.write(q, b);
            }
        }
        try (Stream<Path> s = Files.walk(to)) {
            // Any file not just synced is deleted; emptied folders stay.
            for (Path q : s.filter(Files::isRegularFile).collect(Collectors.toList())) if (!keep.contains(q)) Files.delete(q);
        }
    }

    static String stamp(List<Path> files) throws IOException {
        StringBuilder b = new StringBuilder();
        // Missing files add no line but still count in the size.
        for (Path p : files) if (Files.exists(p)) b.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p)).append('\n');
        // Gives a form like 1a2b3c:4; from the hash of the path, size and time lines plus the file
        // count.
        return Integer.toHexString(b.toString().hashCode()) + ":" + files.size() + ";";
    }

    /**
     * Trimmed, so a trailing newline in a stamp file still compares equal.
     */
    static String read(Path p) throws IOException { return Files.exists(p) ? Files.readString(p).trim() : ""; }

    static void log(String s) throws IOException {
        Files.writeString(work.resolve("prepare.log"), s + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order deletes children before their folders.
        try (Stream<Path> s = Files.walk(p)) { for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q); }
    }
}
