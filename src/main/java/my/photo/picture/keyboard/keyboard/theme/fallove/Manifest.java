/*
 * Exposes the app's custom permission name as a constant under a nested permission class.
 */
package my.photo.picture.keyboard.keyboard.theme.fallove;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "my.photo.picture.keyboard.keyboard.theme.fallove.permission.C2D_MESSAGE";
    }
}
