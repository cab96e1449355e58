/*
 * Applies a fixed require-user-action setting to package installer session parameters.
 */
package unnamed;

import android.content.pm.PackageInstaller;

public abstract class PackageInstallerHelper {
    public static void configureSession(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
