/*
 * Reshapes animation progress: when disabled it returns the input unchanged, and when enabled it
 * eases from 0 to 1 over the first half, then wobbles slightly around 1.
 */
package app.animation2;

public class PulseInterpolator {
    public boolean enabled;

    public float interpolate(float input) {
        if (!enabled) return input;

        // 前半0.5でイージング後、後半0.5で減衰する正弦波の脈動を重畳する
        double output;
        final float flatEndLimit = 0.5f;

        if (input < flatEndLimit) {
            // 前半はイーズイン (-1.0 から 0 へ)
            double x = input / flatEndLimit;
            output = Math.sin(x * Math.PI / 2 - Math.PI / 2);
        } else {
            // 後半は減衰する正弦波の脈動
            double normal = (input - flatEndLimit) / (1 - flatEndLimit);
            double amplitude = 1.0 - normal * 0.8;
            double frequency = 2.0;
            // Deviation from 1 never exceeds 0.03, and the amplitude shrinks to 0.2 of that by
            // input 1; for example, input 0.75 gives sin(2π)=0, so the output is 1.
            output = amplitude * (0.03 * Math.sin(2 * Math.PI * frequency * normal));
        }

        // 1.0 を基準にする
        output += 1.0;
        return (float) output;
    }
}
