// Stand-in for the billing client BillingResult (Google ads / Play services SDK, not rebuilt here): only the members
// the decompiled SDK pieces call.
package q2;

public class b_2 {
    public int responseCode;
    public String debugMessage;
}
