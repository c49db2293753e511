import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

/**
 * Build step (generate-sources): copies the sources of src/main/java that the pom's exclude list does not hold into
 * target/generated-sources/main, the one source root that both kotlinc and javac compile (kotlin-maven-plugin has
 * no excludes of its own).
 *
 * Usage: java src/build/Sources.java SOURCE_DIR TARGET_DIR [GLOB ...]   (globs relative to SOURCE_DIR)
 */
public class Sources {
	public static void main(String[] args) throws IOException {
		Path source = Paths.get(args[0]).toAbsolutePath();
		Path target = Paths.get(args[1]).toAbsolutePath();
		List<PathMatcher> excludes = new ArrayList<>();
		for (String glob : Arrays.asList(args).subList(2, args.length)) {
			if (!glob.isBlank()) {
				excludes.add(FileSystems.getDefault().getPathMatcher("glob:" + glob.trim()));
			}
		}
		Set<Path> wanted = new HashSet<>();
		try (Stream<Path> s = Files.walk(source)) {
			for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
				Path rel = source.relativize(p);
				if (excludes.stream().anyMatch(m -> m.matches(rel))) {
					continue;
				}
				wanted.add(rel);
				Path out = target.resolve(rel);
				if (!Files.exists(out) || Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(p)) != 0
						|| Files.size(out) != Files.size(p)) {
					Files.createDirectories(out.getParent());
					Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
				}
			}
		}
		if (Files.isDirectory(target)) {
			try (Stream<Path> s = Files.walk(target)) {
				for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
					if (Files.isRegularFile(p) ? !wanted.contains(target.relativize(p)) : isEmptyDir(p)) {
						Files.delete(p);
					}
				}
			}
		}
	}

	static boolean isEmptyDir(Path dir) throws IOException {
		try (Stream<Path> s = Files.list(dir)) {
			return s.findAny().isEmpty();
		}
	}
}
