// UlsRendererImage looks every name below except u_MVPMatrixX up as an attribute.
uniform mat4 u_MVPMatrixX;
attribute vec4 a_PositionX;
attribute vec4 a_ColorX;
attribute vec2 a_TexCoordinateX;
attribute vec2 a_TexCoordinate2X;
attribute vec2 u_DevWH;
attribute float a_Rotation;
attribute vec2 a_Move;
attribute vec2 a_mid;
attribute float a_scale;
varying vec4 v_ColorX;
varying vec2 v_TexCoordinateX;
varying vec2 v_TexCoordinate2X;

void main() {
    // The second texture turns by a_Rotation about a_mid in device proportions (u_DevWH), is
    // scaled by a_scale and moved by a_Move.
    vec2 p = (a_TexCoordinate2X - a_mid) * u_DevWH;
    float c = cos(a_Rotation);
    float s = sin(a_Rotation);
    p = vec2(c * p.x - s * p.y, s * p.x + c * p.y) / (u_DevWH * a_scale);
    v_TexCoordinate2X = p + a_mid + a_Move;
    v_TexCoordinateX = a_TexCoordinateX;
    v_ColorX = a_ColorX;
    gl_Position = u_MVPMatrixX * a_PositionX;
}
