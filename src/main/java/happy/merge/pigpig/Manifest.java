/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package happy.merge.pigpig;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "happy.catcat.idle.permission.C2D_MESSAGE";
    }
}
