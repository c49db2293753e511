/*
 * Stand-in for Nammu's PermissionCallback (pl.tajchert:nammu, not served): the answer to one runtime permission
 * request made through Nammu.askForPermission.
 */
package pl.tajchert.nammu;

/**
 * Receives the answer to one permission request.
 */
public interface PermissionCallback {

	void permissionGranted();

	void permissionRefused();
}
