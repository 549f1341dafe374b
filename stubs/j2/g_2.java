// Stand-in for the ads SDK's AdRequest (not rebuilt), built from its Builder a_2.
package j2;

public class g_2 {
    public g_2(a_2 builder) {
    }

    public static class a_2 {
    }
}
