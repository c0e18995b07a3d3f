precision mediump float;
uniform sampler2D u_TextureX;
uniform sampler2D u_Texture2X;
varying vec4 v_ColorX;
varying vec2 v_TexCoordinateX;
varying vec2 v_TexCoordinate2X;

void main() {
    vec4 base = texture2D(u_TextureX, v_TexCoordinateX);
    vec4 over = texture2D(u_Texture2X, v_TexCoordinate2X);
    gl_FragColor = v_ColorX * vec4(mix(base.rgb, over.rgb, over.a), base.a);
}
