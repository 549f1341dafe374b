// Vertex shader of the transition programs: both inputs use the same texture coordinates.
attribute vec4 position;
attribute vec2 inputTextureCoordinate;
uniform mat4 uVertexMatrix;
uniform mat4 uTextureMatrix;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
void main() {
    gl_Position = uVertexMatrix * position;
    textureCoordinate = (uTextureMatrix * vec4(inputTextureCoordinate, 0.0, 1.0)).xy;
    textureCoordinate2 = textureCoordinate;
}
