/*
 * Turns the AARs copied under target into inputs that javac and aapt 1 can use, driven by
 * key=value arguments to main. Each AAR is unpacked, its jar classes go onto the class path, and
 * its res dir, R.txt and manifest package are collected. The library res dirs are rewritten in
 * place. They are then scanned together with the app res for framework names that the linked
 * framework-res.apk lacks, and those names are stubbed into a second apk. A single aapt package
 * run yields the app R sources, resources.ap_ and an R.txt, which writeLibraryR reads, so it must
 * come last. Every external tool goes through run, which logs its output to a file and throws on a
 * non-zero exit.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by Maven (generate-sources) with the JDK's source launcher. Maven puts no AAR on a
 * class path and Debian's aapt 1 cannot read modern library resources, so this tool:
 * 1. unpacks every AAR copied to target/aar-files and extracts its classes onto the class path
 *    (main AARs into target/classes, test-only AARs into target/test-classes);
 * 2. rewrites the aapt2-only syntax of the unpacked library res/ (copies under target/ only);
 * 3. stubs the framework resources newer than the framework-res.apk that aapt links against;
 * 4. runs aapt for the app's R and the resource apk that Robolectric reads;
 * 5. writes each library's R from its R.txt with the ids of the app's R.txt.
 */
public class AarTool {
    /**
     * Bound to the android prefix on each root that extractInlineXml creates, and the namespace
     * for android: attributes set on parents.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace of the inline aapt:attr elements that extractInlineXml looks up by local name
     * attr.
     */
    static final String AAPT_NS = "http://schemas.android.com/aapt";

    public static void main(String[] args) throws Exception {
        // Each argument must be key=value and splits at its first '=', so a value may itself
        // contain '='. An argument without '=' makes indexOf return -1, and substring then throws.
        // A repeated key keeps its last value.
        Map<String, String> opt = new HashMap<>();
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path target = Paths.get(opt.get("target"));
        Path aapt = target.resolve("aapt");
        Path unpacked = aapt.resolve("aar");
        // File names found in aar-files/main; an AAR in aar-files/all whose file name is not in
        // this set is treated as test-only.
        Set<String> mainAars = names(target.resolve("aar-files/main"));
        List<Path> libRes = new ArrayList<>();
        // Sorted by AAR name so that later R generation walks the libraries in a stable order.
        Map<String, Path> libRtxt = new TreeMap<>();
        Map<String, String> libPackage = new TreeMap<>();

        try (Stream<Path> files = Files.list(target.resolve("aar-files/all"))) {
            // Sorting fixes the unpack order, and with it the order of libRes and of the -S flags,
            // from run to run.
            for (Path aar : files.sorted().collect(Collectors.toList())) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = unpacked.resolve(name);
                // Clearing the directory first stops files from an earlier unpack of an AAR with
                // the same name from mixing with the new contents.
                deleteTree(dir);
                unzip(aar, dir, null);
                // For example, an AAR whose file name is also listed in aar-files/main sends its
                // classes to target/classes; any other goes to target/test-classes.
                Path classesOut = target.resolve(mainAars.contains(aar.getFileName().toString()) ? "classes" : "test-classes");
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> l = Files.list(dir.resolve("libs"))) {
                        l.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                    }
                }
                // Only .class entries are copied. Because unzip replaces existing files, a later
                // jar overwrites a class of the same name from an earlier one.
                for (Path jar : jars) unzip(jar, classesOut, e -> e.endsWith(".class"));
                Path res = dir.resolve("res");
                // A res tree that holds only empty folders is left out of the aapt inputs.
                if (Files.isDirectory(res) && !isEmpty(res)) libRes.add(res);
                Path rtxt = dir.resolve("R.txt");
                Path manifest = dir.resolve("AndroidManifest.xml");
                // A library gets an R class only with a non-empty R.txt and a manifest.
                // manifestPackage can still return null here, and writeLibraryR skips that entry.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(manifest)) {
                    libRtxt.put(name, rtxt);
                    libPackage.put(name, manifestPackage(manifest));
                }
            }
        }

        // Rewriting must come before the framework scan and the aapt run, so that both see only
        // syntax that aapt 1 accepts.
        rewriteResources(libRes, aapt);

        List<Path> allRes = new ArrayList<>();
        Path appRes = Paths.get(opt.get("res"));
        // The app res comes first in the -S list, followed by the library dirs in sorted AAR
        // order.
        if (Files.isDirectory(appRes)) allRes.add(appRes);
        allRes.addAll(libRes);
        // Null when every framework name the resources use already exists in the framework apk.
        Path extras = frameworkExtras(allRes, aapt, opt.get("framework"), opt.get("androidAll"));

        Path gen = target.resolve("generated-sources/r");
        // Cleared so that an R.java left for a library that is no longer present does not survive
        // into the build.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", opt.get("manifest")));
        // The stub apk is included alongside the real framework so that the stubbed names resolve
        // during linking.
        if (extras != null) cmd.addAll(List.of("-I", extras.toString()));
        cmd.addAll(List.of("-I", opt.get("framework")));
        for (Path r : allRes) cmd.addAll(List.of("-S", r.toString()));
        // --output-text-symbols writes R.txt into the aapt dir, which is the file writeLibraryR
        // reads below.
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", aapt.toString()));
        run(cmd, aapt.resolve("aapt-package.log"));

        // The app package is passed so that a library declaring the same package is skipped,
        // because the app R already covers it.
        writeLibraryR(aapt.resolve("R.txt"), libRtxt, libPackage, gen, manifestPackage(Paths.get(opt.get("manifest"))));
    }

    // ---- unpacking ----

    static Set<String> names(Path dir) throws IOException {
        // A missing directory yields an empty set, which makes every AAR test-only.
        if (!Files.isDirectory(dir)) return Set.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        }
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // True when the tree contains no regular file at any depth.
            return s.noneMatch(Files::isRegularFile);
        }
    }

    /**
     * Receives the entry's path inside the archive, for example a/b/C.class.
     */
    interface NameFilter { boolean accept(String name); }

    /**
     * A null filter extracts every file entry; directory entries are always skipped, and their
     * folders are created as files need them.
     */
    static void unzip(Path zip, Path out, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                if (e.isDirectory() || (filter != null && !filter.accept(e.getName()))) continue;
                // An entry name such as ../x normalizes to a path outside out and is dropped by
                // the check that follows.
                Path f = out.resolve(e.getName()).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                // Reads the current entry's bytes from the stream until that entry ends, replacing
                // any file already at the path.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parent directory; Files.delete fails on a
            // directory that is not empty.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="..." found anywhere in the raw manifest text and returns null
        // when there is none.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---- aapt2-only syntax, rewritten for aapt 1 ----

    static void rewriteResources(List<Path> libRes, Path aapt) throws Exception {
        // Macros are gathered from the values files of every library before any file is rewritten,
        // so a reference can resolve to a macro from another library. For a duplicate name, the
        // file read last wins.
        Map<String, String> macros = new HashMap<>();
        // DOTALL lets a macro body span lines, and the lazy match stops at the first closing tag.
        // Trailing whitespace is consumed so that removing a macro leaves no blank line.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\">(.*?)</macro>\\s*", Pattern.DOTALL);
        List<Path> xmls = new ArrayList<>();
        for (Path res : libRes) {
            try (Stream<Path> s = Files.walk(res)) {
                s.filter(p -> p.toString().endsWith(".xml")).forEach(xmls::add);
            }
        }
        for (Path f : xmls) {
            // Only values folders, such as values or values-v21, are scanned for macro
            // definitions.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        // For example, an id element written self-closing or with an empty body, holding name="x",
        // becomes an item element of type id with name="x"; group 1 or 2 carries the attributes.
        Pattern idTag = Pattern.compile("<id(\\s[^>]*?)/>|<id(\\s[^>]*?)>\\s*</id>");
        // An attr element named android:... loses its format attribute. For example,
        // name="android:textColor" format="color" keeps only the name, and the self-closing slash
        // stays inside the group.
        Pattern androidAttr = Pattern.compile("<attr(\\s[^>]*name=\"android:[^\"]*\"[^>]*)>");
        // A dimen whose value ends in %, for example 50%, becomes an item of type dimen holding
        // the same text.
        Pattern percentDimen = Pattern.compile("<dimen(\\s[^>]*)>([^<]*%)</dimen>");
        for (Path f : xmls) {
            String text = Files.readString(f);
            String orig = text;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                text = macro.matcher(text).replaceAll("");
                text = replace(idTag, text, m -> "<item type=\"id\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "/>");
                text = replace(androidAttr, text, m -> "<attr" + m.group(1).replaceAll("\\s+format=\"[^\"]*\"", "") + ">");
                text = replace(percentDimen, text, m -> "<item type=\"dimen\"" + m.group(1) + ">" + m.group(2) + "</item>");
            } else {
                // In layouts and drawables, "@id/title" becomes "@+id/title", so an id referenced
                // before any declaration is still created.
                text = text.replace("\"@id/", "\"@+id/");
            }
            // Up to five passes let a macro whose body names another macro resolve fully. An
            // unknown name is replaced by its own match and stays as written, and the cap ends
            // reference cycles.
            for (int round = 0; round < 5 && text.contains("@macro/"); round++) {
                text = replace(macroRef, text, m -> macros.getOrDefault(m.group(1), m.group()));
            }
            if (!text.equals(orig)) Files.writeString(f, text);
            // Runs after the rewritten text is saved, because extractInlineXml parses the file
            // again from disk.
            if (!values && text.contains("aapt:attr")) extractInlineXml(f);
        }
    }

    interface Rewrite { String apply(Matcher m); }

    /**
     * quoteReplacement is needed because appendReplacement would otherwise read $ and \ in the
     * rewritten text as group references.
     */
    static String replace(Pattern p, String text, Rewrite r) {
        Matcher m = p.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(r.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    /** Moves each inline {@code <aapt:attr>} resource into a sibling file and references it, as aapt2 does. */
    static void extractInlineXml(Path file) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(file.toFile());
        // For example, res/drawable-v24/icon.xml gives base icon and type drawable, and its inline
        // resources become icon__aapt_0.xml, icon__aapt_1.xml and so on.
        String base = file.getFileName().toString().replaceAll("\\.xml$", "");
        String type = file.getParent().getFileName().toString().replaceAll("-.*", "");
        int[] counter = {0};
        // Copied out first because the NodeList is live, and removing elements while indexing into
        // it would shift the positions.
        List<Element> found = new ArrayList<>();
        NodeList all = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        for (int i = 0; i < all.getLength(); i++) found.add((Element) all.item(i));
        for (Element attr : found) {
            Element parent = (Element) attr.getParentNode();
            Element content = null;
            // The first element child is the inline resource; text and whitespace nodes are
            // skipped.
            for (Node n = attr.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) { content = (Element) n; break; }
            }
            // The aapt:attr is removed even when it has no element child, in which case no file is
            // written and no reference is set.
            parent.removeChild(attr);
            if (content == null) continue;
            // The counter is per file. A nested extraction from icon__aapt_0.xml therefore names
            // its results icon__aapt_0__aapt_0 and so on.
            String name = base + "__aapt_" + counter[0]++;
            Document sub = dbf.newDocumentBuilder().newDocument();
            Element copy = (Element) sub.importNode(content, true);
            // The imported subtree used the android prefix declared on the original root, so the
            // new root declares it explicitly.
            copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
            sub.appendChild(copy);
            Path out = file.resolveSibling(name + ".xml");
            write(sub, out);
            // For example, name="android:drawable" sets android:drawable="@drawable/icon__aapt_0"
            // on the parent. Any other prefix, or no prefix, puts the local name under the
            // res-auto namespace with the app prefix.
            String attrName = attr.getAttribute("name");
            String local = attrName.contains(":") ? attrName.substring(attrName.indexOf(':') + 1) : attrName;
            if (attrName.startsWith("android:")) {
                parent.setAttributeNS(ANDROID_NS, "android:" + local, "@" + type + "/" + name);
            } else {
                parent.setAttributeNS("http://schemas.android.com/apk/res-auto", "app:" + local, "@" + type + "/" + name);
            }
            // The new file may itself contain aapt:attr elements, so it goes through the same
            // extraction.
            if (Files.readString(out).contains("aapt:attr")) extractInlineXml(out);
        }
        // The parent file is saved only after all of its inline resources have been moved out and
        // replaced by references.
        write(doc, file);
    }

    static void write(Document doc, Path out) throws Exception {
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    // ---- framework resources newer than framework-res.apk ----

    static Path frameworkExtras(List<Path> allRes, Path aapt, String framework, String androidAll) throws Exception {
        // Collects type/name pairs from the dump of the framework apk. For example, a line spec
        // resource 0x... android:attr/foo: records attr/foo.
        Set<String> known = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+)/(\\S+?):");
        Path dump = aapt.resolve("framework-resources.txt");
        run(List.of("aapt", "dump", "resources", framework), dump);
        for (String line : Files.readAllLines(dump)) {
            Matcher m = spec.matcher(line);
            if (m.find()) known.add(m.group(1) + "/" + m.group(2));
        }
        Set<String> wanted = new TreeSet<>();
        // Catches references such as @android:color/x and ?android:attr/y in all resource XML,
        // including the rewritten library files.
        Pattern ref = Pattern.compile("[@?]android:(attr|color|dimen|style|drawable|string|integer|bool)/([A-Za-z0-9_.]+)");
        // Catches attributes used as android:foo= in layouts and as name="android:foo" in styles,
        // and records each as attr/foo.
        Pattern attrUse = Pattern.compile("(?:\\sandroid:|name=\"android:)([A-Za-z0-9_]+)");
        for (Path res : allRes) {
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    String text = Files.readString(f);
                    Matcher m = ref.matcher(text);
                    while (m.find()) wanted.add(m.group(1) + "/" + m.group(2));
                    m = attrUse.matcher(text);
                    while (m.find()) wanted.add("attr/" + m.group(1));
                }
            }
        }
        // What remains are names the resources use but the framework apk does not define.
        wanted.removeAll(known);
        if (wanted.isEmpty()) return null;
        // The null parent makes the loader see only the android-all jar, so android.R comes from
        // that jar alone.
        ClassLoader cl = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null);
        StringBuilder pub = new StringBuilder("<resources>\n");
        StringBuilder defs = new StringBuilder("<resources>\n");
        for (String w : wanted) {
            String type = w.substring(0, w.indexOf('/'));
            String name = w.substring(w.indexOf('/') + 1);
            Integer id = null;
            try {
                // Field names use underscores where resource names use dots; for example, style
                // Theme.Material is read as the field Theme_Material. A name missing from
                // android.R is skipped and gets no stub.
                Field f = Class.forName("android.R$" + type, false, cl).getField(name.replace('.', '_'));
                id = f.getInt(null);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            // public.xml pins each stub to the id android.R holds for it; %08x pads to eight hex
            // digits.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            // Stub values are fixed placeholders for each type; drawable falls to the default and
            // is declared as an item holding a color.
            switch (type) {
                case "attr": defs.append("  <attr name=\"").append(name).append("\"/>\n"); break;
                case "color": defs.append("  <color name=\"").append(name).append("\">#ff808080</color>\n"); break;
                case "dimen": defs.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                case "style": defs.append("  <style name=\"").append(name).append("\"/>\n"); break;
                case "string": defs.append("  <string name=\"").append(name).append("\"></string>\n"); break;
                case "integer": defs.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                case "bool": defs.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                default: defs.append("  <item type=\"").append(type).append("\" name=\"").append(name).append("\">#ff808080</item>\n");
            }
        }
        pub.append("</resources>\n");
        defs.append("</resources>\n");
        Path stub = aapt.resolve("framework-extras");
        deleteTree(stub);
        Files.createDirectories(stub.resolve("res/values"));
        Files.writeString(stub.resolve("res/values/public.xml"), pub);
        Files.writeString(stub.resolve("res/values/values.xml"), defs);
        // Declaring package android puts the stubs in the same namespace as the framework names
        // they stand for.
        Files.writeString(stub.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        Path apk = aapt.resolve("framework-extras.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", stub.resolve("AndroidManifest.xml").toString(),
                "-S", stub.resolve("res").toString(), "-F", apk.toString()), aapt.resolve("aapt-extras.log"));
        return apk;
    }

    // ---- R classes ----

    static void writeLibraryR(Path appRtxt, Map<String, Path> libRtxt, Map<String, String> libPackage,
                              Path gen, String appPackage) throws IOException {
        // An R.txt line such as int drawable icon 0x7f020001 is keyed by "drawable icon" with
        // value "int 0x7f020001". The limit of 4 keeps a styleable's whole brace list in the last
        // part.
        Map<String, String> appSymbols = new HashMap<>();
        for (String line : Files.readAllLines(appRtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length == 4) appSymbols.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        Map<String, Map<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (Map.Entry<String, Path> e : libRtxt.entrySet()) {
            String pkg = libPackage.get(e.getKey());
            // A library without a package, or one sharing the app's package, gets no separate R.
            if (pkg == null || pkg.equals(appPackage)) continue;
            // Several AARs declaring the same package merge into one R class.
            Map<String, TreeSet<String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(e.getValue())) {
                String[] p = line.split(" ", 4);
                // Only symbols that also appear in the app's R.txt are kept; the library's own
                // values are never used.
                if (p.length < 3 || !appSymbols.containsKey(p[1] + " " + p[2])) continue;
                types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(p[2]);
            }
        }
        for (Map.Entry<String, Map<String, TreeSet<String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String name : t.getValue()) {
                    // Values come from the app's R.txt so that library code sees the ids aapt
                    // linked into resources.ap_. An int[] value is a brace list, which Java
                    // accepts as an array initializer in the field declaration.
                    String[] v = appSymbols.get(t.getKey() + " " + name).split(" ", 2);
                    String javaType = v[0].equals("int[]") ? "int[]" : "int";
                    sb.append("    public static ").append(javaType).append(' ').append(name).append(" = ")
                            .append(v[1]).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            // For example, package a.b.c is written to gen/a/b/c/R.java.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb);
        }
    }

    static void run(List<String> cmd, Path log) throws Exception {
        Files.createDirectories(log.getParent());
        // stderr is merged into stdout and both go to the log file.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        int rc = p.waitFor();
        if (rc != 0) {
            List<String> lines = Files.readAllLines(log);
            // Matching "rror" catches both Error and error; at most 40 such lines are echoed.
            lines.stream().filter(l -> l.contains("rror")).limit(40).forEach(System.err::println);
            // The message names the first two words of the command, for example aapt package.
            throw new IllegalStateException(String.join(" ", cmd.subList(0, 2)) + " failed (" + rc + "), see " + log);
        }
    }
}
