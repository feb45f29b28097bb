#version 330 core
// Stand-in for Viewpoint's rigid model G-buffer fragment shader of the deferred renderer.
in vec3 vPos;
in vec3 vNormal;
flat in vec4 vLight;
layout(location = 0) out vec4 gNormal;
layout(location = 1) out vec4 gLight;

void main() {
  vec3 n = normalize(vNormal);
  gNormal = vec4(n, vLight.a);
  gLight = vLight;
}
