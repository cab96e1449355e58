/*
 * Stand-in for GitHub's releases: the releases API (api.github.com: /repos/OWNER/REPO/releases,
 * .../releases/latest, .../releases/tags/TAG) and the release downloads (github.com:
 * /OWNER/REPO/releases/download/TAG/NAME.apk). A repository's releases are the lines of
 * stubs/data/api.github.com/OWNER/REPO/releases.tsv (tag, publish time, release or prerelease);
 * "latest" is the newest that is not a prerelease. A download of a listed tag is a small zip that
 * names the repository and tag.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class GitHubStub implements StubServer.Service {
    private static final StubServer.Reply NOT_FOUND = StubServer.Reply.json(404, "{\"message\":\"Not Found\"}");

    @Override
    public StubServer.Reply handle(String method, String path, Map<String, String> query, String body) throws IOException {
        String[] parts = path.split("/");
        if (parts.length >= 5 && parts[1].equals("repos") && parts[4].equals("releases")) {
            // An unknown repository yields no releases, so listing answers [] where GitHub answers
            // 404.
            List<String[]> releases = releases(parts[2], parts[3]);
            if (parts.length == 5) {
                // Every release comes in one reply; page and per_page are ignored, whereas GitHub
                // pages the list, 30 by default.
                StringBuilder list = new StringBuilder("[");
                for (int i = releases.size() - 1; i >= 0; i--) {
                    list.append(list.length() > 1 ? "," : "").append(json(parts[2], parts[3], releases.get(i)));
                }
                return StubServer.Reply.json(200, list.append("]").toString());
            }
            for (int i = releases.size() - 1; i >= 0; i--) {
                String[] release = releases.get(i);
                boolean latest = parts.length == 6 && parts[5].equals("latest") && release[2].equals("release");
                boolean tagged = parts.length == 7 && parts[5].equals("tags") && release[0].equals(parts[6]);
                if (latest || tagged) {
                    return StubServer.Reply.json(200, json(parts[2], parts[3], release));
                }
            }
            return NOT_FOUND;
        }
        if (parts.length == 7 && parts[3].equals("releases") && parts[4].equals("download") && parts[6].endsWith(".apk")) {
            for (String[] release : releases(parts[1], parts[2])) {
                if (release[0].equals(parts[5])) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        zip.putNextEntry(new ZipEntry("release.txt"));
                        zip.write((parts[1] + "/" + parts[2] + " " + release[0] + "\n").getBytes(StandardCharsets.UTF_8));
                    }
                    // This reply is served directly with 200, where GitHub redirects release
                    // downloads to its asset storage; any .apk name of a listed tag matches.
                    return new StubServer.Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
                }
            }
        }
        return NOT_FOUND;
    }

    /** The repository's releases, oldest first: {tag, published, kind}. */
    private static List<String[]> releases(String owner, String repo) throws IOException {
        String name = "api.github.com/" + owner + "/" + repo + "/releases.tsv";
        if (!owner.contains("..") && !repo.contains("..") && Files.exists(StubServer.DATA.resolve(name))) {
            return StubServer.rows(name);
        }
        return new ArrayList<>();
    }

    private static String json(String owner, String repo, String[] release) {
        String download = "https://github.com/" + owner + "/" + repo + "/releases/download/" + release[0] + "/" + repo + ".apk";
        return "{\"tag_name\":\"" + release[0] + "\",\"name\":\"" + release[0] + "\",\"draft\":false,\"prerelease\":"
                + release[2].equals("prerelease") + ",\"published_at\":\"" + release[1] + "\",\"html_url\":\"https://github.com/"
                + owner + "/" + repo + "/releases/tag/" + release[0] + "\",\"assets\":[{\"name\":\"" + repo
                + ".apk\",\"browser_download_url\":\"" + download + "\"}]}";
    }
}
