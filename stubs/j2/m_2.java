// Stand-in for the ads SDK's LoadAdError (not rebuilt): a code and a message.
package j2;

public class m_2 {
    public final int code;
    public final String message;

    public m_2(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
