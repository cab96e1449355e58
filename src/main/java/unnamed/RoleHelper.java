/*
 * Small checks around the home-screen role (RoleManager.ROLE_HOME, API 29 and later): whether the
 * device offers the role, whether this app holds it, and the intent that asks the user to grant
 * it. Callers start that intent for a result with request code 2.
 */
package unnamed;

import android.app.role.RoleManager;
import android.content.Intent;

public abstract class RoleHelper {

    public static final boolean isRoleAvailable(RoleManager roleManager) {
        return roleManager.isRoleAvailable(RoleManager.ROLE_HOME);
    }

    public static final boolean isRoleHeld(RoleManager roleManager) {
        return roleManager.isRoleHeld(RoleManager.ROLE_HOME);
    }

    public static final Intent createRequestIntent(RoleManager roleManager) {
        return roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
    }
}
