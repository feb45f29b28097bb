#version 330 core
// Stand-in for Viewpoint's rigid model vertex shader: one draw record of uDraws per instance.
layout(location = 0) in vec3 aPos;
layout(location = 1) in vec3 aNormal;
uniform samplerBuffer uDraws;
uniform mat4 uViewProjection;
const int RECORD = 15, MOTION = 2, LIGHT = 5, PREVIOUS = 9, INDICES = 13;
out vec3 vPos;
out vec3 vNormal;
flat out vec4 vLight;

void main() {
  int record = gl_InstanceID * RECORD;
  vec4 indices = texelFetch(uDraws, record + INDICES);
  vPos = aPos + texelFetch(uDraws, record + MOTION).xyz;
  vNormal = aNormal;
  vLight = texelFetch(uDraws, record + LIGHT);
  gl_Position = uViewProjection * vec4(vPos, 1.0);
}
