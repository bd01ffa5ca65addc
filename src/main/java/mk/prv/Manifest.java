/*
 * Holds the custom C2D_MESSAGE permission name as a string constant that code can refer to.
 */
package mk.prv;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "mk.prv.permission.C2D_MESSAGE";
    }
}
