/*
 * Exposes version numbers as a shared map, with a null prerelease entry.
 */
package version;

import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class VersionInfo {
	public static final Map<String, Object> versionInfo =
			MapBuilder.of(
					"major", 0,
					"minor", 75,
					"patch", 5,
					"prerelease", null
			);
}
