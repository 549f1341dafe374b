// Gaussian blur, horizontal pass: stride is the step in pixels.
precision highp float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 iResolution;
uniform float stride;
uniform float opacity;
void main() {
    vec2 stepUv = vec2(1.0, 0.0) * max(stride, 1.0) / max(iResolution, vec2(1.0));
    vec4 sum = texture2D(inputImageTexture, textureCoordinate) * 0.2270270270;
    sum += texture2D(inputImageTexture, textureCoordinate + stepUv * 1.3846153846) * 0.3162162162;
    sum += texture2D(inputImageTexture, textureCoordinate - stepUv * 1.3846153846) * 0.3162162162;
    sum += texture2D(inputImageTexture, textureCoordinate + stepUv * 3.2307692308) * 0.0702702703;
    sum += texture2D(inputImageTexture, textureCoordinate - stepUv * 3.2307692308) * 0.0702702703;
    gl_FragColor = sum;
}
