import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step (generate-sources): unpacks the AARs that copy-dependencies put in target/aar-files, puts their
 * classes.jar contents into target/classes, and runs Debian's aapt over the app's manifest and res plus the res of
 * the support-library AARs (and the assets of the app and of the AARs), making R.java for the app, for com.zendavio.androidtools and for each linked library.
 *
 * Usage: java src/build/Aars.java BASEDIR FRAMEWORK_RES_APK LINKED_RES_REGEX [OVERLAY_RES ...]
 * (an overlay res folder, such as a build profile's, takes precedence over the app's res)
 */
public class Aars {
	public static void main(String[] args) throws Exception {
		Path base = Paths.get(args[0]).toAbsolutePath();
		String frameworkRes = args[1];
		Pattern linked = Pattern.compile(args[2]);
		Path target = base.resolve("target");
		Path aarFiles = target.resolve("aar-files");
		Path unpacked = target.resolve("aar");
		Path classes = target.resolve("classes");
		Files.createDirectories(classes);

		List<Path> aars = new ArrayList<>();
		if (Files.isDirectory(aarFiles)) {
			try (Stream<Path> s = Files.walk(aarFiles)) {
				s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aars::add);
			}
		}
		List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes));
		// aapt takes the first match, left to right
		for (int i = 3; i < args.length; i++) {
			command.addAll(List.of("-S", args[i]));
		}
		command.addAll(List.of("-S", base.resolve("src/main/res").toString(), "-A", base.resolve("src/main/assets").toString()));
		Set<String> packages = new TreeSet<>(List.of("com.zendavio.androidtools"));
		Set<String> definedAttrs = new HashSet<>();
		collectAttrs(base.resolve("src/main/res"), definedAttrs, false);
		for (Path aar : aars) {
			String rel = aarFiles.relativize(aar).toString().replace(File.separatorChar, '/');
			Path dir = unpacked.resolve(rel.substring(0, rel.length() - 4));
			unzip(aar, dir);
			Path jar = dir.resolve("classes.jar");
			if (Files.exists(jar)) {
				unzip(jar, classes);
			}
			Path assets = dir.resolve("assets");
			if (Files.isDirectory(assets) && !isEmpty(assets)) {
				command.add("-A");
				command.add(assets.toString());
			}
			Path res = dir.resolve("res");
			if (!linked.matcher(rel).find() || !Files.isDirectory(res) || isEmpty(res)) {
				continue;
			}
			collectAttrs(res, definedAttrs, true);
			command.add("-S");
			command.add(res.toString());
			packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
		}
		Path rDir = target.resolve("generated-sources/r");
		deleteTree(rDir);
		Files.createDirectories(rDir);
		command.addAll(List.of("--extra-packages", String.join(":", packages), "-J", rDir.toString(),
				"-F", target.resolve("resources.ap_").toString()));
		Process p = new ProcessBuilder(command).inheritIO().start();
		if (p.waitFor() != 0) {
			System.err.println("aapt failed: " + String.join(" ", command));
			System.exit(1);
		}
	}

	static boolean isEmpty(Path dir) throws IOException {
		try (Stream<Path> s = Files.walk(dir)) {
			return s.noneMatch(Files::isRegularFile);
		}
	}

	static void unzip(Path zip, Path dest) throws IOException {
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
			for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
				Path out = dest.resolve(e.getName()).normalize();
				if (!out.startsWith(dest)) {
					continue;
				}
				if (e.isDirectory()) {
					Files.createDirectories(out);
				} else {
					Files.createDirectories(out.getParent());
					Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	static void deleteTree(Path dir) throws IOException {
		if (!Files.exists(dir)) {
			return;
		}
		try (Stream<Path> s = Files.walk(dir)) {
			for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
				Files.delete(p);
			}
		}
	}

	static String manifestPackage(Path manifest) throws Exception {
		Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest.toFile());
		return d.getDocumentElement().getAttribute("package");
	}

	/**
	 * Reads the attrs that a res folder declares. With rewrite, makes its values XML fit aapt v1 first: the aapt2
	 * shorthand id tags, format on android: attrs, an attr repeated in one styleable, and an attr that an earlier
	 * res folder already defined (dropped at top level, made a reference inside a styleable).
	 */
	static void collectAttrs(Path res, Set<String> defined, boolean rewrite) throws Exception {
		if (!Files.isDirectory(res)) {
			return;
		}
		List<Path> values;
		try (Stream<Path> s = Files.walk(res)) {
			values = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
					.sorted().collect(Collectors.toList());
		}
		Set<String> mine = new HashSet<>();
		for (Path file : values) {
			Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
			boolean changed = false;
			Element root = d.getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; ) {
				Node next = n.getNextSibling();
				if (n instanceof Element) {
					Element e = (Element) n;
					String name = e.getAttribute("name");
					if (e.getTagName().equals("id") && rewrite) {
						Element item = d.createElement("item");
						item.setAttribute("type", "id");
						item.setAttribute("name", name);
						root.replaceChild(item, e);
						changed = true;
					} else if (e.getTagName().equals("attr")) {
						if (rewrite && defined.contains(name) && !mine.contains(name)) {
							root.removeChild(e);
							changed = true;
						} else {
							mine.add(name);
						}
					} else if (e.getTagName().equals("declare-styleable")) {
						Set<String> seen = new HashSet<>();
						for (Node c = e.getFirstChild(); c != null; ) {
							Node cn = c.getNextSibling();
							if (c instanceof Element && ((Element) c).getTagName().equals("attr")) {
								Element a = (Element) c;
								String an = a.getAttribute("name");
								if (rewrite && !seen.add(an)) {
									e.removeChild(a);
									changed = true;
								} else if (rewrite && an.startsWith("android:") && a.hasAttribute("format")) {
									a.removeAttribute("format");
									changed = true;
								} else if (!an.startsWith("android:") && (a.hasAttribute("format") || a.hasChildNodes())) {
									if (rewrite && defined.contains(an) && !mine.contains(an)) {
										Element ref = d.createElement("attr");
										ref.setAttribute("name", an);
										e.replaceChild(ref, a);
										changed = true;
									} else {
										mine.add(an);
									}
								}
							}
							c = cn;
						}
					}
				}
				n = next;
			}
			if (changed) {
				Transformer t = TransformerFactory.newInstance().newTransformer();
				t.transform(new DOMSource(d), new StreamResult(file.toFile()));
			}
		}
		defined.addAll(mine);
	}
}
