// The Android step of the Maven build, run by maven-antrun-plugin in generate-sources with the
// JDK's single-file launcher (java tools/AndroidPrep.java key=value ...). Needs only the JDK and
// Debian's aapt + android-framework-res. It:
//  1. unpacks every AAR the build resolved (lists written by dependency:build-classpath) and
//     unzips its classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes),
//     so that kotlinc, javac and surefire see them with no class path tricks;
//  2. builds target/android-extra/android-extra.apk: a resource package named "android" that
//     declares, with their real ids taken from android-all's android.R, the public framework
//     resources newer than API 29 (android:lStar, @android:color/system_neutral1_600, ...), so that
//     aapt1 with -I framework-res.apk (API 29) -I android-extra.apk accepts newer library resources;
//  3. copies each AAR's res/ to target/aar-res, rewriting what only aapt2 accepts;
//  4. runs aapt (app res first, then the libraries' res as overlays) to produce the app's R.java
//     and target/resources.ap_, and writes for every library package whose classes reference its
//     R a small R.java whose nested classes extend the app's (same ids, no 30 copies to compile);
//  5. writes com/android/tools/test_config.properties for Robolectric into target/test-classes.
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Runs the build's Android preparation as a fixed sequence from main: parse the key=value
 * arguments, unpack the resolved AARs into the class folders, build or reuse the extra framework
 * package, copy and rewrite each main AAR's resources, run aapt over them, then write the
 * Robolectric properties. Every stage reads its settings from the shared arg map and writes below
 * target, and main fills both before calling anything else. Unpacking and android-extra.apk are
 * skipped while their earlier outputs still qualify. target/aar-res and the generated sources
 * folder are deleted and rebuilt on every run. External tools run through run, which throws on a
 * non-zero exit code and so stops the build.
 */
public class AndroidPrep {
  /**
   * Keys read here include target, frameworkRes, aapt, aarMain, aarAll, localRepo, androidAll,
   * genDir, manifest, res, assets, rPackages and rClasses; only rPackages and rClasses have
   * defaults.
   */
  static Map<String, String> arg = new HashMap<>();
  static Path target;

  public static void main(String[] args) throws Exception {
    // Each argument is split at its first '=', so values may contain '='; an argument without '='
    // makes substring(0, -1) throw, and a repeated key keeps its last value.
    for (String a : args) { int i = a.indexOf('='); arg.put(a.substring(0, i), a.substring(i + 1)); }
    target = Paths.get(arg.get("target"));
    long t0 = System.currentTimeMillis();
    // Both tools are checked before any file is touched; onPath accepts either a path to the
    // executable or a bare name searched on PATH.
    if (!Files.isRegularFile(Paths.get(arg.get("frameworkRes"))) || !onPath(arg.get("aapt")))
      throw new IllegalStateException("needs Debian's aapt and framework-res.apk: apt-get install -y aapt android-framework-res"
          + " (looked for '" + arg.get("aapt") + "' and " + arg.get("frameworkRes") + ")");
    List<Path> main = readList(arg.get("aarMain")), all = readList(arg.get("aarAll"));
    // The test-only AARs are the full list minus the main list, compared as paths, so an AAR in
    // both lists counts as main.
    List<Path> test = new ArrayList<>(all); test.removeAll(main);

    Map<Path, Path> unpacked = unpack(main, test);
    Path extra = androidExtra();
    List<Path> resDirs = new ArrayList<>();
    List<String> pkgs = new ArrayList<>();
    Path resOut = target.resolve("aar-res");
    // Rebuilt from scratch so that resources of an AAR dropped from the build do not linger in
    // aapt's input.
    deleteTree(resOut);
    // Only main AARs feed resources and R packages; test-only AARs are just unpacked into
    // test-classes.
    for (Path aar : main) {
      Path dir = unpacked.get(aar);
      String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
      Path res = dir.resolve("res");
      // A res folder that holds only empty directories adds no -S folder to the aapt call.
      if (Files.isDirectory(res) && hasFiles(res)) {
        // The copy is named after the AAR's unpacked folder (its key), which keeps two AARs'
        // resources apart.
        Path out = resOut.resolve(dir.getFileName()).resolve("res");
        fixResources(res, out);
        resDirs.add(out);
      }
      // pkgs keeps first-seen order and skips duplicates, so two AARs sharing a package yield one
      // R class.
      if (pkg != null && referencesOwnR(dir, pkg) && !pkgs.contains(pkg)) pkgs.add(pkg);
    }
    // R classes the app's own code imports under other packages (rPackages=p1:p2)
    for (String p : arg.getOrDefault("rPackages", "").split(":"))
      if (!p.isEmpty() && !pkgs.contains(p)) pkgs.add(p);
    // aapt needs the extra package and all rewritten resource folders, so it must come after the
    // loop and androidExtra.
    aapt(resDirs, pkgs, extra);
    testConfig();
    System.out.printf("AndroidPrep: %d AARs (%d test-only), %d res dirs, R for app + %d packages, %d ms%n",
        all.size(), test.size(), resDirs.size(), pkgs.size(), System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------- 1. AARs
  static List<Path> readList(String file) throws IOException {
    // The list file holds paths joined by the platform path separator; an empty or blank file
    // gives an empty list, and sorting keeps AAR order and the unpack stamp stable between runs.
    String s = Files.readString(Paths.get(file)).trim();
    if (s.isEmpty()) return new ArrayList<>();
    return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).sorted().collect(Collectors.toList());
  }

  /**
   * Builds a unique folder name for an AAR from its local-repository coordinates, e.g.
   * repo/androidx/core/core/V/core-V.aar gives rel with 5 names, group androidx.core, and the key
   * androidx.core_core_V.
   */
  static String key(Path aar) {
    Path repo = Paths.get(arg.get("localRepo")).toAbsolutePath().normalize();
    Path p = aar.toAbsolutePath().normalize();
    if (p.startsWith(repo)) {
      Path rel = repo.relativize(p); // g/r/o/u/p/artifact/version/file.aar
      int n = rel.getNameCount();
      String group = rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.');
      return group + "_" + rel.getName(n - 3) + "_" + rel.getName(n - 2);
    }
    // AARs outside the local repository fall back to their file name without the .aar suffix.
    return p.getFileName().toString().replaceAll("\\.aar$", "");
  }

  /**
   * The stamp records every AAR with its role and modification time; when it matches and the
   * marker in target/classes still exists (a clean of classes deletes it), the earlier unpacking
   * is reused and only the folder map is returned.
   */
  static Map<Path, Path> unpack(List<Path> main, List<Path> test) throws Exception {
    Path aarDir = target.resolve("aar");
    Path stamp = aarDir.resolve(".stamp");
    StringBuilder sb = new StringBuilder();
    for (Path p : main) sb.append("main ").append(p).append(' ').append(Files.getLastModifiedTime(p)).append('\n');
    for (Path p : test) sb.append("test ").append(p).append(' ').append(Files.getLastModifiedTime(p)).append('\n');
    Map<Path, Path> dirs = new LinkedHashMap<>();
    for (Path p : main) dirs.put(p, aarDir.resolve(key(p)));
    for (Path p : test) dirs.put(p, aarDir.resolve(key(p)));
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    if (Files.exists(stamp) && Files.readString(stamp).equals(sb.toString())
        && Files.exists(classes.resolve("META-INF/aar-classes.stamp"))) return dirs;
    // The whole aar folder is wiped so that folders of removed or changed AARs cannot survive.
    deleteTree(aarDir);
    // Service files from all jars go to the same path in one class folder, so their lines are
    // gathered here, keyed by output path, and written once at the end.
    Map<String, StringBuilder> services = new TreeMap<>();
    for (Map.Entry<Path, Path> e : dirs.entrySet()) {
      Path dir = e.getValue();
      Files.createDirectories(dir);
      try (ZipFile z = new ZipFile(e.getKey().toFile())) {
        for (ZipEntry ze : Collections.list(z.entries())) {
          String n = ze.getName();
          // Entry names containing ".." are skipped so no file is written outside the AAR's
          // folder.
          if (ze.isDirectory() || n.contains("..")) continue;
          if (n.equals("classes.jar") || n.equals("AndroidManifest.xml") || n.equals("R.txt")
              || n.startsWith("res/") || n.startsWith("assets/") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            try (InputStream in = z.getInputStream(ze)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
          }
        }
      }
      // The AAR's role decides whether its classes land in target/classes or target/test-classes.
      Path into = test.contains(e.getKey()) ? testClasses : classes;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
      if (Files.isDirectory(dir.resolve("libs")))
        try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.sorted().forEach(jars::add); }
      // classes.jar is unzipped first, then libs jars in name order; a later jar overwrites any
      // class file with the same name.
      for (Path jar : jars) unzipClasses(jar, into, dir.getFileName().toString(), services);
    }
    // Written only after all jars, so each service file holds the lines of every jar that declared
    // it.
    for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
      Path out = Paths.get(s.getKey());
      Files.createDirectories(out.getParent());
      Files.writeString(out, s.getValue().toString());
    }
    Files.createDirectories(classes.resolve("META-INF"));
    // The marker and the stamp are written last, after all unpacking, so a run that failed midway
    // is redone next time.
    Files.writeString(classes.resolve("META-INF/aar-classes.stamp"), "");
    Files.writeString(stamp, sb.toString());
    return dirs;
  }

  // Kotlin finds top-level functions through META-INF/*.kotlin_module; all AARs share one folder,
  // so each such file gets the AAR's name in front (kotlinc reads every *.kotlin_module there).
  static void unzipClasses(Path jar, Path into, String tag, Map<String, StringBuilder> services) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry ze; (ze = zin.getNextEntry()) != null; ) {
        String n = ze.getName();
        if (ze.isDirectory() || n.contains("..")) continue;
        // Manifests and signature files are dropped, since many jars are merged into one folder.
        if (n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
        // Service files are buffered instead of copied, with a newline after each jar's text, so
        // one jar's entries cannot overwrite another's.
        if (n.startsWith("META-INF/services/")) {
          services.computeIfAbsent(into.resolve(n).toString(), k -> new StringBuilder())
              .append(new String(zin.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
          continue;
        }
        // Example: tag androidx.core_core_V and entry META-INF/core.kotlin_module become
        // META-INF/androidx.core_core_V__core.kotlin_module; any deeper '/' turns into '_' so the
        // file stays directly in META-INF.
        if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module"))
          n = "META-INF/" + tag + "__" + n.substring("META-INF/".length()).replace('/', '_');
        Path out = into.resolve(n);
        Files.createDirectories(out.getParent());
        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    // Takes the first package="..." found anywhere in the manifest text; a missing file or
    // attribute gives null.
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    return m.find() ? m.group(1) : null;
  }

  // Library code reads its resource ids from its own <package>.R; generate only those R classes.
  static boolean referencesOwnR(Path dir, String pkg) throws IOException {
    // Class files name referenced classes by internal name, so a class using androidx.core's R
    // contains bytes such as androidx/core/R$attr, and searching for androidx/core/R$ finds any
    // nested R type.
    byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
    List<Path> jars = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    for (Path jar : jars)
      try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
        for (ZipEntry ze; (ze = zin.getNextEntry()) != null; )
          if (ze.getName().endsWith(".class") && indexOf(zin.readAllBytes(), needle) >= 0) return true;
      }
    return false;
  }

  /**
   * Plain byte-by-byte substring search returning the first offset or -1; e.g. needle {2,3} in
   * {1,2,3} returns 1, and an empty needle returns 0.
   */
  static int indexOf(byte[] h, byte[] n) {
    outer:
    for (int i = 0; i + n.length <= h.length; i++) {
      for (int j = 0; j < n.length; j++) if (h[i + j] != n[j]) continue outer;
      return i;
    }
    return -1;
  }

  // ---------------------------------------------------------------- 2. android-extra.apk
  static Path androidExtra() throws Exception {
    Path dir = target.resolve("android-extra");
    Path apk = dir.resolve("android-extra.apk");
    // The package is reused as long as the apk exists; deleting target/android-extra forces a
    // rebuild.
    if (Files.exists(apk)) return apk;
    // Names (public or not) that API 29's framework-res already has, as R field names.
    Set<String> known = new HashSet<>();
    // Parses aapt's dump of framework-res; style names keep their dots there, so they are turned
    // into underscores to match android.R field names.
    Matcher m = Pattern.compile("spec resource 0x01[0-9a-f]{6} android:([a-z]+)/(\\S+?):")
        .matcher(run(List.of(arg.get("aapt"), "dump", "resources", arg.get("frameworkRes")), null, true));
    while (m.find()) known.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
    StringBuilder values = new StringBuilder("<resources>\n");
    int n = 0;
    // A null parent loader restricts lookups to android-all's own classes, and forName with false
    // loads without running static initializers.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {Paths.get(arg.get("androidAll")).toUri().toURL()}, null)) {
      for (String type : List.of("attr", "id", "style", "string", "dimen", "color", "array", "drawable", "layout",
          "anim", "animator", "interpolator", "bool", "integer", "fraction", "plurals", "xml", "raw", "mipmap", "transition", "menu")) {
        Class<?> c;
        // A resource type that android-all's android.R lacks is simply skipped.
        try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
        // flagged (not yet final) APIs live in staging ranges of other type ids: leave them out
        Map<Integer, Integer> typeIds = new HashMap<>();
        // Counts the type byte (bits 16 to 23) of every static int field; the most frequent value
        // is taken as this type's real type id.
        for (Field f : c.getDeclaredFields())
          if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
        int typeId = typeIds.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(-1);
        for (Field f : c.getDeclaredFields()) {
          if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
          // Keeps only fields whose type byte equals that id and whose package byte is 0x01.
          if (((f.getInt(null) >> 16) & 0xff) != typeId || (f.getInt(null) >>> 24) != 0x01) continue;
          if (known.contains(type + "/" + f.getName())) continue;
          // R fields replace dots in style names with underscores, so Theme_Material is declared
          // as style Theme.Material.
          String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
          String decl;
          // The values are placeholders that aapt accepts; the entries only need to exist with the
          // right name.
          switch (type) {
            case "attr": decl = "<attr name=\"" + name + "\"/>"; break;
            case "color": case "drawable": decl = "<" + type + " name=\"" + name + "\">#00000000</" + type + ">"; break;
            case "dimen": decl = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
            case "string": decl = "<string name=\"" + name + "\">" + name + "</string>"; break;
            case "bool": decl = "<bool name=\"" + name + "\">false</bool>"; break;
            case "integer": decl = "<integer name=\"" + name + "\">0</integer>"; break;
            case "style": decl = "<style name=\"" + name + "\"/>"; break;
            case "array": decl = "<array name=\"" + name + "\"/>"; break;
            default: decl = "<item type=\"" + type + "\" name=\"" + name + "\">@null</item>";
          }
          // Each resource gets a public entry with its exact id from android.R, written as eight
          // hex digits.
          values.append("  ").append(decl).append("\n  <public type=\"").append(type).append("\" name=\"")
              .append(name).append("\" id=\"0x").append(String.format("%08x", f.getInt(null))).append("\"/>\n");
          n++;
        }
      }
    }
    values.append("</resources>\n");
    // Only reached when the apk is missing, so the folder is cleared and regenerated in full.
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("res/values/public.xml"), values.toString());
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    // -x: "extending" package, i.e. package id 0x01 like the framework itself
    run(List.of(arg.get("aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()), null, false);
    System.out.println("AndroidPrep: android-extra.apk declares " + n + " framework resources newer than API 29");
    return apk;
  }

  // ---------------------------------------------------------------- 3. library resources
  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
  static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?/>");
  static final Pattern ID_REF = Pattern.compile("\"@\\+?id/([A-Za-z0-9_.]+)\"");
  /**
   * The lookahead lets type="id" appear anywhere in the tag, before or after name.
   */
  static final Pattern ID_DECL = Pattern.compile("<item\\b(?=[^>]*\\btype=\"id\")[^>]*\\bname=\"([^\"]+)\"");

  /**
   * Works in two passes: macros are first collected from all values files, so a reference in any
   * file, layouts included, resolves regardless of file order.
   */
  static void fixResources(Path res, Path out) throws IOException {
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    Map<String, String> macros = new LinkedHashMap<>();
    for (Path f : files)
      if (isValues(res, f)) {
        Matcher m = MACRO.matcher(Files.readString(f));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    Set<String> idsUsed = new TreeSet<>(), idsDeclared = new HashSet<>();
    for (Path f : files) {
      Path o = out.resolve(res.relativize(f).toString());
      Files.createDirectories(o.getParent());
      // Non-XML files (images, fonts, raw data) are copied unchanged.
      if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
      String t = Files.readString(f);
      if (isValues(res, f)) {
        t = MACRO.matcher(t).replaceAll("");                                              // aapt2-only <macro>
        t = t.replaceAll("<font name=\"[^\"]+\">[^<]*</font>", "");                       // aapt2-only font alias (places)
        t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"); // aapt2 shorthand
        // Example: <dimen name="x">50%p</dimen> becomes <item name="x" type="dimen"
        // format="fraction">50%p</item>.
        t = t.replaceAll("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>",        // percent dimen
            "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        t = t.replaceAll("(<attr\\b[^>]*?)\\s+format=\"[^\"]*\"([^>]*\\bname=\"android:)", "$1$2"); // no format on android: attrs
        // Second form covers format written after the name, e.g. <attr name="android:textSize"
        // format="dimension"/> loses its format.
        t = t.replaceAll("(<attr\\b[^>]*\\bname=\"android:[^\"]*\")\\s+format=\"[^\"]*\"", "$1");
        t = dedupeStyleables(t);
        // Declared ids are read after the rewrites, so the <id/> shorthand converted above counts
        // as a declaration.
        Matcher d = ID_DECL.matcher(t);
        while (d.find()) idsDeclared.add(d.group(1));
      }
      // Macro references are replaced in every XML file; an unknown macro name is left as written,
      // and quoteReplacement keeps '$' and '\' in macro text literal.
      t = MACRO_REF.matcher(t).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
      // Collects quoted @id/ and @+id/ references from every XML file, values files included.
      Matcher r = ID_REF.matcher(t);
      while (r.find()) idsUsed.add(r.group(1));
      Files.writeString(o, t);
    }
    // aapt1 wants an id to exist before a layout refers to it as @id/x (aapt2 does not)
    idsUsed.removeAll(idsDeclared);
    // The generated values file is written only when some referenced id has no declaration in this
    // library's values files.
    if (!idsUsed.isEmpty()) {
      Files.createDirectories(out.resolve("values"));
      Files.writeString(out.resolve("values/zz_ids_from_layouts.xml"), "<resources>\n"
          + idsUsed.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
    }
  }

  static boolean isValues(Path res, Path f) {
    // True for XML files directly or deeper under any folder whose name starts with values, e.g.
    // values-v21/styles.xml.
    return res.relativize(f).getName(0).toString().startsWith("values") && f.toString().endsWith(".xml");
  }

  /**
   * Within each declare-styleable, keeps the first self-closing attr of each name and removes
   * later ones; attrs with a body are not matched and stay, e.g. two <attr name="x"/> lines leave
   * one.
   */
  static String dedupeStyleables(String t) {
    Matcher m = STYLEABLE.matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      Set<String> seen = new HashSet<>();
      Matcher a = STYLEABLE_ATTR.matcher(m.group());
      StringBuilder body = new StringBuilder();
      while (a.find()) a.appendReplacement(body, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
      a.appendTail(body);
      m.appendReplacement(sb, Matcher.quoteReplacement(body.toString()));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ---------------------------------------------------------------- 4. aapt
  static void aapt(List<Path> libRes, List<String> pkgs, Path extra) throws Exception {
    Path gen = Paths.get(arg.get("genDir"));
    // Generated sources are cleared on every run so R classes of removed packages disappear.
    deleteTree(gen);
    Files.createDirectories(gen);
    Path apk = target.resolve("resources.ap_");
    List<String> cmd = new ArrayList<>(List.of(arg.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
        "--no-version-vectors", "-M", arg.get("manifest"),
        "-I", arg.get("frameworkRes"), "-I", extra.toString(), "-J", gen.toString(), "-F", apk.toString()));
    // The app's res goes first on the command line, then library folders in the order main listed
    // them.
    if (Files.isDirectory(Paths.get(arg.get("res")))) { cmd.add("-S"); cmd.add(arg.get("res")); }
    for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(Paths.get(arg.get("assets")))) { cmd.add("-A"); cmd.add(arg.get("assets")); }
    String appPkg = manifestPackage(Paths.get(arg.get("manifest")));
    List<String> libPkgs = new ArrayList<>(pkgs);
    // The app's own package is removed so its full R.java is not also generated or overwritten as
    // a library R.
    libPkgs.remove(appPkg);
    // rClasses=aapt: let aapt write a full R.java per library package (--extra-packages); slower to compile
    boolean aaptR = "aapt".equals(arg.getOrDefault("rClasses", "subclass"));
    if (aaptR && !libPkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPkgs)); }
    // The exact command is saved next to aapt.log so the call can be rerun by hand.
    Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd, target.resolve("aapt.log"), false);
    if (aaptR) return;

    // aapt --extra-packages would write the same full R.java again for every library package
    // (30 x ~1.5 MB, 20 s of javac). Instead each library R$type extends the app's R$type:
    // the JVM resolves getstatic androidx/core/R$attr.x through the superclass, and javac/kotlinc
    // see the inherited constants. The app's R classes only lose their 'final'.
    Path appR = gen.resolve(appPkg.replace('.', '/')).resolve("R.java");
    // Removing final from the nested classes is what allows the library R types to extend them.
    String r = Files.readString(appR).replace("public static final class ", "public static class ");
    Files.writeString(appR, r);
    List<String> types = new ArrayList<>();
    // Collects nested type names (attr, id, string, ...) after the rewrite, so each library R
    // mirrors exactly the app's types.
    Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
    while (m.find()) types.add(m.group(1));
    // Each library R is a final class with a private constructor whose nested final classes add no
    // fields and inherit all ids.
    for (String pkg : libPkgs) {
      StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrep.java: resources of " + pkg
          + " = the app's merged resources */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
      for (String t : types)
        sb.append("  public static final class ").append(t).append(" extends ").append(appPkg).append(".R.").append(t).append(" {}\n");
      sb.append("}\n");
      Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
    }
  }

  // ---------------------------------------------------------------- 5. Robolectric
  static void testConfig() throws IOException {
    // Written into test-classes, where it is on the test class path.
    Path f = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(f.getParent());
    Properties p = new Properties();
    // Absolute paths keep the properties valid regardless of the working directory of the test
    // run.
    p.setProperty("android_merged_manifest", Paths.get(arg.get("manifest")).toAbsolutePath().toString());
    p.setProperty("android_resource_apk", target.resolve("resources.ap_").toAbsolutePath().toString());
    p.setProperty("android_custom_package", manifestPackage(Paths.get(arg.get("manifest"))));
    // Properties.store escapes the values and adds the comment and a timestamp line at the top.
    try (Writer w = Files.newBufferedWriter(f)) { p.store(w, "written by tools/AndroidPrep.java"); }
  }

  // ---------------------------------------------------------------- util
  // aapt1 prints thousands of harmless lines (entry counts of the two "android" packages differ,
  // javadoc lookups of ids that live in android-extra.apk): keep them in the log file only.
  static final Pattern NOISE = Pattern.compile("^(ResourceType W |warning: Package not found for resource #01)");

  /**
   * Runs a command with stderr merged into stdout and returns the whole output, which androidExtra
   * parses; the log file always gets the full text.
   */
  static String run(List<String> cmd, Path log, boolean quiet) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // Output is read to the end before waitFor, so a full pipe cannot block the child process.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (log != null) Files.writeString(log, out);
    // quiet hides the echo only when the command succeeds; on failure the filtered output is
    // printed before the exception.
    if (!quiet || rc != 0)
      for (String line : out.split("\n"))
        if (!line.isBlank() && !NOISE.matcher(line).find()) System.out.println(line);
    if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    return out;
  }

  static boolean onPath(String exe) {
    // A name containing a separator is treated as a path and checked directly, without searching
    // PATH.
    if (exe.contains(File.separator)) return Files.isExecutable(Paths.get(exe));
    for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
      if (!d.isEmpty() && Files.isExecutable(Paths.get(d, exe))) return true;
    return false;
  }

  static boolean hasFiles(Path dir) throws IOException {
    // True only if some regular file exists anywhere below dir.
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts children before their parent directories, so each directory is empty
      // when deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}
