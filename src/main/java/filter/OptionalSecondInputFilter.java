/*
 * TwoInputFilter whose isReady needs only the first input while secondInputOptional is true, the
 * default.
 */
package filter;

public class OptionalSecondInputFilter extends TwoInputFilter{
    public boolean secondInputOptional=true;
    public OptionalSecondInputFilter(String fragmentShader) {
        super(fragmentShader);
    }

    @Override
    public boolean isReady() {
        return input1Ready&&(!secondInputOptional||input2Ready);
    }
}
